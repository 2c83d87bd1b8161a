package com.ixsavio.monetization.base.retries.model;

/**
 * The outcome of a task, to be stored on the retry entry with this id.
 */
public class RetryTaskResponse {

	private Long id;
	private String response;

	public RetryTaskResponse(Long id, String response) {
		this.id = id;
		this.response = response;
	}

	public Long getId() {
		return id;
	}

	public String getResponse() {
		return response;
	}
}
