package com.ixsavio.mail.client.service.exceptions;

/**
 * Stand-in for the mail client's set-up failure.
 */
public class InitializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
