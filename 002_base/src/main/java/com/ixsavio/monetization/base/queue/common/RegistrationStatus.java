/*
 * Lists six outcomes, three for registering and three for unregistering a listener.
 */
package com.ixsavio.monetization.base.queue.common;

/**
 * Outcome of registering or unregistering a queue listener.
 */
public enum RegistrationStatus {

	REGISTERED_SUCCESSFULLY("Registered successfully"),
	ALREADY_REGISTERED("Already registered"),
	REGISTRATION_FAILED("Registration failed"),
	UNREGISTERED_SUCCESSFULLY("Unregistered successfully"),
	ALREADY_UNREGISTERED("Already unregistered"),
	UNREGISTRATION_FAILED("Unregistration failed");

	/**
	 * A fixed, readable text for each constant, returned unchanged by getMessage.
	 */
	private String message;

	private RegistrationStatus(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
