package com.ixsavio.mail.client.model;

/**
 * Stand-in for the mail client's attachment type (the mail client is the maker's own library and
 * is not served anywhere). An attachment travels inside an {@link EmailRequest}.
 */
public interface Attachment {
}
