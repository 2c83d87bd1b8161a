/*
 * Converts beans to and from JSON text with one shared Gson instance. The String forms are the
 * JSON itself, and the byte forms are that text encoded as UTF-8. The byte methods go through the
 * String logic, so the two forms always agree. Any Gson failure is rethrown as a
 * SerializationException that carries the cause.
 */
package com.ixsavio.monetization.base.common.serializer.impl;

import com.google.gson.Gson;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;

import java.nio.charset.StandardCharsets;

import org.springframework.stereotype.Service;

/**
 * JSON through Gson. Byte forms are the UTF-8 bytes of the JSON text.
 */
@Service("gsonSerializer")
public class GsonSerializer implements Serializer {

	/**
	 * Gson is thread-safe, so one instance serves every call.
	 */
	private Gson gson = new Gson();

	/**
	 * The class argument is ignored, because Gson reads the fields from the bean's runtime class.
	 * A failure is already wrapped by doSerialize.
	 */
	@Override
	public byte[] serialize(Class<? extends Object> clazz, Object bean) throws SerializationException {
		return doSerialize(bean).getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public Object deserialize(Class<? extends Object> clazz, byte[] byteArray) throws SerializationException {
		// The class picks the type to build, and the bytes are read back as UTF-8 text before
		// parsing.
		return deserializeObject(clazz, byteArray);
	}

	@Override
	public String doSerialize(Object bean) throws SerializationException {
		try {
			return gson.toJson(bean);
		} catch (Exception ex) {
			throw new SerializationException("unable to serialize the given object ", ex);
		}
	}

	@Override
	public Object doDeserialize(Class<? extends Object> clazz, String beanStr) throws SerializationException {
		try {
			return gson.fromJson(beanStr, clazz);
		} catch (Exception ex) {
			throw new SerializationException("unable to deserialize to object ", ex);
		}
	}

	@Override
	public <T> T deserializeObject(Class<T> clazz, byte[] byteArray) throws SerializationException {
		try {
			// Decoding with UTF-8, the charset serialize uses, keeps non-ASCII text intact across
			// a byte round trip.
			return gson.fromJson(new String(byteArray, StandardCharsets.UTF_8), clazz);
		} catch (Exception ex) {
			throw new SerializationException("unable to deserialize to object ", ex);
		}
	}

}
