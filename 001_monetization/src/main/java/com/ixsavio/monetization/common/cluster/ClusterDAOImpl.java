/*
 * Runs the membership and leader-election statements from Queries, one prepared statement per
 * call, on a connection the caller supplies and keeps. Every method logs and swallows failures
 * instead of throwing, so void methods fail silently and the query methods fall back to a default
 * answer. isLeaderAlive maps the two sums it reads from the servers table onto LeaderStatus, which
 * ClusterManager acts on each cycle.
 */
package com.ixsavio.monetization.common.cluster;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixsavio.monetization.common.cluster.ClusterManager.LeaderStatus;

public class ClusterDAOImpl implements ClusterDAO {
	private static final Logger logger = LoggerFactory.getLogger(ClusterDAOImpl.class);

	@Override
	public void register(Connection con, Integer id, String clustername) {
		PreparedStatement pstmt = null;
		try {
			// Joins as a non-leader, with the heartbeat set to now() and is_master bound to 0.
			pstmt = con.prepareStatement(Queries.REGISTER_ME);
			pstmt.setInt(1, id);
			pstmt.setInt(2, 0);
			pstmt.setString(3, clustername);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
	}

	@Override
	public LeaderStatus isLeaderAlive(Connection con, Integer id, Long timetolive, String clustername) {

		PreparedStatement pstmt = null;
		/*
		 * Query returns 2 columns :
		 * 
		 * 1st column Total number of live leaders in the cluster.
		 * 2nd column 1 if this server is one of them, else 0.
		 */
		try {
			pstmt = con.prepareStatement(Queries.IS_LEADER_ALIVE);
			pstmt.setInt(1, id);
			// timetolive is in seconds; only rows whose heartbeat is newer than now minus this
			// count as live.
			pstmt.setLong(2, timetolive);
			pstmt.setString(3, clustername);

			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				int totalLeaders = rs.getInt(1);
				int myLeaderStatus = rs.getInt(2);

				// With no live rows both SUMs are SQL NULL, which getInt reads as 0, so the result
				// is DEAD. For example, sums (1,0) give ALIVE, (1,1) give I_AM_LEADER, (2,1) give
				// I_AM_CORRUPT and (2,0) give CORRUPT.
				switch (totalLeaders) {
					case 0:
						return LeaderStatus.DEAD;
					case 1:
						if (myLeaderStatus == 1)
							return LeaderStatus.I_AM_LEADER;
						else
							return LeaderStatus.ALIVE;
					default:
						if (myLeaderStatus == 1)
							return LeaderStatus.I_AM_CORRUPT;
						else
							return LeaderStatus.CORRUPT;
				}
			}

		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
		// Reached on an exception or an empty result; ALIVE without own leadership makes the
		// caller record itself as non-leader and skip the election this cycle.
		return LeaderStatus.ALIVE;
	}

	@Override
	public void electLeader(Connection con, Long timetolive, String clustername) {
		PreparedStatement pstmt = null;
		try {
			// The update marks only the lowest-id live server as leader; the caller must then ask
			// amILeader to learn whether it was the one chosen.
			pstmt = con.prepareStatement(Queries.ELECT_LEADER);
			pstmt.setLong(1, timetolive);
			pstmt.setString(2, clustername);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
	}

	@Override
	public void sendHeartBeat(Connection con, Integer id, String clustername) {
		PreparedStatement pstmt = null;
		try {
			pstmt = con.prepareStatement(Queries.SEND_HEART_BEAT);
			pstmt.setInt(1, id);
			pstmt.setString(2, clustername);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
	}

	@Override
	public boolean amILeader(Connection con, Integer id, String clustername) {
		PreparedStatement pstmt = null;
		try {
			pstmt = con.prepareStatement(Queries.AM_I_LEADER);
			pstmt.setInt(1, id);
			pstmt.setString(2, clustername);
			ResultSet rs = pstmt.executeQuery();
			// Returns true only when a row with is_master 1 exists; no row or an error gives
			// false.
			while (rs.next()) {
				int isMaster = rs.getInt(1);
				if (isMaster == 1)
					return true;
			}
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
		return false;
	}
	
	/**
	 * Close failures are only logged, so they never replace the outcome of the statement that ran.
	 */
	private void closeStatement(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException se) {
			logger.error("Caught Exception while closing statement : ", se);
		}
	}

	@Override
	public void deregister(Connection con, Integer id, String clustername) {
		PreparedStatement pstmt = null;
		try {
			pstmt = con.prepareStatement(Queries.DEREGISTER_ME);
			pstmt.setInt(1, id);
			pstmt.setString(2, clustername);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
		}
	}

	@Override
	public void removeCorruptLeaders(Connection con, Long timetolive, String clustername) {
		PreparedStatement pstmt = null;
		PreparedStatement removeStmt = null;
		int id = 0;
		try {
			// With live leaders whose ids are 2, 5 and 9, this query returns 5 and 9, so those two
			// are demoted and 2 stays leader.
			pstmt = con.prepareStatement(Queries.CORRUPT_LEADERS);
			pstmt.setLong(1, timetolive);
			pstmt.setString(2, clustername);
			ResultSet rs = pstmt.executeQuery();
			// One update statement is prepared once and reused for each id the query returns.
			removeStmt = con.prepareStatement(Queries.REMOVE_CORRUPT_LEADERS);
			while (rs.next()) {
				/*
				 * We leave the 1st record from removal.
				 */
				id = rs.getInt(1);
				removeStmt.setInt(1, id);
				removeStmt.setString(2, clustername);
				removeStmt.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("Caught Exception : ", e);
		} finally {
			closeStatement(pstmt);
			closeStatement(removeStmt);
		}
	}

}
