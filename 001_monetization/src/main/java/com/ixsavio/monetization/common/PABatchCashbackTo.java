/*
 * Holds the data of one cashback batch as a Serializable value: the source string, subcategory,
 * optional brand, an event id, the batch's position among all batches (eventNumber of totalEvents)
 * and the supc-vendor entries it covers. Instances are filled by PABatchCashbackToBuilder or
 * through the setters, and the class itself neither checks nor copies anything.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;
import java.util.Set;

public class PABatchCashbackTo implements Serializable{

    /**
     * Explicit serialization id; changing it makes Java deserialization reject instances written
     * with the old value.
     */
    private static final long serialVersionUID = -8743490902755248893L;
    private String source;
    private Integer subcatId;
    private Integer brandId;
    private Integer totalEvents;
    private Long eventId;
    private Integer eventNumber;
    private Set<PASupcVendorCashbackTO> supcVendorsSet;
    
    /**
     * Leaves every field null; callers fill the object through the setters.
     */
    public PABatchCashbackTo() {
        
    }
    
    /**
     * Sets only the four identifying fields; totalEvents, eventNumber and supcVendorsSet stay null
     * until they are set.
     */
    public PABatchCashbackTo(String source,
            Integer subcatId, Integer brandId, Long eventId) {
        this.source = source;
        this.subcatId = subcatId;
        this.brandId = brandId;
        this.eventId = eventId;
    }
    
    /**
     * Same as the four-argument form, except that brandId also stays null.
     */
    public PABatchCashbackTo(String source,
            Integer subcatId, Long eventId) {
        this.source = source;
        this.subcatId = subcatId;
        this.eventId = eventId;
    }
    
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public Integer getSubcatId() {
        return subcatId;
    }
    public void setSubcatId(Integer subcatId) {
        this.subcatId = subcatId;
    }
    public Integer getBrandId() {
        return brandId;
    }
    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }
    public Integer getTotalEvents() {
        return totalEvents;
    }
    public void setTotalEvents(Integer totalEvents) {
        this.totalEvents = totalEvents;
    }
    public Long getEventId() {
        return eventId;
    }
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
    public Integer getEventNumber() {
        return eventNumber;
    }
    public void setEventNumber(Integer eventNumber) {
        this.eventNumber = eventNumber;
    }
    /**
     * Returns the stored set itself, so changes made through the returned set show up in this
     * object.
     */
    public Set<PASupcVendorCashbackTO> getSupcVendorsSet() {
        return supcVendorsSet;
    }
    public void setSupcVendorsSet(Set<PASupcVendorCashbackTO> supcVendorsSet) {
        this.supcVendorsSet = supcVendorsSet;
    }
    @Override
    public String toString() {
        return "PABatchCashbackTo [source=" + source + ", subcatId="
                + subcatId + ", brandId=" + brandId + ", totalEvents="
                + totalEvents + ", eventId=" + eventId + ", eventNumber="
                + eventNumber + ", supcVendorsSet=" + supcVendorsSet + "]";
    }
   
    
    
    
}
