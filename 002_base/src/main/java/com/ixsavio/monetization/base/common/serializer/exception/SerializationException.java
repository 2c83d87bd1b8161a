/*
 * Serialization failure carrying a message and an optional cause. As an AerospikeException it is
 * unchecked.
 */
package com.ixsavio.monetization.base.common.serializer.exception;

import com.aerospike.client.AerospikeException;

public class SerializationException extends AerospikeException{

	private static final long serialVersionUID = 1L;

	public SerializationException(String message){
		super(message);
	}
	
	public SerializationException(String message, Exception t){
		super(message,t);
	}
	
}
