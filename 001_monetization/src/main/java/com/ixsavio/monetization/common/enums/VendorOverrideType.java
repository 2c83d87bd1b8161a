package com.ixsavio.monetization.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum VendorOverrideType {
    MANUAL_OVERRIDE("Manual_Override"),
    AUCTION_OVERRIDE("Auction_Override");
    
    private String overrideType;
    
    /**
     * This map is filled on the first lookup and keyed by the display strings, not by the constant
     * names.
     */
    private static volatile Map<String, VendorOverrideType> vendorOverrideMap;
    
    VendorOverrideType(String overrideType) {
	this.overrideType = overrideType;
    }

    public String getOverrideType() {
	return overrideType;
    }
    
    /**
     * The match is exact and case-sensitive on strings such as "Manual_Override"; anything else,
     * or null, returns null.
     */
    public static VendorOverrideType getOverrideType(String overrideValue) {
	if(overrideValue == null){
	    return null;
	}
	if (vendorOverrideMap == null) {
	    initializeMapping();
	}
	if(vendorOverrideMap.containsKey(overrideValue)){
	    return vendorOverrideMap.get(overrideValue);
	}
	return null;
    }
    
    /**
     * Builds a fresh map from values(); calling it again replaces the map with an equal one. The
     * map is published only once it is full, so a concurrent lookup never sees it half built.
     */
    public static void initializeMapping() {
	Map<String, VendorOverrideType> map = new HashMap<String, VendorOverrideType>();
	for (VendorOverrideType type : values()) {
	    map.put(type.getOverrideType(), type);
	}
	vendorOverrideMap = map;
    }

}
