/*
 * Converts objects to and from JSON with Jackson. A new ObjectMapper is created on each call, and
 * any IOException is rethrown as an unchecked RuntimeException.
 */
package com.ixsavio.monetization.base.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonSerializer {

	public final <T> byte[] doSerialize(final T object) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsBytes(object);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> String doSerializeToString(final T object) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	public final <T> T doDeserialize(final byte[] serializeData, final Class<T> classType) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Reads the whole array as one JSON value of the given class; a null array throws
			// before Jackson runs.
			return mapper.readValue(serializeData, 0, serializeData.length, classType);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
