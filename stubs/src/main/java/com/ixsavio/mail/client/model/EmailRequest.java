/*
 * A plain holder that Gson turns into JSON through its private fields; addAttachments appends to a
 * list that starts empty, and toString leaves out the HTML body.
 */
package com.ixsavio.mail.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mail client's request: what one mail is made of. EmailSender posts it as JSON.
 */
public class EmailRequest {

    private String fromEmail;
    private String fromName;
    private String replyToEmail;
    private String subject;
    private List<String> toList;
    private List<String> ccList;
    private List<String> bccList;
    private String htmlContent;
    private String triggerId;
    private List<Attachment> attachments = new ArrayList<>();

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setReplyToEmail(String replyToEmail) {
        this.replyToEmail = replyToEmail;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToList(List<String> toList) {
        this.toList = toList;
    }

    public void setCcList(List<String> ccList) {
        this.ccList = ccList;
    }

    public void setBccList(List<String> bccList) {
        this.bccList = bccList;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void addAttachments(List<Attachment> attachments) {
        this.attachments.addAll(attachments);
    }

    @Override
    public String toString() {
        return "EmailRequest [fromEmail=" + fromEmail + ", fromName=" + fromName + ", replyToEmail=" + replyToEmail
                + ", subject=" + subject + ", toList=" + toList + ", ccList=" + ccList + ", bccList=" + bccList
                + ", triggerId=" + triggerId + ", attachments=" + attachments + "]";
    }
}
