/*
 * Groups percentage and limit values for one subcategory, each stored as a nullable Double beside
 * the Integer subcategory id. The fields have package access, so code in this package can read or
 * write them without the accessors. Unlike its neighbours, the class does not implement
 * Serializable, and it defines no equals or hashCode.
 */
package com.ixsavio.monetization.common;

public class SubcategoryLimit {

    /**
     * Every field is a wrapper, so null marks a value that was never set; unboxing such a getter
     * result into a primitive throws NullPointerException.
     */
    Integer subcategoryId;

    Double  cmPercent;

    /**
     * Fields named with noCompetitor or NC are held separately from their counterparts, and no
     * accessor falls back to another field when one is null.
     */
    Double  noCompetitorCMPercent;

    Double  competitorCmpuLimit;

    Double  noCompetitorCmpuLimit;

    /**
     * The six autoApproval limits are independent values; nothing here checks that one limit is
     * above or below another.
     */
    Double  autoApprovalCMLimit;

    Double  autoApprovalGMLimit;

    Double  autoApprovalNCCMLimit;

    Double  autoApprovalNCGMLimit;

    Double  autoApprovalCMPULimit;

    Double  autoApprovalNCCMPULimit;

    public Integer getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(Integer subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public Double getCmPercent() {
        return cmPercent;
    }

    public void setCmPercent(Double cmPercent) {
        this.cmPercent = cmPercent;
    }

    public Double getNoCompetitorCMPercent() {
        return noCompetitorCMPercent;
    }

    public void setNoCompetitorCMPercent(Double noCompetitorCMPercent) {
        this.noCompetitorCMPercent = noCompetitorCMPercent;
    }

    public Double getCompetitorCmpuLimit() {
        return competitorCmpuLimit;
    }

    public void setCompetitorCmpuLimit(Double competitorCmpuLimit) {
        this.competitorCmpuLimit = competitorCmpuLimit;
    }

    public Double getNoCompetitorCmpuLimit() {
        return noCompetitorCmpuLimit;
    }

    public void setNoCompetitorCmpuLimit(Double noCompetitorCmpuLimit) {
        this.noCompetitorCmpuLimit = noCompetitorCmpuLimit;
    }

    public Double getAutoApprovalCMLimit() {
        return autoApprovalCMLimit;
    }

    public void setAutoApprovalCMLimit(Double autoApprovalCMLimit) {
        this.autoApprovalCMLimit = autoApprovalCMLimit;
    }

    public Double getAutoApprovalGMLimit() {
        return autoApprovalGMLimit;
    }

    public void setAutoApprovalGMLimit(Double autoApprovalGMLimit) {
        this.autoApprovalGMLimit = autoApprovalGMLimit;
    }

    public Double getAutoApprovalNCCMLimit() {
        return autoApprovalNCCMLimit;
    }

    public void setAutoApprovalNCCMLimit(Double autoApprovalNCCMLimit) {
        this.autoApprovalNCCMLimit = autoApprovalNCCMLimit;
    }

    public Double getAutoApprovalNCGMLimit() {
        return autoApprovalNCGMLimit;
    }

    public void setAutoApprovalNCGMLimit(Double autoApprovalNCGMLimit) {
        this.autoApprovalNCGMLimit = autoApprovalNCGMLimit;
    }

    public Double getAutoApprovalCMPULimit() {
        return autoApprovalCMPULimit;
    }

    public void setAutoApprovalCMPULimit(Double autoApprovalCMPULimit) {
        this.autoApprovalCMPULimit = autoApprovalCMPULimit;
    }

    public Double getAutoApprovalNCCMPULimit() {
        return autoApprovalNCCMPULimit;
    }

    public void setAutoApprovalNCCMPULimit(Double autoApprovalNCCMPULimit) {
        this.autoApprovalNCCMPULimit = autoApprovalNCCMPULimit;
    }

    /**
     * Prints all eleven fields in declaration order, with unset ones as the text null.
     */
    @Override
    public String toString() {
        return "SubcategoryLimit [subcategoryId=" + subcategoryId + ", cmPercent=" + cmPercent
                + ", noCompetitorCMPercent=" + noCompetitorCMPercent + ", competitorCmpuLimit="
                + competitorCmpuLimit + ", noCompetitorCmpuLimit=" + noCompetitorCmpuLimit
                + ", autoApprovalCMLimit=" + autoApprovalCMLimit + ", autoApprovalGMLimit="
                + autoApprovalGMLimit + ", autoApprovalNCCMLimit=" + autoApprovalNCCMLimit
                + ", autoApprovalNCGMLimit=" + autoApprovalNCGMLimit + ", autoApprovalCMPULimit="
                + autoApprovalCMPULimit + ", autoApprovalNCCMPULimit=" + autoApprovalNCCMPULimit
                + "]";
    }

}
