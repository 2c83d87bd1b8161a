/*
 * Waits for one Kafka send to finish and logs the result. It is a Callable, so it can be handed to
 * an executor. call() blocks on the send's Future with no timeout, logs the partition and offset
 * at debug level on success, and on any Exception logs the full stack trace together with the
 * event. It then returns null in either case.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.queue.common.MonetizationEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaRecordMetadataWrapper implements Callable<Void>{
	
	private static final Logger LOG = LoggerFactory.getLogger(KafkaRecordMetadataWrapper.class);

	private final Future<RecordMetadata> recordMetaData; 
	private final MonetizationEvent event;
	
	
	public KafkaRecordMetadataWrapper(Future<RecordMetadata> recordMetaData,MonetizationEvent event) {
		this.recordMetaData = recordMetaData ;
		this.event = event ;
	}
	
	@Override
	public Void call() throws Exception {
		
		try {
			// get() blocks until the broker acknowledges the send or the send fails.
			RecordMetadata recordMetadata = recordMetaData.get();
			LOG.debug("Event published on patition : {} and offset : {} " ,recordMetadata.partition(),recordMetadata.offset());
		}catch(Exception e) {
			LOG.error("Exception :{} occurred while publishing Event : {}" , ExceptionUtils.getFullStackTrace(e), event);
		}
		
		return null;
	}
}
