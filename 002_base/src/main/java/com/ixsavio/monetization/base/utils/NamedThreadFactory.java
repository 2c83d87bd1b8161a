/*
 * Creates threads named after the factory plus a counter starting at 0, so a factory named "pool"
 * yields pool-0, pool-1 and so on.
 */
package com.ixsavio.monetization.base.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCount = new AtomicInteger();
	private final String factoryName;

	public NamedThreadFactory(final String name) {
		factoryName = name;
	}

	@Override
	public Thread newThread(final Runnable r) {
		return new Thread(r, factoryName + "-" + threadCount.getAndIncrement());
	}
}
