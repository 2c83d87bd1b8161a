/*
 * Starts a KafkaBroker, boots the shared context with its ZooKeeper address, and drives
 * MonetizationQueueProducer and MonetizationQueueConsumer end to end. It covers protostuff and
 * JSON events, a batch consumer, stopping consumers, ZooKeeper sessions left by broker lookups,
 * and a typed producer and consumer built from config builders. Each test uses its own event type
 * and consumer group, so topics and offsets do not mix. A consumer reads only what is published
 * after it owns its partition, so each test sends probes until one arrives, and next skips any
 * probes that arrive later.
 */
package com.ixsavio.monetization.base.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.queue.common.EventType;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.MonetizationEventKey;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaConsumerConfig;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaConsumerConfigBuilder;
import com.ixsavio.monetization.base.queue.common.kafka.KafkaProducerConfigBuilder;
import com.ixsavio.monetization.base.queue.consumer.MonetizationQueueConsumer;
import com.ixsavio.monetization.base.queue.consumer.impl.MonetizationQueueConsumerImpl;
import com.ixsavio.monetization.base.queue.producer.MonetizationQueueProducer;
import com.ixsavio.monetization.base.queue.producer.kafka.KafkaProducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.ZooKeeper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Jobs 15 to 18: publishing and consuming through the library's beans, with a real broker.
 */
public class KafkaQueueTest {

    /**
     * Event data that marks a probe, so that next can skip it.
     */
    private static final String PROBE = "probe";

    private static KafkaBroker broker;
    private static AnnotationConfigApplicationContext context;
    private static String zookeeper;

    @BeforeClass
    public static void start() throws Exception {
        broker = new KafkaBroker();
        zookeeper = broker.getZookeeperConnectionString();
        // This property points the library's beans at the broker's ZooKeeper.
        context = Contexts.start("monetization.queue.kafka.zookeeper.connection.string", zookeeper);
    }

    @AfterClass
    public static void stop() {
        context.close();
        broker.close();
    }

    private static MonetizationEvent<String> event(EventType type, String data) {
        // Uses the current time, so two events are equal only when they are the same instance or
        // were decoded from it.
        MonetizationEvent<String> event = new MonetizationEvent<String>(type, "{\"data\":\"" + data + "\"}", System.currentTimeMillis());
        event.setEventData(data);
        return event;
    }

    /**
     * The consumers start at the latest offset once they own the partition: publish probes until
     * one arrives, so that what is sent next is read.
     */
    private static <T> void awaitConsumer(Runnable sendProbe, BlockingQueue<T> received) throws InterruptedException {
        // Waits up to 500 ms for anything to arrive and sends another probe each time nothing
        // does, for at most 60 seconds.
        long deadline = System.currentTimeMillis() + 60000;
        while (received.poll(500, TimeUnit.MILLISECONDS) == null) {
            assertTrue("the consumer never started reading", System.currentTimeMillis() < deadline);
            sendProbe.run();
        }
    }

    /** The next element that is not a probe. */
    private static MonetizationEvent<?> next(BlockingQueue<MonetizationEvent<?>> received) throws InterruptedException {
        while (true) {
            // Waits up to 30 seconds for each element. Probes sent while waiting for the consumer
            // can still arrive after the first one, so the loop keeps dropping them.
            MonetizationEvent<?> event = received.poll(30, TimeUnit.SECONDS);
            assertNotNull("nothing arrived", event);
            if (!PROBE.equals(event.getEventData())) {
                return event;
            }
        }
    }

    @Test
    public void protostuffEventsAreConsumedWithTheirTypeAndData() throws Exception {
        final MonetizationQueueProducer producer = context.getBean(MonetizationQueueProducer.class);
        MonetizationQueueConsumer consumer = context.getBean(MonetizationQueueConsumer.class);
        final BlockingQueue<MonetizationEvent<?>> received = new LinkedBlockingQueue<MonetizationEvent<?>>();
        consumer.consume(EventType.mtz_ocp_event, "ocp-readers", event -> {
            // FAULTY makes the handler throw, which shows that one failing event does not stop the
            // consumer.
            if ("FAULTY".equals(event.getEventData())) {
                throw new IllegalStateException("handler failed");
            }
            return received.offer(event);
        }, 1);
        awaitConsumer(() -> producer.send(null, event(EventType.mtz_ocp_event, PROBE), "PROTOSTUFF"), received);
        // the stream is still read after the handler throws
        assertEquals("success", producer.send(null, event(EventType.mtz_ocp_event, "FAULTY"), "PROTOSTUFF"));

        MonetizationEvent<String> sent = event(EventType.mtz_ocp_event, "SUPC1");
        // A key of 42 is given here, and the keyed event must arrive unchanged.
        assertEquals("success", producer.send(new MonetizationEventKey(42), sent, "PROTOSTUFF"));
        assertEquals(sent, next(received));

        MonetizationEvent<String> second = event(EventType.mtz_ocp_event, "SUPC2");
        MonetizationEvent<String> third = event(EventType.mtz_ocp_event, "SUPC3");
        // with two arguments the typed send(key, value) is chosen, so the list form takes its flag
        Map<MonetizationEvent, String> results = producer.send(Arrays.<MonetizationEvent>asList(second, third), "PROTOSTUFF", false);
        // The result map is keyed by the sent event, and each event in the list must be marked
        // success.
        assertEquals(Arrays.asList("success", "success"), Arrays.asList(results.get(second), results.get(third)));
        assertEquals(second, next(received));
        assertEquals(third, next(received));

        MonetizationEvent<String> hashed = event(EventType.mtz_ocp_event, "SUPC4");
        // A negative partition of -7 is accepted, and the event still reaches this topic's only
        // partition.
        assertEquals("success", producer.sendOnPartition(hashed, null, -7, "PROTOSTUFF"));
        assertEquals(hashed, next(received));

        // An empty event returns fail instead of throwing.
        assertEquals("fail", producer.send(null, new MonetizationEvent<String>(), "PROTOSTUFF"));
        // A second consume for a type and group that are already being read must throw.
        assertThrows(RuntimeException.class, () -> consumer.consume(EventType.mtz_ocp_event, "ocp-readers", event -> true, 1));
    }

    @Test
    public void jsonEventsSentAsynchronouslyAreConsumed() throws Exception {
        final MonetizationQueueProducer producer = context.getBean(MonetizationQueueProducer.class);
        final BlockingQueue<MonetizationEvent<?>> received = new LinkedBlockingQueue<MonetizationEvent<?>>();
        // The consumer is also told JSON, so it decodes what the producer writes in that format.
        context.getBean(MonetizationQueueConsumer.class).consume(EventType.mtz_ipms_sp, "sp-readers", event -> received.offer(event), 1, "JSON");
        awaitConsumer(() -> producer.send(null, event(EventType.mtz_ipms_sp, PROBE), "JSON"), received);

        MonetizationEvent<String> sent = event(EventType.mtz_ipms_sp, "SUPC9");
        // Passing true as the last argument still returns success. The received event is then
        // checked field by field.
        assertEquals("success", producer.send(null, sent, "JSON", true));
        MonetizationEvent<?> got = next(received);
        assertEquals(EventType.mtz_ipms_sp, got.getEventType());
        assertEquals("SUPC9", got.getEventData());
        assertEquals(sent.getEventDataJson(), got.getEventDataJson());
        assertEquals(sent.getPublishTimestamp(), got.getPublishTimestamp());
    }

    @Test
    public void batchConsumerKeepsToItsBatchSizeAndStops() throws Exception {
        final MonetizationQueueProducer producer = context.getBean(MonetizationQueueProducer.class);
        MonetizationQueueConsumer consumer = context.getBean(MonetizationQueueConsumer.class);
        final BlockingQueue<MonetizationEvent<?>> received = new LinkedBlockingQueue<MonetizationEvent<?>>();
        // each round reads on a thread of its own
        final Map<String, Integer> perRound = new ConcurrentHashMap<String, Integer>();
        consumer.consume(EventType.mtz_budget_job_event, "budget-readers", event -> {
            perRound.merge(Thread.currentThread().getName(), 1, Integer::sum);
            return received.offer(event);
        }, 1, 2, 100, "PROTOSTUFF");
        awaitConsumer(() -> producer.send(null, event(EventType.mtz_budget_job_event, PROBE), "PROTOSTUFF"), received);
        List<MonetizationEvent<String>> sent = new ArrayList<MonetizationEvent<String>>();
        for (int i = 1; i <= 5; i++) {
            sent.add(event(EventType.mtz_budget_job_event, "BUDGET" + i));
            assertEquals("success", producer.send(null, sent.get(i - 1), "PROTOSTUFF"));
        }
        for (MonetizationEvent<String> each : sent) {
            assertEquals(each, next(received));
        }
        // Five events plus probes, at no more than 2 per thread name, spread over at least three
        // rounds.
        assertTrue(perRound.toString(), Collections.max(perRound.values()) <= 2);
        assertTrue(consumer.stopConsumer("budget-readers", true));
        // The stop is also recorded in a static flag on the implementation class.
        assertTrue(MonetizationQueueConsumerImpl.consumerStopped);
    }

    /**
     * The timeout makes a hung stop fail the test instead of blocking the run.
     */
    @Test(timeout = 90000)
    public void stopConsumerReturnsForThePlainFormAndStopsEachGroup() throws Exception {
        final MonetizationQueueProducer producer = context.getBean(MonetizationQueueProducer.class);
        MonetizationQueueConsumer consumer = context.getBean(MonetizationQueueConsumer.class);
        final BlockingQueue<MonetizationEvent<?>> received = new LinkedBlockingQueue<MonetizationEvent<?>>();
        consumer.consume(EventType.mtz_pa_job_listner, "pa-readers", event -> received.offer(event), 1, "PROTOSTUFF");
        consumer.consume(EventType.mtz_pa_job_triger, "trigger-readers", event -> true, 1, "PROTOSTUFF");
        awaitConsumer(() -> producer.send(null, event(EventType.mtz_pa_job_listner, PROBE), "PROTOSTUFF"), received);
        assertTrue(consumer.stopConsumer("pa-readers", true));
        assertTrue(consumer.stopConsumer("trigger-readers", true));
        // the second group's connector is shut down too, so it leaves its group
        ZooKeeper zk = new ZooKeeper(zookeeper, 10000, event -> { });
        try {
            // After the stop, the group has no registered ids left under its ZooKeeper node.
            assertEquals(Collections.emptyList(), zk.getChildren("/consumers/trigger-readers/ids", false));
        } finally {
            zk.close();
        }
        // A group that was never started cannot be stopped and returns false.
        assertFalse(consumer.stopConsumer("nobody", true));
    }

    @Test
    public void brokerListLookupsLeaveNoZooKeeperSessionOpen() throws Exception {
        // Baseline count of ZooKeeper sessions before any lookup.
        int sessions = broker.zooKeeperConnections();
        // createBean gives a freshly autowired KafkaProducer that is separate from the context's
        // own bean, so it can be initialized and stopped here.
        KafkaProducer eventProducer = context.getAutowireCapableBeanFactory().createBean(KafkaProducer.class);
        eventProducer.initialize(zookeeper, 1);
        eventProducer.stop();
        awaitZooKeeperConnections(sessions);
        context.getBean(MonetizationQueueProducer.class)
                .registerProducer(new KafkaProducerConfigBuilder<String, String>(zookeeper, EventType.mtz_cocofs_fm).build());
        // After a second lookup, through registerProducer, the session count must fall back to the
        // baseline again.
        awaitZooKeeperConnections(sessions);
    }

    private static void awaitZooKeeperConnections(int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 100 ms for up to 10 seconds, until the count matches.
        while (broker.zooKeeperConnections() != expected) {
            assertTrue("a ZooKeeper session stayed open", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }

    @Test
    public void typedProducerAndConsumerWithAConfig() throws Exception {
        final MonetizationQueueProducer producer = context.getBean(MonetizationQueueProducer.class);
        // Registering a producer for mtz_cocofs_fm is what lets the two-argument send(key, value)
        // below publish to that topic.
        producer.registerProducer(new KafkaProducerConfigBuilder<String, String>(zookeeper, EventType.mtz_cocofs_fm).build());
        MonetizationQueueConsumer consumer = context.getBean(MonetizationQueueConsumer.class);
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        KafkaConsumerConfig<String, String> config = new KafkaConsumerConfigBuilder<String, String>(zookeeper, EventType.mtz_cocofs_fm,
                "fm-readers", value -> received.offer(value), 1).withAutoCommitEnabled(false).build();
        consumer.consume(config);
        awaitConsumer(() -> producer.send("probe-key", PROBE), received);
        // The queue is cleared of probes, and any probe that arrives later is skipped by the loop
        // below.
        received.clear();

        assertEquals("success", producer.send("SUPC1", "DROPSHIP"));
        String value = received.poll(30, TimeUnit.SECONDS);
        while (PROBE.equals(value)) {
            value = received.poll(30, TimeUnit.SECONDS);
        }
        assertEquals("DROPSHIP", value);
        // A null value returns fail rather than throwing.
        assertEquals("fail", producer.send("SUPC1", null));

        // offsets are stored in ZooKeeper, and with auto-commit off only commitOffset stores them
        ZooKeeper offsets = new ZooKeeper(zookeeper, 10000, event -> { });
        try {
            // The path is built from the group, the topic and partition 0, the broker's only
            // partition for this topic.
            String path = "/consumers/fm-readers/offsets/mtz_cocofs_fm/0";
            // Both forms of commitOffset return true, and the value they store is read back as the
            // baseline.
            assertTrue(consumer.commitOffset(config));
            assertTrue(consumer.commitOffset(config, true));
            String committed = new String(offsets.getData(path, false, null), "UTF-8");
            assertEquals("success", producer.send("SUPC2", "EXPRESS"));
            assertEquals("EXPRESS", received.poll(30, TimeUnit.SECONDS));
            // Consuming the same config a second time must throw.
            assertThrows(RuntimeException.class, () -> consumer.consume(config));
            assertTrue(consumer.stopConsumerV2("fm-readers"));
            // a stop commits nothing more
            assertEquals(committed, new String(offsets.getData(path, false, null), "UTF-8"));
        } finally {
            offsets.close();
        }
        // An unknown group returns false from stopConsumerV2.
        assertFalse(consumer.stopConsumerV2("nobody"));
    }
}
