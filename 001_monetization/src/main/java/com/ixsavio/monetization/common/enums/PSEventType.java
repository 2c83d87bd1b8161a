/*
 * Each event constant carries a name and a distinct power-of-two id, so any set of events packs
 * into one int bitmask. The static methods convert between name, single id and mask, and test
 * whether a mask contains an event.
 */
package com.ixsavio.monetization.common.enums;

import java.util.HashSet;
import java.util.Set;

public enum PSEventType {

    SP_UPDATE("SPUpdate", 1), INVENTORY_IN_UPDATE("InventoryInUpdate", 2), INVENTORY_OUT_UPDATE("InventoryOutUpdate", 4), VSVP_ENTRY_ENABLED("VsvpEntryEnabled",
	    8), FM_UPDATE("FMUpdate",	16), MARGIN_UPDATE("MarginUpdate",	32), OVERHEAD_UPDATE("OverheadUpdate",	64),
	    SC_UPDATE("SCUpdate",	128),	RATING_UPDATE("RatingUpdate",	256), 
	    BUY_BUTTON_RATING("BuyButtonRating",	512), 
	    VENDOR_OVERRIDE_UPDATE("VendorOverrideUpdate", 1024),
	    PRODUCT_RATING_UPDATE("ProductRatingUpdate", 2048);

    private String eventType;
    private int eventId;

    PSEventType(String eventType, int eventId) {
	this.eventType = eventType;
	this.eventId = eventId;
    }

    public String getEventType() {
	return eventType;
    }

    public int getEventId() {
	return eventId;
    }
    
    /**
     * Bitwise test; for mask 40 (8|32) and MARGIN_UPDATE (32), 40 & 32 = 32 > 0 gives true.
     */
    public static boolean hasEventExist(int eventId, PSEventType eventType) {
	return (eventId & eventType.getEventId()) > 0;
    }
    
    /**
     * Only a single exact id matches, so a combined mask such as 3 returns null.
     */
    public static PSEventType getEventType(int eventId) {
	if (eventId == 0) {
	    return null;
	}
	for (PSEventType type : PSEventType.values()) {
	    if (type.getEventId() == eventId) {
		return type;
	    }
	}
	return null;
    }
    
    // decodes a bitmask of event ids into the event types whose bits are set
    public static Set<PSEventType> getAllEventFromId(int eventId){
	Set<PSEventType> psEventTypesList = new HashSet<PSEventType>();
	int position=0;
	while(eventId!=0){
	    if((eventId & 1)!=0){
		// A set bit at position p is looked up as 2^p; mask 5 yields positions 0 and 2, so
		// SP_UPDATE and INVENTORY_OUT_UPDATE. A set bit with no constant, such as 4096, makes
		// getEventType return null, and null is then added to the set.
		int  power=(int)Math.pow(2, position);
		PSEventType eventType = getEventType(power);
		psEventTypesList.add(eventType);	
	    }
	    ++position;
	    // Unsigned shift, so a negative mask still reaches zero instead of looping on sign bits.
	    eventId=eventId>>>1;
	}
	
	return psEventTypesList;
    }

    /**
     * Returns 0 for null, empty or unknown names; no constant uses 0.
     */
    public static int getEventIdFromEventType(String eventType) {
	if(eventType == null || eventType.isEmpty()){
	    return 0;
	}
	PSEventType psEventType = getEnumFromString(eventType);
	if (psEventType == null) {
	    return 0;
	}
	return psEventType.getEventId();
    }
    
    /**
     * Compares against the eventType text, ignoring case, so "spupdate" gives SP_UPDATE but
     * "SP_UPDATE" gives null.
     */
    public static PSEventType getEnumFromString(String eventType) {
	if(eventType!=null){
	    for(PSEventType b : PSEventType.values()){
		if(eventType.equalsIgnoreCase(b.eventType)){
		    return b;
		}
	    }
	}
	return null;
    }
    
    
}
