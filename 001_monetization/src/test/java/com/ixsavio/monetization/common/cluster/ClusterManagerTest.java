/*
 * Runs one full leader election cycle of ClusterManager against a MariaDB servers table. The class
 * setup recreates a test database and loads the table from /sql/servers.sql. A single test then
 * starts the manager with a handler that opens and closes plain JDBC connections, and waits for
 * server 1 to lead. Next it inserts a second row claiming mastership and waits for the manager to
 * clear it. Finally it stops the manager and waits for server 1's row to go away. Every step
 * polls, because the manager acts on its own timer.
 */
package com.ixsavio.monetization.common.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Leader election against MariaDB on 127.0.0.1:3306. ClusterManager is one per JVM, so the whole
 * life of a manager is one test.
 */
public class ClusterManagerTest {

    private static final String DATABASE = "cluster_manager_test";
    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
    private static final String CLUSTER = "pricing";

    @BeforeClass
    public static void createServersTable() throws Exception {
        try (Connection con = DriverManager.getConnection(URL, "root", ""); Statement st = con.createStatement()) {
            // Dropping first means each run starts from an empty database, whatever an earlier run
            // left behind.
            st.execute("DROP DATABASE IF EXISTS " + DATABASE);
            st.execute("CREATE DATABASE " + DATABASE);
            st.execute("USE " + DATABASE);
            try (InputStream sql = ClusterManagerTest.class.getResourceAsStream("/sql/servers.sql")) {
                // The \A delimiter makes Scanner return the whole resource as one token, which is
                // then split on semicolons into single statements.
                for (String statement : new Scanner(sql, "UTF-8").useDelimiter("\\A").next().split(";")) {
                    // Pieces that are empty once the lines starting with -- are removed, such as
                    // the text after the last semicolon, are skipped rather than sent to the
                    // server.
                    if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                        st.execute(statement);
                    }
                }
            }
        }
    }

    @Test
    public void serverIsElectedDemotesAnExtraLeaderAndDeregistersOnStop() throws Exception {
        final AtomicInteger handled = new AtomicInteger();
        // The handler gives the manager server id 1, the cluster name, an interval of 1000, and a
        // new connection on each getConnection that returnConnection closes. handle only counts
        // how often it runs.
        ClusterManager.startManager(new LeaderElectionHandler() {
            public void handle() {
                handled.incrementAndGet();
            }

            public Connection getConnection() {
                try {
                    return DriverManager.getConnection(URL + DATABASE, "root", "");
                } catch (SQLException e) {
                    // The checked SQLException is wrapped, because these handler methods declare
                    // no checked exceptions.
                    throw new IllegalStateException(e);
                }
            }

            public Integer getServerId() {
                return 1;
            }

            public Long getInterval() {
                return 1000L;
            }

            public String getClusterName() {
                return CLUSTER;
            }

            public void returnConnection(Connection con) {
                try {
                    con.close();
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });

        await(() -> ClusterManager.isLeaderElectionDone() && ClusterManager.amILeader());
        // handle ran exactly once for this election.
        assertEquals(1, handled.get());
        assertEquals(1, query("SELECT is_master FROM servers WHERE id = 1 AND cluster_name = '" + CLUSTER + "'"));

        // A row for server 2 in the same cluster is inserted with a 1. The next wait expects the
        // manager to turn server 2's is_master into 0, leaving server 1 as the only master.
        update("INSERT INTO servers VALUES (2, now(), 1, '" + CLUSTER + "')");
        await(() -> query("SELECT is_master FROM servers WHERE id = 2") == 0);
        assertTrue(ClusterManager.amILeader());
        assertEquals(1, query("SELECT SUM(is_master) FROM servers WHERE cluster_name = '" + CLUSTER + "'"));
        // Keeping leadership does not call handle again, so the count stays at 1.
        assertEquals(1, handled.get());

        // Stopping is expected to remove server 1's row while leaving server 2's row in place.
        ClusterManager.stopManager();
        await(() -> query("SELECT COUNT(*) FROM servers WHERE id = 1") == 0);
        assertEquals(1, query("SELECT COUNT(*) FROM servers WHERE id = 2"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Each wait allows up to 15 seconds, checking every 100 ms. The assertion fails the test
        // once the deadline passes with the condition still false.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }

    private static int query(String sql) throws SQLException {
        try (Connection con = DriverManager.getConnection(URL + DATABASE, "root", "");
                Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Returns -1 when the query gives no row. That never matches the 0 or 1 the waits
            // expect, so a missing row keeps a wait looping until it times out.
            return rs.next() ? rs.getInt(1) : -1;
        }
    }

    private static void update(String sql) throws SQLException {
        try (Connection con = DriverManager.getConnection(URL + DATABASE, "root", ""); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }
}
