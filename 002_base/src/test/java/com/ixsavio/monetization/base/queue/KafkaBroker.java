package com.ixsavio.monetization.base.queue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import kafka.metrics.KafkaMetricsReporter;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServer;

import org.apache.kafka.common.utils.Time;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

import scala.Option;
import scala.collection.JavaConverters;

/**
 * ZooKeeper and one Kafka broker, in this JVM on 127.0.0.1, for the queue tests.
 */
public final class KafkaBroker implements AutoCloseable {

    private final ServerCnxnFactory zookeeper;
    private final KafkaServer kafka;

    public KafkaBroker() throws Exception {
        File dir = Files.createTempDirectory("kafka-test").toFile();
        dir.deleteOnExit();
        // Port 0 picks a free port. The 100 is the connection limit handed to the factory, and 500
        // below is the ZooKeeper tick time in milliseconds.
        zookeeper = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 100);
        zookeeper.startup(new ZooKeeperServer(new File(dir, "zookeeper"), new File(dir, "zookeeper"), 500));

        Properties config = new Properties();
        config.put("zookeeper.connect", getZookeeperConnectionString());
        config.put("broker.id", "0");
        // Port 0 again, so the broker listens on any free port.
        config.put("listeners", "PLAINTEXT://127.0.0.1:0");
        config.put("log.dirs", new File(dir, "logs").getPath());
        // With only one broker, the offsets topic can have only one replica, and a single
        // partition keeps group state in one place.
        config.put("offsets.topic.replication.factor", "1");
        config.put("offsets.topic.num.partitions", "1");
        // With no initial rebalance delay, consumer groups receive their partitions without
        // waiting.
        config.put("group.initial.rebalance.delay.ms", "0");
        // Topics are created the first time a producer or consumer uses them, so the tests never
        // create them.
        config.put("auto.create.topics.enable", "true");
        // The broker gets no thread name prefix and an empty list of metrics reporters.
        kafka = new KafkaServer(new KafkaConfig(config), Time.SYSTEM, Option.<String>empty(),
                JavaConverters.asScalaBufferConverter(new ArrayList<KafkaMetricsReporter>()).asScala());
        kafka.startup();
    }

    public String getZookeeperConnectionString() {
        return "127.0.0.1:" + zookeeper.getLocalPort();
    }

    /** Sessions ZooKeeper holds open right now. */
    public int zooKeeperConnections() {
        // The queue test compares this count before and after its lookups to see whether a session
        // was left open.
        return zookeeper.getNumAliveConnections();
    }

    @Override
    public void close() {
        kafka.shutdown();
        // Waits for the broker to stop fully before ZooKeeper goes away underneath it.
        kafka.awaitShutdown();
        zookeeper.shutdown();
    }
}
