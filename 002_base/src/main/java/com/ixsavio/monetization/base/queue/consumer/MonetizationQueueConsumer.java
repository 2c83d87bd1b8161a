package com.ixsavio.monetization.base.queue.consumer;

import com.ixsavio.monetization.base.queue.common.EventType;
import com.ixsavio.monetization.base.queue.common.MonetizationEventHandler;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaConsumerConfig;

/**
 * There are two families of methods. The EventType overloads pair with stopConsumer. The
 * KafkaConsumerConfig overloads pair with commitOffset and stopConsumerV2. Each groupId may have
 * only one live consumer per JVM in each family.
 */
public interface MonetizationQueueConsumer {

    /**
     * This method invokes start consumption on the consumer for the supplied
     * type of message to be consumed. It makes use of number of stream provided
     * to initiate parallel threads for processing of events for the supplied
     * eventType.
     *
     * Also the client has option to provide serializer type which helps in the
     * deserialization of byte[] data coming from Kafka queue.
     *
     * @param eventType
     * @param groupId
     * @param eventHandler
     * @param numOfStreams
     */
    void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams);

    /**
     * Same as the four-argument form, but the named serializer decodes payloads instead of the
     * ProtoStuff default.
     */
    void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams, String serializerType);

    /**
     * This method invokes start consumption on the consumer for the supplied
     * type of message to be consumed. It makes use of number of stream provided
     * to initiate parallel threads for processing of events for the supplied
     * eventType.
     *
     * Also provides batchSize and delay interval for batch consuming, and
     * consumer may do little delay in this case to terminate the batch.
     * Otherwise in other cases, client may provide sub-zero value.
     *
     * Also the client has option to provide serializer type which helps in the
     * deserialization of byte[] data coming from Kafka queue.
     *
     * @param eventType
     * @param groupId
     * @param eventHandler
     * @param numOfStreams
     * @param batchSize
     * @param delayInterval
     */
    void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams, int batchSize, int delayInterval);


    /**
     * This method invokes start consumption on the consumer for the supplied
     * type of message to be consumed. It makes use of number of stream provided
     * to initiate parallel threads for processing of events for the supplied
     * eventType.
     *
     * Also provides batchSize and delay interval for batch consuming, and
     * consumer may do little delay in this case to terminate the batch.
     * Otherwise in other cases, client may provide sub-zero value.
     *
     * Also the client has option to provide serializer type which helps in the
     * deserialization of byte[] data coming from Kafka queue.
     *
     * @param eventType
     * @param groupId
     * @param eventHandler
     * @param numOfStreams
     * @param batchSize
     * @param delayInterval
     * @param serializerType
     */
    void consume(EventType eventType, String groupId, MonetizationEventHandler eventHandler, int numOfStreams, int batchSize, int delayInterval, String serializerType);


    /**
     * This method helps client to stop the consumption of message for the given
     * groupId.
     *
     * @param groupId
     */
    boolean stopConsumer(String groupId, boolean commitOffset);


    <K, V> void consume(KafkaConsumerConfig<K, V> kafkaConsumerConfig);

    <K, V> boolean commitOffset(KafkaConsumerConfig<K, V> kafkaConsumerConfig);

    <K, V> boolean commitOffset(KafkaConsumerConfig<K, V> kafkaConsumerConfig, boolean retryOnFailure);

    /**
     * Stops the consumer started through the KafkaConsumerConfig form for this group. Returns
     * false when none is registered or stopping throws.
     */
    boolean stopConsumerV2(String groupId);


}
