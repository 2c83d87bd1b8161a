/*
 * Decides on a worker thread whether one alert email goes out. It throttles sends using timestamps
 * kept in the shared AlertsConfiguration, and returns true only when the mail was actually sent.
 */
package com.ixsavio.monetization.base.retries;

import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;
import com.ixsavio.monetization.base.emailEngine.service.EmailEngineService;

import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class AlertTask implements Callable<Boolean>{
	
	private static final Logger log=Logger.getLogger(AlertTask.class);
	private long toBeCheckedTime;
	private EmailSummary emailSummary;
	private EmailEngineService emailEngineService;
	private boolean mandatoryMailSend;
	private AlertsConfiguration alertsConfig;
	
	
	
	public AlertTask(long toBeCheckedTime, EmailSummary emailSummary, EmailEngineService emailEngineService,
			boolean mandatoryMailSend, AlertsConfiguration alertsConfig) {
		super();
		this.toBeCheckedTime = toBeCheckedTime;
		this.emailSummary = emailSummary;
		this.emailEngineService = emailEngineService;
		this.mandatoryMailSend = mandatoryMailSend;
		this.alertsConfig = alertsConfig;
	}
	



	@Override
	public Boolean call() throws Exception {
		try {
			if(mandatoryMailSend){
				// Mandatory alerts keep their own timestamp, so they are throttled apart from
				// age-based alerts; with the default mailDelay of 1800000, a mandatory mail sent
				// 600000 ms ago blocks this one.
				if(alertsConfig.getMailDelay() > System.currentTimeMillis() - alertsConfig.getLastMandatoryMailSent()){
					return false;
				}
				else 
				{
					emailEngineService.sendMail(emailSummary);
					alertsConfig.setLastMandatoryMailSent(System.currentTimeMillis());
					return true;
				}
			}
			else if(toBeCheckedTime < alertsConfig.getConfiguredDelay()){
				return false;
			}
			else if(alertsConfig.getMailDelay() > System.currentTimeMillis() - alertsConfig.getLastMailSent()){
				return false;
			}
			else 
			{
				emailEngineService.sendMail(emailSummary);
				alertsConfig.setLastMailSent(System.currentTimeMillis());
				return true;
			}
		} catch (Throwable e) {
			log.error("Exception while checking time alert in retry {}", e);
			return false;
		}
	}

}
