package com.ixsavio.mail.client.model;

/**
 * Stand-in for the mail client's response: the id the mail service gave the request.
 */
public class EmailResponse {

    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
