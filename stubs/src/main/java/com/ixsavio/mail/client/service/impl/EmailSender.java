/*
 * One process-wide sender, replaced by each init call, posts a request's JSON to the base URL with
 * the client name in a header; getInstance throws until init has run, and any answer but 200
 * becomes an IOException.
 */
package com.ixsavio.mail.client.service.impl;

import com.google.gson.Gson;
import com.ixsavio.mail.client.model.EmailRequest;
import com.ixsavio.mail.client.model.EmailResponse;
import com.ixsavio.mail.client.service.exceptions.InitializationException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the mail client's sender (the maker's own library, not served anywhere). init names
 * the mail service; sendEmail posts each request to it as JSON and returns the request id it
 * answers.
 */
public class EmailSender {

    private static volatile EmailSender instance;

    private final String clientName;
    private final URL baseUrl;
    private final Gson gson = new Gson();

    private EmailSender(String clientName, URL baseUrl) {
        this.clientName = clientName;
        this.baseUrl = baseUrl;
    }

    public static void init(String clientName, String baseUrl) throws InitializationException {
        try {
            instance = new EmailSender(clientName, new URL(baseUrl));
        } catch (IOException e) {
            throw new InitializationException("invalid mail service url " + baseUrl, e);
        }
    }

    public static EmailSender getInstance() {
        if (instance == null) {
            throw new IllegalStateException("EmailSender.init was not called");
        }
        return instance;
    }

    public EmailResponse sendEmail(EmailRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Client-Name", clientName);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("mail service answered " + connection.getResponseCode());
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(in, EmailResponse.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
