/*
 * Runs a RetryHandler subclass against the library's retry store, backed by the local
 * AerospikeServer, with alert mails posted to the local MailService and retry.delay set to 0.
 * Entries saved through process are picked up by the handler's poll thread and passed to execute.
 * Its per-id results decide which entries are removed and which are retried with a higher retry
 * count. The tests watch that thread through the executed queue and read the store directly
 * through the IRetryDao bean. The servers, context and DAO are static and shared by all three
 * tests, which keep apart by using different service names.
 */
package com.ixsavio.monetization.base.retries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.retries.model.RetryEntity;
import com.ixsavio.monetization.base.retries.model.RetryTaskResponse;
import com.ixsavio.stubs.aerospike.AerospikeServer;
import com.ixsavio.stubs.mail.MailService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Job 23: a caller's RetryHandler over the library's retry store (Aerospike stand-in), with alerts
 * mailed to the mail service stand-in.
 */
public class RetryHandlerTest {

    public static class Payload {
        final String supc;
        final long amount;

        Payload(String supc, long amount) {
            this.supc = supc;
            this.amount = amount;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Payload && supc.equals(((Payload) other).supc) && amount == ((Payload) other).amount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(supc, amount);
        }
    }

    /** The caller's part: fails the "flaky" entry once, and every entry when failing is set. */
    public static class PayloadRetryHandler extends RetryHandler {
        /**
         * Every entity handed to execute, in order, for the test thread to poll.
         */
        final BlockingQueue<RetryEntity> executed = new LinkedBlockingQueue<RetryEntity>();
        /**
         * Attempts per external app uid, counted across every execute call on this handler; a
         * concurrent map because execute runs on the poll thread.
         */
        final Map<String, Integer> attempts = new ConcurrentHashMap<String, Integer>();
        volatile boolean failing;

        @Override
        public Map<Long, Boolean> execute(Map<Long, RetryEntity> retryModels) {
            Map<Long, Boolean> results = new HashMap<Long, Boolean>();
            for (RetryEntity entity : retryModels.values()) {
                executed.offer(entity);
                int attempt = attempts.merge(entity.getExternalAppUid(), 1, Integer::sum);
                // Success needs failing unset and, for flaky, a second attempt: flaky's first call
                // has attempt 1 and yields false, its next has attempt 2 and yields true, while
                // steady yields true at attempt 1.
                results.put(entity.getId(), !failing && (attempt > 1 || !"flaky".equals(entity.getExternalAppUid())));
            }
            return results;
        }
    }

    private static AerospikeServer aerospike;
    private static MailService mailService;
    private static AnnotationConfigApplicationContext context;
    private static IRetryDao retryDao;

    @BeforeClass
    public static void start() throws Exception {
        aerospike = new AerospikeServer(0);
        mailService = new MailService(0);
        // Contexts.start takes alternating property names and values; the Aerospike hosts and mail
        // base URL point at the two servers just started on ports they picked themselves.
        context = Contexts.start("aerospike.hosts", "127.0.0.1:" + aerospike.getPort(), "email.sender.base.url", mailService.getBaseUrl(),
                "email.to", "ops@ops.example", "email.from", "retries@ops.example", "email.subject", "Retries pending",
                "email.message", "Oldest pending retry in minutes: ", "retry.delay", "0");
        retryDao = context.getBean(IRetryDao.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The static shutdown flag is raised first, while the context and both servers are still
        // running.
        RetryHandler.shutdown = true;
        context.close();
        aerospike.stop();
        mailService.stop();
    }

    private static PayloadRetryHandler handler() {
        return context.getAutowireCapableBeanFactory().createBean(PayloadRetryHandler.class);
    }

    @Test
    public void entriesAreRetriedUntilTheySucceed() throws Exception {
        PayloadRetryHandler handler = handler();
        handler.registerService("CBE", "IPMS", Payload.class);
        // getMaxId returns the highest stored id as a string; the single-entity and list forms of
        // process each save one entry, so it must grow by exactly 2.
        long maxId = Long.parseLong(retryDao.getMaxId());
        handler.process(new RetryEntity("steady", new Payload("SUPC1", 10)));
        handler.process(Arrays.asList(new RetryEntity("flaky", new Payload("SUPC2", 20))));
        assertEquals(maxId + 2, Long.parseLong(retryDao.getMaxId()));

        Map<String, RetryEntity> firstRound = new HashMap<String, RetryEntity>();
        // Collected by external app uid because the two entries may be executed in either order.
        while (firstRound.size() < 2) {
            RetryEntity entity = handler.executed.poll(10, TimeUnit.SECONDS);
            assertNotNull("the poll thread handed nothing to execute", entity);
            firstRound.put(entity.getExternalAppUid(), entity);
        }
        assertEquals(new Payload("SUPC1", 10), firstRound.get("steady").getPayload());
        assertEquals(new Payload("SUPC2", 20), firstRound.get("flaky").getPayload());
        // The first execution carries retry count 0 and a creation time already set when the entry
        // was saved.
        assertEquals(0, firstRound.get("flaky").getRetryCount());
        assertTrue(firstRound.get("flaky").getCreatedTime() > 0);

        // The next execution must be flaky again: the same stored id with its retry count raised
        // to 1.
        RetryEntity retried = handler.executed.poll(10, TimeUnit.SECONDS);
        assertEquals("flaky", retried.getExternalAppUid());
        assertEquals(1, retried.getRetryCount());
        assertEquals(firstRound.get("flaky").getId(), retried.getId());

        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for both entries, now successful, to be deleted from the store.
        while (!retryDao.getData("CBE", "IPMS", Payload.class, new HashMap<Long, RetryEntity>(), false).isEmpty()) {
            assertTrue("succeeded entries were not removed", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        // With the store empty, the poll thread must execute nothing more.
        assertNull(handler.executed.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void entriesAreRemovedByExternalAppIdAndKeepTheirTaskResponse() {
        RetryEntity kept = new RetryEntity("kept", new Payload("SUPC3", 30));
        // Saved directly under a service no handler registered, so no poll thread executes or
        // removes these entries; the save gives kept the id used in the lookups below.
        assertTrue(retryDao.save(kept, "CBE", "NOBODY", Payload.class));
        retryDao.save(Arrays.asList(new RetryEntity("gone", new Payload("SUPC4", 40))), "CBE", "NOBODY", Payload.class);
        // unknown matches no entry and must not disturb the removal of gone.
        handler().removeEntryBasedOnExternalAppId(Arrays.asList("gone", "unknown"));

        retryDao.updateTaskResponse(new RetryTaskResponse(kept.getId(), "IPMS accepted"));
        // -1 matches no entry, so this update must leave the store unchanged.
        retryDao.updateTaskResponse(new RetryTaskResponse(-1L, "nobody"));
        Map<Long, RetryEntity> pending = retryDao.getData("CBE", "NOBODY", Payload.class, new HashMap<Long, RetryEntity>(), false);
        assertEquals(1, pending.size());
        assertEquals("kept", pending.get(kept.getId()).getExternalAppUid());
        assertEquals("IPMS accepted", pending.get(kept.getId()).getTaskResponse());
        assertEquals(new Payload("SUPC3", 30), pending.get(kept.getId()).getPayload());
    }

    @Test
    public void oldEntriesRaiseAnAlertMail() throws Exception {
        PayloadRetryHandler handler = handler();
        // failing keeps every execution unsuccessful, so the entry stays pending until an alert is
        // mailed.
        handler.failing = true;
        handler.registerService("CBE", "ALERTED", Payload.class, true);
        handler.process(new RetryEntity("late", new Payload("SUPC5", 50)));
        long deadline = System.currentTimeMillis() + 10000;
        while (mailService.getRequests().isEmpty()) {
            assertTrue("no alert was mailed", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        // The first captured request body is parsed as JSON; the entry is under a minute old, so
        // the minutes appended to email.message read 0.
        JsonObject mail = new Gson().fromJson(mailService.getRequests().get(0), JsonObject.class);
        assertEquals("Retries pending", mail.get("subject").getAsString());
        assertEquals("Oldest pending retry in minutes: 0", mail.get("htmlContent").getAsString());
        assertEquals("ops@ops.example", mail.getAsJsonArray("toList").get(0).getAsString());
    }
}
