/*
 * Assembles a PABatchCashbackTo in steps. A constructor fixes the identifying fields, the optional
 * with-methods add vendors and the batch position, and build creates the result. With a non-empty
 * vendor set the given position is used; otherwise the result is marked as event 1 of 1, whatever
 * withEventNumber received.
 */
package com.ixsavio.monetization.common;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PABatchCashbackToBuilder {

   
    private String source;
    private Integer subcatId;
    private Integer brandId;
    private Integer totalEvents;
    private Long eventId;
    private Integer eventNumber;
    private Set<PASupcVendorCashbackTO> supcVendorsSet;
    
    public PABatchCashbackToBuilder(String source,
            Integer subcatId, Integer brandId, Long eventId) {
        this.source = source;
        this.subcatId = subcatId;
        this.brandId = brandId;
        this.eventId = eventId;
    }
    
    public PABatchCashbackToBuilder(String source,
            Integer subcatId, Long eventId) {
        this.source = source;
        this.subcatId = subcatId;
        this.eventId = eventId;
    }
    
    /**
     * Copies the collection into a new HashSet, so later changes to the argument don't reach the
     * builder, and duplicates collapse under the element type's equals. A null argument throws
     * NullPointerException from the HashSet constructor.
     */
    public PABatchCashbackToBuilder withsupcVendorsSet(Collection<PASupcVendorCashbackTO> supcVendorsSet){
        this.supcVendorsSet = new HashSet<PASupcVendorCashbackTO>(supcVendorsSet);
        return this;
    }
    
    public PABatchCashbackToBuilder withEventNumber(Integer eventNumber, Integer totalEvents){
        this.eventNumber = eventNumber;
        this.totalEvents = totalEvents;
        return this;
    }
    
    public PABatchCashbackTo build(){
        // Always uses the four-argument constructor, so a builder made with the three-argument
        // constructor yields a null brandId.
        PABatchCashbackTo paBatchCashbackTo = new PABatchCashbackTo(source, subcatId, brandId, eventId);
       if(null != supcVendorsSet && !supcVendorsSet.isEmpty() ){
           paBatchCashbackTo.setSupcVendorsSet(supcVendorsSet);
           paBatchCashbackTo.setEventNumber(eventNumber);
           paBatchCashbackTo.setTotalEvents(totalEvents);
       }else{
         // Without supc vendors the request is treated as a batch of a single event
           paBatchCashbackTo.setEventNumber(1);
           paBatchCashbackTo.setTotalEvents(1);
       }
        return paBatchCashbackTo;
    }
    
}
