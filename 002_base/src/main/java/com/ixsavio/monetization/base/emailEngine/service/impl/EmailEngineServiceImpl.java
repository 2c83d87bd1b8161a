/*
 * Sends notification mails through the EmailSender client, using sender and recipient settings
 * that the DAO keeps per reporter key. Text-only callers go through sendMail(jdbcTemplate,
 * message, key), which loads the stored summary and fills in content and subject. That method
 * hands the summary to sendMail(EmailSummary), which converts it into an EmailRequest. The request
 * then goes to sendMail(EmailRequest), which initialises the client on first use and returns the
 * request id. The initialisation flag is the only mutable state, and the summary-level methods log
 * failures rather than propagate them.
 */
package com.ixsavio.monetization.base.emailEngine.service.impl;

import com.ixsavio.mail.client.model.Attachment;
import com.ixsavio.mail.client.model.EmailRequest;
import com.ixsavio.mail.client.model.EmailResponse;
import com.ixsavio.mail.client.model.FileAttachment;
import com.ixsavio.mail.client.service.exceptions.InitializationException;
import com.ixsavio.mail.client.service.impl.EmailSender;
import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;
import com.ixsavio.monetization.base.emailEngine.dao.EmailEngineDao;
import com.ixsavio.monetization.base.emailEngine.service.EmailEngineService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("emailEngineService")
@Lazy
public class EmailEngineServiceImpl implements EmailEngineService {
    private static final Logger LOGGER = LoggerFactory.getLogger(EmailEngineServiceImpl.class);
    @Autowired
    private EmailEngineDao emailEngineDao;
    @Value("${email.sender.base.url:http://203.0.113.10:8080/}")
    private String baseUrl;
    @Value("${email.sender.client.name:cx-comm}")
    private String clientName;
    /**
     * Prevents init from running again once the client has been set up.
     */
    private boolean isEmailSenderInitialised;

    /**
     * Runs lazily from sendMail(EmailRequest) rather than at bean creation. On
     * InitializationException it only logs and leaves the flag false, so the next send tries
     * again.
     */
    public void init() {
        try {
            EmailSender.init(clientName, baseUrl);
            isEmailSenderInitialised = true;
        } catch (InitializationException e) {
            String errMsg = "Email Sender initiation failed for baseUrl :" + baseUrl + ",clientName : " + clientName;
            LOGGER.error(errMsg, e);
        }
    }

    @Override
    public void sendMail(JdbcTemplate jdbcTemplate, String message, String key) {
        try {
            EmailSummary emailSummary = emailEngineDao.getEmailPropertiesFromDB(jdbcTemplate, key);
            // A stored subject wins; when the row has none, the mail goes out under the fixed
            // subject "MTZ: Alerts".
            String subject = emailSummary.getSubject() == null ? "MTZ: Alerts" : emailSummary.getSubject();
            emailSummary.setEmailContent(message);
            emailSummary.setSubject(subject);
            sendMail(emailSummary);
        } catch (Exception e) {
            LOGGER.error("Error Occured: " + ExceptionUtils.getStackTrace(e));
        }
    }

    @Override
    public void saveMailPropertiesToDB(JdbcTemplate jdbcTemplate, String emailReporterType, EmailSummary emailSummary) {
        try {
            emailEngineDao.saveEmailPropertiesToDB(jdbcTemplate, emailReporterType, emailSummary);
            LOGGER.info("updated email properties");
        } catch (Exception e) {
            LOGGER.error("error while saving email properties", e);
        }

    }

    @Override
    public void sendMail(EmailSummary emailSummary) throws IOException {
        try {
            // A null summary is turned into an exception so that it lands in the catch below and
            // is logged instead of sent.
            if (null == emailSummary) {
                throw new Exception("Blank Email Summary");
            }
            LOGGER.info("Email Summary Received {}", emailSummary);
            EmailRequest emailRequest = buildEmailRequest(emailSummary);
            LOGGER.info("Email Request created {}", emailRequest);
            sendMail(emailRequest);
        } catch (Exception e) {
            LOGGER.error("Exception while sending Mail {}", ExceptionUtils.getStackTrace(e));
        }
    }


    /**
     * Unlike the other send methods, this one propagates failure: any error, including a null
     * request, is logged and rethrown wrapped in a new Exception. On success it returns the
     * request id from the EmailSender response.
     */
    public String sendMail(EmailRequest emailRequest) throws Exception {
        try {
            if (!isEmailSenderInitialised) {
                init();
            }
            if (null == emailRequest) {
                throw new Exception("Request cannot be empty");
            }
            EmailResponse response = EmailSender.getInstance().sendEmail(emailRequest);
            LOGGER.info("Response for email {} send received {}", emailRequest.getSubject(), response.getRequestId());
            return response.getRequestId();
        } catch (Exception e) {
            LOGGER.error("Exception while sending email for {} - {}", emailRequest, ExceptionUtils.getStackTrace(e));
            throw new Exception("Exception Sending email ", e);
        }
    }

    private EmailRequest buildEmailRequest(EmailSummary emailSummary) {
        EmailRequest emailRequest = new EmailRequest();
        if (null != emailSummary) {
            emailRequest.setFromEmail(emailSummary.getEmailFromName().split("@")[0] + "@sender.example");
            emailRequest.setFromName(emailSummary.getEmailFromName().split("@")[0]);
            emailRequest.setReplyToEmail(emailSummary.getEmailFromName().split("@")[0] + "@reply.example");
            emailRequest.setSubject(emailSummary.getSubject());
            emailRequest.setToList(emailSummary.getRecipientToList());
            // CC and BCC are set only when their lists are non-empty; otherwise they stay unset on
            // the request.
            if (null != emailSummary.getRecipientBCCList() && !emailSummary.getRecipientBCCList().isEmpty()) {
                emailRequest.setBccList(emailSummary.getRecipientBCCList());
            }
            if (null != emailSummary.getRecipientCCList() && !emailSummary.getRecipientCCList().isEmpty()) {
                emailRequest.setCcList(emailSummary.getRecipientCCList());
            }
            if (null != emailSummary.getAttachmentFiles() && !emailSummary.getAttachmentFiles().isEmpty()) {
                List<Attachment> attachments = new ArrayList<>();
                // Each attachment entry is passed to FileAttachment as a file name.
                for (String fileName : emailSummary.getAttachmentFiles()) {
                    attachments.add(new FileAttachment(fileName));
                }
                emailRequest.addAttachments(attachments);
            }
            emailRequest.setHtmlContent(emailSummary.getEmailContent());
            // The trigger id is the decimal string of the summary's hashCode.
            emailRequest.setTriggerId(String.valueOf(emailSummary.hashCode()));
        }
        return emailRequest;
    }

    @Override
    public EmailSummary getMailPropertiesFromDB(JdbcTemplate jdbcTemplate, String emailReporterType) {
        // Stays null when the DAO call throws, so callers get null instead of an exception and
        // must check for it.
        EmailSummary emailSummary = null;
        try {
            emailSummary = emailEngineDao.getEmailPropertiesFromDB(jdbcTemplate, emailReporterType);
        } catch (Exception e) {
            LOGGER.error("Exception {}", ExceptionUtils.getStackTrace(e));
        }
        return emailSummary;
    }
}
