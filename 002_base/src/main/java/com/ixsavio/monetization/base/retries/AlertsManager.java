/*
 * Queues alert emails on one background thread. init builds a template summary from the configured
 * recipients, sender and subject. Each alert request copies that template with its own content
 * into an AlertTask. With a single thread, this manager's tasks run one at a time in submission
 * order, so their reads and writes of the shared config timestamps never overlap.
 */
package com.ixsavio.monetization.base.retries;

import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;
import com.ixsavio.monetization.base.emailEngine.service.EmailEngineService;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class AlertsManager {
	
	private ExecutorService executorService;  // NOSONAR
	private EmailSummary emailSummary;
	
	@Value("${email.to}")
	private String mailReciever;
	
	@Value("${email.from}")
	private String mailSender;
	
	@Value("${email.subject}")
	private String subject;
	
	@Value("${email.message}")
	private String message;
	
	@Autowired
	EmailEngineService emailEngineService;
	
	@Autowired
	AlertsConfiguration config;
	
	private static final Logger log=Logger.getLogger(AlertsManager.class);
	

	
	@PostConstruct
	public void init()
	{
		executorService = Executors.newFixedThreadPool(1);
		emailSummary=new EmailSummary();
		// Recipients are split on commas without trimming, so "a, b" yields "a" and " b".
		emailSummary.setRecipientToList(Arrays.asList(mailReciever.split(",")));
		emailSummary.setEmailFromName(mailSender);
		emailSummary.setSubject(subject);
	}
	
	// Alerts already queued are still sent.
	@PreDestroy
	public void shutdown() {
		executorService.shutdown();
	}
	
	public void checkAlert(long recordTime){
		log.info( "Inside check alert for time "+recordTime/60000);
		StringBuilder content=new StringBuilder(message);
		// Appends the age in whole minutes, truncated, so a recordTime of 150000 ms appends 2.
		content.append(recordTime/60000);
		executorService.submit(new AlertTask(recordTime, summary(content.toString()), emailEngineService, false, config));
		
	}
	
	public void alert(String message) {
		
		log.info( "Inside mandatory alert with message "+ message );
		
		// The age argument is 0 because AlertTask's mandatory path ignores it and checks only the
		// mail delay.
		executorService.submit(new AlertTask(0,summary(message), emailEngineService, true, config));
	}

	// A queued AlertTask reads its summary later, so each gets its own copy with its own content.
	private EmailSummary summary(String content) {
		EmailSummary summary = new EmailSummary();
		summary.setRecipientToList(emailSummary.getRecipientToList());
		summary.setEmailFromName(emailSummary.getEmailFromName());
		summary.setSubject(emailSummary.getSubject());
		summary.setEmailContent(content);
		return summary;
	}

}
