/*
 * Reads a topic chosen by event type through the ZooKeeper-based high-level consumer and passes
 * each decoded message value to the handler in a KafkaConsumerConfig. startConsuming builds a new
 * connector from the config, then opens numOfStreams streams with the config's key and value
 * decoders. It runs one looping task per stream on a pool of named threads. The tasks run until
 * stop clears the shared isAlive flag, and stop then shuts the connector and the pool down. When
 * auto-commit is off in the config, the caller records progress through commitOffset.
 */
package com.ixsavio.monetization.base.queue.consumer.kafka;

import com.ixsavio.monetization.base.queue.common.EventHandler;
import com.ixsavio.monetization.base.queue.common.kafka.EventTypeTopicMapper;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaConsumerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PreDestroy;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("kafkaConsumerV2")
@Scope("prototype")
@SuppressWarnings("rawtypes")
public class KafkaConsumerV2<K,V> {
    
    private static final Logger LOG = LoggerFactory.getLogger(KafkaConsumerV2.class);  
       
    private ConsumerConnector consumer;
    private ExecutorService executor;
    private boolean initialized;
    /**
     * Shared by all stream tasks and cleared only by stop; nothing sets it back to true, so tasks
     * started after stop end at once.
     */
    private AtomicBoolean isAlive = new AtomicBoolean(true);
    
    /**
     * Builds the connector once after each reset of initialized. With auto-commit disabled in the
     * config, offsets move only through commitOffset.
     */
    private void init(KafkaConsumerConfig<K,V> config){
    	LOG.info("inside_initialize_batch::" + initialized);
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {                 
	                Properties props = new Properties();
	                
	                
	                props.put("zookeeper.connect", config.getConnectionString());
	                props.put("group.id", config.getGroupName());  
	                
	                props.put("zookeeper.session.timeout.ms", config.getZookeeperSessionTimeout());
	                props.put("zookeeper.sync.time.ms", config.getZookeeperSyncTime());
	                if(config.isAutoCommitEnabled()){
	                	props.put("auto.commit.interval.ms", config.getAutoCommitInterval());
	                }else{
		                props.put("auto.commit.enable", "false");
	                }
	                props.put("rebalance.backoff.ms", config.getRebalanceBackoff());
	                props.put("rebalance.max.retries", config.getRebalanceMaxRetry());
	                
	                props.put("key.deserializer", config.getKeyDeserializer());
	                props.put("value.deserializer", config.getValueDeserializer());
	
	                // Create the connection to the cluster
	                consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
	
	                LOG.debug("Initialized consumer instance with config: {}", config);
	                initialized = true;
                }
            }
        }
    }

    public void startConsuming(final KafkaConsumerConfig<K,V> config) {

    	// Clearing the guard makes every call build a new connector from the given config.
    	initialized = false;
        LOG.info("Inside consume.");
        
    	Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
        String topic = EventTypeTopicMapper.getInstance().getTopic(config.getEventType());
        int numOfStreams = config.getNumOfStreams();        
        topicCountMap.put(topic, numOfStreams);

        this.init(config);
        
        // One thread per stream, named kafka-consumer-1, kafka-consumer-2 and so on. The counter
        // lives in this factory, so names restart at 1 with each call.
        executor = Executors.newFixedThreadPool(config.getNumOfStreams(), new ThreadFactory() {
			
        	private AtomicInteger threadId = new AtomicInteger(1);
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "kafka-consumer-"+threadId.getAndIncrement());
			}
		});
        
        try{
	        		        
	        // The config's decoders turn the raw bytes into K and V, so the handler receives typed
	        // values.
	        Map<String, List<KafkaStream<K,V>>> consumerMap = consumer.createMessageStreams(topicCountMap, config.getKeyDecoder(), config.getValueDecoder());
	        LOG.debug("Cosumermap created::");
	        final List<KafkaStream<K,V>> streams = consumerMap.get(topic);
	        LOG.debug("Cosumermap list size created::" + streams.size());
	        
	        // Assumes at least numOfStreams streams are returned. A shorter list throws into the
	        // catch below after the earlier streams have already been submitted, and on to the caller.
	        for(int i = 0 ; i< config.getNumOfStreams(); i++){
	    	    	    	
	        	final KafkaStream<K,V> stream = streams.get(i);
	        	
	        	executor.submit(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				ConsumerIterator<K,V> consumerIterator = stream.iterator(); 
	    				EventHandler<V> handler = config.getEventHandler();
	    				// isAlive is read only after hasNext returns or throws, and hasNext
	    				// blocks, so a waiting thread leaves the loop only after a message arrives
	    				// or the connector is shut down.
	    				while(isAlive.get()){
	    					try{
			    				if(consumerIterator.hasNext()){
			    					
			    					MessageAndMetadata<K,V> messageMetadata = consumerIterator.next();
			    					K key = messageMetadata.key();
			    					V message = messageMetadata.message();
			    					LOG.info("kafka message found!!! {}, {}", key, message);
			    					// The handler's result is ignored. The message has already
			    					// been taken off the stream, so a handler that throws does not
			    					// see it again from this loop.
			    					handler.handleEvent(message);
			    				}	
		    				}catch(Throwable e){
		    					LOG.error("Error in getting stream messages ", e);
		    					// Pauses 2 s after any error, including decoder and handler
		    					// errors, so a failure that keeps repeating does not spin the
		    					// thread.
		    					try {
		    						Thread.sleep(2000L);
		    					} catch (InterruptedException e1) {
		    						e1.printStackTrace();
		    					}
		    				}
	    				}
	    			}
	    		});
	        }
	                        
	        LOG.debug("Wait starts for next batch to start.");
        }catch(Throwable e){
        	LOG.error("Error processing consumer batch, reason: " + e.getMessage());
        	throw new RuntimeException("Failed to start consuming " + topic, e);
        }
    }

    @PreDestroy
    public void stop() {
        try {
        	// Cleared first so the tasks stop taking messages during the 10 s wait before the
        	// connector is shut down.
        	isAlive.compareAndSet(true, false);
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
    }
    
    /**
     * Commits offsets for all streams of this connector and tells whether it did. Exceptions are
     * logged, not thrown.
     */
    public boolean commitOffset(){
    	try{ 
	    	consumer.commitOffsets();
	    	return true;
    	}catch(Exception ex){
    		LOG.error("Unable to commit Offset", ex);
    	}
    	return false;
    }
    
    /**
     * Works as commitOffset() but passes retryOnFailure to the connector's commit, which decides
     * whether a failed commit is tried again. It returns false only when an exception reaches this
     * method.
     */
    public boolean commitOffset(boolean retryOnFailure){
    	try{    	    	
	    	consumer.commitOffsets(retryOnFailure);
	    	return true;
    	}catch(Exception ex){
    		LOG.error("Unable to commit Offset", ex);
    	}
    	return false;
    }

}
