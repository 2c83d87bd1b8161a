/*
 * Contract for turning objects into bytes or strings and back. The byte-array and string forms are
 * separate pairs, and every method reports failure as SerializationException.
 */
package com.ixsavio.monetization.base.common.serializer;

import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;

public interface Serializer {

	public byte[] serialize(Class<? extends Object> clazz, Object bean) throws SerializationException;
	
	public Object deserialize(Class<? extends Object> clazz, byte[] byteArray) throws SerializationException;
	
	public String doSerialize(Object bean) throws SerializationException;
	
	public Object doDeserialize(Class<? extends Object> clazz, String beanStr) throws SerializationException;

	public <T> T deserializeObject(Class<T> clazz, byte[] byteArray) throws SerializationException;

}
