/*
 * Holds one retry entry as save writes it and getData rebuilds it. The payload is any object that
 * the Gson serializer can turn into JSON.
 */
package com.ixsavio.monetization.base.retries.model;

/**
 * One stored retry: the caller's payload for the external app uid, with its id, retry count,
 * creation time (epoch ms) and the last task response stored on it.
 */
public class RetryEntity {

	/**
	 * Null until save assigns it from the counter.
	 */
	private Long id;
	private String externalAppUid;
	private Object payload;
	/**
	 * getData sets this from the stored bin, and updateData writes back this value plus one.
	 */
	private int retryCount;
	/**
	 * Epoch milliseconds, 0 until save stamps it or when the stored bin is missing.
	 */
	private long createdTime;
	/**
	 * Null until updateTaskResponse has stored a response for this id.
	 */
	private String taskResponse;

	public RetryEntity() {
	}

	/**
	 * getData uses this constructor and then sets the id, count, time and response.
	 */
	public RetryEntity(String externalAppUid, Object payload) {
		this.externalAppUid = externalAppUid;
		this.payload = payload;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExternalAppUid() {
		return externalAppUid;
	}

	public void setExternalAppUid(String externalAppUid) {
		this.externalAppUid = externalAppUid;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public String getTaskResponse() {
		return taskResponse;
	}

	public void setTaskResponse(String taskResponse) {
		this.taskResponse = taskResponse;
	}

	@Override
	public String toString() {
		return "RetryEntity [id=" + id + ", externalAppUid=" + externalAppUid + ", payload=" + payload
				+ ", retryCount=" + retryCount + ", createdTime=" + createdTime + ", taskResponse=" + taskResponse + "]";
	}
}
