package com.ixsavio.monetization.base.queue.common;

import java.io.Serializable;

/**
 * Key of a published MonetizationEvent; its hash picks the partition.
 */
public class MonetizationEventKey implements Serializable {

	private static final long serialVersionUID = 6118227165394402913L;
	private Integer key;

	public MonetizationEventKey(Integer key) {
		this.key = key;
	}

	public Integer getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "MonetizationEventKey [key=" + key + "]";
	}

}
