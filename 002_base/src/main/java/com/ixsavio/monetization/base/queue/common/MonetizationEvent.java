/*
 * Serializable envelope for one event, holding its type, a JSON payload string, an optional typed
 * payload and a publish timestamp. The three-argument constructor leaves eventData null until
 * setEventData is called. equals and hashCode both use all four fields, so two events match only
 * when type, JSON, typed data and timestamp all agree.
 */
package com.ixsavio.monetization.base.queue.common;

import java.io.Serializable;

public class MonetizationEvent<T> implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = -2586328259166829261L;
	private EventType eventType;
	private String eventDataJson;
	/**
	 * T has no Serializable bound, but serializing the envelope also serializes this field, so it
	 * must hold a serializable value or null.
	 */
	private T eventData;
	private long publishTimestamp;

	public MonetizationEvent() {
	}

	public MonetizationEvent(EventType eventType, String eventDataJson,
			long publishTimestamp) {
		super();
		this.eventType = eventType;
		this.eventDataJson = eventDataJson;
		this.publishTimestamp = publishTimestamp;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public String getEventDataJson() {
		return eventDataJson;
	}

	public void setEventDataJson(String eventDataJson) {
		this.eventDataJson = eventDataJson;
	}

	public long getPublishTimestamp() {
		return publishTimestamp;
	}

	public void setPublishTimestamp(long publishTimestamp) {
		this.publishTimestamp = publishTimestamp;
	}

	public T getEventData() {
		return eventData;
	}

	public void setEventData(T eventData) {
		this.eventData = eventData;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((eventData == null) ? 0 : eventData.hashCode());
		result = prime * result
				+ ((eventDataJson == null) ? 0 : eventDataJson.hashCode());
		result = prime * result
				+ ((eventType == null) ? 0 : eventType.hashCode());
		result = prime * result
				+ (int) (publishTimestamp ^ (publishTimestamp >>> 32));
		return result;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		MonetizationEvent other = (MonetizationEvent) obj;
		if (eventData == null) {
			if (other.eventData != null)
				return false;
		} else if (!eventData.equals(other.eventData))
			return false;
		if (eventDataJson == null) {
			if (other.eventDataJson != null)
				return false;
		} else if (!eventDataJson.equals(other.eventDataJson))
			return false;
		// Enum constants are singletons, so identity comparison is enough and also handles nulls.
		if (eventType != other.eventType)
			return false;
		if (publishTimestamp != other.publishTimestamp)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MonetizationEvent [eventType=" + eventType + ", eventDataJson=" + eventDataJson + ", eventData="
				+ eventData + ", publishTimestamp=" + publishTimestamp + "]";
	}

}
