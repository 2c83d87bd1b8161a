package com.ixsavio.monetization.base.queue.activemq.impl;

import com.ixsavio.monetization.base.queue.activemq.ActiveMQManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Each registration opens its own connection, session and consumer on the given broker and is
 * named by the token it returns. The forms without transacted/ackStatus use a transacted session,
 * which commitSession commits once the listener has processed a message. When the listener throws,
 * the session is rolled back or recovered, so that the broker delivers the message again.
 */
@Service("activeMQManager")
public class ActiveMQManagerImpl implements ActiveMQManager {

	private static final Logger LOG = LoggerFactory.getLogger(ActiveMQManagerImpl.class);

	private final AtomicLong lastToken = new AtomicLong();

	private final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();

	private final Map<Long, Connection> connections = new ConcurrentHashMap<Long, Connection>();

	@Override
	public Long registerConsumer(String toListenQueueName, String queueBrokerUrl, String user, String password,
			MessageListener listener) throws JMSException {
		return registerConsumer(toListenQueueName, queueBrokerUrl, user, password, listener, true,
				Session.SESSION_TRANSACTED);
	}

	@Override
	public Long registerConsumerWithConfig(String toListenQueueName, String queueBrokerUrl, String user,
			String password, MessageListener listener, boolean isTransacted, int ackStatus) throws JMSException {
		return registerConsumer(toListenQueueName, queueBrokerUrl, user, password, listener, isTransacted, ackStatus);
	}

	@Override
	public Long registerConsumer(String toListenQueueName, String queueBrokerUrl, String user, String password,
			MessageListener listener, boolean transacted, int ackStatus) throws JMSException {
		return register(false, toListenQueueName, queueBrokerUrl, user, password, listener, transacted, ackStatus);
	}

	@Override
	public Long registerSubscriber(String topicName, String queueBrokerUrl, String user, String password,
			MessageListener listener) throws JMSException {
		return registerSubscriber(topicName, queueBrokerUrl, user, password, listener, true, Session.SESSION_TRANSACTED);
	}

	@Override
	public Long registerSubscriber(String topicName, String topicUrl, String user, String password,
			MessageListener listener, boolean transacted, int ackStatus) throws JMSException {
		return register(true, topicName, topicUrl, user, password, listener, transacted, ackStatus);
	}

	private Long register(boolean isTopic, String name, String url, String user, String password,
			MessageListener listener, boolean transacted, int ackStatus) throws JMSException {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(user, password, url);
		// listeners read ObjectMessages of their callers' own classes
		factory.setTrustAllPackages(true);
		Connection connection = factory.createConnection();
		try {
			Session session = connection.createSession(transacted, ackStatus);
			MessageConsumer consumer = session
					.createConsumer(isTopic ? session.createTopic(name) : session.createQueue(name));
			consumer.setMessageListener(message -> {
				try {
					listener.onMessage(message);
				} catch (RuntimeException e) {
					redeliver(session);
					throw e;
				}
			});
			connection.start();
			Long token = lastToken.incrementAndGet();
			sessions.put(token, session);
			connections.put(token, connection);
			return token;
		} catch (JMSException e) {
			connection.close();
			throw e;
		}
	}

	/**
	 * A transacted or client-acknowledged session would otherwise take the failed message with the
	 * next commit or acknowledgement.
	 */
	private void redeliver(Session session) {
		try {
			if (session.getTransacted()) {
				session.rollback();
			} else if (session.getAcknowledgeMode() == Session.CLIENT_ACKNOWLEDGE) {
				session.recover();
			}
		} catch (JMSException e) {
			LOG.error("Unable to hand the failed message back to the broker", e);
		}
	}

	@Override
	public void deregisterSubscriber(Long token) throws JMSException {
		deregisterConsumer(token);
	}

	@Override
	public void deregisterConsumer(Long token) throws JMSException {
		sessions.remove(token);
		Connection connection = connections.remove(token);
		if (connection != null) {
			connection.close();
		}
	}

	/**
	 * Commits the token's transacted session, or acknowledges the message in CLIENT_ACKNOWLEDGE
	 * and INDIVIDUAL_ACKNOWLEDGE mode. A failure is rethrown, so the listener reports the message
	 * as not processed.
	 */
	@Override
	public void commitSession(Long token, Message message) {
		// a message can arrive before register has handed the listener its token
		Session session = token == null ? null : sessions.get(token);
		if (session == null) {
			return;
		}
		try {
			if (session.getTransacted()) {
				session.commit();
			} else if (session.getAcknowledgeMode() == Session.CLIENT_ACKNOWLEDGE
					|| session.getAcknowledgeMode() == ActiveMQSession.INDIVIDUAL_ACKNOWLEDGE) {
				message.acknowledge();
			}
		} catch (JMSException e) {
			LOG.error("Unable to commit message for token {}", token, e);
			throw new IllegalStateException(e);
		}
	}
}
