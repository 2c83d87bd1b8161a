/*
 * Starts an Aerospike server on a free port, boots the shared Spring context pointed at it, and
 * checks CacheManager end to end. Values written with each serializer type must read back equal to
 * a freshly built event, an absent or expired key must read as null, a whole set must read back as
 * the class, and reading with a type other than the one used to write must throw
 * AerospikeException. All tests share one server, one context and one namespace, and keep apart
 * only by using distinct keys and sets.
 */
package com.ixsavio.monetization.base.aerospike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.aerospike.client.AerospikeException;
import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.aerospike.cache.CacheManager;
import com.ixsavio.monetization.base.common.serializer.SerializerType;
import com.ixsavio.monetization.base.queue.common.EventType;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.stubs.aerospike.AerospikeServer;

import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Job 12: values stored through each serializer type and read back as their class.
 */
public class AerospikeSerializedValuesTest {

    /**
     * Every read and write in these tests goes to this one namespace.
     */
    private static final String NS = "monetization-cache";

    private static AerospikeServer server;
    private static AnnotationConfigApplicationContext context;
    private static CacheManager cache;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server take any free port; getPort then supplies the real one for
        // aerospike.hosts.
        server = new AerospikeServer(0);
        context = Contexts.start("aerospike.hosts", "127.0.0.1:" + server.getPort());
        cache = context.getBean(CacheManager.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        context.close();
        server.stop();
    }

    /**
     * Builds an event whose data and JSON both carry the given string, with a fixed timestamp, so
     * two calls with the same string give events that assertEquals treats as equal.
     */
    private static MonetizationEvent<String> event(String data) {
        MonetizationEvent<String> event = new MonetizationEvent<String>(EventType.mtz_ipms_sp, "{\"supc\":\"" + data + "\"}", 1700000000000L);
        event.setEventData(data);
        return event;
    }

    @Test
    public void protostuffIsTheDefaultSerializer() {
        // The value is written with no serializer type and read back three ways: with no type,
        // with PROTOSTUFF, and with a null type. All three must give the same event, so protostuff
        // is what the no-type and null-type paths use.
        cache.putValue(NS, "values", "P1", event("P1"), 0);
        assertEquals(event("P1"), cache.getValue(NS, "values", "P1", MonetizationEvent.class));
        assertEquals(event("P1"), cache.getValue(NS, "values", "P1", MonetizationEvent.class, SerializerType.PROTOSTUFF_SERIALIZER));
        assertEquals(event("P1"), cache.getObject(NS, "values", "P1", MonetizationEvent.class, null));
        cache.putValue(NS, "values", "P2", event("P2"), SerializerType.PROTOSTUFF_SERIALIZER, -1);
        assertEquals(event("P2"), cache.getObject(NS, "values", "P2", MonetizationEvent.class, SerializerType.PROTOSTUFF_SERIALIZER));
    }

    @Test
    public void fstAndGsonValuesComeBackWhole() {
        // For FST and Gson the type given at write time must be given again at read time, on both
        // getValue and getObject.
        cache.putValue(NS, "values", "F1", event("F1"), SerializerType.FAST_SERIALIZER, 0);
        assertEquals(event("F1"), cache.getValue(NS, "values", "F1", MonetizationEvent.class, SerializerType.FAST_SERIALIZER));
        assertEquals(event("F1"), cache.getObject(NS, "values", "F1", MonetizationEvent.class, SerializerType.FAST_SERIALIZER));

        cache.putValue(NS, "values", "G1", event("G1"), SerializerType.GSON_SERIALIZER, 0);
        assertEquals(event("G1"), cache.getValue(NS, "values", "G1", MonetizationEvent.class, SerializerType.GSON_SERIALIZER));
        assertEquals(event("G1"), cache.getObject(NS, "values", "G1", MonetizationEvent.class, SerializerType.GSON_SERIALIZER));
    }

    @Test
    public void missingOrExpiredValuesReadAsNull() throws Exception {
        // A key that was never written reads as null, not as an exception, both with an explicit
        // type and without one.
        assertNull(cache.getObject(NS, "values", "absent", MonetizationEvent.class, SerializerType.GSON_SERIALIZER));
        assertNull(cache.getValue(NS, "values", "absent", MonetizationEvent.class));
        // The expiry is 1 and the sleep below is 1500 ms. The value is present right after the
        // write and must be gone after the sleep.
        cache.putValue(NS, "values", "X1", event("X1"), SerializerType.FAST_SERIALIZER, 1);
        assertEquals(event("X1"), cache.getObject(NS, "values", "X1", MonetizationEvent.class, SerializerType.FAST_SERIALIZER));
        Thread.sleep(1500);
        assertNull(cache.getObject(NS, "values", "X1", MonetizationEvent.class, SerializerType.FAST_SERIALIZER));
    }

    @Test
    public void allCacheRecordsOfASetComeBackAsTheClass() {
        for (String key : new String[] { "A1", "A2", "A3" }) {
            // These records go to their own set so that getAllCacheRecords returns exactly these
            // three and none of the values other tests write.
            cache.putValue(NS, "all", key, event(key), SerializerType.GSON_SERIALIZER, 0);
        }
        List<MonetizationEvent> events = cache.getAllCacheRecords(NS, "all", SerializerType.GSON_SERIALIZER, MonetizationEvent.class);
        HashSet<MonetizationEvent> expected = new HashSet<MonetizationEvent>();
        for (String key : new String[] { "A1", "A2", "A3" }) {
            expected.add(event(key));
        }
        // The records are compared as sets, so the test does not depend on the order in which
        // getAllCacheRecords returns them.
        assertEquals(expected, new HashSet<MonetizationEvent>(events));
    }

    @Test
    public void readingWithAnotherSerializerTypeThrows() {
        cache.putValue(NS, "values", "M1", event("M1"), SerializerType.GSON_SERIALIZER, 0);
        // Gson bytes read as FST or as protostuff must fail with AerospikeException rather than
        // return a wrong or empty object.
        assertThrows(AerospikeException.class, () -> cache.getValue(NS, "values", "M1", MonetizationEvent.class, SerializerType.FAST_SERIALIZER));
        assertThrows(AerospikeException.class, () -> cache.getObject(NS, "values", "M1", MonetizationEvent.class, SerializerType.PROTOSTUFF_SERIALIZER));
        // M2 is written with the default type, so this covers a protostuff value being read as
        // Gson.
        cache.putValue(NS, "values", "M2", event("M2"), 0);
        assertThrows(AerospikeException.class, () -> cache.getValue(NS, "values", "M2", MonetizationEvent.class, SerializerType.GSON_SERIALIZER));
    }
}
