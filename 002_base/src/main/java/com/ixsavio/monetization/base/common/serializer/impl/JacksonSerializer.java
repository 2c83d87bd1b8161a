/*
 * Implements the serializer contract with a single Jackson ObjectMapper, storing objects as JSON
 * text. Byte serialization goes through doSerialize and then UTF-8 encoding. Byte deserialization
 * reads the array directly through deserializeObject, and string input goes through doDeserialize.
 * Every Jackson failure is wrapped in SerializationException, with the cause kept.
 */
package com.ixsavio.monetization.base.common.serializer.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;

import java.nio.charset.StandardCharsets;

import org.springframework.stereotype.Service;

@Service("jacksonSerializer")
public class JacksonSerializer implements Serializer {

	/**
	 * Shared by all calls. No configuration is changed after construction.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * The clazz argument is ignored, because the bean's runtime type drives the JSON output.
	 */
	@Override
	public byte[] serialize(Class<? extends Object> clazz, Object bean)
			throws SerializationException {
		// UTF-8, the charset the mapper reads bytes back with.
		return doSerialize(bean).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Delegates so that both byte-reading methods share one path and one error message.
	 */
	@Override
	public Object deserialize(Class<? extends Object> clazz, byte[] byteArray)
			throws SerializationException {
		return deserializeObject(clazz, byteArray);
	}

	@Override
	public String doSerialize(Object bean) throws SerializationException {
		try {
			return mapper.writeValueAsString(bean);
		} catch (Exception ex) {
			throw new SerializationException(
					"unable to serialize the given object ", ex);
		}
	}

	@Override
	public Object doDeserialize(Class<? extends Object> clazz, String beanStr)
			throws SerializationException {
		try {
			return mapper.readValue(beanStr, clazz);

		} catch (Exception ex) {
			throw new SerializationException(
					"unable to deserialize to object ", ex);
		}
	}

	/**
	 * A null array fails on byteArray.length inside the try, so it also surfaces as
	 * SerializationException.
	 */
	@Override
	public <T> T deserializeObject(Class<T> clazz, byte[] byteArray)
			throws SerializationException {
		try {
			// Reads the whole array as one JSON document into clazz.
			return mapper.readValue(byteArray,0, byteArray.length,clazz);

		} catch (Exception ex) {
			throw new SerializationException(
					"unable to deserialize to object ", ex);
		}
	}

}
