/*
 * Runs the library's ActiveMQ listener against an in-memory, non-persistent broker started once
 * for the class, with a Spring context from Contexts.start supplying the listener beans. Each test
 * creates its own PriceListener, registers it on a queue or topic, publishes PriceChange objects
 * with a plain producer and waits on the listener's processed queue. It then checks through the
 * broker's destination statistics that nothing is left unacknowledged or uncommitted. A broker
 * plugin counts transaction begins so a test can tell whether registering opened a transacted
 * session. The broker and context are shared static state, so each test uses its own destination
 * names.
 */
package com.ixsavio.monetization.base.queue.activemq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.queue.common.RegistrationStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.broker.BrokerFilter;
import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.TransactionId;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Job 19: a caller's listener registered through the library's ActiveMQManager bean.
 */
public class ActiveMQListenerTest {

    /** The caller's message class, outside ActiveMQ's default trusted packages. */
    public static class PriceChange implements Serializable {
        private static final long serialVersionUID = 1L;
        final String supc;

        PriceChange(String supc) {
            this.supc = supc;
        }
    }

    /** The caller's part of a listener. */
    public static class PriceListener extends AbstractActiveMQListener<PriceChange> {
        /**
         * Filled on the listener's consumer thread and drained by the test with timed polls, so a
         * message that never arrives fails the test after the timeout instead of hanging it.
         */
        final BlockingQueue<Serializable> processed = new LinkedBlockingQueue<Serializable>();
        /** The supc whose first delivery process throws on. */
        volatile String failOnce;

        public PriceListener() {
            super(PriceChange.class);
        }

        /**
         * Left empty, since these tests register only through register and registerWithConfig.
         */
        @Override
        public void reload() {
        }

        @Override
        public void registerListener() {
        }

        @Override
        protected void process(Serializable event) {
            // Clearing failOnce before throwing makes only the first delivery fail, so the
            // redelivered message passes and lands in processed; failOnce is volatile because the
            // test thread sets it and the consumer thread reads it.
            if (((PriceChange) event).supc.equals(failOnce)) {
                failOnce = null;
                throw new IllegalStateException("process failed");
            }
            processed.offer(event);
        }
    }

    private static BrokerService broker;
    private static String url;
    private static AnnotationConfigApplicationContext context;
    /** Transactions the broker has seen begin. */
    private static final AtomicInteger transactions = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception {
        broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // Wraps the broker so that every transaction begin, on any connection, bumps the static
        // counter before being passed on unchanged.
        broker.setPlugins(new BrokerPlugin[] {next -> new BrokerFilter(next) {
            @Override
            public void beginTransaction(ConnectionContext context, TransactionId xid) throws Exception {
                transactions.incrementAndGet();
                super.beginTransaction(context, xid);
            }
        }});
        // Port 0 lets the system pick a free loopback port, and the connector's publishable
        // address becomes the url that every client and listener here connects to.
        url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
        broker.start();
        context = Contexts.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        context.close();
        broker.stop();
    }

    private static PriceListener listener() {
        // createBean builds a fresh, autowired instance on each call, outside the context's
        // singletons, so one test's listener state does not carry into another.
        return context.getAutowireCapableBeanFactory().createBean(PriceListener.class);
    }

    private static void send(boolean topic, String name, String supc) throws Exception {
        // Each send opens its own non-transacted, auto-acknowledged connection and closes it in
        // finally, which also closes the session and producer.
        Connection connection = new ActiveMQConnectionFactory(url).createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Destination destination = topic ? session.createTopic(name) : session.createQueue(name);
            session.createProducer(destination).send(session.createObjectMessage(new PriceChange(supc)));
        } finally {
            connection.close();
        }
    }

    /** Messages on the queue that no consumer has acknowledged or committed yet. */
    private static long pending(String queue) throws Exception {
        // Reads the broker's message count for the queue, which falls to 0 only once a consumer
        // has acknowledged or committed every message sent.
        return broker.getDestination(new ActiveMQQueue(queue)).getDestinationStatistics().getMessages().getCount();
    }

    private static void awaitNothingPending(String queue) throws Exception {
        // Polls every 50 ms for up to 10 s, failing with the assertion message once the deadline
        // passes with messages still counted.
        long deadline = System.currentTimeMillis() + 10000;
        while (pending(queue) > 0) {
            assertTrue("the message was not committed", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    @Test
    public void queueMessageIsProcessedAndCommitted() throws Exception {
        PriceListener listener = listener();
        assertEquals(RegistrationStatus.REGISTERED_SUCCESSFULLY, listener.register("prices", false, url, null, null));
        // A second register of the same listener is refused as ALREADY_REGISTERED rather than
        // opening another consumer.
        assertEquals(RegistrationStatus.ALREADY_REGISTERED, listener.register("prices", false, url, null, null));
        send(false, "prices", "SUPC1");
        assertEquals("SUPC1", ((PriceChange) listener.processed.poll(10, TimeUnit.SECONDS)).supc);

        // Waits for the commit before unregistering, so the final check of 0 shows that closing
        // the consumer returned nothing to the queue.
        awaitNothingPending("prices");
        assertEquals(RegistrationStatus.UNREGISTERED_SUCCESSFULLY, listener.unregister(false));
        assertEquals(RegistrationStatus.ALREADY_UNREGISTERED, listener.unregister(false));
        assertEquals(0, pending("prices"));
    }

    @Test
    public void clientAndIndividuallyAcknowledgedQueueMessagesAreAcknowledged() throws Exception {
        // CLIENT_ACKNOWLEDGE is 2 and INDIVIDUAL_ACKNOWLEDGE is 4, so the rounds use queues acks2
        // and acks4, and a message left by one round cannot reach the other.
        for (int mode : new int[] {Session.CLIENT_ACKNOWLEDGE, ActiveMQSession.INDIVIDUAL_ACKNOWLEDGE}) {
            PriceListener listener = listener();
            assertEquals(RegistrationStatus.REGISTERED_SUCCESSFULLY,
                    listener.registerWithConfig("acks" + mode, false, url, null, null, false, mode));
            send(false, "acks" + mode, "SUPC2");
            assertEquals("SUPC2", ((PriceChange) listener.processed.poll(10, TimeUnit.SECONDS)).supc);
            awaitNothingPending("acks" + mode);
            listener.deregisterListener();
            // Deregistering is expected to drop the listener's activeMQToken.
            assertNull(listener.activeMQToken);
            assertEquals(0, pending("acks" + mode));
        }
    }

    @Test
    public void messageWhoseProcessThrowsIsDeliveredAgain() throws Exception {
        // Checked once with the default registration and once with client acknowledgement, each on
        // its own queue.
        PriceListener transacted = listener();
        assertEquals(RegistrationStatus.REGISTERED_SUCCESSFULLY, transacted.register("retried", false, url, null, null));
        assertProcessedAgain(transacted, "retried");
        PriceListener clientAcknowledged = listener();
        assertEquals(RegistrationStatus.REGISTERED_SUCCESSFULLY,
                clientAcknowledged.registerWithConfig("retried-acks", false, url, null, null, false, Session.CLIENT_ACKNOWLEDGE));
        assertProcessedAgain(clientAcknowledged, "retried-acks");
    }

    /** process throws on the first delivery of SUPC5: it is processed again, before SUPC6, and none stays pending. */
    private static void assertProcessedAgain(PriceListener listener, String queue) throws Exception {
        listener.failOnce = "SUPC5";
        // All three are sent before any is read, so SUPC6 is already queued when SUPC5 fails.
        for (String supc : Arrays.asList("SUPC4", "SUPC5", "SUPC6")) {
            send(false, queue, supc);
        }
        List<String> processed = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            Serializable event = listener.processed.poll(10, TimeUnit.SECONDS);
            // A timed-out poll adds null instead of throwing, so the list comparison shows which
            // of the three deliveries was missing.
            processed.add(event == null ? null : ((PriceChange) event).supc);
        }
        // This order holds only if SUPC5 is redelivered and processed before SUPC6.
        assertEquals(Arrays.asList("SUPC4", "SUPC5", "SUPC6"), processed);
        awaitNothingPending(queue);
        listener.deregisterListener();
    }

    @Test
    public void topicSubscriberReceivesPublishedMessages() throws Exception {
        PriceListener listener = listener();
        // Taken before registering, so only transactions begun by this subscriber and its message
        // are compared.
        int transactionsBefore = transactions.get();
        assertEquals(RegistrationStatus.REGISTERED_SUCCESSFULLY,
                listener.registerWithConfig("price-updates", true, url, null, null, false, Session.AUTO_ACKNOWLEDGE));
        send(true, "price-updates", "SUPC3");
        assertEquals("SUPC3", ((PriceChange) listener.processed.poll(10, TimeUnit.SECONDS)).supc);
        assertEquals(RegistrationStatus.UNREGISTERED_SUCCESSFULLY, listener.unregister(true));
        // the subscriber took the session it was configured with, not a transacted one
        assertEquals(transactionsBefore, transactions.get());
    }

    @Test
    public void registeringWhereNoBrokerListensFails() {
        PriceListener listener = listener();
        // Nothing is expected to listen on loopback port 1, so both the queue and the topic
        // registration fail.
        assertEquals(RegistrationStatus.REGISTRATION_FAILED, listener.register("prices", false, "tcp://127.0.0.1:1", null, null));
        assertEquals(RegistrationStatus.REGISTRATION_FAILED, listener.register("prices", true, "tcp://127.0.0.1:1", null, null));
        // A failed registration leaves the listener unregistered.
        assertEquals(RegistrationStatus.ALREADY_UNREGISTERED, listener.unregister(false));
    }
}
