/*
 * Shared string constants for ZooKeeper broker discovery, Kafka record-processor thread naming,
 * and client settings.
 */
package com.ixsavio.monetization.base.constant;

public interface Constants {

    //Zookeeper : keys
    String KEY_BROKER_INFO_HOST = "host";
    String KEY_BROKER_INFO_PORT = "port";

    //Zookeeper : Paths
    String PATH_ZOOKEEPER_BROKER_LIST = "/brokers/ids";

    //Threads
    String THREAD_FACTORY_NAME_KAFKA_RECORD_PROCESSORS = "KafkaRecordsProcessors";

    //Configurations
    String ZOOKEEPER_SESSION_TIMEOUT = "10000";
    String ZOOKEEPER_SYNC_TIME= "200";
    String AUTO_COMMIT_INTERVAL   = "1000";
    String REBALANCE_MAX_RETRY = "5";
    String REBALANCE_BACKOFF = "5000";
    /**
     * Kafka producer acks value: a write waits for all in-sync replicas to acknowledge it.
     */
    String KAFKA_PRODUCER_ACKS_CONFIG_ALL = "all";


}
