/*
 * A base for JMS listeners that holds one registration token from an ActiveMQManager and hands
 * each received object payload to the subclass's process method. register or registerWithConfig
 * attaches the listener as a queue consumer or a topic subscriber and stores the token the manager
 * returns. unregister gives that token back and clears it. onMessage uses the same token to commit
 * the session after a message is processed without error. Whether the token is null is the only
 * record of registration state, so the expected order is register, then receive messages, then
 * unregister.
 */
package com.ixsavio.monetization.base.queue.activemq;

import com.ixsavio.monetization.base.queue.common.RegistrationStatus;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.activemq.command.ActiveMQObjectMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractActiveMQListener<T extends Serializable>
		implements MessageListener {

	private static final Logger LOG = LoggerFactory
			.getLogger(AbstractActiveMQListener.class);

	@Autowired
	private ActiveMQManager activeMQManager;

	private final Class<T> messageTypeClass;

	/**
	 * Null means not registered. The register methods set it only when the manager call returns,
	 * and unregister clears it only after a successful deregistration.
	 */
	protected Long activeMQToken;

	/**
	 * 
	 * @param typeParameterClass
	 *            - Need to be passed as it cannot be derived at runtime due to
	 *            java generics limitation
	 */
	public AbstractActiveMQListener(Class<T> typeParameterClass) {
		this.messageTypeClass = typeParameterClass;
	}

	/**
	 * Override this method implementations to reload any system/memory states.
	 */
	public abstract void reload();

	/**
	 * Override this method to register the listener.
	 */
	public abstract void registerListener();

	/**
	 * Deregister the listener as a queue consumer
	 * 
	 */
	public void deregisterListener() {
		// Always passes false, so it calls deregisterConsumer even when the listener was
		// registered as a topic subscriber. For a topic registration, use unregister(true).
		unregister(false);
	}

	/**
	 * 
	 * @param isTopic
	 *            - true if topic else false
	 * @return RegistrationStatus
	 */
	public RegistrationStatus unregister(boolean isTopic) {
		// With no token the manager is never called, so calling this twice returns
		// ALREADY_UNREGISTERED the second time.
		if (activeMQToken != null) {
			try {
				if (isTopic) {
					activeMQManager.deregisterSubscriber(activeMQToken);
				} else {
					activeMQManager.deregisterConsumer(activeMQToken);
				}
			} catch (JMSException e) {
				LOG.error("Listener: {}, Status: {}", this,
						RegistrationStatus.UNREGISTRATION_FAILED.getMessage());
				LOG.error("Error: ", e);
				// The token is kept on failure, so a later unregister call retries with the same
				// token.
				return RegistrationStatus.UNREGISTRATION_FAILED;
			}
			// Clearing the token here is what lets register or registerWithConfig attach the
			// listener again.
			this.activeMQToken = null;
			return RegistrationStatus.UNREGISTERED_SUCCESSFULLY;
		} else {
			return RegistrationStatus.ALREADY_UNREGISTERED;
		}
	}

	/***
	 * Register the listener for specified queue name
	 * 
	 * @param queueName
	 *            - Name of the queue
	 * @return - RegistrationStatus
	 */
	public RegistrationStatus register(String queueName, boolean isTopic,
			String url, String userName, String password) {
		// A non-null token short-circuits to ALREADY_REGISTERED, so a second call never creates a
		// second consumer. To move to another queue, unregister first.
		if (activeMQToken == null) {
			try {
				if (isTopic) {
					LOG.info("Trying to register to topic: {}, url: {}",
							queueName, url);
					activeMQToken = activeMQManager.registerSubscriber(
							queueName, url, userName, password, this);
					LOG.info("Successfully registered to topic: {}, url: {}",
							queueName, url);
				} else {
					LOG.info("Trying to register to queue: {}, url: {}",
							queueName, url);
					activeMQToken = activeMQManager.registerConsumer(queueName,
							url, userName, password, this);
					LOG.info("Successfully registered to queue: {}, url: {}",
							queueName, url);
				}
			} catch (JMSException e) {
				LOG.error("Unable to register to {} activeMQ queue", queueName,
						e);
				// The token assignment never ran, so it is still null and a retry can register.
				return RegistrationStatus.REGISTRATION_FAILED;
			}
			return RegistrationStatus.REGISTERED_SUCCESSFULLY;
		} else {
			return RegistrationStatus.ALREADY_REGISTERED;
		}
	}

	/***
	 * Register the listener for specified queue name
	 * 
	 * @param queueName
	 *            - Name of the queue
	 * @return - RegistrationStatus
	 */
	public RegistrationStatus registerWithConfig(String queueName,
			boolean isTopic, String url, String userName, String password,
			boolean isTransacted, int acknowledgeMode) {
		// Same flow as register, but passes the transacted flag and acknowledge mode on. The queue
		// branch calls registerConsumerWithConfig, not the seven-argument registerConsumer
		// overload.
		if (activeMQToken == null) {
			try {
				if (isTopic) {
					LOG.info("Trying to register to topic: {}, url: {}",
							queueName, url);
					activeMQToken = activeMQManager.registerSubscriber(
							queueName, url, userName, password, this,
							isTransacted, acknowledgeMode);
					LOG.info("Successfully registered to topic: {}, url: {}",
							queueName, url);
				} else {
					LOG.info("Trying to register to queue: {}, url: {}",
							queueName, url);
					activeMQToken = activeMQManager.registerConsumerWithConfig(
							queueName, url, userName, password, this,
							isTransacted, acknowledgeMode);
					LOG.info("Successfully registered to queue: {}, url: {}",
							queueName, url);
				}
			} catch (JMSException e) {
				LOG.error("Unable to register to {} activeMQ queue", queueName,
						e);
				return RegistrationStatus.REGISTRATION_FAILED;
			}
			return RegistrationStatus.REGISTERED_SUCCESSFULLY;
		} else {
			return RegistrationStatus.ALREADY_REGISTERED;
		}
	}

	/**
	 * Generic message event handling for future event
	 * 
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	@Override
	public void onMessage(Message message) {
		// This placeholder is what the error log shows if reading the message id itself throws.
		String jmsMessageId = "noMessageId";
		try {
			jmsMessageId = message.getJMSMessageID();
			// The cast accepts only ActiveMQObjectMessage. Any other message type throws
			// ClassCastException, which the catch below logs and rethrows.
			Serializable receivedEvent = ((ActiveMQObjectMessage) message)
					.getObject();

			LOG.info("Event Recieved : " + receivedEvent
					+ ". Message id " + jmsMessageId);
			// commitSession runs only after process returns normally, so a failing event is never
			// committed.
			process(receivedEvent);
			// committing message if no exception
			activeMQManager.commitSession(activeMQToken, message);

			LOG.info("Processed message id " + jmsMessageId);
		} catch (Exception e) {
			LOG.error(
					"Error applying PostUpdatePublishEvent, sending error to JMS. Message id "
							+ jmsMessageId, e);
			// The exception is wrapped and rethrown instead of swallowed, so the failure leaves
			// onMessage and the session commit is skipped for this message.
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "Listener " + this.getClass().toString();
	}

	/**
	 * 
	 * @param event
	 *            - Event object
	 * @throws Exception
	 */
	protected abstract void process(Serializable event) throws Exception;

}
