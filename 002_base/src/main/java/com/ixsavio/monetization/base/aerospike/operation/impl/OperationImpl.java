/*
 * Wraps an Aerospike client from MonetizationClient to write maps as records, read records by key,
 * batch or secondary-index query, scan whole sets, and store single objects serialized into one
 * bin. Map writes turn each entry into a bin. Object writes pick one of three injected serializers
 * by SerializerType, with protostuff when the type is null. Multi-record writes and multi-value
 * queries run as FutureTask jobs on the client policy's thread pool, then block on each future in
 * submission order. Apart from the two scan methods, failures are rethrown as AerospikeException,
 * and an object must be read with the serializer it was written with.
 */
package com.ixsavio.monetization.base.aerospike.operation.impl;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Bin;
import com.aerospike.client.Key;
import com.aerospike.client.Record;
import com.aerospike.client.ScanCallback;
import com.aerospike.client.Value;
import com.aerospike.client.policy.WritePolicy;
import com.aerospike.client.query.Filter;
import com.aerospike.client.query.IndexCollectionType;
import com.aerospike.client.query.RecordSet;
import com.aerospike.client.query.Statement;
import com.ixsavio.monetization.base.aerospike.client.MonetizationClient;
import com.ixsavio.monetization.base.aerospike.modal.AerospikeResponseWrapper;
import com.ixsavio.monetization.base.aerospike.modal.FilterType;
import com.ixsavio.monetization.base.aerospike.modal.ReadTask;
import com.ixsavio.monetization.base.aerospike.modal.WriteTask;
import com.ixsavio.monetization.base.aerospike.operation.Operation;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.SerializerType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service("operation")
public class OperationImpl implements Operation {

	private static final Logger	LOGGER					= LoggerFactory.getLogger(OperationImpl.class);
	
	/**
	 * Single bin name that putValue writes and that getValue, getObject and deserializeData read
	 * back; changing it strands every value already stored under the old name.
	 */
	private final static String DEFAULT_BIN = "bin";
	
	@Autowired
	private MonetizationClient client;
	
	/**
	 * Three serializers are injected by bean name; putValue and the read methods choose among them
	 * by SerializerType, and the switch default falls to protostuff.
	 */
	@Autowired
	@Qualifier("protoStuffSerializer")
	private Serializer protoStuffSerializer;
	
	@Autowired
	@Qualifier("fastSerializer")
	private Serializer fastSerializer;
	
	@Autowired
	@Qualifier("gsonSerializer")
	private Serializer gsonSerializer;

	/**
	 * Writes one record with one bin per map entry under the client's default write policy, so no
	 * expiry is set here. Input rejected by isValid makes the method return without writing or
	 * throwing; anything thrown inside, including client errors, is rethrown as AerospikeException
	 * with the original message.
	 */
	@Override
	public void putRecord(String namespace, String set, Object primaryKeyName, Map<String, Object> dataMap) throws AerospikeException {
		try {
			if (!isValid(namespace, set, primaryKeyName, dataMap)) {
				return;
			}

			Key key = createKey(namespace, set, primaryKeyName);

			// The array is sized to the map and filled in the map's iteration order, so every slot
			// is set before the put.
			Bin[] bins = new Bin[dataMap.size()];
			int index = 0;
			for (Entry<String, Object> data : dataMap.entrySet()) {
				Object dataValue = data.getValue();
				Bin bin = null;
				// floating point values are stored as their string form
				if (dataValue instanceof Double || dataValue instanceof Float) {
					// For example a Double 2.5 is stored as the string "2.5", so getRecord later
					// returns a String for that bin, not a number.
					bin = new Bin(data.getKey(), String.valueOf(dataValue));
				} else {
					bin = new Bin(data.getKey(), dataValue);
				}

				bins[index++] = bin;
			}

			client.getAerospikeClient().put(client.getDefaultWritePolicy(), key, bins);
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}

	/**
	 * Writes many records in parallel, pairing primaryKeys.get(i) with results.get(i). Both lists
	 * must be non-null, non-empty and equal in size, or the RuntimeException thrown here surfaces
	 * wrapped in AerospikeException; individual entries are not checked with isValid.
	 */
	@Override
	public String putRecords(String namespace, String set, List<Object> primaryKeys, List<Map<String, Object>> results) throws AerospikeException {
		try {
			if (primaryKeys == null || primaryKeys.isEmpty() || results == null || results.isEmpty()) {
				throw new RuntimeException("primaryKeys and/or results can not be null");
			}

			if (primaryKeys.size() != results.size()) {
				throw new RuntimeException("number of record and number of primary keys mismatched");
			}
			// Reuses the executor set on the client policy, so these writes share threads with
			// whatever else the client runs on that pool.
			ExecutorService threadPool = client.getClientPolicy().threadPool;
			List<FutureTask<String>> futures = new ArrayList<FutureTask<String>>();
			for (int index = 0; index < primaryKeys.size(); index++) {
				Object primaryKey = primaryKeys.get(index);
				Map<String, Object> data = results.get(index);
				Key key = createKey(namespace, set, primaryKey);
				WriteTask task = new WriteTask(key, data, client);
				FutureTask<String> future = new FutureTask<String>(task);
				futures.add(future);
				threadPool.execute(future);
			}

			// The result is this prefix, then each task's returned string in key order, then "]";
			// for task results "k1" and "" it is "Failed to put supc-seller [k1]".
			StringBuilder builder = new StringBuilder("Failed to put supc-seller [");

			// get() blocks on each write in turn, so the method returns only after every submitted
			// write has finished; a write whose outcome is not known fails the call.
			for (FutureTask<String> future : futures) {
				try {
					builder.append(future.get());
				} catch (InterruptedException | ExecutionException e) {
					LOGGER.error("Exception ", e);
					if (e instanceof InterruptedException) {
						// Restores the interrupt flag that get() cleared, so callers further up
						// can still see the interruption.
						Thread.currentThread().interrupt();
					}
					// The first failed or interrupted future ends the call; futures still pending
					// are not cancelled and keep running on the pool.
					throw new AerospikeException(e.getMessage(), e);
				}
			}

			builder.append("]");
			return builder.toString();

		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}

	/**
	 * Checks namespace, set, key and data in that order and stops at the first missing one with an
	 * info log; a key counts as missing when null or when its toString() is empty.
	 */
	private boolean isValid(String namespace, String set, Object primaryKeyName, Map<String, Object> dataMap) {
		if (namespace == null || namespace.isEmpty()) {
			LOGGER.info("namespace is required field");
			return false;
		}

		if (set == null || set.isEmpty()) {
			LOGGER.info("set is required field");
			return false;
		}

		if (primaryKeyName == null || primaryKeyName.toString().isEmpty()) {
			LOGGER.info("primaryKeyName is required field");
			return false;
		}

		if (dataMap == null || dataMap.isEmpty()) {
			LOGGER.info("data is required field");
			return false;
		}

		return true;
	}

	/**
	 * Value.get chooses the Aerospike value type from the runtime type, so a Long 42 and a String
	 * "42" address different records.
	 */
	private Key createKey(String namespace, String set, Object primaryKeyName) {
		return new Key(namespace, set, Value.get(primaryKeyName));
	}

	/**
	 * Returns the client's delete result, which is true only when a record existed and was
	 * removed.
	 */
	@Override
	public boolean deleteRecord(String namespace, String set, Object primaryKeyName) throws AerospikeException {
		try {
			Key key = createKey(namespace, set, primaryKeyName);
			return client.getAerospikeClient().delete(client.getDefaultWritePolicy(), key);
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns null for a missing record, otherwise the record's bin map as read, so floats written
	 * by putRecord come back as strings.
	 */
	@Override
	public Map<String, Object> getRecord(String namespace, String set, Object primaryKeyName) throws AerospikeException {
		try {
			Key key = createKey(namespace, set, primaryKeyName);
			Record record = client.getAerospikeClient().get(client.getDefaultReadPolicy(), key);
			return record == null ? null : record.bins;
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Reads all keys in one batch call. Missing records are dropped, so positions need not line up
	 * with primaryKeys: keys [a, b, c] with b absent give two maps, for a and c. A null key list
	 * fails and is rethrown as AerospikeException.
	 */
	@Override
	public List<Map<String, Object>> getBatchRecord(String namespace, String set, List<Object> primaryKeys) throws AerospikeException {
		try {
			int size = primaryKeys.size();
			Key[] keys = new Key[size];

			for (int index = 0; index < size; index++) {
				Object pkey = primaryKeys.get(index);
				keys[index] = createKey(namespace, set, pkey);
			}

			Record[] records = client.getAerospikeClient().get(client.getDefaultBatchPolicy(), keys);
			// A null or empty record array gives null rather than an empty list, so callers must
			// check both.
			if (records == null || records.length <= 0) {
				return null;
			}

			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			for (Record rec : records) {
				if (null != rec) {
					results.add(rec.bins);
				}
			}
			return results;
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Runs one secondary-index query built from a single filter and collects every record's bins.
	 * isValidData must pass first, and createFilter decides how begin, end, itype and value are
	 * used.
	 */
	@Override
	public List<Map<String, Object>> getRecordBasedOnClause(String namespace, String set, FilterType filterType, String binName, Long begin, Long end,
			IndexCollectionType itype, Object value) throws AerospikeException {
		try {
			if (!isValidData(namespace, set, filterType, binName, begin, end, itype)) {
				throw new AerospikeException("missing required fields");
			}
			
			Filter filter = createFilter(filterType,binName, begin, end, itype, value);
			
			Statement statement = new Statement();
			statement.setNamespace(namespace);
			statement.setSetName(set);
			statement.setFilters(filter);
			RecordSet rs = client.getAerospikeClient().query(client.getDefaultQueryPolicy(), statement);
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			if(rs != null) {
				try {
					while(rs.next()){
						Record record = rs.getRecord();
						results.add(record.bins);
					}
				} finally {
					// Closing in finally releases the query's record stream even if reading a
					// record throws part way through.
					rs.close();
				}
			}
			return results;
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}

	/**
	 * For RANGE the values are ignored and a single range query runs. For EQUAL and CONTAINS one
	 * query per value runs in parallel and results are joined in the values' iteration order
	 * without removing duplicates: a list bin holding both "x" and "y" is returned twice for
	 * CONTAINS with values ["x", "y"].
	 */
	@Override
	public List<Map<String, Object>> getRecordBasedOnClauseAndCollectionValues(String namespace, String set, FilterType filterType, String binName, Long begin,
			Long end, IndexCollectionType itype, Collection<?> values) throws AerospikeException {
		try {
			if (!isValidData(namespace, set, filterType, binName, begin, end, itype)) {
				throw new AerospikeException("missing required fields");
			}
			 
			if(filterType == FilterType.RANGE) {
				// The new Object() is never read, because createFilter's RANGE branch uses only
				// begin, end and itype.
				return getRecordBasedOnClause(namespace, set, filterType, binName, begin, end, itype,new Object());
			}
			
			ExecutorService threadPool = client.getClientPolicy().threadPool;
			List<FutureTask<RecordSet>> futures = new ArrayList<FutureTask<RecordSet>>();
			Iterator<?> iterator = values.iterator();
			while(iterator.hasNext()) {
				Object value = iterator.next();
				Filter filter = createFilter(filterType, binName, begin, end, itype, value);
				Statement statement = new Statement();
				statement.setNamespace(namespace);
				statement.setSetName(set);
				statement.setFilters(filter);
				ReadTask task = new ReadTask(statement,client);
				FutureTask<RecordSet> future = new FutureTask<RecordSet>(task);
				futures.add(future);
				threadPool.execute(future);
			}
			List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
			// Each get() blocks until that value's query returns, so all queries have finished
			// before the list is returned; each RecordSet is closed in finally as it is drained.
			for (FutureTask<RecordSet> future : futures) {  
				RecordSet rs = future.get();
				if(rs != null) {
					try {
						while(rs.next()){
							Record record = rs.getRecord();
							results.add(record.bins);
						}
					} finally {
						rs.close();
					}
				}
			}
			return results;
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}
	
	
	/**
	 * Maps a FilterType to an Aerospike Filter. RANGE uses begin and end, adding itype only when
	 * it is non-null. EQUAL and CONTAINS accept only Long or String values, so an Integer 5 throws
	 * RuntimeException; CONTAINS always passes itype.
	 */
	private Filter createFilter(FilterType filterType, String binName, Long begin, Long end, IndexCollectionType itype, Object value) {
		switch (filterType) {
		case RANGE:
			if(itype == null) {
				return Filter.range(binName, begin, end);
			}
			return Filter.range(binName, itype, begin, end);
		case EQUAL:
			if (value instanceof Long) {
				return Filter.equal(binName, (Long) value);
			} else if(value instanceof String) {
				return Filter.equal(binName, (String) value);
			}else{
				throw new RuntimeException("collection datatype not supported");
			}
		case CONTAINS:
			if (value instanceof Long) {
				return Filter.contains(binName,itype, (Long) value);
			} else if(value instanceof String) {
				return Filter.contains(binName,itype, (String) value);
			}else{
				throw new RuntimeException("collection datatype not supported");
			}
		}
		return null;
	}
	
	/**
	 * Requires namespace, set, binName and filterType. RANGE also needs non-null begin and end
	 * with begin not above end, so begin 10 and end 5 fail. CONTAINS needs itype and that same
	 * begin and end pair; EQUAL needs nothing more.
	 */
	private boolean isValidData(String namespace, String set, FilterType filterType, String binName, Long begin, Long end, IndexCollectionType itype) {
		if (namespace == null || set == null || binName == null ||filterType == null) {
			return false;
		}

		switch (filterType) {
		case RANGE:
			if(begin == null || end == null || begin > end)
				return false;
			break;
		case EQUAL:
			break;
		case CONTAINS:
			if(itype == null)
			   return false;
			if(begin == null || end == null || begin > end)
				return false;
			break;
		default:
			return false;
		}

		return true;
	}
	
	/**
	 * Serializes the whole value into the single DEFAULT_BIN. Fast and protostuff produce bytes
	 * using the value's runtime class, while Gson produces a string; a null value fails at
	 * getClass() and is rethrown wrapped. The String key matches what createKey builds for the
	 * same string.
	 */
	@Override
	public void putValue(String namespace, String set, String primaryKey,Object value,SerializerType serializerType, int expiration) throws AerospikeException {
		try {
			if(serializerType == null) {
				serializerType = SerializerType.PROTOSTUFF_SERIALIZER;
			}
			Bin bin = null;
			switch (serializerType) {
			
			case FAST_SERIALIZER:
				byte[] fstData = fastSerializer.serialize(value.getClass(), value);
				bin = new Bin(DEFAULT_BIN,fstData);
				break;
			case GSON_SERIALIZER:
				String jsonData = gsonSerializer.doSerialize(value);
				bin = new Bin(DEFAULT_BIN,jsonData);
				break;
			default :
				byte[] pdata = protoStuffSerializer.serialize(value.getClass(), value);
				bin = new Bin(DEFAULT_BIN,pdata);
				break;
			}
			Key key = new Key(namespace,set, primaryKey);
			// The default policy is copied so the expiration set here does not change the shared
			// policy used by the other write methods.
			WritePolicy writePolicy = new WritePolicy(client.getDefaultWritePolicy());
			writePolicy.expiration = expiration;
			client.getAerospikeClient().put(writePolicy, key, bin);
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}

	/**
	 * Returns null when no record exists. The bin is cast to byte[] or String according to
	 * serType, so reading with a different serializer type than the one used to write fails with a
	 * cast error, rethrown as AerospikeException.
	 */
	@Override
	public Object getValue(String namespace, String set, String primaryKey, Class<? extends Object> classType, SerializerType serType)
			throws AerospikeException {
		try {
			if(serType == null) {
				serType = SerializerType.PROTOSTUFF_SERIALIZER;
			}
			Key key = new Key(namespace,set, primaryKey);
			Record record = client.getAerospikeClient().get(client.getDefaultReadPolicy(), key);
             if(record == null) {
            	 return null;
             }
             switch (serType) {
				case FAST_SERIALIZER:
					byte[] bytes = (byte[]) record.getValue(DEFAULT_BIN);
					return fastSerializer.deserialize(classType, bytes);
				case GSON_SERIALIZER:
					String data = (String) record.getValue(DEFAULT_BIN);
					return gsonSerializer.doDeserialize(classType, data);
				default :
					byte[] pbytes = (byte[]) record.getValue(DEFAULT_BIN);
					return protoStuffSerializer.deserialize(classType, pbytes);
			}
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	}

	/**
	 * Typed counterpart of getValue that goes through the serializers' deserializeObject methods
	 * via deserializeData; a missing record yields null.
	 */
	@Override
	public <T> T getObject(String namespace, String set,
			String primaryKey, Class<T> classType,
			SerializerType serType) throws AerospikeException {
		
		try {
			if(serType == null) {
				serType = SerializerType.PROTOSTUFF_SERIALIZER;
			}
			Key key = new Key(namespace,set, primaryKey);
			Record record = client.getAerospikeClient().get(client.getDefaultReadPolicy(), key);
             return deserializeData(classType, serType, record);
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}

	
	}

	/**
	 * Shared by getObject and the cache scan. The Gson branch turns the stored string into bytes
	 * with getBytes(), which uses the platform default charset.
	 */
	private <T> T deserializeData(Class<T> classType,
			SerializerType serType, Record record) {
		if(record != null) {
			       switch (serType) {
				   case FAST_SERIALIZER:
					byte[] bytes = (byte[]) record.getValue(DEFAULT_BIN);
					return fastSerializer.deserializeObject(classType, bytes);
				  case GSON_SERIALIZER:
					String data = (String) record.getValue(DEFAULT_BIN);
				    return gsonSerializer.deserializeObject(classType, data.getBytes());
			   default :
					byte[] pbytes = (byte[]) record.getValue(DEFAULT_BIN);
					return protoStuffSerializer.deserializeObject(classType, pbytes);
				}
		}  
		return null;
	}

	/**
	 * Both overloads below fix the serializer to protostuff.
	 */
	@Override
	public Object getValue(String namespace, String set, String primaryKey, Class<? extends Object> classType) throws AerospikeException {
		return getValue(namespace,set,primaryKey,classType,SerializerType.PROTOSTUFF_SERIALIZER);
	}

	@Override
	public void putValue(String namespace, String set, String primaryKey, Object value, int expiration) throws AerospikeException {
		putValue(namespace,set,primaryKey,value,SerializerType.PROTOSTUFF_SERIALIZER,expiration);
		
	}

	/**
	 * Scans the whole set and deserializes every record with one serializer, null meaning
	 * protostuff. The list is synchronized because callbacks may arrive from several threads;
	 * scanAll returns only after the scan ends, so the list is complete on return. Errors here are
	 * not wrapped.
	 */
	@Override
	public <T> List<T> getAllCacheRecords(String namespace, String set, SerializerType serType, Class<T> klass) {
		if(serType == null) {
			serType = SerializerType.PROTOSTUFF_SERIALIZER;
		}
		final SerializerType serializer = serType;
		final List<T> list = Collections.synchronizedList(new ArrayList<T>());
		// A null policy uses the client's default scan policy, which calls back from one thread per
		// node at once; list order follows scan order, not key order, and every record must have
		// been written with the given serializer.
		client.getAerospikeClient().scanAll(null, namespace, set, new ScanCallback() {

			@Override
			public void scanCallback(Key key, Record record) throws AerospikeException {
				// A null record passed here would add null to the list, since deserializeData
				// returns null for it.
				list.add(deserializeData(klass, serializer,record));
			}
			
		});
		return list;
	}
	
	@Override
	public List<AerospikeResponseWrapper> getAllPersistenceRecords(String namespace, String set) {
		// Like the cache scan but keeps each record's raw bin map, wrapped with no
		// deserialization, in a synchronized list.
		final List<AerospikeResponseWrapper> responses = Collections.synchronizedList(new ArrayList<AerospikeResponseWrapper>());
		client.getAerospikeClient().scanAll(null, namespace, set, new ScanCallback() {

			@Override
			public void scanCallback(Key key, Record record) throws AerospikeException {
				responses.add(new AerospikeResponseWrapper(record.bins));
			}
			
		});
		return responses;
	}

	/**
	 * Same validation and bin building as putRecord, floats to strings included, but writes under
	 * a copy of the default policy carrying the given expiry.
	 */
	@Override
	public void putRecordWithExpiry(String namespace, String set, Object primaryKeyName, Map<String, Object> dataMap, int expiry) throws AerospikeException {
		try {
			if (!isValid(namespace, set, primaryKeyName, dataMap)) {
				return;
			}

			Key key = createKey(namespace, set, primaryKeyName);

			Bin[] bins = new Bin[dataMap.size()];
			int index = 0;
			for (Entry<String, Object> data : dataMap.entrySet()) {
				Object dataValue = data.getValue();
				Bin bin = null;
				if (dataValue instanceof Double || dataValue instanceof Float) {
					bin = new Bin(data.getKey(), String.valueOf(dataValue));
				} else {
					bin = new Bin(data.getKey(), dataValue);
				}

				bins[index++] = bin;
			}

			WritePolicy writePolicy = new WritePolicy(client.getDefaultWritePolicy());
			writePolicy.expiration = expiry;
			client.getAerospikeClient().put(writePolicy, key, bins);
		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}
		
	}
	
	/**
	 * Same contract and result string as putRecords, except that one WritePolicy copy with the
	 * expiry is built before the loop and handed to every WriteTask.
	 */
	@Override
	public String putRecordsWithExpiry(String namespace, String set, List<Object> primaryKeys, List<Map<String, Object>> results, int expiry) throws AerospikeException {
		try {
			if (primaryKeys == null || primaryKeys.isEmpty() || results == null || results.isEmpty()) {
				throw new RuntimeException("primaryKeys and/or results can not be null");
			}

			if (primaryKeys.size() != results.size()) {
				throw new RuntimeException("number of record and number of primary keys mismatched");
			}
			WritePolicy writePolicy = new WritePolicy(client.getDefaultWritePolicy());
			writePolicy.expiration = expiry;
			ExecutorService threadPool = client.getClientPolicy().threadPool;
			List<FutureTask<String>> futures = new ArrayList<FutureTask<String>>();
			for (int index = 0; index < primaryKeys.size(); index++) {
				Object primaryKey = primaryKeys.get(index);
				Map<String, Object> data = results.get(index);
				Key key = createKey(namespace, set, primaryKey);
				WriteTask task = new WriteTask(key, data, client, writePolicy);
				FutureTask<String> future = new FutureTask<String>(task);
				futures.add(future);
				threadPool.execute(future);
			}

			// The returned string has the same prefix, task-result and bracket shape as in
			// putRecords.
			StringBuilder builder = new StringBuilder("Failed to put supc-seller [");

			for (FutureTask<String> future : futures) {
				try {
					builder.append(future.get());
				} catch (InterruptedException | ExecutionException e) {
					LOGGER.error("Exception ", e);
					if (e instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
					throw new AerospikeException(e.getMessage(), e);
				}
			}

			builder.append("]");
			return builder.toString();

		} catch (Exception ex) {
			throw new AerospikeException(ex.getMessage(), ex);
		}
	}
}
