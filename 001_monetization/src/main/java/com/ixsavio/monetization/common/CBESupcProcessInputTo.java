/*
 * Serializable input for processing one supc within a group: a vendor info set, an instance name,
 * an event time and a source id. Values come in through the six-argument constructor and are then
 * read-only except the vendor set, which can be replaced.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;
import java.util.Set;

public class CBESupcProcessInputTo implements Serializable {
    private static final long serialVersionUID = -3845164622679414364L;

    private Integer groupId;
    private String supc;
    private Set<VendorInputInfoTo> vendorsInfo;
    private String instance;
    private Long eventTime;
    private Integer sourceId;


    /**
     * Leaves every field null; only the vendor set can be filled afterwards.
     */
    public CBESupcProcessInputTo() {}

    public CBESupcProcessInputTo(Integer groupId, String supc, Set<VendorInputInfoTo> vendorsInfo, String instance,
        Long eventTime, Integer sourceId) {
        super();
        this.groupId = groupId;
        this.supc = supc;
        // The given set is stored by reference, so later changes made by the caller show through
        // here.
        this.vendorsInfo = vendorsInfo;
        this.instance = instance;
        this.eventTime = eventTime;
        this.sourceId = sourceId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getSupc() {
        return supc;
    }

    public Set<VendorInputInfoTo> getVendorsInfo() {
        return vendorsInfo;
    }

    public String getInstance() {
        return instance;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Long getEventTime() {
        return eventTime;
    }

    /**
     * Stores the new set by reference, dropping the previous one.
     */
    public void setVendorsInfo(Set<VendorInputInfoTo> vendorsInfo) {
        this.vendorsInfo = vendorsInfo;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    @Override
    public String toString() {
        return "CBESupcProcessInputTo [groupId=" + groupId + ", supc=" + supc + ", vendorsInfo=" + vendorsInfo + ", instance="
                + instance + ", eventTime=" + eventTime + ", sourceId=" + sourceId + "]";
    }


}
