/*
 * Mutable settings holder for a Kafka consumer of one EventType. It holds the group name, the
 * stream count, the connection string, and ZooKeeper, commit and rebalance timings kept as
 * strings. It also holds key and value decoders (kafka.serializer) and deserializers
 * (org.apache.kafka.common.serialization), plus the EventHandler that receives values of type V.
 * Timing fields start from Constants values and auto commit starts true. All other fields stay
 * null or zero until set, and no setter checks its input.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.constant.Constants;
import com.ixsavio.monetization.base.queue.common.EventHandler;
import com.ixsavio.monetization.base.queue.common.EventType;

import kafka.serializer.Decoder;

import org.apache.kafka.common.serialization.Deserializer;

public class KafkaConsumerConfig<K, V> {

	private EventType eventType;
	private String groupName;
	/**
	 * Stays 0 until setNumOfStreams is called.
	 */
	private int numOfStreams;
	private String connectionString;
	/**
	 * Timing settings are stored as strings. Their defaults come from Constants and can be
	 * overridden one by one through the setters.
	 */
	private String zookeeperSessionTimeout = Constants.ZOOKEEPER_SESSION_TIMEOUT;
	private String zookeeperSyncTime = Constants.ZOOKEEPER_SYNC_TIME;
	private String autoCommitInterval = Constants.AUTO_COMMIT_INTERVAL;
	/**
	 * Auto commit is on unless setAutoCommitEnabled(false) is called.
	 */
	private boolean autoCommitEnabled = true;
	private String rebalanceBackoff = Constants.REBALANCE_BACKOFF;
	private String rebalanceMaxRetry = Constants.REBALANCE_MAX_RETRY;

	/**
	 * Raw types, so any Deserializer can be set whatever K and V are. The compiler does not check
	 * that its output matches V.
	 */
	private Deserializer keyDeserializer;
	private Deserializer valueDeserializer;
	/**
	 * The decoder pair uses the kafka.serializer Decoder type and is stored separately from the
	 * deserializer pair, so each pair has to be set on its own.
	 */
	private Decoder keyDecoder;
	private Decoder valueDecoder;

	/**
	 * The only member typed with V, and the handler that receives each decoded value.
	 */
	private EventHandler<V> eventHandler;

	
	public boolean isAutoCommitEnabled() {
		return autoCommitEnabled;
	}

	public void setAutoCommitEnabled(boolean autoCommitEnabled) {
		this.autoCommitEnabled = autoCommitEnabled;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getNumOfStreams() {
		return numOfStreams;
	}

	public void setNumOfStreams(int numOfStreams) {
		this.numOfStreams = numOfStreams;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	public String getZookeeperSessionTimeout() {
		return zookeeperSessionTimeout;
	}

	public void setZookeeperSessionTimeout(String zookeeperSessionTimeout) {
		this.zookeeperSessionTimeout = zookeeperSessionTimeout;
	}

	public String getZookeeperSyncTime() {
		return zookeeperSyncTime;
	}

	public void setZookeeperSyncTime(String zookeeperSyncTime) {
		this.zookeeperSyncTime = zookeeperSyncTime;
	}

	public String getAutoCommitInterval() {
		return autoCommitInterval;
	}

	public void setAutoCommitInterval(String autoCommitInterval) {
		this.autoCommitInterval = autoCommitInterval;
	}

	public String getRebalanceBackoff() {
		return rebalanceBackoff;
	}

	public void setRebalanceBackoff(String rebalanceBackoff) {
		this.rebalanceBackoff = rebalanceBackoff;
	}

	public String getRebalanceMaxRetry() {
		return rebalanceMaxRetry;
	}

	public void setRebalanceMaxRetry(String rebalanceMaxRetry) {
		this.rebalanceMaxRetry = rebalanceMaxRetry;
	}

	public Deserializer getKeyDeserializer() {
		return keyDeserializer;
	}

	public void setKeyDeserializer(Deserializer keyDeserializer) {
		this.keyDeserializer = keyDeserializer;
	}

	public Deserializer getValueDeserializer() {
		return valueDeserializer;
	}

	public void setValueDeserializer(Deserializer valueDeserializer) {
		this.valueDeserializer = valueDeserializer;
	}

	public EventHandler<V> getEventHandler() {
		return eventHandler;
	}

	public void setEventHandler(EventHandler<V> eventHandler) {
		this.eventHandler = eventHandler;
	}

	public Decoder getKeyDecoder() {
		return keyDecoder;
	}

	public void setKeyDecoder(Decoder keyDecoder) {
		this.keyDecoder = keyDecoder;
	}

	public Decoder getValueDecoder() {
		return valueDecoder;
	}

	public void setValueDecoder(Decoder valueDecoder) {
		this.valueDecoder = valueDecoder;
	}

	@Override
	public String toString() {
		// Prints every field, including the connection string. Handler, decoders and deserializers
		// appear through their own toString.
		return "KafkaConsumerConfig [eventType=" + eventType + ", groupName=" + groupName + ", numOfStreams="
				+ numOfStreams + ", connectionString=" + connectionString + ", zookeeperSessionTimeout="
				+ zookeeperSessionTimeout + ", zookeeperSyncTime=" + zookeeperSyncTime + ", autoCommitInterval="
				+ autoCommitInterval + ", autoCommitEnabled=" + autoCommitEnabled + ", rebalanceBackoff="
				+ rebalanceBackoff + ", rebalanceMaxRetry=" + rebalanceMaxRetry + ", keyDeserializer="
				+ keyDeserializer + ", valueDeserializer=" + valueDeserializer + ", keyDecoder=" + keyDecoder
				+ ", valueDecoder=" + valueDecoder + ", eventHandler=" + eventHandler + "]";
	}

}
