package com.ixsavio.monetization.common;

import com.google.gson.Gson;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Set;

/**
 * Holds info of Listing event for processing
 */
public class SubcatSupcProcessInfo implements Serializable {

	private static final long serialVersionUID = -8666728643383455507L;

	/**
	 * subcatProcess selects which constructor's fields are meaningful: subcatId for subcategory
	 * events, supcVendorTokens and eventType for supc events.
	 */
	private boolean subcatProcess;

	private int subcatId;

	private Set<String> supcVendorTokens;

	private boolean autoApply;

	private String eventType;

	private Set<Integer> groupIdSet;

	/**
	 * Holds a connection that is neither opened nor closed by this class. Whoever sets it is
	 * responsible for closing it. Transient, so it stays out of the serialized form and the JSON.
	 */
	private transient Connection conn;
	
	private int eventId;
	
	/**
	 * eventId and requestId are primitives and read 0 when never set.
	 */
	private long requestId;

	/**
	 * @return the requestId
	 */
	public long getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	/**
	 * @return the conn
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * @param conn
	 *            the conn to set
	 */
	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public void setGroupIdSet(Set<Integer> groupIdSet) {
		this.groupIdSet = groupIdSet;
	}

	public Set<Integer> getGroupIdSet() {
		return this.groupIdSet;
	}

	/**
	 * @param subcatProcess
	 * @param supcVendorTokens
	 * @param eventType
	 * @param autoApply
	 */
	public SubcatSupcProcessInfo(boolean subcatProcess,
			Set<String> supcVendorTokens, String eventType, boolean autoApply,
			Set<Integer> groupIdSet) {
		super();
		// Supc-level form: subcatId stays 0, and eventId, requestId and conn stay unset.
		this.subcatProcess = subcatProcess;
		this.supcVendorTokens = supcVendorTokens;
		this.eventType = eventType;
		this.autoApply = autoApply;
		this.groupIdSet = groupIdSet;
	}

	/**
	 * @param subcatProcess
	 * @param subcatId
	 * @param autoApply
	 */
	public SubcatSupcProcessInfo(boolean subcatProcess, int subcatId,
			boolean autoApply, Set<Integer> groupIdSet) {
		super();
		// Subcategory-level form: supcVendorTokens and eventType stay null.
		this.subcatProcess = subcatProcess;
		this.subcatId = subcatId;
		this.autoApply = autoApply;
		this.groupIdSet = groupIdSet;
	}

	/**
	 * Builds a new Gson on each call. With Gson's defaults, null fields are left out of the
	 * output.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

	public SubcatSupcProcessInfo() {
		super();
	}

	public boolean isSubcatProcess() {
		return subcatProcess;
	}

	public void setSubcatProcess(boolean subcatProcess) {
		this.subcatProcess = subcatProcess;
	}

	public int getSubcatId() {
		return subcatId;
	}

	public void setSubcatId(int subcatId) {
		this.subcatId = subcatId;
	}

	public Set<String> getSupcVendorTokens() {
		return supcVendorTokens;
	}

	public void setSupcVendorTokens(Set<String> supcVendorTokens) {
		this.supcVendorTokens = supcVendorTokens;
	}

	public boolean isAutoApply() {
		return autoApply;
	}

	public void setAutoApply(boolean autoApply) {
		this.autoApply = autoApply;
	}

	
	/**
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}

	
	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	@Override
	public String toString() {
		// requestId is not included in this output.
		return "SubcatSupcProcessInfo [subcatProcess=" + subcatProcess
				+ ", subcatId=" + subcatId + ", supcVendorTokens="
				+ supcVendorTokens + ", autoApply=" + autoApply
				+ ", eventType=" + eventType + ", groupIdSet=" + groupIdSet
				+ ", conn=" + conn + ", eventId=" + eventId + "]";
	}

}
