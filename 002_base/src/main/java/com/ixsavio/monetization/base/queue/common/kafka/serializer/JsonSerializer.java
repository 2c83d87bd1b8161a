package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.impl.GsonSerializer;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;

/**
 * This Serializer implementation used to serialize the JavaPojo Objects to
 * string. It makes use of Google gson for the process. Convection is to make
 * sure that input objects supplied for serialization is of same type as
 * supplied by consumers of this framework.
 *
 * This class is used as encoder for producers of our framework.
 *
 * @param <T>
 */
public class JsonSerializer<T> implements Serializer<T> {

    private com.ixsavio.monetization.base.common.serializer.Serializer gson = new GsonSerializer();

    
    /** {@inheritDoc} */
    public void configure(Map<String, ?> configs, boolean isKey) {
        
    }

    /** {@inheritDoc} */
    public byte[] serialize(String topic, T data) {
        try {
            // UTF-8 is always supported by the JVM, so the catch is not reached for non-null data.
            if (null != data) return gson.doSerialize(data).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Null data, such as a delete marker, is sent as null.
        return null;
    }

    /** {@inheritDoc} */
    public void close() {
        
        
    }

}
