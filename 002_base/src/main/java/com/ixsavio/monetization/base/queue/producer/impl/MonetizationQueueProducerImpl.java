/*
 * Routes monetization events to Kafka through two producers. The event-based sends all funnel into
 * sendOnPartition, which rejects events lacking a type, resolves the serializer, and either calls
 * KafkaProducer inline or hands the call to a thread pool. The generic key/value send goes to a
 * KafkaProducerV2 instance that registerProducer must obtain and configure beforehand; each bean
 * of this class holds its own such instance.
 */
package com.ixsavio.monetization.base.queue.producer.impl;

import com.ixsavio.monetization.base.common.serializer.SerializerType;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.MonetizationEventKey;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaProducerConfig;
import com.ixsavio.monetization.base.queue.producer.MonetizationQueueProducer;
import com.ixsavio.monetization.base.queue.producer.kafka.KafkaProducer;
import com.ixsavio.monetization.base.queue.producer.kafka.KafkaProducerV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Prototype scope gives each injection point its own object, so a registered KafkaProducerV2
 * belongs to one caller's instance.
 */
@Service("monetizationQueueProducer")
@Scope("prototype")
public class MonetizationQueueProducerImpl implements MonetizationQueueProducer {

    private static final Logger LOG = LoggerFactory.getLogger(MonetizationQueueProducerImpl.class);

    @Autowired
    private KafkaProducer       kafkaProducer;

    @Autowired
    private ThreadPoolTaskExecutor producerExecutor;
    
    @Autowired
    private ApplicationContext applicationContext;
    
    /**
     * Stays null until registerProducer runs; the two-argument send depends on it.
     */
    private KafkaProducerV2 kafkaProducerV2;

    @Override
    public Map<MonetizationEvent, String> send(List<MonetizationEvent> monetizationEventList, String serializerType, Boolean... asynch) {
        Map<MonetizationEvent, String> resultMap = new HashMap<MonetizationEvent, String>();
        for (MonetizationEvent monetizationEvent : monetizationEventList) {
            // A null key and hash are passed, so KafkaProducer derives both from the event. Equal
            // events share one map entry, keeping the last result.
            resultMap.put(monetizationEvent, sendOnPartition(monetizationEvent, null, null, serializerType, asynch));
        }
        return resultMap;
    }

    @Override
    public String send(MonetizationEventKey key, MonetizationEvent event, String serializerType, Boolean... asynch) {
        return sendOnPartition(event, key, null, serializerType, asynch);
    }

    @Override
    public String sendOnPartition(final MonetizationEvent event, final MonetizationEventKey eventKey, final Integer hashCode,
                                  String serializerType, Boolean... asynch) {
        if (event.getEventType() == null) {
            LOG.warn("Can't process event without an event type, event {}", event);
            return "fail";
        }
        final SerializerType serializer = SerializerType.getSerializerType(serializerType);
        // Only the first flag counts; a null or empty array means a blocking send.
        if (asynch != null && asynch.length > 0 && asynch[0]) {
            LOG.debug("Publishing asynch event: {}", event);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    kafkaProducer.sendMessageOnPartition(eventKey, event, hashCode, serializer);
                }
            };
            producerExecutor.execute(task);
            // "success" here only means the task was queued; the outcome KafkaProducer returns is
            // discarded.
            return "success";
        } else {
            LOG.debug("Publishing event: {}", event);
            return kafkaProducer.sendMessageOnPartition(eventKey, event, hashCode, serializer);
        }
    }

    @Override
    public void initializeProducer(String zookeeperIps, int recordsMetadataServicePoolSize) {
        kafkaProducer.initialize(zookeeperIps, recordsMetadataServicePoolSize);
    }

	@Override
	public <K, V> String send(K key, V value) {
        if (value == null) {
            LOG.warn("Can't process event without an value {}");
            return "fail";
        }
        // Unlike the event path, no event type check is made; the topic comes from the registered
        // config.
        return kafkaProducerV2.sendMessageOnPartition(key,value);
	}

	@Override
	public <K, V> void registerProducer(KafkaProducerConfig<K, V> config) {
		Assert.notNull(applicationContext);
		// Because KafkaProducerV2 is prototype-scoped, each call fetches a fresh producer,
		// replacing any earlier one held here.
		this.kafkaProducerV2=applicationContext.getBean(KafkaProducerV2.class);
		this.kafkaProducerV2.registerProducer(config);
		
	}
}
