/*
 * Holds recipient lists, sender name, body, subject and attachments for one email. Equality and
 * hashing cover all seven fields, and two null fields count as equal. EmailSummaryMapper fills
 * this from a database row, and the DAO writes the sender and recipient lists back.
 */
package com.ixsavio.monetization.base.emailEngine.bean;

import java.util.List;

public class EmailSummary {
    /**
     * EmailSummaryMapper sets each recipient list to null for a null column and to an empty list
     * for an empty column, so callers must handle both.
     */
    private List<String> recipientToList;

    private List<String> recipientCCList;

    private List<String> recipientBCCList;

    private String emailFromName;

    private String emailContent;

    private String subject;

    private List<String> attachmentFiles;


    public List<String> getRecipientToList() {
        return recipientToList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through the
     * getter, equals and hashCode.
     */
    public void setRecipientToList(List<String> recipientToList) {
        this.recipientToList = recipientToList;
    }

    public List<String> getRecipientCCList() {
        return recipientCCList;
    }

    public void setRecipientCCList(List<String> recipientCCList) {
        this.recipientCCList = recipientCCList;
    }

    public List<String> getRecipientBCCList() {
        return recipientBCCList;
    }

    public void setRecipientBCCList(List<String> recipientBCCList) {
        this.recipientBCCList = recipientBCCList;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getAttachmentFiles() {
        return attachmentFiles;
    }

    public void setAttachmentFiles(List<String> attachmentFiles) {
        this.attachmentFiles = attachmentFiles;
    }

    public String getEmailFromName() {
        return emailFromName;
    }

    public void setEmailFromName(String emailFromName) {
        this.emailFromName = emailFromName;
    }


    /**
     * Folds each field's hash in with multiplier 31, in a fixed field order, with a null field
     * counting as 0. With all fields null the result is 31^7 = 27512614111, which wraps in int
     * arithmetic to 1742810335.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((attachmentFiles == null) ? 0 : attachmentFiles.hashCode());
		result = prime * result
				+ ((emailContent == null) ? 0 : emailContent.hashCode());
		result = prime * result
				+ ((emailFromName == null) ? 0 : emailFromName.hashCode());
		result = prime
				* result
				+ ((recipientBCCList == null) ? 0 : recipientBCCList.hashCode());
		result = prime * result
				+ ((recipientCCList == null) ? 0 : recipientCCList.hashCode());
		result = prime * result
				+ ((recipientToList == null) ? 0 : recipientToList.hashCode());
		result = prime * result + ((subject == null) ? 0 : subject.hashCode());
		return result;
	}

	/**
	 * Compares the same seven fields as hashCode, so equal objects hash alike. A new field must be
	 * added to both methods.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals an
		// EmailSummary.
		if (getClass() != obj.getClass())
			return false;
		EmailSummary other = (EmailSummary) obj;
		if (attachmentFiles == null) {
			if (other.attachmentFiles != null)
				return false;
		} else if (!attachmentFiles.equals(other.attachmentFiles))
			return false;
		if (emailContent == null) {
			if (other.emailContent != null)
				return false;
		} else if (!emailContent.equals(other.emailContent))
			return false;
		if (emailFromName == null) {
			if (other.emailFromName != null)
				return false;
		} else if (!emailFromName.equals(other.emailFromName))
			return false;
		if (recipientBCCList == null) {
			if (other.recipientBCCList != null)
				return false;
		} else if (!recipientBCCList.equals(other.recipientBCCList))
			return false;
		if (recipientCCList == null) {
			if (other.recipientCCList != null)
				return false;
		} else if (!recipientCCList.equals(other.recipientCCList))
			return false;
		// List equality depends on element order, so [a, b] does not equal [b, a].
		if (recipientToList == null) {
			if (other.recipientToList != null)
				return false;
		} else if (!recipientToList.equals(other.recipientToList))
			return false;
		if (subject == null) {
			if (other.subject != null)
				return false;
		} else if (!subject.equals(other.subject))
			return false;
		return true;
	}

	
}
