package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;

/**
 * This Serializer implementation used to serialize the Java Pojo Objects to the format that can be deserialized
 * using corresponding Deserailizer.
 *
 * This class is used as encoder for consumers of our framework.
 *
 * @param <T>
 */
public class ProtoStuffSerializer<T> implements Serializer<T> {

    private com.ixsavio.monetization.base.common.serializer.Serializer serializer = new com.ixsavio.monetization.base.common.serializer.impl.ProtoStuffSerializer();

    /**
     * This is Class<?> rather than Class<T>, so a mismatch between the schema class and T only
     * shows at runtime.
     */
    private Class<?> klassType;

    public ProtoStuffSerializer(Class<?> klassType) {
        this.klassType = klassType;
    }

    public void configure(Map configs, boolean isKey) {
        
    }

  
    public byte[] serialize(String topic, T data) {
        // klassType selects the schema, so data must be an instance of it.
        return serializer.serialize(klassType, data);
    }
    
    public void close() {
        
        
    }
}
