/*
 * Callback contract that takes one event of type V and returns a boolean result.
 */
package com.ixsavio.monetization.base.queue.common;

public interface EventHandler<V> {
	public boolean handleEvent(V event);
}
