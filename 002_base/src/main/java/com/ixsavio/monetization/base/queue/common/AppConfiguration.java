/*
 * Spring configuration that turns on @Async processing and defines a thread pool bean named
 * "producerExecutor" plus an ExecutorBean bean. Because getAsyncExecutor also implements
 * AsyncConfigurer, this pool is the default executor for @Async methods.
 */
package com.ixsavio.monetization.base.queue.common;

import java.util.concurrent.Executor;

import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.aop.interceptor.SimpleAsyncUncaughtExceptionHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableAsync
public class AppConfiguration implements AsyncConfigurer {

	@Bean
	public ExecutorBean getExecutorBean() {
		return new ExecutorBean();
	}

	@Bean(name = "producerExecutor")
	public Executor getAsyncExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// A ThreadPoolExecutor adds threads beyond the core count only when its queue is full.
		// With a capacity of 999999, the pool runs 7 threads until nearly a million tasks are
		// waiting, and only then grows toward 42.
		executor.setCorePoolSize(7);
		executor.setMaxPoolSize(42);
		executor.setQueueCapacity(999999);
		executor.setThreadNamePrefix("ProducerExecutor-");
		executor.initialize();
		return executor;
	}

	public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
		return new SimpleAsyncUncaughtExceptionHandler();
	}
}
