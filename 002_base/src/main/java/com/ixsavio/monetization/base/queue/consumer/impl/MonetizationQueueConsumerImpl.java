/*
 * Starts, tracks and stops Kafka consumers, registering each started consumer under a per-group
 * key made by prefixing this instance's VMID to the group id. The key indexes consumerMap for
 * KafkaConsumer beans started through the EventType overloads, and consumerMap2 for
 * KafkaConsumerV2 beans started from a KafkaConsumerConfig. The plain overloads start consuming on
 * the caller's thread, while the batch and config overloads validate first and hand the start to a
 * seven-thread pool. Stopping a KafkaConsumer waits on two static flags shared by every instance,
 * whereas V2 stops and offset commits go straight to the registered consumer.
 */
package com.ixsavio.monetization.base.queue.consumer.impl;

import com.ixsavio.monetization.base.common.serializer.SerializerType;
import com.ixsavio.monetization.base.queue.common.EventType;
import com.ixsavio.monetization.base.queue.common.MonetizationEventHandler;
import com.ixsavio.monetization.base.queue.common.kafka.EventTypeTopicMapper;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaConsumerConfig;
import com.ixsavio.monetization.base.queue.consumer.MonetizationQueueConsumer;
import com.ixsavio.monetization.base.queue.consumer.kafka.KafkaConsumer;
import com.ixsavio.monetization.base.queue.consumer.kafka.KafkaConsumerV2;

import java.rmi.dgc.VMID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service(value = "monetizationQueueConsumer")
public class MonetizationQueueConsumerImpl implements MonetizationQueueConsumer {

    private static final Logger LOG             = LoggerFactory.getLogger(MonetizationQueueConsumerImpl.class);
    /**
     * Static, so a single flag is shared by every instance and every group; stopConsumer sets it
     * to true and its wait loop polls it together with consumerStopped.
     */
    public static volatile boolean stopConsumer = false;
    public static volatile boolean consumerStopped = false;
    /**
     * Consumers started through the EventType and handler overloads, keyed by createClientId; a
     * present key makes those overloads throw, and stopConsumer looks consumers up here.
     */
    private ConcurrentHashMap<String, KafkaConsumer> consumerMap = new ConcurrentHashMap<String, KafkaConsumer>();
    /**
     * Separate registry for consumers started from a KafkaConsumerConfig, used by stopConsumerV2
     * and both commitOffset overloads; the same group id is tracked independently in each map.
     */
    private ConcurrentHashMap<String, KafkaConsumerV2> consumerMap2 = new ConcurrentHashMap<String, KafkaConsumerV2>();
    /**
     * Created once per instance, so every key this instance builds shares the same prefix, and a
     * VMID from another JVM gives the same group a different key.
     */
    private VMID                                 vmId = new VMID();


    /**
     * Consumer beans are fetched from here by name on each start rather than injected once.
     */
    @Autowired
    private ApplicationContext appContext;

    /**
     * Runs the start tasks of the batch and config overloads; if startConsuming blocks, each
     * running start holds a thread, and starts beyond seven wait in the queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(7);

    @Override
    public void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams) {
        // Defaults to the ProtoStuff serializer name, the same default the batch overload uses.
        consume(eventType, groupId, eventHandler, numOfStreams, SerializerType.PROTOSTUFF_SERIALIZER.getSerializer());
    }

    @Override
    public void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams, String serializer) {
        String clientId = createClientId(groupId);

        // The name is resolved before any check; what an unknown name yields is decided by
        // SerializerType.
        SerializerType serializerType = SerializerType.getSerializerType(serializer);

        // check if service has already started consuming messages for the supplied parameters.
        if (null != consumerMap.get(clientId)) {
            LOG.error("Consumer for clientId {} already consuming the event, can't create more consumer in same JVM", clientId);
            throw new RuntimeException("Consumer for clientId " + clientId + " already consuming the event, can't create more consumer in same JVM ");
        }

        // A null topic means the event type has no mapping, and nothing is registered or started.
        String topic = EventTypeTopicMapper.getInstance().getTopic(eventType);
        if (null == topic) {
            LOG.error("Failed to fetch topic for the supplied event type i.e {}, exiting consumer..", eventType);
            throw new RuntimeException("Failed to fetch topic for the supplied event type i.e " + eventType);
        }

        KafkaConsumer kafkaConsumer = appContext.getBean("kafkaConsumer", KafkaConsumer.class);
        if (null == kafkaConsumer) {
            LOG.error("KafkaConsumer must not be empty, exiting client..");
            throw new RuntimeException("KafkaConsumer must not be empty, exiting client..");
        }

        // Registered before startConsuming so a later call for the same group is rejected while
        // this one runs; startConsuming runs on the caller's thread, so this overload returns only
        // when it does.
        consumerMap.put(clientId, kafkaConsumer);
        kafkaConsumer.startConsuming(groupId, topic, numOfStreams, eventHandler, serializerType);
    }


    @Override
    public void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams, int batchSize, int delayInterval) {
        consume(eventType, groupId, eventHandler, numOfStreams, batchSize, delayInterval, SerializerType.PROTOSTUFF_SERIALIZER.getSerializer());
    }


    @Override
    public void consume(final EventType eventType, final String groupId, final MonetizationEventHandler eventHandler, final int numOfStreams, final int batchSize,
            final int delayInterval, String serializer) {
        // Unlike the overload above, validation and topic lookup run on the caller's thread while
        // bean lookup, registration and the start run on the pool; exceptions thrown in the task
        // stay in the discarded Future and never reach the caller.
        final SerializerType serializerType = SerializerType.getSerializerType(serializer);
        LOG.info("Inside _consume_function");
        final String clientId = createClientId(groupId);
        // check if service has already started consuming messages for the supplied parameters.
        if (null != consumerMap.get(clientId)) {
            LOG.error("Consumer for clientId {} already consuming the event, can't create more consumer in same JVM", clientId);
            throw new RuntimeException("Consumer for clientId " + clientId + " already consuming the event, can't create more consumer in same JVM ");
        }

        final String topic = EventTypeTopicMapper.getInstance().getTopic(eventType);
        if (null == topic) {
            LOG.error("Failed to fetch topic for the supplied event type i.e {}, exiting consumer..", eventType);
            throw new RuntimeException("Failed to fetch topic for the supplied event type i.e " + eventType);
        }
        LOG.info("Topic:::" + topic);
        executor.submit(new Runnable() {

            @Override
            public void run() {
                KafkaConsumer kafkaConsumer = appContext.getBean("kafkaConsumer", KafkaConsumer.class);
                if (null == kafkaConsumer) {
                    LOG.error("KafkaConsumer must not be empty, exiting client..");
                    throw new RuntimeException("KafkaConsumer must not be empty, exiting client..");
                }

                // a second call for the group that passed the check above before this ran starts nothing
                if (null != consumerMap.putIfAbsent(clientId, kafkaConsumer)) {
                    LOG.error("Consumer for clientId {} already consuming the event, can't create more consumer in same JVM", clientId);
                    return;
                }
                kafkaConsumer.startConsuming(groupId, topic, numOfStreams, eventHandler, batchSize, delayInterval, serializerType);
            }

        });

    }


    @Override
    public boolean stopConsumer(String groupId, boolean commitOffset) {
        // Nothing would report the stop of a group that has no consumer here.
        if (null == consumerMap.get(createClientId(groupId))) {
            return false;
        }
        stopConsumer = true;
        // The loop exits only when consumerStopped turns true or stopConsumer turns false. This
        // class never writes either back. stop() is called at least once, as consumerStopped may
        // still be true from another group's stop, and again on every one-second pass.
        do {
            try {
                String clientId = createClientId(groupId);
                KafkaConsumer kafkaConsumer = consumerMap.get(clientId);
                if(null != kafkaConsumer) {
                    kafkaConsumer.stop();
                }
                // One pause per pass; for example, if consumerStopped turns true during the third
                // sleep, the loop exits after three passes and three stop() calls.
                Thread.sleep(1000);
                LOG.info("waiting for consumer to stop....");
            } catch (InterruptedException e) {
                LOG.error("Error while consumer stop request::" + ExceptionUtils.getStackTrace(e));
                // Restores the interrupt status so code further up the thread can still see it,
                // then reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        } while (!consumerStopped && stopConsumer);
        // Returning true only means the loop condition failed, and the flags it tests are shared
        // by all groups.
        return true;
    }

    @Override
    public boolean stopConsumerV2(String groupId) {
        try {
            String clientId = createClientId(groupId);
            // Only groups started through the config overload are found here; a group started
            // through the EventType overloads gives false.
            KafkaConsumerV2 kafkaConsumerV2 = consumerMap2.get(clientId);
            if(null == kafkaConsumerV2){
                return false;
            }
            kafkaConsumerV2.stop();
            // A fixed one-second wait after stop(), then true with no check of the consumer's
            // state.
            Thread.sleep(1000);
            LOG.info("waiting for consumer to stop....");
            return true;
        }catch(Exception e){
            LOG.warn("Error while stopping kafka consumer...");
            return false;
        }
    }

    /**
     * Create clientId from vmId and the supplied groupId.
     *
     * @param groupId
     * @return
     */
    private String createClientId(String groupId) {
        // For example, group g1 gives the VMID string, an underscore and g1; a null groupId gives
        // the suffix null by string concatenation.
        return vmId + "_" + groupId;
    }

    @Override
    public <K,V> void consume(final KafkaConsumerConfig<K,V> kafkaConsumerConfig) {
        LOG.info("Inside _consume_function");
        // Checked against consumerMap2 only, so the same group name can run once here and once
        // through the EventType overloads.
        final String clientId = createClientId(kafkaConsumerConfig.getGroupName());
        // check if service has already started consuming messages for the supplied parameters.
        if (null != consumerMap2.get(clientId)) {
            LOG.error("Consumer for clientId {} already consuming the event, can't create more consumer in same JVM", clientId);
            throw new RuntimeException("Consumer for clientId " + clientId + " already consuming the event, can't create more consumer in same JVM ");
        }

        final String topic = EventTypeTopicMapper.getInstance().getTopic(kafkaConsumerConfig.getEventType());
        if (null == topic) {
            LOG.error("Failed to fetch topic for the supplied event type i.e {}, exiting consumer..", kafkaConsumerConfig.getEventType());
            throw new RuntimeException("Failed to fetch topic for the supplied event type i.e " + kafkaConsumerConfig.getEventType());
        }
        LOG.info("Topic:::" + topic);
        executor.submit(new Runnable() {

            @Override
            public void run() {
                // If checkForNullConsumer throws here, it does so on a pool thread and the caller
                // never sees it.
                KafkaConsumerV2 kafkaConsumerV2 = appContext.getBean("kafkaConsumerV2", KafkaConsumerV2.class);
                checkForNullConsumer(kafkaConsumerV2);
                // Of two calls that both passed the check at the top, only the first task to run
                // registers and starts; the other returns without starting.
                if (null != consumerMap2.putIfAbsent(clientId, kafkaConsumerV2)) {
                    LOG.error("Consumer for clientId {} already consuming the event, can't create more consumer in same JVM", clientId);
                    return;
                }
                // The whole config is handed on; the topic resolved above served only for
                // validation and logging.
                kafkaConsumerV2.startConsuming(kafkaConsumerConfig);
            }


        });
    }

    @Override
    public <K,V> boolean commitOffset(KafkaConsumerConfig<K,V> kafkaConsumerConfig){
        String key = createClientId(kafkaConsumerConfig.getGroupName());
        KafkaConsumerV2 kafkaConsumerV2 = consumerMap2.get(key);
        // Before the pool has run the start task, or for a group never started here, the lookup is
        // null and this throws a RuntimeException rather than returning false.
        checkForNullConsumer(kafkaConsumerV2);
        return kafkaConsumerV2.commitOffset();
    }


    /**
     * Shared guard for the V2 paths; it throws rather than returning, so callers need no branch
     * after it.
     */
    private void checkForNullConsumer(KafkaConsumerV2 kafkaConsumerV2) {
        if (null == kafkaConsumerV2) {
            LOG.error("KafkaConsumer must not be empty, exiting client..");
            throw new RuntimeException("KafkaConsumer must not be empty, exiting client..");
        }
    }

    @Override
    public <K, V> boolean commitOffset(KafkaConsumerConfig<K, V> kafkaConsumerConfig, boolean retryOnFailure) {
        String key = createClientId(kafkaConsumerConfig.getGroupName());
        KafkaConsumerV2 kafkaConsumerV2 = consumerMap2.get(key);
        checkForNullConsumer(kafkaConsumerV2);
        // Same lookup and guard as the overload above, with retryOnFailure passed through
        // unchanged.
        return kafkaConsumerV2.commitOffset(retryOnFailure);
    }
}
