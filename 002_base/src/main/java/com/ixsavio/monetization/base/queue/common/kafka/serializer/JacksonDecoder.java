package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.impl.JacksonSerializer;

import kafka.serializer.Decoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This decoder implementation helps in deserializing objects from bytes. It
 * uses the instance of JacksonSerializer.class for deserialization of objects.
 *
 * @param <T>
 */
public class JacksonDecoder<T> implements Decoder<T> {

    /**
     * One logger is shared by all instances; failures are logged here and not rethrown.
     */
    private static final Logger LOG = LoggerFactory.getLogger(JacksonDecoder.class);

    /**
     * Each decoder builds its own JacksonSerializer.
     */
    private Serializer          serializer = new JacksonSerializer();
    
    private Class<T> klass;
    
    public JacksonDecoder(Class<T> klass){
    	this.klass = klass;
    }

    /**
     * Deserialize the payload from byte[] to JAVA POJO Object, returning null
     * if deserialization fails.
     *
     * @param data
     */
    public T fromBytes(byte[] data) {
        try {
            // klass fixes the target type. Any exception, including bad or empty input, becomes a
            // logged null, so callers must handle null messages.
            return serializer.deserializeObject(klass, data);
        }
        catch (Exception e) {
            LOG.error("Error in deserializing ", e);
            return null;
        }
    }
}
