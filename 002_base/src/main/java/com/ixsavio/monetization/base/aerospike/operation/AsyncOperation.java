/*
 * Declares a batch write of bin maps into one namespace and set, with keys and maps given as two
 * lists.
 */
package com.ixsavio.monetization.base.aerospike.operation;

import com.aerospike.client.AerospikeException;

import java.util.List;
import java.util.Map;

public interface AsyncOperation {
    void putRecord(String namespace, String setName, List<Object> primaryKeys, List<Map<String, Object>> results) throws AerospikeException;
}
