/*
 * Checked exception that carries a message, a cause, or both; because it extends Exception,
 * callers must declare or catch it.
 */
package com.ixsavio.monetization.common.exception;

public class CBEIncorrectArguementException extends Exception {

    private static final long serialVersionUID = 255457793495303966L;

    public CBEIncorrectArguementException(String message) {
        super(message);
    }

    public CBEIncorrectArguementException(String message, Throwable cause) {
        super(message, cause);
    }

    public CBEIncorrectArguementException(Throwable cause) {
        super(cause);
    }
}
