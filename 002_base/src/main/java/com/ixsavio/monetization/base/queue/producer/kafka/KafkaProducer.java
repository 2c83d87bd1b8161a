/*
 * Publishes monetization events to Kafka as byte arrays. The first send triggers lazy setup:
 * broker addresses are read from ZooKeeper, a Kafka client is built, and a fixed pool is started
 * to take each send's metadata future. sendMessageOnPartition then picks a protostuff or JSON
 * encoding, looks up the topic from the event type, chooses a partition by hashing modulo the
 * topic's partition count, and sends without waiting. Errors inside either encoding path are
 * logged and turned into "fail".
 */
package com.ixsavio.monetization.base.queue.producer.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.SerializerType;
import com.ixsavio.monetization.base.constant.Constants;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.MonetizationEventKey;
import com.ixsavio.monetization.base.queue.common.kafka.EventTypeTopicMapper;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaRecordMetadataWrapper;
import com.ixsavio.monetization.base.utils.NamedThreadFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class KafkaProducer {

    private static final Logger LOG                = LoggerFactory.getLogger(KafkaProducer.class);

    /**
     * Without the property the default is the four-character text "null", not a Java null.
     */
    @Value("${monetization.queue.kafka.zookeeper.connection.string:null}")
    private String              zookeeperConnectionString;

    /**
     * Thread count for the metadata pool; initialize can override it before the first send.
     */
    @Value("${send.records.metadata.processor.pool.size:10}")
    private Integer             recordsMetadataServicePoolSize;

    @Autowired
    @Qualifier("protoStuffSerializer")
    private Serializer          protoStuffSerializer;

    private org.apache.kafka.clients.producer.KafkaProducer producer;
    private ExecutorService     recordMetaDataService;

    private ObjectMapper        mapper             = new ObjectMapper();
    /**
     * Volatile so the unsynchronized first check in init sees a producer built by another thread.
     */
    private volatile boolean    initialized;


    /**
     * Double-checked locking: many threads may call this on every send, but createProducer
     * completes at most once per bean.
     */
    public void init() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    createProducer();
                    initialized = true;
                }
            }
        }
    }

    /**
     * The new values only take effect if no send or init has happened yet; afterwards they are
     * stored but the existing producer is kept.
     */
    public void initialize(String zookeeperIps, int recordsMetadataServicePoolSize) {
        this.zookeeperConnectionString = zookeeperIps;
        this.recordsMetadataServicePoolSize = recordsMetadataServicePoolSize;
        init();
    }

    private void createProducer() {
        Properties props = new Properties();
        props.put("bootstrap.servers", fetchBrokerList(zookeeperConnectionString));
        // Both paths hand over bytes: protostuff bytes, or the UTF-8 bytes of the JSON text.
        props.put("value.serializer", ByteArraySerializer.class.getName());
        props.put("key.serializer", ByteArraySerializer.class.getName());
        // Up to 5 retries with 1000 ms backoff between attempts.
        props.put("acks", Constants.KAFKA_PRODUCER_ACKS_CONFIG_ALL);
        props.put("retries", 5);
        props.put("retry.backoff.ms", 1000);
        // Create the producer using props.
        producer = new org.apache.kafka.clients.producer.KafkaProducer(props);
        // Futures from each send are submitted here so the calling thread does not wait on them.
        recordMetaDataService = Executors.newFixedThreadPool(recordsMetadataServicePoolSize, new NamedThreadFactory(Constants.THREAD_FACTORY_NAME_KAFKA_RECORD_PROCESSORS));
        LOG.debug("Initialized Kafka Producer with properties {}", props);
    }

    public String sendMessage(MonetizationEventKey key, MonetizationEvent event) {
        // Defaults to protostuff encoding with a partition chosen from the key's hash.
        return sendMessageOnPartition(key, event, null, SerializerType.PROTOSTUFF_SERIALIZER);
    }

    public String sendMessageOnPartition(MonetizationEventKey key, MonetizationEvent event, Integer hashCode, SerializerType serializerType) {
        // Lazy setup on every call; after the first success this is one volatile read.
        init();
        switch (serializerType) {
        case PROTOSTUFF_SERIALIZER:
            return handleProtoStuffTypeEvent(key, event, hashCode, serializerType);
        case JACKSON:
            return handleJsonTypeEvent(key, event, hashCode, serializerType);
        // Only the two encodings are accepted; any other serializer type throws instead of
        // returning "fail".
        default:
            throw new RuntimeException("Unsupported serializer");
        }
    }

    private String handleJsonTypeEvent(MonetizationEventKey key, MonetizationEvent event, Integer hashCode, SerializerType serializerType) {
        ProducerRecord<byte[], byte[]> producerRecord = null;
        String result = null;
        try {
            // publish ur message here...
            String topic = EventTypeTopicMapper.getInstance().getTopic(event.getEventType());
            String eventJson = mapper.writeValueAsString(event);
            if (null == key) {
                // A missing key is made from the event's hash code, so events with the same hash
                // get the same key.
                key = new MonetizationEventKey(event.hashCode());
            }
            int partition = 0;
            if (hashCode != null) {
                partition = getPartitionIndex(topic, hashCode);
            } else {
                // Without an explicit hash, the JSON path partitions by the event's hash, while
                // the protostuff path below uses the key's.
                partition = getPartitionIndex(topic, event.hashCode());
            }
            LOG.info("Kafka topic partition for event: {} and key {} is {} ", event, key.getKey(), partition);
            // The key goes out as its string form and the event as JSON text, both UTF-8 encoded.
            producerRecord = new ProducerRecord<byte[], byte[]>(topic, partition, key.getKey().toString().getBytes(StandardCharsets.UTF_8), eventJson.getBytes(StandardCharsets.UTF_8));
            // send returns immediately; success here means queued to the client, not acknowledged.
            Future<RecordMetadata> recordMetaData = producer.send(producerRecord);
            recordMetaDataService.submit(new KafkaRecordMetadataWrapper(recordMetaData, event));
            result = "success";
        } catch (Exception ex) {
            LOG.error("Error occuured sending event, reason: " + ExceptionUtils.getFullStackTrace(ex));
            // Any failure in topic lookup, serialization, partitioning or send lands here and the
            // caller just sees "fail".
            result = "fail";
        }

        return result;

    }

    private String handleProtoStuffTypeEvent(MonetizationEventKey key, MonetizationEvent event, Integer hashCode, SerializerType serializerType) {
        ProducerRecord<byte[], byte[]> producerRecord = null;
        String result = null;
        try {
            String topic = EventTypeTopicMapper.getInstance().getTopic(event.getEventType());
            byte[] eventSerialized = protoStuffSerializer.serialize(MonetizationEvent.class, event);
            if (null == eventSerialized) {
                // Thrown inside the try so the catch converts it to "fail" rather than
                // propagating.
                throw new RuntimeException("Failed serializing the event object, exiting producer..");
            }
            int partition = 0;
            if (null == key) {
                key = new MonetizationEventKey(event.hashCode());
            }
            if (hashCode != null) {
                partition = getPartitionIndex(topic, hashCode);
            } else {
                // Partitions by the hash of the key's value, so events given the same key land on
                // the same partition.
                partition = getPartitionIndex(topic, key.getKey().hashCode());
            }
            LOG.info("Kafka topic partition for event: {} with key: {} is {} ", event, key.getKey(), partition);
            // Unlike the JSON path, the key is protostuff-encoded as a whole object rather than as
            // its string form.
            producerRecord = new ProducerRecord<byte[], byte[]>(topic, partition, protoStuffSerializer.serialize(MonetizationEventKey.class, key), eventSerialized);
            Future<RecordMetadata> recordMetaData = producer.send(producerRecord);
            recordMetaDataService.submit(new KafkaRecordMetadataWrapper(recordMetaData, event));
            result = "success";
        } catch (Exception ex) {
            LOG.error("Error occuured sending event, reason: " + ExceptionUtils.getFullStackTrace(ex));
            result = "fail";
        }
        return result;
    }

    /**
     * Example: hash -7 over 3 partitions gives |-7 % 3| = 1. If the partition count can't be fetched,
     * every record goes to partition 0.
     */
    private int getPartitionIndex(String topic, Integer hashcode) {
        int noOfPartitions = 1;
        try {
            // Queries the client for the topic's partition metadata on every send.
            noOfPartitions = producer.partitionsFor(topic).size();
        } catch (Exception e) {
            LOG.error("Exception while retrieving partitions for topic {}", topic);
        }
        return Math.abs(hashcode % noOfPartitions);
    }

    /**
     * Reads each registered broker's JSON from ZooKeeper and turns it into "host:port" strings
     * used as bootstrap.servers.
     */
    @SuppressWarnings("unchecked")
    private List<String> fetchBrokerList(String zookeeperConnString) throws RuntimeException {
        List<String> brokers = new ArrayList<String>();
        ZooKeeper zk = null;
        try {
            // 10000 ms session timeout, with no watcher. The session is closed once the list is read.
            zk = new ZooKeeper(zookeeperConnString, Integer.parseInt(Constants.ZOOKEEPER_SESSION_TIMEOUT), null);

            Map<String, Object> brokerInfoMap = new HashMap<String, Object>();

            // Children are read without a watch, so later changes under the path are not seen.
            List<String> ids = zk.getChildren(Constants.PATH_ZOOKEEPER_BROKER_LIST, false);

            for (String id : ids) {
                String brokerInfo = new String(zk.getData(Constants.PATH_ZOOKEEPER_BROKER_LIST + "/" + id, false, null));
                if (null != brokerInfo) {
                    // A fresh ObjectMapper parses each node into a map; the host and port fields
                    // are joined, e.g. host "h1" and port 9092 give "h1:9092".
                    brokerInfoMap = (Map<String, Object>) new ObjectMapper().readValue(brokerInfo, Map.class);
                    if (null != brokerInfoMap) {
                        brokers.add(brokerInfoMap.get(Constants.KEY_BROKER_INFO_HOST) + ":" + brokerInfoMap.get(Constants.KEY_BROKER_INFO_PORT));
                    }
                }
            }
            return brokers;
        } catch (Exception ex) {
            LOG.error("Failed fetching brokerlist from zookeeper, reason {}" + ExceptionUtils.getFullStackTrace(ex));
            // Any ZooKeeper or parse error aborts setup; because init sets initialized only after
            // createProducer returns, the next send retries it.
            throw new RuntimeException(ex);
        } finally {
            if (zk != null) {
                try {
                    zk.close();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that close caught, so callers can still observe
                    // it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Closes the client first, then gives the metadata pool up to 5 seconds to finish queued
     * futures.
     */
    @PreDestroy
    public void stop() {
        LOG.info("Stopping Kafka Producer...");
        if (producer != null) {
            producer.close();
        }
        if (recordMetaDataService != null) {
            recordMetaDataService.shutdown();
            try {
                recordMetaDataService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LOG.error("Exception occured while Destroying ThreadPool", ExceptionUtils.getFullStackTrace(e));
            }
        }
        LOG.info("Kafka Producer successfully stopped!");
    }

}
