/*
 * Base for services whose failed work is stored and retried later. After construction, one named
 * background thread loops until the static shutdown flag is set. Each pass waits up to TIMEOUT ms,
 * then, once registerService has set source, destination and class, loads a batch through the DAO.
 * A non-empty batch goes to the subclass's execute, and the per-id results are written back.
 * process stores new records for that loop to pick up.
 */
package com.ixsavio.monetization.base.retries;

import com.ixsavio.monetization.base.retries.model.RetryEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class RetryHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(RetryHandler.class);
	/**
	 * Static, so the first handler to shut down stops the polling loop of every RetryHandler in
	 * the JVM.
	 */
	public static volatile boolean shutdown = false;
	public static final long TIMEOUT = 1000;
	private volatile String source;
	private volatile String destination;
	private volatile Class<?> klass;
	private volatile boolean isRegistered = false;
	private volatile boolean isAlertEnabled = false;

	@Autowired
	private IRetryDao retryDao;

	public Object lock = new Object();
	private ExecutorService executor; // NOSONAR

	@PostConstruct
	public void initialize() {
		final String name = getClass().getName();
		executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
			private AtomicInteger threadId = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				// Names each thread from "retry-thread-", the runtime class name, a dash and a
				// counter starting at 1.
				return new Thread(r, "retry-thread-" + name + "-" + threadId.getAndIncrement());
			}
		});

		executor.execute(new Runnable() {

			@Override
			public void run() {
				LOGGER.info("starting retry events consumer thread.");
				while (!shutdown) {
					try {
						// Locks the Runnable itself because wait requires holding the monitor of
						// the object waited on; the wait serves as a pause of up to one second
						// between polls.
						synchronized (this) {
							try {
								this.wait(TIMEOUT);
							} catch (InterruptedException e) {
								LOGGER.error("Lock Error::", e);
							}
						}
						Map<Long, RetryEntity> map = new HashMap<Long, RetryEntity>();
						if (isRegistered) {
							retryDao.getData(source, destination, klass, map, isAlertEnabled);
						}
						if (map.isEmpty()) {
							// Until registerService runs, map stays empty and the loop only
							// pauses.
							continue;
						}
						Map<Long, Boolean> executeResponse = execute(map);
						retryDao.updateData(executeResponse, map, klass, source, destination);
						map.clear();
						map = null;
					} catch (Throwable e) {
						LOGGER.error("Error in execution ", e);
					}
				}
			}
		});
	}

	public void registerService(String source, String destination, Class<?> klass, Boolean... alertsEnabled) {
		this.source = source;
		this.destination = destination;
		this.klass = klass;
		// Only the first vararg counts; leaving it out or passing false turns alerts off.
		if (alertsEnabled != null && alertsEnabled.length > 0 && alertsEnabled[0]) {
			isAlertEnabled = true;
		} else {
			isAlertEnabled = false;
		}
		isRegistered = true;
	}

	public abstract Map<Long, Boolean> execute(Map<Long, RetryEntity> retryModels);

	public void process(List<RetryEntity> retryModels) {
		if (retryModels != null)
			retryDao.save(retryModels, source, destination, klass);
	}

	public void process(RetryEntity retryModel) {
		if (retryModel != null) {
			boolean status = retryDao.save(retryModel, source, destination, klass);
			// A failed save is retried once after a TIMEOUT pause, and the second result is not
			// checked.
			if (!status) {
				LOGGER.info("re-issue transaction {}", retryModel);
				try {
					Thread.sleep(TIMEOUT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retryDao.save(retryModel, source, destination, klass);
			}
		}
	}

	public void removeEntryBasedOnExternalAppId(List<String> externalAppUid) {
		retryDao.removeEntryBasedOnExternalAppId(externalAppUid);
	}

	@PreDestroy
	public void shutdownRetryHandler() {
		shutdown = true;
		if (executor != null) {
			executor.shutdown();
			try {
				// Waits at most five seconds for the loop to see the flag and finish its current
				// batch.
				executor.awaitTermination(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
