/*
 * Decodes message bytes for the older Kafka Decoder interface into instances of the class given to
 * the constructor, using the shared ProtoStuff-backed serializer.
 */
package com.ixsavio.monetization.base.queue.common.kafka.serializer;

import com.ixsavio.monetization.base.common.serializer.Serializer;

import kafka.serializer.Decoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtoStuffDecoder<T> implements Decoder<T> {

    private static final Logger LOG = LoggerFactory.getLogger(ProtoStuffDecoder.class);
    
    private Serializer serializer = new com.ixsavio.monetization.base.common.serializer.impl.ProtoStuffSerializer();

    private Class<T> klass;
    
    public ProtoStuffDecoder(Class<T> klass){
        this.klass = klass;
    }

    public T fromBytes(byte[] data) {
        try {
            return serializer.deserializeObject(klass, data);
        } catch (Exception e) {
            LOG.error("Error in deserializing ", e);
            // Any decoding exception is logged and becomes a null result, so callers of fromBytes
            // must handle null.
            return null;
        }
    }

}
