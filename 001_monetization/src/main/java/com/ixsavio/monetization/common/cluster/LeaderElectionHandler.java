package com.ixsavio.monetization.common.cluster;

import java.sql.Connection;

public interface LeaderElectionHandler {

    /**
     * Called on the manager thread each time this server becomes leader.
     */
    public void handle();

    public Connection getConnection();

    /*
     * Unique integer id of this server within the cluster.
     */
    public Integer getServerId();

    /*
     * interval in milliseconds.
     * this is a property of cluster and should always remain the same
     * for each server.
     */
    public Long getInterval();

    /*
     * Name of cluster. Several clusters can share the servers table.
     */
    public String getClusterName();

    /**
     * Receives the connection taken for each loop cycle.
     */
    public void returnConnection(Connection con);
}
