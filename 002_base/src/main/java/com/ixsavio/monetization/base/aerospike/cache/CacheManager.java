/*
 * Gives the rest of the program one lazily created Spring bean, named cacheManager, for reading
 * and writing Aerospike records. Every method passes its arguments unchanged to the injected
 * Operation bean and returns what that bean returns. Keys, bins, serialization, expiry and error
 * behaviour therefore all come from Operation. Callers name the namespace and set on each call,
 * and the class holds no state but the Operation reference.
 */
package com.ixsavio.monetization.base.aerospike.cache;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.query.IndexCollectionType;
import com.ixsavio.monetization.base.aerospike.modal.AerospikeResponseWrapper;
import com.ixsavio.monetization.base.aerospike.modal.FilterType;
import com.ixsavio.monetization.base.aerospike.operation.Operation;
import com.ixsavio.monetization.base.common.serializer.SerializerType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Lazy
@Component("cacheManager")
public class CacheManager {

	@Autowired
	private Operation operation;

	public void putRecord(String namespace, String set, final Object primaryKeyName,
			final Map<String, Object> dataMap) throws AerospikeException {

		operation.putRecord(namespace, set, primaryKeyName, dataMap);
	}

	/**
	 * primaryKeys and results are handed over as two separate lists; how they are paired and what
	 * the returned String holds are decided by Operation.putRecords.
	 */
	public String putRecords(String namespace, String set, List<Object> primaryKeys,
			List<Map<String, Object>> results) throws AerospikeException {
		return operation.putRecords(namespace, set, primaryKeys, results);
	}

	public boolean deleteRecord(String namespace, String set, final Object primaryKeyName)
			throws AerospikeException {
		return operation.deleteRecord(namespace, set, primaryKeyName);
	}

	public Map<String, Object> getRecord(String namespace, String set, final Object primaryKeyName)
			throws AerospikeException {
		return operation.getRecord(namespace, set, primaryKeyName);
	}

	public List<Map<String, Object>> getBatchRecord(String namespace, String set, List<Object> primaryKeys)
			throws AerospikeException {
		return operation.getBatchRecord(namespace, set, primaryKeys);
	}

	/**
	 * filterType, itype and both bounds are forwarded together with a single value; which of
	 * begin, end and value the query actually uses depends on how Operation handles filterType and
	 * itype.
	 */
	public List<Map<String, Object>> getRecordBasedOnClause(String namespace, String set,
			final FilterType filterType, final String binName, final Long begin, final Long end,
			final IndexCollectionType itype, Object value) throws AerospikeException {

		return operation.getRecordBasedOnClause(namespace, set, filterType, binName, begin, end, itype, value);

	}

	/**
	 * Takes a collection of values where getRecordBasedOnClause takes one; everything else is
	 * forwarded the same way.
	 */
	public List<Map<String, Object>> getRecordBasedOnClauseAndCollectionValues(String namespace, String set,
			final FilterType filterType, final String binName, final Long begin, final Long end,
			final IndexCollectionType itype, Collection<?> values) throws AerospikeException {

		return operation.getRecordBasedOnClauseAndCollectionValues(namespace, set, filterType, binName, begin, end,
				itype, values);

	}

	/**
	 * The putValue and getValue overloads without a SerializerType leave the choice of serializer
	 * to Operation.
	 */
	public void putValue(String namespace, String set, String primaryKey, Object value, int expiration)
			throws AerospikeException {
		operation.putValue(namespace, set, primaryKey, value, expiration);
	}

	public Object getValue(String namespace, String set, String primaryKey, Class<? extends Object> classType)
			throws AerospikeException {
		return operation.getValue(namespace, set, primaryKey, classType);
	}

	public void putValue(String namespace, String set, String primaryKey, Object value,
			SerializerType serializerType, int expiration) throws AerospikeException {
		operation.putValue(namespace, set, primaryKey, value, serializerType, expiration);
	}

	public Object getValue(String namespace, String set, String primaryKey, Class<? extends Object> classType,
			SerializerType serializerType) throws AerospikeException {
		return operation.getValue(namespace, set, primaryKey, classType, serializerType);
	}
	
	/**
	 * Typed counterpart of getValue: the result comes back as T, so callers need no cast.
	 */
	public <T> T getObject(String namespace, String set, String primaryKey, Class<T> classType,
			SerializerType serializerType) throws AerospikeException {
		return operation.getObject(namespace, set, primaryKey, classType, serializerType);
	}

	/**
	 * Makes the same call as deleteRecord; both names reach Operation.deleteRecord with the same
	 * arguments.
	 */
	public boolean removeFromCache(String namespace, String set, Object key) throws AerospikeException {
		return operation.deleteRecord(namespace, set, key);
	}

	/**
	 * Reads the whole set as objects of klass; getAllPersistenceRecords also reads a whole set but
	 * returns AerospikeResponseWrapper items instead of typed objects.
	 */
	public <T> List<T> getAllCacheRecords(String namespace, String set, SerializerType serializerType,
			Class<T> klass) {
		return operation.getAllCacheRecords(namespace, set, serializerType, klass);
	}

	public List<AerospikeResponseWrapper> getAllPersistenceRecords(String namespace, String set) {
		return operation.getAllPersistenceRecords(namespace, set);
	}

	/**
	 * Expiring versions of putRecord and putRecords; expirationInSeconds is forwarded untouched,
	 * so what zero or negative values mean is up to Operation.
	 */
	public void putRecordWithExpiry(String namespace, String set, final Object primaryKeyName,
			final Map<String, Object> dataMap, int expirationInSeconds)
			throws AerospikeException {
		operation.putRecordWithExpiry(namespace, set, primaryKeyName, dataMap,
				expirationInSeconds);
	}

	public String putRecordsWithExpiry(String namespace, String set, List<Object> primaryKeys,
			List<Map<String, Object>> results, int expirationInSeconds)
			throws AerospikeException {
		return operation.putRecordsWithExpiry(namespace, set, primaryKeys, results,
				expirationInSeconds);
	}

}
