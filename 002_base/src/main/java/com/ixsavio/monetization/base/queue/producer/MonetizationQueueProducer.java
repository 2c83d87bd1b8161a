/*
 * Declares the publishing entry points for monetization events: single, keyed, partition-targeted
 * and batch sends that report "success" or "fail" text, plus a generic key/value send that needs a
 * producer registered first.
 */
package com.ixsavio.monetization.base.queue.producer;

import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.MonetizationEventKey;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaProducerConfig;

import java.util.List;
import java.util.Map;

public interface MonetizationQueueProducer {

  String send(MonetizationEventKey key, MonetizationEvent event, String serializerType, Boolean... async);

  /**
   * The trailing Boolean flags select asynchronous sending by their first element only.
   */
  String sendOnPartition(MonetizationEvent event, MonetizationEventKey key, Integer hashcode, String serializerType, Boolean... asynch);

  void initializeProducer(String string, int size);

  Map<MonetizationEvent, String> send(List<MonetizationEvent> monetizationEvent, String serializerType, Boolean... async);

  <K, V> String send(K key, V value);
  <K, V> void registerProducer(KafkaProducerConfig<K, V> config);
}
