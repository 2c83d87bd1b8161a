/*
 * Exercises CacheManager and AsyncOperation from a Spring context that Contexts boots against an
 * in-process Aerospike server. The server starts first, and its port is fed to the context as
 * aerospike.hosts. Every test writes to its own set name, so the tests share one server and
 * context without seeing each other's records. The assertions fix observable behaviour: bins merge
 * on a second put, and floating-point bins come back as strings. Invalid writes are skipped, batch
 * reads keep key order, and records expire. They also cover the typed getters, clause and contains
 * queries, and async writes.
 */
package com.ixsavio.monetization.base.aerospike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Bin;
import com.aerospike.client.Key;
import com.aerospike.client.query.IndexCollectionType;
import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.aerospike.cache.CacheManager;
import com.ixsavio.monetization.base.aerospike.client.MonetizationClient;
import com.ixsavio.monetization.base.aerospike.modal.AerospikeResponseWrapper;
import com.ixsavio.monetization.base.aerospike.modal.FilterType;
import com.ixsavio.monetization.base.aerospike.operation.AsyncOperation;
import com.ixsavio.stubs.aerospike.AerospikeServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Jobs 10, 11 and 13 through CacheManager and AsyncOperation as a caller gets them, against the
 * Aerospike stand-in.
 */
public class AerospikeRecordStoreTest {

    private static final String NS = "monetization-cache";

    private static AerospikeServer server;
    private static AnnotationConfigApplicationContext context;
    private static CacheManager cache;

    @BeforeClass
    public static void start() throws Exception {
        // The port is read back from the server after it starts, so the context is built only once
        // the server exists.
        server = new AerospikeServer(0);
        context = Contexts.start("aerospike.hosts", "127.0.0.1:" + server.getPort());
        cache = context.getBean(CacheManager.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The context closes before the server stops, so the client shuts down while its server is
        // still up.
        context.close();
        server.stop();
    }

    /**
     * Takes name and value pairs, so an odd count of arguments runs past the end of the array.
     */
    private static Map<String, Object> bins(Object... nameValues) {
        Map<String, Object> bins = new HashMap<String, Object>();
        for (int i = 0; i < nameValues.length; i += 2) {
            bins.put((String) nameValues[i], nameValues[i + 1]);
        }
        return bins;
    }

    @Test
    public void putGetAndDeleteARecord() {
        cache.putRecord(NS, "single", "S1", bins("price", 100L, "seller", "V1", "margin", 2.5));
        Map<String, Object> record = cache.getRecord(NS, "single", "S1");
        assertEquals(100L, record.get("price"));
        assertEquals("V1", record.get("seller"));
        // The double 2.5 comes back as the string "2.5", while the long and the string come back
        // unchanged.
        assertEquals("2.5", record.get("margin"));

        // This put carries only price, yet seller survives, so the default write merges bins into
        // the record.
        cache.putRecord(NS, "single", "S1", bins("price", 120L));
        assertEquals(120L, cache.getRecord(NS, "single", "S1").get("price"));
        assertEquals("V1", cache.getRecord(NS, "single", "S1").get("seller"));

        assertTrue(cache.deleteRecord(NS, "single", "S1"));
        assertNull(cache.getRecord(NS, "single", "S1"));
        // Once the record is deleted, removeFromCache reports false.
        assertFalse(cache.removeFromCache(NS, "single", "S1"));
    }

    @Test
    public void aConfiguredReplaceActionReplacesTheBins() {
        // A second context with recordExistsAction REPLACE makes the second put drop bin a
        // entirely.
        AnnotationConfigApplicationContext replacing = Contexts.start("aerospike.hosts", "127.0.0.1:" + server.getPort(),
                "writePolicy.recordExistsAction", "REPLACE");
        try {
            CacheManager replacingCache = replacing.getBean(CacheManager.class);
            replacingCache.putRecord(NS, "replaced", "R1", bins("a", 1L));
            replacingCache.putRecord(NS, "replaced", "R1", bins("b", 2L));
            assertEquals(bins("b", 2L), replacingCache.getRecord(NS, "replaced", "R1"));
        } finally {
            // Closing in finally releases this extra client even when an assertion fails.
            replacing.close();
        }
    }

    @Test
    public void invalidInputToPutRecordIsSkipped() {
        // An empty set name, an empty key and an empty bin map are each skipped without an
        // exception.
        cache.putRecord(NS, "", "S9", bins("price", 1L));
        cache.putRecord(NS, "invalid", "", bins("price", 1L));
        cache.putRecord(NS, "invalid", "S9", new HashMap<String, Object>());
        assertNull(cache.getRecord(NS, "invalid", "S9"));
        assertTrue(cache.getAllPersistenceRecords(NS, "invalid").isEmpty());
    }

    @Test
    public void batchWritesAndReadsDropMissingKeys() {
        String result = cache.putRecords(NS, "batch", Arrays.<Object>asList("B1", "B2"),
                Arrays.asList(bins("price", 1L), bins("price", 2L)));
        // Even when both writes succeed, the result is this text with an empty bracket.
        assertEquals("Failed to put supc-seller []", result);
        // The missing key is dropped, and the other records come back in the order asked for, B2
        // and then B1.
        List<Map<String, Object>> records = cache.getBatchRecord(NS, "batch", Arrays.<Object>asList("B2", "missing", "B1"));
        assertEquals(2, records.size());
        assertEquals(2L, records.get(0).get("price"));
        assertEquals(1L, records.get(1).get("price"));

        // One key with two bin maps throws an AerospikeException, and so do null lists.
        assertThrows(AerospikeException.class, () -> cache.putRecords(NS, "batch", Arrays.<Object>asList("B3"),
                Arrays.asList(bins("price", 3L), bins("price", 4L))));
        assertThrows(AerospikeException.class, () -> cache.putRecords(NS, "batch", null, null));
    }

    @Test
    public void recordsWithAnExpiryAreGoneAfterIt() throws Exception {
        // Two records get a one-second expiry and one gets sixty seconds. The sleep of 1.5 seconds
        // outlasts only the short expiry.
        cache.putRecordWithExpiry(NS, "expiry", "E1", bins("price", 1L), 1);
        assertEquals("Failed to put supc-seller []", cache.putRecordsWithExpiry(NS, "expiry",
                Arrays.<Object>asList("E2", "E3"), Arrays.asList(bins("price", 2L), bins("price", 3L)), 1));
        cache.putRecordWithExpiry(NS, "expiry", "E4", bins("price", 4L), 60);
        // All four records are still visible before the sleep.
        assertEquals(4, cache.getAllPersistenceRecords(NS, "expiry").size());
        Thread.sleep(1500);
        assertNull(cache.getRecord(NS, "expiry", "E1"));
        assertTrue(cache.getBatchRecord(NS, "expiry", Arrays.<Object>asList("E2", "E3")).isEmpty());
        assertEquals(4L, cache.getRecord(NS, "expiry", "E4").get("price"));
    }

    @Test
    public void persistenceRecordsAreReadThroughTypedGetters() {
        cache.putRecord(NS, "typed", 1L, bins("count", 42L, "rate", 2.75, "name", " V1 "));
        List<AerospikeResponseWrapper> records = cache.getAllPersistenceRecords(NS, "typed");
        assertEquals(1, records.size());
        AerospikeResponseWrapper record = records.get(0);
        // getInt narrows the stored long, and getFloat narrows the double 2.75.
        assertEquals(Integer.valueOf(42), record.getInt("count"));
        assertEquals(Long.valueOf(42), record.getLong("count"));
        assertEquals(Double.valueOf(2.75), record.getDouble("rate"));
        assertEquals(Float.valueOf(2.75f), record.getFloat("rate"));
        // getString trims " V1 " to "V1", and getInt on a string bin gives null rather than
        // throwing.
        assertEquals("V1", record.getString("name"));
        assertNull(record.getInt("name"));
        assertEquals(-1, record.getIntDefIfNull("missing", -1));
        // getDate treats the number as epoch milliseconds, so 42 becomes 42 ms.
        assertEquals(42L, record.getDate("count").getTime());
    }

    @Test
    public void clauseQueriesMatchLikeASecondaryIndex() {
        cache.putRecord(NS, "clause", "Q1", bins("brand", 10L, "seller", "V1"));
        cache.putRecord(NS, "clause", "Q2", bins("brand", 20L, "seller", "V2"));
        cache.putRecord(NS, "clause", "Q3", bins("brand", 30L, "seller", "V1"));
        // Q4 matches brand 20 but sits in another set, so the queries must stay within their set.
        cache.putRecord(NS, "other", "Q4", bins("brand", 20L, "seller", "V1"));

        assertEquals(Collections.singleton(20L), values(cache.getRecordBasedOnClause(NS, "clause", FilterType.EQUAL, "brand", null, null, null, 20L), "brand"));
        assertEquals(new HashSet<Object>(Arrays.asList(10L, 30L)),
                values(cache.getRecordBasedOnClause(NS, "clause", FilterType.EQUAL, "seller", null, null, null, "V1"), "brand"));
        // Range 5 to 25 gives 10 and 20, and range 15 to 30 below gives 20 and 30, so both bounds
        // are inclusive.
        assertEquals(new HashSet<Object>(Arrays.asList(10L, 20L)),
                values(cache.getRecordBasedOnClause(NS, "clause", FilterType.RANGE, "brand", 5L, 25L, null, null), "brand"));
        // V1 matches Q1 and Q3 and V2 matches Q2, so the result has 3 records.
        assertEquals(3, cache.getRecordBasedOnClauseAndCollectionValues(NS, "clause", FilterType.EQUAL, "seller", null, null, null,
                Arrays.asList("V1", "V2")).size());
        assertEquals(new HashSet<Object>(Arrays.asList(20L, 30L)), values(cache.getRecordBasedOnClauseAndCollectionValues(NS, "clause",
                FilterType.RANGE, "brand", 15L, 30L, null, null), "brand"));
    }

    @Test
    public void containsQueriesLookInsideListAndMapBins() {
        // OperationImpl writes a List as a Java blob, so the list and map bins come from the client itself
        MonetizationClient client = context.getBean(MonetizationClient.class);
        client.getAerospikeClient().put(null, new Key(NS, "contains", "C1"),
                new Bin("tags", Arrays.asList("red", 7L)), new Bin("attrs", Collections.singletonMap("size", 42L)));
        client.getAerospikeClient().put(null, new Key(NS, "contains", "C2"),
                new Bin("tags", Arrays.asList("blue", 8L)), new Bin("attrs", Collections.singletonMap("color", "red")));

        // "red" is a list element of C1 and 8L one of C2. "size" is a map key of C1, and "red" is
        // a map value of C2 but no key, hence 0.
        assertEquals(1, cache.getRecordBasedOnClause(NS, "contains", FilterType.CONTAINS, "tags", 0L, 0L, IndexCollectionType.LIST, "red").size());
        assertEquals(1, cache.getRecordBasedOnClause(NS, "contains", FilterType.CONTAINS, "tags", 0L, 0L, IndexCollectionType.LIST, 8L).size());
        assertEquals(1, cache.getRecordBasedOnClause(NS, "contains", FilterType.CONTAINS, "attrs", 0L, 0L, IndexCollectionType.MAPKEYS, "size").size());
        assertEquals(1, cache.getRecordBasedOnClause(NS, "contains", FilterType.CONTAINS, "attrs", 0L, 0L, IndexCollectionType.MAPVALUES, "red").size());
        assertEquals(0, cache.getRecordBasedOnClause(NS, "contains", FilterType.CONTAINS, "attrs", 0L, 0L, IndexCollectionType.MAPKEYS, "red").size());
        assertEquals(2, cache.getRecordBasedOnClauseAndCollectionValues(NS, "contains", FilterType.CONTAINS, "tags", 0L, 0L,
                IndexCollectionType.LIST, Arrays.asList("red", "blue")).size());
        // With the LIST type, range 7 to 8 matches C1 through 7 and C2 through 8.
        assertEquals(2, cache.getRecordBasedOnClause(NS, "contains", FilterType.RANGE, "tags", 7L, 8L, IndexCollectionType.LIST, null).size());
    }

    @Test
    public void clauseQueriesWithMissingFieldsThrow() {
        // A reversed range, CONTAINS with no collection type and a null set each throw.
        assertThrows(AerospikeException.class, () -> cache.getRecordBasedOnClause(NS, "clause", FilterType.RANGE, "brand", 30L, 5L, null, null));
        assertThrows(AerospikeException.class, () -> cache.getRecordBasedOnClause(NS, "clause", FilterType.CONTAINS, "tags", 0L, 0L, null, "red"));
        assertThrows(AerospikeException.class, () -> cache.getRecordBasedOnClause(NS, null, FilterType.EQUAL, "brand", null, null, null, 20L));
        // An Integer 20 throws here, unlike the Long 20L that matched above.
        assertThrows(AerospikeException.class, () -> cache.getRecordBasedOnClause(NS, "clause", FilterType.EQUAL, "brand", null, null, null, 20));
    }

    @Test
    public void asyncBulkWriteLandsEveryRecord() throws Exception {
        context.getBean(AsyncOperation.class).putRecord(NS, "async", Arrays.<Object>asList("A1", "A2"),
                Arrays.asList(bins("price", 1L, "rate", 1.5f), bins("price", 2L)));
        // The async put returns before the writes land, so the loop polls every 50 ms for up to 5
        // seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (cache.getBatchRecord(NS, "async", Arrays.<Object>asList("A1", "A2")).size() < 2) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        // The float 1.5f also comes back as the string "1.5".
        assertEquals("1.5", cache.getRecord(NS, "async", "A1").get("rate"));
        assertEquals(2L, cache.getRecord(NS, "async", "A2").get("price"));
    }

    /**
     * The values are collected into a set, so the order of the query results does not matter.
     */
    private static HashSet<Object> values(List<Map<String, Object>> records, String bin) {
        HashSet<Object> values = new HashSet<Object>();
        for (Map<String, Object> record : records) {
            values.add(record.get(bin));
        }
        return values;
    }
}
