/*
 * Collects the settings for a Kafka consumer into one KafkaConsumerConfig. The constructor fills
 * the required connection string, event type, group name, handler and stream count, and puts
 * string handling on both the deserializer pair and the decoder pair. Each with* call then
 * overwrites one setting on that same object and returns the builder, so calls can be chained.
 * build() returns that one instance, so any with* call made after build() still changes the config
 * already handed out.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.queue.common.EventHandler;
import com.ixsavio.monetization.base.queue.common.EventType;

import kafka.serializer.Decoder;
import kafka.serializer.StringDecoder;

import org.apache.kafka.common.serialization.Deserializer;
import org.apache.kafka.common.serialization.StringDeserializer;

public class KafkaConsumerConfigBuilder<K, V> {

	/**
	 * The one config object that every with* call changes and that build() returns.
	 */
	private KafkaConsumerConfig<K, V> kafkaConfig;

	public KafkaConsumerConfigBuilder(final String connectionString, final EventType eventType, final String groupName,
			final EventHandler<V> eventHandler, final int numOfStreams) {
		kafkaConfig = new KafkaConsumerConfig<>();
		this.kafkaConfig.setEventType(eventType);
		this.kafkaConfig.setGroupName(groupName);
		this.kafkaConfig.setNumOfStreams(numOfStreams);
		this.kafkaConfig.setConnectionString(connectionString);
		this.kafkaConfig.setEventHandler(eventHandler);
		// Keys and values start out as strings on both the Deserializer path and the Decoder path,
		// and only the matching with* call replaces each one.
		this.kafkaConfig.setKeyDeserializer(new StringDeserializer());
		this.kafkaConfig.setValueDeserializer(new StringDeserializer());

		// The decoders are created with null properties, so no properties object is supplied to
		// them here.
		this.kafkaConfig.setKeyDecoder(new StringDecoder(null));
		this.kafkaConfig.setValueDecoder(new StringDecoder(null));
	}

	/**
	 * The timing values are kept as the strings given; nothing here parses or range-checks them,
	 * so a bad number is not caught by the builder.
	 */
	public KafkaConsumerConfigBuilder<K, V> withZookeeperSessionTimeout(String zookeeperSessionTimeout) {
		this.kafkaConfig.setZookeeperSessionTimeout(zookeeperSessionTimeout);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withZookeeperSyncTime(String zookeeperSyncTime) {
		this.kafkaConfig.setZookeeperSyncTime(zookeeperSyncTime);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withAutoCommitInterval(String autoCommitInterval) {
		this.kafkaConfig.setAutoCommitInterval(autoCommitInterval);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withRebalanceBackoff(String rebalanceBackoff) {
		this.kafkaConfig.setRebalanceBackoff(rebalanceBackoff);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withRebalanceMaxRetry(String rebalanceMaxRetry) {
		this.kafkaConfig.setRebalanceMaxRetry(rebalanceMaxRetry);
		return this;
	}

	/**
	 * Takes a raw Deserializer, so nothing checks at compile time that it produces K; a mismatch
	 * would only appear when records are read.
	 */
	public KafkaConsumerConfigBuilder<K, V> withKeyDeserilizer(Deserializer keyDeserilizer) {
		this.kafkaConfig.setKeyDeserializer(keyDeserilizer);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withValueDeserilizer(Deserializer valueDeserilizer) {
		this.kafkaConfig.setValueDeserializer(valueDeserilizer);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withKeyDecoder(Decoder keyDecoder) {
		this.kafkaConfig.setKeyDecoder(keyDecoder);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withValueDecoder(Decoder valueDecoder) {
		this.kafkaConfig.setValueDecoder(valueDecoder);
		return this;
	}

	public KafkaConsumerConfigBuilder<K, V> withAutoCommitEnabled(boolean autoCommitEnabled) {
		this.kafkaConfig.setAutoCommitEnabled(autoCommitEnabled);
		return this;
	}

	/**
	 * No validation happens here, and a missing optional setting stays at whatever default
	 * KafkaConsumerConfig holds.
	 */
	public KafkaConsumerConfig<K,V> build() {
		return this.kafkaConfig;
	}
}
