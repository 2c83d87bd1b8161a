/*
 * Writes beans as Protostuff bytes, using a schema that RuntimeSchema builds from the class. On
 * reading, it fills a fresh instance from the bytes. The String forms wrap the same bytes in
 * Base64, so doDeserialize only reads what doSerialize wrote. Field tags come from the schema of
 * the class, so bytes are read back with the same class that wrote them. Failures inside the
 * Protostuff calls are rethrown as SerializationException.
 */
package com.ixsavio.monetization.base.common.serializer.impl;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtostuffIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.runtime.RuntimeSchema;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;

import java.util.Base64;

import org.springframework.stereotype.Service;

/**
 * Protostuff binary form, with the schema derived at runtime from clazz (RuntimeSchema caches it per
 * class). The String forms carry the same bytes Base64-encoded.
 */
@Service("protoStuffSerializer")
public class ProtoStuffSerializer implements Serializer {

	@Override
	@SuppressWarnings("unchecked")
	public byte[] serialize(Class<? extends Object> clazz, Object bean) throws SerializationException {
		try {
			// getSchema is typed to the wildcard class, so the cast lets an Object bean be written
			// with it.
			Schema<Object> schema = (Schema<Object>) RuntimeSchema.getSchema(clazz);
			// Each call allocates its own LinkedBuffer, so no buffer is shared between threads.
			return ProtostuffIOUtil.toByteArray(bean, schema, LinkedBuffer.allocate(LinkedBuffer.DEFAULT_BUFFER_SIZE));
		} catch (Exception ex) {
			throw new SerializationException("unable to serialize the given object ", ex);
		}
	}

	@Override
	public Object deserialize(Class<? extends Object> clazz, byte[] byteArray) throws SerializationException {
		return deserializeObject(clazz, byteArray);
	}

	@Override
	public String doSerialize(Object bean) throws SerializationException {
		// The schema comes from the bean's runtime class, not from a declared type.
		return Base64.getEncoder().encodeToString(serialize(bean.getClass(), bean));
	}

	@Override
	public Object doDeserialize(Class<? extends Object> clazz, String beanStr) throws SerializationException {
		return deserializeObject(clazz, Base64.getDecoder().decode(beanStr));
	}

	@Override
	public <T> T deserializeObject(Class<T> clazz, byte[] byteArray) throws SerializationException {
		try {
			Schema<T> schema = RuntimeSchema.getSchema(clazz);
			// newMessage gives an empty instance, and mergeFrom sets only the fields present in
			// the bytes, so the others keep their constructor values.
			T bean = schema.newMessage();
			ProtostuffIOUtil.mergeFrom(byteArray, bean, schema);
			return bean;
		} catch (Exception ex) {
			throw new SerializationException("unable to deserialize to object ", ex);
		}
	}

}
