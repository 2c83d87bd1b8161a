/*
 * Serializable value holder pairing a subcategory id with three nullable Double figures: a
 * percentage difference, an absolute difference and a zone boost percentage. It carries no logic,
 * so each field is set and read on its own and null stands for unset.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;

public class AutomationSoiBenefit implements Serializable {


    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1233597475816583508L;
    private Long subCategoryId;

    private Double diffPercentage;

    private Double diffAbsolute;

    private Double zoneBoostPercentage;

    public Long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Double getDiffPercentage() {
        return diffPercentage;
    }

    public void setDiffPercentage(Double diffPercentage) {
        this.diffPercentage = diffPercentage;
    }

    public Double getDiffAbsolute() {
        return diffAbsolute;
    }

    public void setDiffAbsolute(Double diffAbsolute) {
        this.diffAbsolute = diffAbsolute;
    }

    public Double getZoneBoostPercentage() {
        return zoneBoostPercentage;
    }

    public void setZoneBoostPercentage(Double zoneBoostPercentage) {
        this.zoneBoostPercentage = zoneBoostPercentage;
    }

    /**
     * Every field is printed, with nulls shown as the text null.
     */
    @Override
    public String toString() {
        return "AutomationSoiBenefit [subCategoryId=" + subCategoryId + ", diffPercentage="
                + diffPercentage + ", diffAbsolute=" + diffAbsolute + ", zoneBoostPercentage="
                + zoneBoostPercentage + "]";
    }


}
