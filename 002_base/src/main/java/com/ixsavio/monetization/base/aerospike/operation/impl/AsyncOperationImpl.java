/*
 * For each index i, builds a key from the namespace, the set and primaryKeys.get(i), turns
 * results.get(i) into bins, and issues an async put with the async client's default write policy.
 * The two lists are paired by position, so results must be at least as long as primaryKeys. Extra
 * maps are ignored, and a shorter list throws IndexOutOfBoundsException after the earlier puts
 * have already been issued. An empty primaryKeys list sends nothing. The MonetizationClient is
 * injected by Spring, and the bean is lazy, so it is created on first use.
 */
package com.ixsavio.monetization.base.aerospike.operation.impl;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Bin;
import com.aerospike.client.Key;
import com.aerospike.client.Value;
import com.aerospike.client.listener.WriteListener;
import com.ixsavio.monetization.base.aerospike.client.MonetizationClient;
import com.ixsavio.monetization.base.aerospike.operation.AsyncOperation;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Hands each (key, bin map) pair to the async client and returns at once. A failed write is only
 * logged, since nothing is returned to report it.
 */
@Lazy
@Service("asyncOperation")
public class AsyncOperationImpl implements AsyncOperation {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncOperationImpl.class);

    @Autowired
    private MonetizationClient client;

    @Override
    public void putRecord(String namespace, String setName, List<Object> primaryKeys, List<Map<String, Object>> results) throws AerospikeException {
        for (int index = 0; index < primaryKeys.size(); index++) {
            // Declared final so the anonymous listener can read it in onFailure. Each iteration
            // creates its own key, so a failure log names the right record.
            final Key key = new Key(namespace, setName, Value.get(primaryKeys.get(index)));
            Bin[] bins = new Bin[results.get(index).size()];
            int binIndex = 0;
            for (Entry<String, Object> data : results.get(index).entrySet()) {
                Object dataValue = data.getValue();
                // floating point values are stored as their string form, as OperationImpl does
                if (dataValue instanceof Double || dataValue instanceof Float) {
                    bins[binIndex++] = new Bin(data.getKey(), String.valueOf(dataValue));
                } else {
                    bins[binIndex++] = new Bin(data.getKey(), dataValue);
                }
            }
            // Uses the async client's own default policy, not
            // MonetizationClient.getDefaultWritePolicy as WriteTask does. Each put registers its
            // own listener.
            client.getAsyncClient().put(client.getAsyncClient().writePolicyDefault, new WriteListener() {

                @Override
                public void onSuccess(Key written) {
                }

                @Override
                public void onFailure(AerospikeException exception) {
                    LOGGER.error("failed to write {} in aerospike", key.userKey, exception);
                }
            }, key, bins);
        }
    }

}
