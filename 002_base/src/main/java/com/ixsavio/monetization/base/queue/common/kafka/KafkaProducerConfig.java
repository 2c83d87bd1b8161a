/*
 * Holds the settings for a Kafka producer as a mutable bean: key and value serializers, a
 * sync/async flag, the event type, the connection string and tuning values. Some fields start with
 * defaults: acks from a shared constant, compression "none", 2 retries and a 1000 ms retry
 * backoff. The other numeric fields start at Java's default of 0, clientId starts null and asynch
 * starts false. toString prints every field, which makes it usable for logging a whole config.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.constant.Constants;
import com.ixsavio.monetization.base.queue.common.EventType;

import org.apache.kafka.common.serialization.Serializer;

// acks : all, -1 

public class KafkaProducerConfig<K,V> {

	/**
	 * The fields are typed by K and V, but the getters and setters use raw Serializer, so any
	 * serializer can be stored without a compile-time check.
	 */
	private Serializer<K> keySerializer;
	private Serializer<V> valueSerializer;
	/**
	 * This is a primitive field, but setAsynch takes a Boolean, so passing null to the setter
	 * throws NullPointerException when the value is unboxed.
	 */
	private boolean asynch;
	private EventType eventType;
	private String connectionString;
	/**
	 * Until setKafkaProducerAcksConfig is called, the acks value is the one from Constants.
	 */
	private String kafkaProducerAcksConfig = Constants.KAFKA_PRODUCER_ACKS_CONFIG_ALL;
	private String compressionType = "none";  
	private int retries = 2; 
	private int retryBackoffInMilliSec = 1000; 
	/**
	 * batchSize, lingerInMilliSec, timeoutInMilliSec and maxFlightReqPerConnection stay 0 unless
	 * set, so a reader cannot tell an unset value from an explicit 0.
	 */
	private int batchSize;
	private String clientId;
	private int lingerInMilliSec;
	private int timeoutInMilliSec;
	private int maxFlightReqPerConnection;

	public String getKafkaProducerAcksConfig() {
		return kafkaProducerAcksConfig;
	}

	public void setKafkaProducerAcksConfig(String kafkaProducerAcksConfig) {
		this.kafkaProducerAcksConfig = kafkaProducerAcksConfig;
	}

	public boolean getAsynch() {
		return this.asynch;
	}

	public void setAsynch(Boolean asynch) {
		this.asynch = asynch;
	}

	public EventType getEventType() {
		return this.eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public String getConnectionString() {
		return this.connectionString;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	/**
	 * This is a raw return type, so assigning the result to a Serializer<K> is an unchecked
	 * conversion.
	 */
	public Serializer getKeySerializer() {
		return keySerializer;
	}

	public void setKeySerializer(Serializer keySerializer) {
		this.keySerializer = keySerializer;
	}

	public Serializer getValueSerializer() {
		return valueSerializer;
	}

	public void setValueSerializer(Serializer valueSerializer) {
		this.valueSerializer = valueSerializer;
	}

	public String getCompressionType() {
		return compressionType;
	}

	public void setCompressionType(String compressionType) {
		this.compressionType = compressionType;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public int getRetryBackoffInMilliSec() {
		return retryBackoffInMilliSec;
	}

	public void setRetryBackoffInMilliSec(int retryBackoffInMilliSec) {
		this.retryBackoffInMilliSec = retryBackoffInMilliSec;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getLingerInMilliSec() {
		return lingerInMilliSec;
	}

	public void setLingerInMilliSec(int lingerInMilliSec) {
		this.lingerInMilliSec = lingerInMilliSec;
	}

	public int getTimeoutInMilliSec() {
		return timeoutInMilliSec;
	}

	public void setTimeoutInMilliSec(int timeoutInMilliSec) {
		this.timeoutInMilliSec = timeoutInMilliSec;
	}

	public int getMaxFlightReqPerConnection() {
		return maxFlightReqPerConnection;
	}

	public void setMaxFlightReqPerConnection(int maxFlightReqPerConnection) {
		this.maxFlightReqPerConnection = maxFlightReqPerConnection;
	}

	/**
	 * The serializers are printed through their own toString, so this output shows their default
	 * object form unless those classes override it.
	 */
	@Override
	public String toString() {
		return "KafkaProducerConfig [keySerializer=" + keySerializer + ", valueSerializer=" + valueSerializer
				+ ", asynch=" + asynch + ", eventType=" + eventType + ", connectionString=" + connectionString
				+ ", kafkaProducerAcksConfig=" + kafkaProducerAcksConfig + ", compressionType=" + compressionType
				+ ", retries=" + retries + ", retryBackoffInMilliSec=" + retryBackoffInMilliSec + ", batchSize="
				+ batchSize + ", clientId=" + clientId + ", lingerInMilliSec=" + lingerInMilliSec
				+ ", timeoutInMilliSec=" + timeoutInMilliSec + ", maxFlightReqPerConnection="
				+ maxFlightReqPerConnection + "]";
	}


}
