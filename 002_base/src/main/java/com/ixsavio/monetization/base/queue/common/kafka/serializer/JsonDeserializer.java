package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.impl.GsonSerializer;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;

/**
 * This Deserializer implementation used to deSerialize the payload of type
 * byte[] to JavaPojo Objects. It makes use of Google gson for the process.
 *
 * This class is used as decoder for consumers of our framework to deserialize
 * the payload coming from Kafka.
 *
 * @param <T>
 */
public class JsonDeserializer<T> implements Deserializer<T> {

    /**
     * There is no no-arg constructor, so Kafka cannot build this from a class name in config; it
     * must be passed in as an instance.
     */
    private Serializer gson = new GsonSerializer();
    
    private Class<T> klass;
    
    public JsonDeserializer(Class<T> klass){
        this.klass = klass;
    }
   
   
    /** {@inheritDoc} */
    public void configure(Map<String, ?> configs, boolean isKey) {
        
    }


    /** {@inheritDoc} */
    public T deserialize(String topic, byte[] data) {
        // Unlike the ProtoStuff and Jackson decoders, parse errors are not caught and reach the
        // caller.
        return gson.deserializeObject(klass, data);
    }


    /** {@inheritDoc} */
    public void close() {
        
    }

}
