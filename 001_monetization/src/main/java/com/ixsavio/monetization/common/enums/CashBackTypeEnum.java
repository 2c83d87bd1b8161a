/*
 * Two cashback kinds keyed by their text, with lenient string lookup.
 */
package com.ixsavio.monetization.common.enums;

public enum CashBackTypeEnum {
    PCT("PCT"),
    ABS("ABS");
    
    private String value;
    
    CashBackTypeEnum(String value) {
	this.value = value;
    }

    public String getValue() {
	return value;
    }
    
    /**
     * Trims and upper-cases first, so " pct " maps to PCT; null or unknown text gives null.
     */
    public static CashBackTypeEnum getValue(String val) {
	if(val == null){
	    return null;
	}
	val = val.trim().toUpperCase();
	for (CashBackTypeEnum cbType : CashBackTypeEnum.values()) {
	    if (cbType.getValue().equals(val)) {
		return cbType;
	    }
	}
	return null;
    }
    
    /**
     * Same matching, but returns the supplied default instead of null, for example null or "xyz"
     * returns cbeType.
     */
    public static CashBackTypeEnum getValueWithDefIfNull(String val , CashBackTypeEnum cbeType) {
	if(val == null){
	    return cbeType;
	}
	val = val.trim().toUpperCase();
	for (CashBackTypeEnum cbType : CashBackTypeEnum.values()) {
	    if (cbType.getValue().equals(val)) {
		return cbType;
	    }
	}
	return cbeType;
    }
}
