package com.ixsavio.monetization.base.queue.common;

/**
 * Callback contract for raw MonetizationEvent envelopes that returns a boolean result.
 */
public interface MonetizationEventHandler {
	public boolean handleEvent(MonetizationEvent event);
}
