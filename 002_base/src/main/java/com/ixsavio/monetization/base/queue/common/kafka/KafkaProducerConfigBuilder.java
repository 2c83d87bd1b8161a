/*
 * Creates a KafkaProducerConfig with the connection string, the event type and StringSerializer
 * for both keys and values. Every other setting keeps the default declared in the config class
 * unless a with* call overrides it. Each with* call writes straight into that single config and
 * returns the builder for chaining. build() returns the same instance each time, so changes made
 * after build() show up in the returned object.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.queue.common.EventType;

import org.apache.kafka.common.serialization.Serializer;
import org.apache.kafka.common.serialization.StringSerializer;

public class KafkaProducerConfigBuilder<K,V> {

	private KafkaProducerConfig<K, V> kafkaProducerConfig ;

	public KafkaProducerConfigBuilder(String connectionString, EventType eventType) {
		this.kafkaProducerConfig = new KafkaProducerConfig<>();
		this.kafkaProducerConfig.setConnectionString(connectionString);
		this.kafkaProducerConfig.setEventType(eventType);
		this.kafkaProducerConfig.setKeySerializer(new StringSerializer());
		this.kafkaProducerConfig.setValueSerializer(new StringSerializer());
	}

	/**
	 * The return type is the raw builder, so a chain such as new
	 * KafkaProducerConfigBuilder<String,String>(url, type).withRetries(3).build() gives back a raw
	 * KafkaProducerConfig, and assigning it to a typed variable is unchecked.
	 */
	public KafkaProducerConfigBuilder withKafkaProducerAcksConfig(String kafkaProducerAcksConfig) {
		this.kafkaProducerConfig.setKafkaProducerAcksConfig(kafkaProducerAcksConfig);
		return this;
	}

	/**
	 * The primitive argument is boxed for setAsynch, so this path never hits the null-unboxing
	 * case.
	 */
	public KafkaProducerConfigBuilder withAsynch(boolean asynch) {
		this.kafkaProducerConfig.setAsynch(asynch);
		return this;
	}

	/**
	 * Replaces the StringSerializer set by the constructor; because the parameter is raw, its type
	 * is not checked against K.
	 */
	public KafkaProducerConfigBuilder withKeySerializer(Serializer keySerializer) {
		this.kafkaProducerConfig.setKeySerializer(keySerializer);
		return this;
	}

	public KafkaProducerConfigBuilder withValueSerializer(Serializer valueSerializer) {
		this.kafkaProducerConfig.setValueSerializer(valueSerializer);
		return this;
	}

	public KafkaProducerConfigBuilder withCompressionType(String compressionType) {
		this.kafkaProducerConfig.setCompressionType(compressionType);
		return this;
	}

	public KafkaProducerConfigBuilder withRetries(int retries) {
		this.kafkaProducerConfig.setRetries(retries);
		return this;
	}

	public KafkaProducerConfigBuilder withRetryBackoffInMilliSec(int retryBackoffInMilliSec) {
		this.kafkaProducerConfig.setRetryBackoffInMilliSec(retryBackoffInMilliSec);
		return this;
	}

	public KafkaProducerConfigBuilder withBatchSize(int batchSize) {
		this.kafkaProducerConfig.setBatchSize(batchSize);
		return this;
	}

	public KafkaProducerConfigBuilder withClientId(String clientId) {
		this.kafkaProducerConfig.setClientId(clientId);
		return this;
	}

	public KafkaProducerConfigBuilder withLingerInMilliSec(int lingerInMilliSec) {
		this.kafkaProducerConfig.setLingerInMilliSec(lingerInMilliSec);
		return this;
	}

	public KafkaProducerConfigBuilder withTimeoutInMilliSec(int timeoutInMilliSec) {
		this.kafkaProducerConfig.setTimeoutInMilliSec(timeoutInMilliSec);
		return this;
	}

	public KafkaProducerConfigBuilder withMaxFlightReqPerConnection(int maxFlightReqPerConnection) {
		this.kafkaProducerConfig.setMaxFlightReqPerConnection(maxFlightReqPerConnection);
		return this;
	}
	
	/**
	 * Returns the object the builder itself holds rather than a copy, so reusing the builder for a
	 * second config changes the first one as well.
	 */
	public KafkaProducerConfig<K,V> build() {
		return this.kafkaProducerConfig;
	}
}
