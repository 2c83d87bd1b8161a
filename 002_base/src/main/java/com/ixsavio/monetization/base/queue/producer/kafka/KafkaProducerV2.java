/*
 * Sends generic key/value records to a single topic with a configurable Kafka client.
 * registerProducer must run first: it reads brokers from ZooKeeper, builds the client with the
 * config's serializers and settings, and fixes the topic from the config's event type. Each send
 * then picks a partition from the key's hash (or the value's when the key is null) and blocks
 * until the broker acknowledges or the timeout passes. Being prototype-scoped, each bean owns one
 * client and topic.
 */
package com.ixsavio.monetization.base.queue.producer.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixsavio.monetization.base.constant.Constants;
import com.ixsavio.monetization.base.queue.common.kafka.EventTypeTopicMapper;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaProducerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.zookeeper.ZooKeeper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service("kafkaProducerV2")
@Scope("prototype")
public class KafkaProducerV2 {

    private static final Logger LOG                 = LoggerFactory.getLogger(KafkaProducerV2.class);
    
    private org.apache.kafka.clients.producer.KafkaProducer producer;

    /**
     * Set by registerProducer; sends check it first.
     */
    private String topic = null;
    
    /**
     * Kept as text and parsed in init, where a non-numeric value falls back to 30.
     */
    @Value("${kafka.producer.wait.timeout.seconds:30}")
    private String waitTimeoutInSeconds;
    
    /**
     * Seconds each send waits for the broker's acknowledgement.
     */
    private int waitTimeout;
    

    
    @PostConstruct
    public void init(){
        try{
            // E.g. "45" gives 45; "abc" is logged and replaced by 30.
            waitTimeout = Integer.parseInt(waitTimeoutInSeconds);
        }catch(Exception e){
            LOG.warn("unable to parse wait timeout.  using default value as 30 seconds");
            waitTimeout=30;
        }
    	
    }
    
    /**
     * Synchronized so concurrent registrations on one instance don't interleave. A later call
     * closes the earlier producer and replaces both producer and topic.
     */
    public void registerProducer(KafkaProducerConfig config){
    	synchronized (this) {
    		LOG.info("zookeeper string {}", config.getConnectionString());
            Properties props = new Properties();
            List<String> brokerList= fetchBrokerList(config.getConnectionString());
            LOG.info("broker IPs are {}", StringUtils.join(brokerList, ","));
            // The broker list object itself is placed in the properties; the Kafka client accepts
            // a list for bootstrap.servers.
            props.put("bootstrap.servers",brokerList);
            props.put("acks", config.getKafkaProducerAcksConfig());
            props.put("compression.type", config.getCompressionType());
            props.put("retries", config.getRetries());
            // A zero or negative backoff falls back to 500 ms; acks, compression and retries are
            // copied as given.
            props.put("retry.backoff.ms", config.getRetryBackoffInMilliSec()>0 ?config.getRetryBackoffInMilliSec():500L);
            // The optional settings below are set only when positive (or, for client id,
            // non-empty); otherwise the client's own defaults apply.
            if (config.getBatchSize() > 0) {
               props.put("batch.size",config.getBatchSize());
            }
            if (config.getClientId()!=null && config.getClientId().length() > 0) {
               props.put("client.id",config.getClientId());
            }
            if (config.getLingerInMilliSec() > 0) {
               props.put("linger.ms",config.getLingerInMilliSec());
            }
            if (config.getTimeoutInMilliSec() > 0) {
               props.put("timeout.ms",config.getTimeoutInMilliSec());
            }
            if (config.getMaxFlightReqPerConnection() > 0) {
               props.put("max.in.flight.requests.per.connection",config.getMaxFlightReqPerConnection());
            }
            if (producer != null) {
                producer.close();
            }
            // Serializers come from the config object rather than properties, so the generic K and
            // V types must match them.
            producer = new org.apache.kafka.clients.producer.KafkaProducer(props, config.getKeySerializer(), config.getValueSerializer());
            LOG.info("Initialized Kafka Producer with properties {}", props);
        	// Topic is resolved once here; every later send goes to it regardless of the value.
        	this.topic = EventTypeTopicMapper.getInstance().getTopic(config.getEventType());
	}
  }

   public <K, V> String sendMessageOnPartition(K key, V value ) {
      
       // Sits outside the try, so an unregistered producer raises an exception instead of
       // returning "fail".
       Assert.notNull(topic);
       ProducerRecord<K, V> producerRecord;
       try {

           int partition = getPartitionIndex(topic, key, value);
           producerRecord = new ProducerRecord<K, V>(topic, partition, key, value);
           Future<RecordMetadata> metaData = producer.send(producerRecord);
           // Blocks the caller until acknowledged; a timeout, interruption or send error reaches
           // the catch below.
           RecordMetadata recordMetadata = metaData.get(waitTimeout, TimeUnit.SECONDS);
           LOG.info("Kafka key {} produced at topic-partition-offset::{} - {} - {}", key, recordMetadata.topic(), recordMetadata.partition(), recordMetadata.offset() + " , value:: " + value);
           return "success";
       } catch (Throwable e) {
           LOG.error("Error in producing record ", e);
           return "fail";
       }

   }

    /**
     * Example: key hash 10 over 4 partitions gives |10 % 4| = 2; a null key falls back to the
     * value's hash. If the partition count lookup fails, the divisor stays 1 and the result is 0.
     */
    private int getPartitionIndex(String topic, Object key, Object value){
        int noOfPartitions = 1;
        try {
            noOfPartitions = producer.partitionsFor(topic).size();
        } catch (Exception e) {
            LOG.error("Exception while retrieving partitions for topic {}", topic);
        }
        int hashcode = 0;
        if(null!=key){
        	hashcode= key.hashCode();
        }else{
        	hashcode= value.hashCode();
        }
        return Math.abs(hashcode % noOfPartitions);
    }

    /**
     * Same lookup as in KafkaProducer: each broker node's JSON is turned into "host:port"; any
     * failure is wrapped and thrown, aborting registration.
     */
    @SuppressWarnings("unchecked")
    private List<String> fetchBrokerList(String zookeeperConnString) throws RuntimeException {
        List<String> brokers=new ArrayList<String>();
        ZooKeeper zk = null;
        try {
            // 10000 ms session timeout, with no watcher. The session is closed once the list is read.
            zk = new ZooKeeper(zookeeperConnString, Integer.parseInt(Constants.ZOOKEEPER_SESSION_TIMEOUT), null);

            Map<String, Object> brokerInfoMap=new HashMap<String,Object>();

            List<String> ids = zk.getChildren(Constants.PATH_ZOOKEEPER_BROKER_LIST, false);

            for(String id : ids) {
                String brokerInfo = new String(zk.getData(Constants.PATH_ZOOKEEPER_BROKER_LIST + "/" + id, false, null));
                if(null != brokerInfo){
                    brokerInfoMap = (Map<String, Object>) new ObjectMapper().readValue(brokerInfo, Map.class);
                    if (null != brokerInfoMap) {
                        brokers.add(brokerInfoMap.get(Constants.KEY_BROKER_INFO_HOST) + ":" + brokerInfoMap.get(Constants.KEY_BROKER_INFO_PORT));
                    }
                }
            }
            return	brokers;
        } catch (Exception ex) {
            LOG.error("Failed fetching brokerlist from zookeeper, reason {}" + ExceptionUtils.getFullStackTrace(ex));
            throw new RuntimeException(ex);
        } finally {
            if (zk != null) {
                try {
                    zk.close();
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag that close caught.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Only the client is closed here; the bean holds no thread pool.
     */
    @PreDestroy
    public void stop() {
        LOG.info("Stopping Kafka Producer...");
        if (producer != null) {
            producer.close();
        }
        LOG.info("Kafka Producer successfully stopped!");
    }
}
