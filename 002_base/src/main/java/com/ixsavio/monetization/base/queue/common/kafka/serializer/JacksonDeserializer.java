/*
 * Adapts the Kafka client Deserializer contract to the shared Jackson-backed serializer, turning
 * each record's bytes into an instance of the class given at construction; configure and close do
 * nothing.
 */
package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.impl.JacksonSerializer;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;

public class JacksonDeserializer<T> implements Deserializer<T>{

    private Serializer serializer = new JacksonSerializer();
    
    private Class<T> klass;
    
    public JacksonDeserializer(Class<T> klass){
        this.klass = klass;
    }

    public void close() {
        
    }

    public void configure(Map<String, ?> configs, boolean isKey) {
        
    }

    public T deserialize(String topic, byte[] data) {
       // The topic argument is not used, so every record is decoded to klass.
       return (T) serializer.deserialize(klass, data);
    }

}
