/*
 * Runs one background thread per process that keeps this server's row in the servers table alive
 * and takes part in choosing a single leader per cluster. startManager creates and starts the
 * thread once. Each cycle sends a heartbeat, reads the leader status, then elects, demotes extra
 * leaders or records a change, and sleeps for the handler's interval. The volatile flags are
 * written by this thread and read by other threads through the static getters. stopManager
 * interrupts the loop, after which the thread deletes its row.
 */
package com.ixsavio.monetization.common.cluster;

import java.sql.Connection;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClusterManager extends Thread {

	private final static Logger logger = LoggerFactory.getLogger(ClusterManager.class);

	/**
	 * Outcome of one status check; the flag tells whether this server is among the live leaders.
	 */
	public enum LeaderStatus {

		ALIVE(false),
		I_AM_LEADER(true),
		DEAD(false),
		CORRUPT(false),
		I_AM_CORRUPT(true);

		private boolean myLeadershipStatus;

		private LeaderStatus(boolean b) {
			this.myLeadershipStatus = b;
		}

		public boolean getMyLeadershipStatus() {
			return myLeadershipStatus;
		}
	}

	private static ClusterManager INSTANCE;

	/**
	 * Heartbeats older than this many intervals count as dead; a 5000 ms interval gives a window
	 * of 3 * 5 = 15 seconds.
	 */
	private static int TIME_TO_LIVE_MUL_FACTOR = 3;

	private LeaderElectionHandler handler;
	private static volatile boolean amILeader = false;
	private static volatile boolean isLeaderElectionDone = false;

	private ClusterManager(LeaderElectionHandler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * Only the first call creates and starts the thread; handlers passed in later calls are
	 * ignored.
	 */
	public static void startManager(LeaderElectionHandler handler) {
		if (INSTANCE == null) {
			synchronized (ClusterManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new ClusterManager(handler);
					INSTANCE.start();
				}
			}
		}
	}

	/**
	 * Only sets the interrupt flag; the loop leaves at its next check and then deregisters.
	 */
	public static void stopManager() {
		if (INSTANCE != null) {
			INSTANCE.interrupt();
		}
	}

	@Override
	public void run() {
		ClusterDAO clusterDAO = new ClusterDAOImpl();
		try {
			clusterDAO.register(handler.getConnection(), handler.getServerId(), handler.getClusterName());
			// Seeding with the server id gives each server a fixed start delay of 1 to interval
			// ms, spreading out the first checks of servers started together.
			Random rand = new Random(handler.getServerId());
			Thread.sleep(rand.nextInt(handler.getInterval().intValue()) + 1);
		} catch (InterruptedException e) {
			// sleep clears the flag; set it again so a stop skips the loop
			INSTANCE.interrupt();
		} catch (Exception e) {
			logger.error("Exception Caught while registering : ", e);
		}

		Connection con = null;
		while (!INSTANCE.isInterrupted()) {
			try {
				con = handler.getConnection();
				clusterDAO.sendHeartBeat(con, handler.getServerId(), handler.getClusterName());
				// The heartbeat is sent first so that this server's own row counts as live in the
				// status query.
				LeaderStatus ls = clusterDAO.isLeaderAlive(con, handler.getServerId(), TIME_TO_LIVE_MUL_FACTOR * (handler.getInterval() / 1000), handler.getClusterName());
				logger.debug("Leader status : " + ls.name());
				switch (ls) {
					case ALIVE:
					case I_AM_LEADER:
					case CORRUPT:
						// handle runs only on the change from non-leader to leader; losing
						// leadership just clears the flag.
						if (amILeader != ls.getMyLeadershipStatus()) {
							amILeader = ls.getMyLeadershipStatus();
							if (ls.getMyLeadershipStatus()) {
								handler.handle();
							}
						}
						break;
					case DEAD:
						// Several servers may run this update in the same cycle; it always marks
						// the lowest live id, and amILeader then tells each server whether it was
						// the one.
						clusterDAO.electLeader(con, TIME_TO_LIVE_MUL_FACTOR * (handler.getInterval() / 1000), handler.getClusterName());
						if (clusterDAO.amILeader(con, handler.getServerId(), handler.getClusterName())) {

							handler.handle();
							amILeader = true;
						}
						break;
					case I_AM_CORRUPT:
						// Only a leader that sees more than one live leader demotes the others;
						// its own flag stays as it was.
						clusterDAO.removeCorruptLeaders(con, TIME_TO_LIVE_MUL_FACTOR * (handler.getInterval() / 1000), handler.getClusterName());
						break;
				}
				// Set after the first cycle that finishes its status handling, so readers can tell
				// a decided non-leader from one not yet checked.
				if (!isLeaderElectionDone) {
					isLeaderElectionDone = true;
				}
				Thread.sleep(handler.getInterval());
			} catch (InterruptedException e) {
				// sleep clears the flag; set it again so the loop ends and the deregister runs
				INSTANCE.interrupt();
			} catch (Exception e) {
				logger.error("Caught Exception : ", e);
			} finally {
				// Runs every cycle, after errors too, so one connection is handed back per cycle.
				if (con != null) {
					handler.returnConnection(con);
					// a cycle whose getConnection throws must not return this one again
					con = null;
				}
			}
		}
		try {
			logger.info("System shutdown initiated - Trying to deregister ");
			// Deleting the row drops this server from the status queries the other servers run.
			clusterDAO.deregister(handler.getConnection(), handler.getServerId(), handler.getClusterName());
		} catch (Exception e) {
			logger.error("Not able to de-register : ", e);
		}
	}

	public static boolean amILeader() {
		logger.debug("Am I Leader : " + amILeader);
		return amILeader;
	}

	public static boolean isLeaderElectionDone() {
		return isLeaderElectionDone;
	}

}
