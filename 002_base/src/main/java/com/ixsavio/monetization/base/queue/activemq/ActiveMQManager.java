/*
 * Contract that attaches a MessageListener to a broker given by URL and credentials, and returns a
 * Long token naming that registration. The token is later used for deregistration and session
 * commit. Consumer methods serve queues and subscriber methods serve topics, and the overloads
 * that take a boolean and an int also set the transacted flag and acknowledge mode.
 */
package com.ixsavio.monetization.base.queue.activemq;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

public interface ActiveMQManager {

	public Long registerConsumer(String toListenQueueName,
			String queueBrokerUrl, String user, String password, MessageListener listener)
			throws JMSException;
	
	public Long registerConsumerWithConfig(String toListenQueueName, String queueBrokerUrl,
			String user, String password, MessageListener listener, boolean isTransacted, int ackStatus)
			throws JMSException;

	/**
	 * Takes the same parameters as registerConsumerWithConfig. AbstractActiveMQListener calls the
	 * WithConfig method, not this one.
	 */
	public Long registerConsumer(String toListenQueueName,
			String queueBrokerUrl, String user, String password,
			MessageListener listener, boolean transacted, int ackStatus)
			throws JMSException;

	public Long registerSubscriber(String topicName, String queueBrokerUrl,
			String user, String password, MessageListener listener)
			throws JMSException;

	public Long registerSubscriber(String topicName, String topicUrl,
			String user, String password, MessageListener listener,
			boolean transacted, int ackStatus) throws JMSException;

	public void deregisterSubscriber(Long token) throws JMSException;

	public void deregisterConsumer(Long token) throws JMSException;

	public void commitSession(Long token, Message message);
}
