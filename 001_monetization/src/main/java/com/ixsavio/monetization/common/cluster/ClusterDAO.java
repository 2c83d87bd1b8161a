/*
 * Defines the database calls a cluster member makes for leader election on a shared servers table:
 * joining, heartbeating, reading leader status, electing, demoting extra leaders and leaving. Each
 * call runs on the connection passed in, and the cluster name limits it to that cluster's rows.
 */
package com.ixsavio.monetization.common.cluster;

import java.sql.Connection;

import com.ixsavio.monetization.common.cluster.ClusterManager.LeaderStatus;

public interface ClusterDAO {

    public void register(Connection con, Integer id, String clustername);
    public LeaderStatus isLeaderAlive(Connection con, Integer id, Long timetolive, String clustername);
    public void electLeader(Connection con, Long timetolive, String clustername);
    public void sendHeartBeat(Connection con, Integer id, String clustername);
    public boolean amILeader(Connection con, Integer id, String clustername);
    public void deregister(Connection con, Integer id, String clustername);
    public void removeCorruptLeaders(Connection con, Long timetolive, String clustername);

}
