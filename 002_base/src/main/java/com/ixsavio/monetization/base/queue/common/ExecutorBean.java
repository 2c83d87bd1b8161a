/*
 * Empty class with no state or behavior, registered as a Spring bean by AppConfiguration.
 */
package com.ixsavio.monetization.base.queue.common;

public class ExecutorBean {
}
