/*
 * Maps a serializer name to its enum constant by comparing it against each constant's code string.
 */
package com.ixsavio.monetization.base.common.serializer;

public enum SerializerType {
	
	FAST_SERIALIZER("FST"),
	PROTOSTUFF_SERIALIZER("PROTOSTUFF"),
	GSON_SERIALIZER("GSON"), 
	JACKSON("JSON"); 
	;
	
	private String serializer;

	private SerializerType(String serializer){
		this.serializer = serializer;
	}
	
	public String getSerializer() {
		return serializer;
	}
	
	/**
	 * The input is upper-cased before comparing, so "json" and "Json" both give JACKSON. Null, or
	 * an unmatched name such as "XML", gives null.
	 */
	public static SerializerType getSerializerType(String serializer){
		if(null == serializer)
			return null;
			
		serializer = serializer.toUpperCase();
		for (SerializerType serializerType : SerializerType.values()) {
			if(serializer.equals(serializerType.getSerializer())){
				return serializerType;
			}
		}
		return null;
	}
}
