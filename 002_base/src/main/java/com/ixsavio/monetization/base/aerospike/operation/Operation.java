/*
 * Declares the record store operations available to callers. These cover writes of bin maps,
 * singly or as a list of keys with a list of maps, with or without an expiry in seconds; reads,
 * batch reads and deletes by primary key; queries on one field driven by a FilterType; storage of
 * whole values through a chosen SerializerType; and reads of a whole set. Every method takes its
 * namespace and set as arguments, so one implementation can serve any set. Each declared exception
 * is AerospikeException, which is unchecked, so callers are not forced to catch it.
 */
package com.ixsavio.monetization.base.aerospike.operation;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.query.IndexCollectionType;
import com.ixsavio.monetization.base.aerospike.modal.AerospikeResponseWrapper;
import com.ixsavio.monetization.base.aerospike.modal.FilterType;
import com.ixsavio.monetization.base.common.serializer.SerializerType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Operation {

    void putRecord(String namespace, String setName, Object primaryKey, Map<String, Object> data) throws AerospikeException;

    /**
     * Returns a String, unlike the single-record putRecord, so callers can read back a result for
     * the batch.
     */
    String putRecords(String namespace, String setName, List<Object> primaryKeys, List<Map<String, Object>> results) throws AerospikeException;

    boolean deleteRecord(String namespace, String setName, Object primaryKey) throws AerospikeException;

    Map<String, Object> getRecord(final String namespace, final String setName, final Object primaryKey) throws AerospikeException;

    List<Map<String, Object>> getBatchRecord(final String namespace, final String setName, final List<Object> primaryKeys) throws AerospikeException;

    /**
     * One signature carries both the start and end bounds and a single value, so it covers every
     * FilterType. indexType is the Aerospike index collection kind, such as DEFAULT, LIST, MAPKEYS
     * or MAPVALUES.
     */
    List<Map<String, Object>> getRecordBasedOnClause(String namespace, String setName, FilterType filterType, String clauseField, Long start, Long end, IndexCollectionType indexType,
            Object value) throws AerospikeException;

    /**
     * Same as getRecordBasedOnClause, but takes a collection of values in place of one.
     */
    List<Map<String, Object>> getRecordBasedOnClauseAndCollectionValues(String namespace, String setName, FilterType filterType, String clauseField, Long start, Long end, IndexCollectionType indexType,
            Collection<?> values) throws AerospikeException;

    void putValue(final String namespace, final String setName, final String primaryKey, final Object data, int expiryInSeconds) throws AerospikeException;

    Object getValue(final String namespace, final String setName, final String primaryKey, final Class<? extends Object> clazz) throws AerospikeException;

    <T> T getObject(final String namespace, final String setName, final String primaryKey, final Class<T> clazz, SerializerType serializerType) throws AerospikeException;

    /**
     * This overload and the getValue below take an explicit SerializerType. The overloads without
     * one do not name how the value is encoded.
     */
    void putValue(final String namespace, final String setName, final String primaryKey, final Object data, SerializerType serializerType, int expiryInSeconds) throws AerospikeException;

    Object getValue(final String namespace, final String setName, final String primaryKey, final Class<? extends Object> clazz, SerializerType serializerType) throws AerospikeException;

    public <T> List<T> getAllCacheRecords(String namespace, String setName, SerializerType serializerType, Class<T> typeClass);

    /**
     * Each record comes back wrapped in AerospikeResponseWrapper, so reading a bin that is missing
     * or malformed gives null or a default rather than an exception.
     */
    public List<AerospikeResponseWrapper> getAllPersistenceRecords(String namespace, String setName);

    public void putRecordWithExpiry(String namespace, String setName, Object primaryKey, Map<String, Object> data, int expiryInSeconds);

    public String putRecordsWithExpiry(String namespace, String setName, List<Object> primaryKeys, List<Map<String, Object>> results, int expiryInSeconds);

}
