/*
 * Serializable, mutable record of a group: group and subcategory ids, a name, cm and gm values
 * with their no-competitor and old no-competitor counterparts, X percent and absolute values, a
 * flat price, two statuses, a source id, an instant id and an external update time. Equality and
 * hashing look only at groupId, so two instances with the same id count as one entry in sets and
 * maps whatever their other fields hold.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;
import java.sql.Timestamp;

public class GroupInfoInputTo implements Serializable {
	
	private static final long serialVersionUID = -3324900901134943768L;
	/**
	 * Fields are package-private, so classes in this package may read and write them without the
	 * accessors; externalUpdateTime alone is private.
	 */
	Integer groupId;
	Integer subcategoryId;
	String groupName;
	Double cm;
	Double gm;
	Double noCompetitorCM;
	Double noCompetitorGM;
	Double oldNoCompetitorCM;
	Double oldNoCompetitorGM;
	Double valueOfXPercent;
	Double valueOfXAbs;
	Double groupFlatPrice;
	Integer groupStatus;
	Integer subcategoryStatus;
	Integer sourceId;
    String instantId;
    /**
     * Timestamp is mutable and the accessors pass the same reference in and out.
     */
    private Timestamp externalUpdateTime;
	
	
	/**
	 * @return the instantId
	 */
	public String getInstantId() {
		return instantId;
	}

	/**
	 * @param instantId the instantId to set
	 */
	public void setInstantId(String instantId) {
		this.instantId = instantId;
	}

	public Integer getGroupId() {
		return groupId;
	}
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
     * Like every field besides groupId, this status plays no part in equals or hashCode.
     */
    public Integer getSubcategoryStatus() {
        return subcategoryStatus;
    }
    
    public void setSubcategoryStatus(Integer subcategoryStatus) {
        this.subcategoryStatus = subcategoryStatus;
    }

	public Integer getSourceId() {
		return sourceId;
	}
	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}
	public Timestamp getExternalUpdateTime() {
		return externalUpdateTime;
	}
	public void setExternalUpdateTime(Timestamp externalUpdateTime) {
		this.externalUpdateTime = externalUpdateTime;
	}
	@Override
	public int hashCode() {
		// Hash depends only on groupId: a null id gives 31*1+0 = 31, and groupId 5 gives 31*1+5 =
		// 36. Changing groupId while the object sits in a hash-based set or map leaves it filed
		// under the old hash.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((groupId == null) ? 0 : groupId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass is never equal to a plain
		// GroupInfoInputTo.
		if (getClass() != obj.getClass())
			return false;
		GroupInfoInputTo other = (GroupInfoInputTo) obj;
		// Two instances whose groupId are both null are equal.
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		// Reaching here means the ids match; no other field is compared.
		return true;
	}
	
    @Override
    public String toString() {
        // Some parts join a value and a label with + before appending; this gives the same text as
        // separate appends, a null value printing as null either way.
        StringBuilder sb = new StringBuilder();
        sb.append("GroupInfoInputTo [groupId=").append(groupId).append(", subcategoryId=")
                .append(subcategoryId).append(", groupName=").append(groupName).append(", cm=")
                .append(cm).append(", gm=").append(gm + ", noCompetitorCM=").append(noCompetitorCM)
                .append(", noCompetitorGM=").append(noCompetitorGM).append(", oldNoCompetitorCM=")
                .append(oldNoCompetitorCM + ", oldNoCompetitorGM=").append(oldNoCompetitorGM)
                .append(", valueOfXPercent=").append(valueOfXPercent).append(", valueOfXAbs=")
                .append(this.valueOfXAbs + ", groupFlatPrice=").append(this.groupFlatPrice)
                .append(", groupStatus=").append(this.groupStatus).append(", subcategoryStatus=")
                .append(this.subcategoryStatus)
                .append(", sourceId=" + this.sourceId)
                .append(", instantId=").append(instantId)
                .append(", externalUpdateTime=").append(externalUpdateTime).append("]");
        return sb.toString();
    }	
	
}
