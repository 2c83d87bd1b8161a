package com.ixsavio.monetization.base.retries;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Shared singleton, so the last-sent timestamps throttle every AlertTask together.
 */
@Component
@Lazy
public class AlertsConfiguration {
	
	/**
	 * Epoch milliseconds of the last time alert and the last mandatory mail. Both stay 0 until a
	 * mail is sent.
	 */
	private long lastMailSent;
	private long lastMandatoryMailSent;
	
	/**
	 * Both delays are in milliseconds. The defaults are one hour before a record triggers an alert
	 * and 30 minutes between mails.
	 */
	@Value("${retry.delay:3600000}")
	private long configuredDelay;
	
	@Value("${retry.mailDelay:1800000}")
	private long mailDelay;

	/**
	 * @return the lastMailSent
	 */
	public long getLastMailSent() {
		return lastMailSent;
	}

	/**
	 * @param lastMailSent the lastMailSent to set
	 */
	public void setLastMailSent(long lastMailSent) {
		this.lastMailSent = lastMailSent;
	}

	/**
	 * @return the configuredDelay
	 */
	public long getConfiguredDelay() {
		return configuredDelay;
	}

	/**
	 * @param configuredDelay the configuredDelay to set
	 */
	public void setConfiguredDelay(long configuredDelay) {
		this.configuredDelay = configuredDelay;
	}

	/**
	 * @return the mailDelay
	 */
	public long getMailDelay() {
		return mailDelay;
	}

	/**
	 * @param mailDelay the mailDelay to set
	 */
	public void setMailDelay(long mailDelay) {
		this.mailDelay = mailDelay;
	}

	/**
	 * @return the lastMandatoryMailSent
	 */
	public long getLastMandatoryMailSent() {
		return lastMandatoryMailSent;
	}

	/**
	 * @param lastMandatoryMailSent the lastMandatoryMailSent to set
	 */
	public void setLastMandatoryMailSent(long lastMandatoryMailSent) {
		this.lastMandatoryMailSent = lastMandatoryMailSent;
	}
	
	
	

}
