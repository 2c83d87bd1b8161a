/*
 * Serializable, mutable group record holding group and subcategory ids, a name, cm, gm and cmpu
 * values with their no-competitor and old no-competitor forms, X percent and absolute values, a
 * flat price, a status, the isFlatPriceGroupWise flag, a set of competitor strings, a source id,
 * instantDiscountPercent, walletMinAbs and an updated time. Every field carries a protostuff Tag,
 * numbered 1 to 21 in declaration order, so the class can be written in protostuff form as well as
 * by Java serialization. Equality and hashing use only groupId, so a hash set keeps one entry per
 * group id.
 */
package com.ixsavio.monetization.common;

import com.dyuproject.protostuff.Tag;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

public class GroupInfoTo implements Serializable {

    private static final long serialVersionUID = 6228223828507848570L;
    /**
     * Tag numbers are the protostuff field keys; adding a field needs a fresh number, and
     * renumbering breaks reading data written earlier.
     */
    @Tag(1)
    private Integer groupId;
    @Tag(2)
    private Integer subcategoryId;
    @Tag(3)
    private String groupName;
    @Tag(4)
    private Double cm;
    @Tag(5)
    private Double gm;
    @Tag(6)
    private Double cmpu;
    @Tag(7)
    private Double noCompetitorCM;
    @Tag(8)
    private Double noCompetitorGM;
    @Tag(9)
    private Double noCompetitorCmpu;
    @Tag(10)
    private Double oldNoCompetitorCM;
    @Tag(11)
    private Double oldNoCompetitorGM;
    @Tag(12)
    private Double valueOfXPercent;
    @Tag(13)
    private Double valueOfXAbs;
    @Tag(14)
    private Double groupFlatPrice;
    @Tag(15)
    private Integer groupStatus;
    /**
     * Primitive boolean, so it is false when never set and cannot be null, unlike the boxed fields
     * around it.
     */
    @Tag(16)
    private boolean isFlatPriceGroupWise;
    /**
     * Stored and returned by reference; changes made to the set through a getter's result show up
     * in this object.
     */
    @Tag(17)
    private Set<String> competitorsToCompeteWith;
    @Tag(18)
    private Integer sourceId;
    @Tag(19)
    private Double instantDiscountPercent;
    /**
     * Integer rather than Double, so it holds whole numbers only.
     */
    @Tag(20)
    private Integer walletMinAbs;
    /**
     * Timestamp is mutable and shared through the accessors the same way as the competitor set.
     */
    @Tag(21)
    private Timestamp updated;

    /**
     * Hash depends only on groupId: null gives 31, groupId 7 gives 31+7 = 38; changing the id
     * while the object is in a hash set or map leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so subclass instances never equal a plain GroupInfoTo; two null ids
        // compare equal.
        if (getClass() != obj.getClass())
            return false;
        GroupInfoTo other = (GroupInfoTo) obj;
        if (groupId == null) {
            if (other.groupId != null)
                return false;
        } else if (!groupId.equals(other.groupId))
            return false;
        return true;
    }

    /**
     * Prints all fields, including the competitor set through its own toString, with nulls shown
     * as null.
     */
    @Override
    public String toString() {
        return "GroupInfoTo [groupId=" + groupId + ", subcategoryId=" + subcategoryId + ", groupName=" + groupName
                + ", cm=" + cm + ", gm=" + gm + ", cmpu=" + cmpu + ", noCompetitorCM=" + noCompetitorCM
                + ", noCompetitorGM=" + noCompetitorGM + ", noCompetitorCmpu=" + noCompetitorCmpu
                + ", oldNoCompetitorCM=" + oldNoCompetitorCM + ", oldNoCompetitorGM=" + oldNoCompetitorGM
                + ", valueOfXPercent=" + valueOfXPercent + ", valueOfXAbs=" + valueOfXAbs + ", groupFlatPrice="
                + groupFlatPrice + ", groupStatus=" + groupStatus + ", isFlatPriceGroupWise=" + isFlatPriceGroupWise
                + ", competitorsToCompeteWith=" + competitorsToCompeteWith + ", sourceId=" + sourceId
                + ", instantDiscountPercent=" + instantDiscountPercent + ", walletMinAbs=" + walletMinAbs
                + ", updated=" + updated + "]";
    }

    public Integer getGroupId() {
        return groupId;
    }

    /**
     * groupId is the sole identity field; set it before adding the object to any hash-based
     * collection.
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(Integer subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Double getCm() {
        return cm;
    }

    public void setCm(Double cm) {
        this.cm = cm;
    }

    public Double getGm() {
        return gm;
    }

    public void setGm(Double gm) {
        this.gm = gm;
    }

    public Double getCmpu() {
        return cmpu;
    }

    public void setCmpu(Double cmpu) {
        this.cmpu = cmpu;
    }

    public Double getNoCompetitorCM() {
        return noCompetitorCM;
    }

    public void setNoCompetitorCM(Double noCompetitorCM) {
        this.noCompetitorCM = noCompetitorCM;
    }

    public Double getNoCompetitorGM() {
        return noCompetitorGM;
    }

    public void setNoCompetitorGM(Double noCompetitorGM) {
        this.noCompetitorGM = noCompetitorGM;
    }

    public Double getNoCompetitorCmpu() {
        return noCompetitorCmpu;
    }

    public void setNoCompetitorCmpu(Double noCompetitorCmpu) {
        this.noCompetitorCmpu = noCompetitorCmpu;
    }

    public Double getOldNoCompetitorCM() {
        return oldNoCompetitorCM;
    }

    public void setOldNoCompetitorCM(Double oldNoCompetitorCM) {
        this.oldNoCompetitorCM = oldNoCompetitorCM;
    }

    public Double getOldNoCompetitorGM() {
        return oldNoCompetitorGM;
    }

    public void setOldNoCompetitorGM(Double oldNoCompetitorGM) {
        this.oldNoCompetitorGM = oldNoCompetitorGM;
    }

    public Double getValueOfXPercent() {
        return valueOfXPercent;
    }

    public void setValueOfXPercent(Double valueOfXPercent) {
        this.valueOfXPercent = valueOfXPercent;
    }

    public Double getValueOfXAbs() {
        return valueOfXAbs;
    }

    public void setValueOfXAbs(Double valueOfXAbs) {
        this.valueOfXAbs = valueOfXAbs;
    }

    public Double getGroupFlatPrice() {
        return groupFlatPrice;
    }

    public void setGroupFlatPrice(Double groupFlatPrice) {
        this.groupFlatPrice = groupFlatPrice;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * The accessor pair follows bean naming for a boolean property called flatPriceGroupWise, so
     * bean-based tools see that name rather than the field name.
     */
    public boolean isFlatPriceGroupWise() {
        return isFlatPriceGroupWise;
    }

    public void setFlatPriceGroupWise(boolean isFlatPriceGroupWise) {
        this.isFlatPriceGroupWise = isFlatPriceGroupWise;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public Set<String> getCompetitorsToCompeteWith() {
        return competitorsToCompeteWith;
    }

    public void setCompetitorsToCompeteWith(Set<String> competitorsToCompeteWith) {
        this.competitorsToCompeteWith = competitorsToCompeteWith;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Double getInstantDiscountPercent() {
        return instantDiscountPercent;
    }

    public void setInstantDiscountPercent(Double instantDiscountPercent) {
        this.instantDiscountPercent = instantDiscountPercent;
    }

	public Integer getWalletMinAbs() {
		return walletMinAbs;
	}

	public void setWalletMinAbs(Integer walletMinAbs) {
		this.walletMinAbs = walletMinAbs;
	}

	public Timestamp getUpdated() {
		return updated;
	}

	public void setUpdated(Timestamp updated) {
		this.updated = updated;
	}

}
