/*
 * Runs one Statement query as a Callable so it can be handed to an executor, using the client's
 * default query policy. Any failure is rethrown wrapped in an AerospikeException, so a Future.get
 * caller finds it as the cause of the ExecutionException.
 */
package com.ixsavio.monetization.base.aerospike.modal;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.query.RecordSet;
import com.aerospike.client.query.Statement;
import com.ixsavio.monetization.base.aerospike.client.MonetizationClient;

import java.util.concurrent.Callable;

public class ReadTask implements Callable<RecordSet> {

    private Statement statement;
    private MonetizationClient client;

    public ReadTask(Statement statement, MonetizationClient client) {
        this.statement = statement;
        this.client = client;
    }

    @Override
    public RecordSet call() throws Exception {
        try {
            // The returned RecordSet streams its results, so the caller owns it and should close
            // it after iterating.
            return client.getAerospikeClient().query(client.getDefaultQueryPolicy(), this.statement);
        } catch (Exception e) {
            throw new AerospikeException("unable to read data from aerospike", e);
        }
    }
}
