/*
 * Records one override that applies to a vendor, with its code, an override type and a numeric
 * rank, and decides which of two vendors' override lists wins. compareRank relies on
 * VendorOverrideTypePriority, whose static priority map must be set first. It uses that class to
 * reduce each list to its highest-priority entry before comparing the two.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.enums.VendorOverrideType;

import java.util.List;

public class VendorOverrideDetails {

    private String              vendorCode;

    private VendorOverrideType  vendorOverrideType;

    private Integer             rank;

    public VendorOverrideDetails(String vendorCode, VendorOverrideType vendorOverrideType, Integer rank) {
        super();
        this.vendorCode = vendorCode;
        this.vendorOverrideType = vendorOverrideType;
        this.rank = rank;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public VendorOverrideType getVendorOverrideType() {
        return vendorOverrideType;
    }

    public void setVendorOverrideType(VendorOverrideType vendorOverrideType) {
        this.vendorOverrideType = vendorOverrideType;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Returns true when vendor1 wins, false when vendor2 wins, and null when neither list holds an
     * enabled override. A side that is the only one with an enabled override wins outright,
     * whatever its rank.
     */
    public static Boolean compareRank(List<VendorOverrideDetails> vendor1, List<VendorOverrideDetails> vendor2) {
        if (!VendorOverrideTypePriority.canVendorOverride(vendor1) && !VendorOverrideTypePriority.canVendorOverride(vendor2)) {
            return null;
        }
        if (!VendorOverrideTypePriority.canVendorOverride(vendor1)) {
            return false;
        }

        if (!VendorOverrideTypePriority.canVendorOverride(vendor2)) {
            return true;
        }

        // Both lists are non-empty here, because canVendorOverride returned true for each, so
        // neither lookup returns null. When a list has ties, the entry picked is the last of the
        // equally best ones, and that entry's rank is what gets compared.
        VendorOverrideDetails highestPriorityOverrideType1 = VendorOverrideTypePriority.getHighestPriorityOverrideType(vendor1);
        VendorOverrideDetails highestPriorityOverrideType2 = VendorOverrideTypePriority.getHighestPriorityOverrideType(vendor2);

        // With the same type, the lower rank wins and equal ranks give false; both ranks are
        // unboxed, so they must be non-null. For example, type priorities 1 against 2 give true
        // through comparePriority, while ranks 3 against 3 under one type give false.
        if (highestPriorityOverrideType1.getVendorOverrideType() == highestPriorityOverrideType2.getVendorOverrideType()) {
            return highestPriorityOverrideType1.getRank() < highestPriorityOverrideType2.getRank();
        }
        return VendorOverrideTypePriority.comparePriority(highestPriorityOverrideType1.getVendorOverrideType(),
                highestPriorityOverrideType2.getVendorOverrideType());
    }

    @Override
    public String toString() {
        return "VendorOverrideDetails [vendorCode=" + vendorCode + ", vendorOverrideType=" + vendorOverrideType + ", rank=" + rank + "]";
    }
}
