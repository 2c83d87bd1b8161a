/*
 * Two group processing states with string lookup.
 */
package com.ixsavio.monetization.common.enums;

public enum GroupProcessStatus {
    PS_INIT("PS_INIT"),
    CBE_PROC("CBE_PROC");
    
    private String value;
    
    GroupProcessStatus(String value) {
	this.value = value;
    }

    public String getValue() {
	return value;
    }
    
    public static GroupProcessStatus getValue(String val) {
	// val must not be null, since trim is called on it directly; other text is matched after trim
	// and upper-casing.
	val = val.trim().toUpperCase();
	for (GroupProcessStatus status : GroupProcessStatus.values()) {
	    if (status.getValue().equals(val)) {
		return status;
	    }
	}
	return null;
    }
}
