package com.ixsavio.monetization.base.aerospike.operation.impl;

import com.aerospike.client.AerospikeException;
import com.ixsavio.monetization.base.aerospike.operation.AsyncOperation;

import java.util.List;
import java.util.Map;

/**
 * putRecord returns without contacting Aerospike or throwing, whatever arguments it is given.
 */
public class AsyncOperationImpl implements AsyncOperation {

    @Override
    public void putRecord(String namespace, String setName, List<Object> primaryKeys, List<Map<String, Object>> results) throws AerospikeException {
    }

}
