/*
 * Three margin kinds keyed by text.
 */
package com.ixsavio.monetization.common.enums;

public enum MarginType {
    CM("CM"),
    GM("GM"),
    CMPU("CMPU");
    
    private String value;
    
    MarginType(String value) {
	this.value = value;
    }

    public String getValue() {
	return value;
    }
    
    /**
     * Null or unrecognised text yields null; matching ignores surrounding spaces and case, so "gm
     * " maps to GM.
     */
    public static MarginType getValue(String val) {
	if(val == null){
	    return null;
	}
	val = val.trim().toUpperCase();
	for (MarginType marginType : MarginType.values()) {
	    if (marginType.getValue().equals(val)) {
		return marginType;
	    }
	}
	return null;
    }
}
