/*
 * Writes one record as a Callable: each map entry becomes one bin, and the bins are stored under
 * the key with either the client's default write policy or one passed in. The result reports the
 * outcome without throwing. An empty string means success, and the key's user key as text means
 * failure, so a caller collecting futures can gather the keys that failed.
 */
package com.ixsavio.monetization.base.aerospike.modal;

import com.aerospike.client.Bin;
import com.aerospike.client.Key;
import com.aerospike.client.policy.WritePolicy;
import com.ixsavio.monetization.base.aerospike.client.MonetizationClient;

import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WriteTask implements Callable<String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(WriteTask.class);

    private Key key;
    private Map<String, Object> data;
    private MonetizationClient client;
    private WritePolicy writePolicy;
    private static final String EMPTY_STRING = "";

    public WriteTask(Key key, Map<String, Object> data, MonetizationClient client) {
        this.key = key;
        this.data = data;
        this.client = client;
        // The default policy is read once, at construction, not when call runs.
        this.writePolicy = client.getDefaultWritePolicy();
    }

    public WriteTask(Key key, Map<String, Object> data, MonetizationClient client, WritePolicy writePolicy) {
        this.key = key;
        this.data = data;
        this.client = client;
        this.writePolicy = writePolicy;
    }

    @Override
    public String call() throws Exception {
        try {
            // The array is sized to the map, and each entry fills exactly one slot.
            Bin[] bins = new Bin[data.size()];
            int index = 0;
            for (Map.Entry<String, Object> res : data.entrySet()) {
                Object dataValue = res.getValue();
                Bin bin = null;
                // For example, a Float 2.5f is stored as the string "2.5".
                // AerospikeResponseWrapper.getFloat and getDouble parse it back.
                if (dataValue instanceof Double || dataValue instanceof Float) {
                    bin = new Bin(res.getKey(), String.valueOf(dataValue));
                } else {
                    bin = new Bin(res.getKey(), dataValue);
                }
                bins[index++] = bin;
            }
            client.getAerospikeClient().put(writePolicy, key, bins);
            // An empty result marks success. Any non-empty value is the key of a failed write.
            return EMPTY_STRING;
        } catch (Exception ex) {
            LOGGER.error("failed to write in aerospike", ex);
            return key.userKey.toString();
        }
    }
}
