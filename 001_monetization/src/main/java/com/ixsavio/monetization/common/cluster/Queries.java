/*
 * Holds the SQL for leader election on a servers table that several clusters share, separated by
 * cluster_name. Everywhere, a row counts as live when its heart_beat is newer than now() minus the
 * given number of seconds.
 */
package com.ixsavio.monetization.common.cluster;

public class Queries {

    public static final String REGISTER_ME = "REPLACE INTO servers (id,heart_beat,is_master,cluster_name) VALUES (?,now(),?,?)";
    
    public static final String IS_LEADER_ALIVE =
                                                  "SELECT SUM(is_master),SUM(IF(id=?,is_master,0)) FROM servers WHERE heart_beat > date_sub(now(), INTERVAL ? SECOND) AND cluster_name = ? ";
    
    /**
     * ORDER BY id with LIMIT 1 sets is_master on the lowest live id only, so servers that see the
     * same live rows pick the same leader.
     */
    public static final String ELECT_LEADER =
                                                  "UPDATE servers SET is_master = 1 WHERE heart_beat > date_sub(now(), INTERVAL ? SECOND) AND cluster_name = ? ORDER BY id ASC LIMIT 1";

    public static final String SEND_HEART_BEAT = "UPDATE servers SET heart_beat = now() WHERE id = ? AND cluster_name = ? ";

    public static final String AM_I_LEADER = "SELECT is_master FROM servers WHERE id = ? AND cluster_name = ? ";
    
    public static final String DEREGISTER_ME = "DELETE FROM servers WHERE id = ? AND cluster_name = ? ";

    /**
     * Offset 1 skips the lowest-id live leader and returns up to 10000 more, which are the ones to
     * demote.
     */
    public static final String CORRUPT_LEADERS = "select id from servers WHERE is_master = 1 AND heart_beat > date_sub(now(), INTERVAL ? SECOND) AND cluster_name = ? ORDER BY id ASC LIMIT 1,10000";

    public static final String REMOVE_CORRUPT_LEADERS = "UPDATE servers SET is_master = 0 WHERE id = ? AND cluster_name = ?";
    
    public static final String REMOVE_DEAD_LEADERS = "UPDATE servers SET is_master = 0 WHERE heart_beat < date_sub(now(), INTERVAL ? SECOND) AND cluster_name = ?";
}
