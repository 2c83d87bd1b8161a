/*
 * Reads events from one Kafka topic through the ZooKeeper-based high-level consumer, turns each
 * message into a MonetizationEvent and passes it to a handler. init builds the connector once, and
 * startConsuming opens numOfStreams streams on it, each read by its own ConsumerThread in a fixed
 * pool. The plain form returns once the threads are submitted. The batch form blocks in a loop:
 * each round it rebuilds the connector and pool, drains up to batchSize events per thread, tears
 * both down and sleeps. Both forms share the static stopConsumer and consumerStopped flags in
 * MonetizationQueueConsumerImpl with other code, and stop runs when the bean is destroyed.
 */
package com.ixsavio.monetization.base.queue.consumer.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixsavio.monetization.base.common.serializer.Serializer;
import com.ixsavio.monetization.base.common.serializer.SerializerType;
import com.ixsavio.monetization.base.constant.Constants;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.MonetizationEventHandler;
import com.ixsavio.monetization.base.queue.consumer.impl.MonetizationQueueConsumerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PreDestroy;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each injection point a separate instance, so every consumer keeps its own
 * connector, pool and initialized flag.
 */
@Service
@Scope("prototype")
@SuppressWarnings({"rawtypes", "unchecked"})
public class KafkaConsumer {
    
    private static final Logger LOG = LoggerFactory.getLogger(KafkaConsumer.class);  
       
    // In the batch form this is replaced every round; it is null before the first init and while a
    // round is being set up.
    private ConsumerConnector consumer;
    private String topic;
    private int numOfStreams;
    private MonetizationEventHandler monetizationEventHandler;
    // Holds only the pool of the latest start, which is the one stop shuts down.
    private ExecutorService executor;
    
       
    // Fills zookeeper.connect; when the property is absent, Spring injects the text null.
    @Value(value="${monetization.queue.kafka.zookeeper.connection.string:null}")
    private String zookeeperConnectionString;
    
    @Autowired
    @Qualifier(value = "protoStuffSerializer")
    private Serializer protoStuffSerializer;
    
    // Guards init so createConsumer runs once; the batch form clears it each round to force a new
    // connector.
    private boolean initialized;

    // Set by the batch form, whose loop reports its own end through consumerStopped.
    private volatile boolean batchConsuming;
    
    // Kept across calls, so each createConsumer overwrites the same keys rather than starting from
    // an empty set.
    private Properties props = new Properties();
    
    // One mapper is handed to every ConsumerThread and used when the serializer type is JACKSON.
    private ObjectMapper mapper = new ObjectMapper();
    
    // Double-checked lock: only the first call stores topic, stream count and handler and creates
    // the connector. Later calls with other arguments change nothing until initialized is cleared.
    public void init(String groupId, String topic, int numOfStreams, MonetizationEventHandler eventHandler) {
        LOG.info("inside_initialize_batch::" + initialized);
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    this.numOfStreams = numOfStreams;
                    this.topic = topic;
                    this.monetizationEventHandler = eventHandler;
                    this.createConsumer(groupId);
                    initialized = true;
                }
            }
        }
    }
    
    
    // Builds the properties from the injected ZooKeeper address and the fixed timing constants,
    // then opens the connector; the group id decides which consumers share the topic's partitions.
    private void createConsumer(String groupId){
    	
    	props.put("zookeeper.connect", zookeeperConnectionString);
        props.put("group.id", groupId);       
        props.put("zookeeper.session.timeout.ms", Constants.ZOOKEEPER_SESSION_TIMEOUT);
        props.put("zookeeper.sync.time.ms", Constants.ZOOKEEPER_SYNC_TIME);
        props.put("auto.commit.interval.ms", Constants.AUTO_COMMIT_INTERVAL);
        props.put("rebalance.backoff.ms", Constants.REBALANCE_BACKOFF);
        props.put("rebalance.max.retries", Constants.REBALANCE_MAX_RETRY);

        // Create the connection to the cluster
        consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));

        LOG.debug("Initialized consumer instance with groupID: {}, topic: {}, numOfStreams: {}, properties: {}", groupId, topic, numOfStreams, props);
        
    }

    public void startConsuming(String groupId, String topic, int numOfStreams, MonetizationEventHandler eventHandler, SerializerType serializerType) {

        // Once initialized, init ignores its arguments, so the connector and handler come from the
        // first call.
        this.init(groupId, topic, numOfStreams, eventHandler);
        // As in the batch form, a stop left over from an earlier consumer is cleared.
        MonetizationQueueConsumerImpl.consumerStopped = false;
        MonetizationQueueConsumerImpl.stopConsumer = false;

        Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
        topicCountMap.put(topic, numOfStreams);
        // Asks the connector for numOfStreams streams of the topic; the result is keyed by topic
        // name.
        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
        List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
        // One thread per stream: each thread blocks in hasNext on its stream, so a smaller pool
        // would leave some streams unread.
        executor = Executors.newFixedThreadPool(numOfStreams);
        int threadNumber = 0;
        for (final KafkaStream stream : streams) {
            // batchSize 0 sets no batch limit. Each thread reads until its stream ends or
            // stopConsumer is set.
            executor.submit(new ConsumerThread(stream, threadNumber, monetizationEventHandler, protoStuffSerializer, mapper, serializerType, 0));
            threadNumber++;
        }

    }

    /**
     * Added to create fixed size batch consumption.
     * Internally it creates batch using default method and waits for x-milliseconds interval
     * before next batch starts. 
     */
    public void startConsuming(String groupId, String topic, int numOfStreams, MonetizationEventHandler eventHandler, int batchSize, int delayInterval, SerializerType serializerType) {
    	LOG.info("Inside asynch consume.");
    	batchConsuming = true;
        
    	Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
        topicCountMap.put(topic, numOfStreams);

        //Loop to start batches
        MonetizationQueueConsumerImpl.consumerStopped = false;
        MonetizationQueueConsumerImpl.stopConsumer = false;
        // Each pass is one batch. stopConsumer is checked here between rounds and by the threads
        // between messages.
        while(!MonetizationQueueConsumerImpl.stopConsumer){
	        try{
	        	// Clearing consumer first means that if init fails, the finally block finds null
	        	// and does not shut down the previous round's connector a second time.
	        	executor = null;
	        	consumer = null;
		        executor = Executors.newFixedThreadPool(numOfStreams);
		        // Without this, init would keep the connector that the previous round's finally
		        // block already shut down.
		        this.initialized = false;
		        this.init(groupId, topic, numOfStreams, eventHandler);		        		        
		        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumer.createMessageStreams(topicCountMap);
		        LOG.debug("Cosumermap created::");
		        List<KafkaStream<byte[], byte[]>> streams = consumerMap.get(topic);
		        LOG.debug("Cosumermap list size created::" + streams.size());
		                
		        int threadNumber = 0;
		        for (final KafkaStream stream : streams) {	                
		        	LOG.debug("Inside stream loop.");
		            // Each thread stops after batchSize counted events, so one round handles at
		            // most numOfStreams times batchSize events: with 3 streams and batchSize 100,
		            // up to 300.
		            executor.submit(new ConsumerThread(stream, threadNumber, monetizationEventHandler, protoStuffSerializer, mapper, serializerType, batchSize));
		            threadNumber++;
		        }
		        LOG.debug("Wait starts for next batch to start.");
	        }catch(Throwable e){
	        	e.printStackTrace();
	        	LOG.error("Error processing consumer batch, reason: " + e.getMessage());
	        }finally{	        	
	        	try {
					// Ends the round: the pool takes no new tasks and the loop waits up to 30 s
					// for the threads to reach their limit. Threads still blocked in hasNext are
					// released when the connector is shut down next.
					executor.shutdown();
					executor.awaitTermination(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        	if (consumer != null) {
	        		consumer.shutdown();
	        	}
	        }
	        try {                    
	            // Pause between rounds, in milliseconds.
	            Thread.sleep(delayInterval);  
            } catch (InterruptedException e1) {                   
	                e1.printStackTrace();
	                // an interrupt ends the batches as a stop request does
	                Thread.currentThread().interrupt();
	                break;
            } 
	        LOG.debug("wait ends for next batch to start.");
       } 
       // Reached when stopConsumer is seen or the sleep is interrupted; it reports the end to
       // MonetizationQueueConsumerImpl.
       MonetizationQueueConsumerImpl.consumerStopped = true;
    }

   
    // Reads one stream, deserializes each message with the chosen serializer and counts handler
    // results. The counters belong to one instance, and each round makes a new instance per
    // stream, so the counts restart with every batch.
    static class ConsumerThread implements Runnable {
        
    	private KafkaStream stream;
        private int threadNumber;
        private AtomicInteger processedCount = new AtomicInteger(0);
        private AtomicInteger failedCount = new AtomicInteger(0);
        private MonetizationEventHandler monetizationEventHandler;
        private AtomicInteger totalCount =  new AtomicInteger(0);
        private int batchSize ;
        private Serializer protoStuffSerializer;
        private ObjectMapper mapper;
        private SerializerType serializerType;

        public ConsumerThread(KafkaStream stream, int threadNumber, MonetizationEventHandler monetizationEventHandler, Serializer protoStuffSerializer, ObjectMapper mapper, SerializerType serializerType, int batchSize) {
            this.threadNumber = threadNumber;
            this.batchSize = batchSize;
            this.stream = stream;
            this.monetizationEventHandler = monetizationEventHandler;
            this.protoStuffSerializer = protoStuffSerializer;
            this.mapper = mapper;
            this.serializerType = serializerType;
        }

        public void run() {            
            try{
                LOG.debug("consumer_thread_run, thread number: {}", threadNumber);
                ConsumerIterator<byte[], byte[]> it = stream.iterator();
                // hasNext blocks until a message arrives or the stream ends, so a stop request is
                // seen only after the next message or the end of the stream.
                while (it.hasNext() && !MonetizationQueueConsumerImpl.stopConsumer) {
                    LOG.debug("consumer_thread_run, message found!!!!");
                    MonetizationEvent monetizationEvent = null;
                    try {
                        // next() is called before deserializing, so a record that cannot be read
                        // is still taken off the stream and skipped.
                        byte[] data = it.next().message();
                        // Any serializer type other than these two leaves the event null, so the
                        // record is skipped without being counted.
                        if(serializerType == SerializerType.PROTOSTUFF_SERIALIZER){
                        	monetizationEvent = protoStuffSerializer.deserializeObject(MonetizationEvent.class, data);
                        }else if(serializerType == SerializerType.JACKSON){
                        	monetizationEvent = mapper.readValue(data, 0, data.length, MonetizationEvent.class);
                        }
                        LOG.info("consumer_thread_run, Object deserialized: {}",monetizationEvent);
                    } catch (Exception e) {
                        LOG.error("Error deserializing message to monetization event object, skipping record..{}", ExceptionUtils.getStackTrace(e));
                    }
                    if(null != monetizationEvent){
                        boolean status = false;
                        // A handler that throws fails this event only; the stream is read on.
                        try {
                            status = monetizationEventHandler.handleEvent(monetizationEvent);
                        } catch (Exception e) {
                            LOG.error("Error handling monetization event {}", monetizationEvent, e);
                        }
                        // A false result and an exception from the handler both count as failed.
                        if(status){
                            processedCount.incrementAndGet();
                        }else{
                            failedCount.incrementAndGet();
                        }
                        LOG.debug("consumer_thread_run, event handled");
                        // Only deserialized events are counted, so skipped records do not bring
                        // the batch limit nearer.
                        totalCount.incrementAndGet();
                    }
                    //Added to process fixed number of records in single batch
                    if( totalCount.get()  >= batchSize && batchSize > 0){
                    	break;
                    }
                } 
                LOG.info("No. of messages successfully consumed in stream iteration by thread-{} : {}", threadNumber, processedCount);
            }catch(Throwable e){
                LOG.error("Exception in kafka stream consuming", e);
            }
        }
    }

    // Waits 10 s, then shuts the connector down first so that blocked hasNext calls return and
    // threads can exit. It then waits at most 5 s more. This does not set stopConsumer; for the
    // plain form it sets consumerStopped once done.
    @PreDestroy
    public void stop() {
        try {
            LOG.info("Waiting for 10 seconds before invoking consumer shutdown, allowing consumer threads to complete.");
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            // ignore
        }

        if (consumer != null) {
            consumer.shutdown();
        }        
        if (executor != null) {
            executor.shutdown();
        }           
        try {
            if (executor != null && !executor.awaitTermination(5000L, TimeUnit.MILLISECONDS)) {
                LOG.info("Timed out waiting for consumer threads to shut down, exiting uncleanly");
            }
        } catch (InterruptedException e) {
            LOG.warn("Interrupted during shutdown, exiting uncleanly");
        }
        if (!batchConsuming) {
            MonetizationQueueConsumerImpl.consumerStopped = true;
        }
    }

}
