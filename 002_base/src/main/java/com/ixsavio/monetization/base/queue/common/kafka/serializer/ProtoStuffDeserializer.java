package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.Serializer;

import java.util.Map;

import org.apache.kafka.common.serialization.Deserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Decoder implementation used to deSerialize the payload of type byte[] to JavaPojo Objects. It would
 * make use of ProtoStuffSerializer for this process.
 *
 * This class is used as decoder for consumers of our framework.
 *
 * @param <T>
 */

public class ProtoStuffDeserializer<T> implements Deserializer<T> {

    /**
     * The class must be handed to Kafka as an instance, since it has no no-arg constructor.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ProtoStuffDeserializer.class);

    private Serializer serializer = new com.ixsavio.monetization.base.common.serializer.impl.ProtoStuffSerializer();

    private Class<T> klass;
    
    public ProtoStuffDeserializer(Class<T> klass){
        this.klass = klass;
    }

   
    public void configure(Map<String, ?> configs, boolean isKey) {
        
    }


    public T deserialize(String topic, byte[] data) {
        try {
            // On any exception this logs and returns null, so the consumer receives a null value
            // for that record instead of failing the poll.
            return serializer.deserializeObject(klass, data);
        } catch (Exception e) {
            LOG.error("Error in deserializing ", e);
            return null;

        }
    }


    public void close() {
        
        
    }
}
