package com.ixsavio.monetization.base.common.serializer.impl;

import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;

import java.util.Base64;

import org.nustaq.serialization.FSTConfiguration;
import org.springframework.stereotype.Service;

/**
 * FST binary form (SerializerType.FAST_SERIALIZER). Beans must be Serializable. The String forms
 * carry the same bytes Base64-encoded. On Java 17 FST needs the JVM's --add-opens flags (README).
 */
@Service("fastSerializer")
public class FastSerializer implements Serializer {

	/**
	 * A configuration is thread-safe and costly to build, so one serves every call.
	 */
	private FSTConfiguration configuration = FSTConfiguration.createDefaultConfiguration();

	@Override
	public byte[] serialize(Class<? extends Object> clazz, Object bean) throws SerializationException {
		try {
			return configuration.asByteArray(bean);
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
		return Base64.getEncoder().encodeToString(serialize(bean.getClass(), bean));
	}

	@Override
	public Object doDeserialize(Class<? extends Object> clazz, String beanStr) throws SerializationException {
		return deserializeObject(clazz, Base64.getDecoder().decode(beanStr));
	}

	@Override
	public <T> T deserializeObject(Class<T> clazz, byte[] byteArray) throws SerializationException {
		try {
			return clazz.cast(configuration.asObject(byteArray));
		} catch (Exception ex) {
			throw new SerializationException("unable to deserialize to object ", ex);
		}
	}

}
