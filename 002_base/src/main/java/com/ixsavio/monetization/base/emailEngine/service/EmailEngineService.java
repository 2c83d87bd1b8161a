/*
 * Declares the mail operations: storing and loading mail settings per reporter type through a
 * caller-supplied JdbcTemplate, and sending a mail either from a ready summary or from stored
 * settings plus a message.
 */
package com.ixsavio.monetization.base.emailEngine.service;

import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;

import java.io.IOException;

import org.springframework.jdbc.core.JdbcTemplate;

public interface EmailEngineService {

    void saveMailPropertiesToDB(JdbcTemplate jdbcTemplate, String emailReporterType, EmailSummary emailSummary);

    EmailSummary getMailPropertiesFromDB(JdbcTemplate jdbcTemplate, String emailReporterType);

    void sendMail(EmailSummary emailSummary) throws IOException;

    void sendMail(JdbcTemplate jdbcTemplate, String message, String key);
}
