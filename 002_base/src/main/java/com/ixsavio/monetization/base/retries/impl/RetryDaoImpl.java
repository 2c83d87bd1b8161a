/*
 * Keeps retry entries as CacheManager records in one persistence set, with each entry's numeric id
 * as its key. save takes the next id from a counter record in the same set and stamps the creation
 * time. getData scans the whole set, keeps the records of one route and rebuilds the entities with
 * klass as the payload type. updateData deletes the entries that succeeded and raises the count on
 * the others. updateTaskResponse writes a single bin. Payloads go through the Gson serializer as
 * JSON.
 */
package com.ixsavio.monetization.base.retries.impl;

import com.ixsavio.monetization.base.aerospike.cache.CacheManager;
import com.ixsavio.monetization.base.aerospike.modal.AerospikeResponseWrapper;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.constant.SetBinConstant;
import com.ixsavio.monetization.base.retries.AlertsManager;
import com.ixsavio.monetization.base.retries.IRetryDao;
import com.ixsavio.monetization.base.retries.model.RetryEntity;
import com.ixsavio.monetization.base.retries.model.RetryTaskResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

/**
 * Keeps one record per retry entry in the retry-offset set, keyed by its id. The record holds the
 * route ("source-destination"), the external app uid, the payload as JSON, the retry count, the
 * creation time and the last task response. A counter record hands out the ids.
 */
@Lazy
@Repository("retryDao")
public class RetryDaoImpl implements IRetryDao {

	private static final Logger LOGGER = LoggerFactory.getLogger(RetryDaoImpl.class);

	private static final String NAMESPACE = SetBinConstant.Namespace.MONETIZATION_PERSISTENCE;
	private static final String SET = SetBinConstant.Set.RETRY_OFFSET;
	/**
	 * The counter record shares the set with the entries but has no route bin, so the route checks
	 * in getData and removeEntryBasedOnExternalAppId skip it.
	 */
	private static final String MAX_ID_KEY = "retry" + SetBinConstant.SEPRATOR + "max-id";

	private static final String ID = "id";
	private static final String ROUTE = "route";
	private static final String UID = "uid";
	private static final String PAYLOAD = "payload";
	private static final String RETRY_COUNT = "retry";
	private static final String CREATED = "created";
	private static final String RESPONSE = "response";

	@Autowired
	private CacheManager cacheManager;

	@Autowired
	@Qualifier("gsonSerializer")
	private Serializer gsonSerializer;

	@Autowired
	@Lazy
	private AlertsManager alertsManager;

	@Override
	public boolean save(RetryEntity retryModel, String source, String destination, Class<?> klass) {
		try {
			// The id is taken before the write, so a failed put still uses up an id. The caller's
			// entity is updated in place.
			retryModel.setId(nextId());
			retryModel.setCreatedTime(System.currentTimeMillis());
			Map<String, Object> bins = new HashMap<String, Object>();
			bins.put(ID, retryModel.getId());
			bins.put(ROUTE, route(source, destination));
			bins.put(UID, retryModel.getExternalAppUid());
			bins.put(PAYLOAD, gsonSerializer.doSerialize(retryModel.getPayload()));
			// The count is stored as a long and read back through getIntDefIfNull.
			bins.put(RETRY_COUNT, (long) retryModel.getRetryCount());
			bins.put(CREATED, retryModel.getCreatedTime());
			// Any failure here, including a serializer failure, is logged and reported as false
			// rather than thrown.
			cacheManager.putRecord(NAMESPACE, SET, retryModel.getId(), bins);
			return true;
		} catch (Exception e) {
			LOGGER.error("unable to save retry entry {}", retryModel, e);
			return false;
		}
	}

	@Override
	public void save(List<RetryEntity> retryModels, String source, String destination, Class<?> klass) {
		// Each entry is saved on its own, and the results are dropped, so one failure does not
		// stop the rest.
		for (RetryEntity retryModel : retryModels) {
			save(retryModel, source, destination, klass);
		}
	}

	@Override
	public Map<Long, RetryEntity> getData(String source, String destination, Class<?> klass,
			Map<Long, RetryEntity> map, boolean isAlertEnabled) {
		String route = route(source, destination);
		// It starts at Long.MAX_VALUE, so the first match sets it. For created times 1000 and 400
		// it ends at 400, and the alert gets now minus 400.
		long oldest = Long.MAX_VALUE;
		for (AerospikeResponseWrapper record : cacheManager.getAllPersistenceRecords(NAMESPACE, SET)) {
			// This skips records of other routes and the counter record, whose route bin is null.
			if (!route.equals(record.getString(ROUTE))) {
				continue;
			}
			RetryEntity entity = new RetryEntity(record.getString(UID),
					gsonSerializer.doDeserialize(klass, record.getString(PAYLOAD)));
			entity.setId(record.getLong(ID));
			// A missing count or creation bin reads as 0.
			entity.setRetryCount(record.getIntDefIfNull(RETRY_COUNT, 0));
			entity.setCreatedTime(record.getLongDefIfNull(CREATED, 0));
			entity.setTaskResponse(record.getString(RESPONSE));
			// Entries go into the caller's map, which is also returned. An id that is already
			// present is replaced.
			map.put(entity.getId(), entity);
			oldest = Math.min(oldest, entity.getCreatedTime());
		}
		if (isAlertEnabled && !map.isEmpty()) {
			alertsManager.checkAlert(System.currentTimeMillis() - oldest);
		}
		return map;
	}

	@Override
	public void removeEntryBasedOnExternalAppId(List<String> externalAppUids) {
		for (AerospikeResponseWrapper record : cacheManager.getAllPersistenceRecords(NAMESPACE, SET)) {
			if (record.getString(ROUTE) != null && externalAppUids.contains(record.getString(UID))) {
				cacheManager.deleteRecord(NAMESPACE, SET, record.getLong(ID));
			}
		}
	}

	@Override
	public void updateData(Map<Long, Boolean> success, Map<Long, RetryEntity> failure, Class<?> klass, String source,
			String destination) {
		for (Map.Entry<Long, RetryEntity> entry : failure.entrySet()) {
			// A null success map, or a false or absent flag, counts as a failure, so only
			// Boolean.TRUE deletes the entry.
			if (success != null && Boolean.TRUE.equals(success.get(entry.getKey()))) {
				cacheManager.deleteRecord(NAMESPACE, SET, entry.getKey());
			} else if (cacheManager.getRecord(NAMESPACE, SET, entry.getKey()) != null) {
				// The new count comes from the entity, not from the store. An entity count of 2
				// writes 3.
				cacheManager.putRecord(NAMESPACE, SET, entry.getKey(), Collections
						.<String, Object>singletonMap(RETRY_COUNT, (long) entry.getValue().getRetryCount() + 1));
			}
		}
	}

	@Override
	public void updateTaskResponse(RetryTaskResponse retryTaskResponse) {
		if (cacheManager.getRecord(NAMESPACE, SET, retryTaskResponse.getId()) == null) {
			LOGGER.warn("no retry entry with id {}", retryTaskResponse.getId());
			return;
		}
		cacheManager.putRecord(NAMESPACE, SET, retryTaskResponse.getId(),
				Collections.<String, Object>singletonMap(RESPONSE, retryTaskResponse.getResponse()));
	}

	@Override
	public String getMaxId() {
		Map<String, Object> record = cacheManager.getRecord(NAMESPACE, SET, MAX_ID_KEY);
		// With no counter record the result is "0", so the first id handed out is 1.
		return record == null ? "0" : String.valueOf(record.get(ID));
	}

	/**
	 * Ids are handed out one at a time within this process.
	 */
	private synchronized long nextId() {
		// The read and the write of the counter happen together here. A stored 41 is rewritten as
		// 42, and 42 is returned.
		long id = Long.parseLong(getMaxId()) + 1;
		cacheManager.putRecord(NAMESPACE, SET, MAX_ID_KEY, Collections.<String, Object>singletonMap(ID, id));
		return id;
	}

	private static String route(String source, String destination) {
		return source + SetBinConstant.SEPRATOR + destination;
	}
}
