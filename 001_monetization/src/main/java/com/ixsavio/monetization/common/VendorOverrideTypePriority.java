/*
 * Holds one static map from override type to priority number and answers questions about it; a
 * lower positive number means higher priority. A type that is missing from the map or mapped to
 * zero is disabled and ranked Integer.MAX_VALUE, which puts it behind every enabled type.
 * setVendorOverrideTypePriorityMap must run before the other static methods, since they read the
 * map directly.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.enums.VendorOverrideType;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class VendorOverrideTypePriority {

    /**
     * Shared by every caller in the JVM, so replacing it through the setter changes results for
     * all of them at once.
     */
    private static Map<VendorOverrideType, Integer>   vendorOverrideTypePriorityMap;

    public static Map<VendorOverrideType, Integer> getVendorOverrideTypePriorityMap() {
        return vendorOverrideTypePriorityMap;
    }

    public static void setVendorOverrideTypePriorityMap(Map<VendorOverrideType, Integer> vendorOverrideTypePriorityMap) {
        VendorOverrideTypePriority.vendorOverrideTypePriorityMap = vendorOverrideTypePriorityMap;
    }

    public static boolean isVendorOverrideTypeEnabled(VendorOverrideType vendorOverrideType) {
        if (!vendorOverrideTypePriorityMap.containsKey(vendorOverrideType)) {
            return false;
        }
        // Zero is the switch-off value, so a type can be listed in the map and still be disabled.
        if (vendorOverrideTypePriorityMap.get(vendorOverrideType) == 0) {
            return false;
        }
        return true;
    }

    public static Integer getOverridedPriorityRank(VendorOverrideType vendorOverrideType) {
        if (!VendorOverrideTypePriority.isVendorOverrideTypeEnabled(vendorOverrideType)) {
            // A disabled type gets the largest int, so it loses every strict comparison against an
            // enabled type.
            return Integer.MAX_VALUE;
        }
        return vendorOverrideTypePriorityMap.get(vendorOverrideType);
    }

    public static Boolean comparePriority(VendorOverrideType overrideType1, VendorOverrideType overrideType2) {
        // Uses strict less-than, so the result is true only when type1 outranks type2. Equal
        // ranks, including two disabled types, give false.
        return getOverridedPriorityRank(overrideType1) < getOverridedPriorityRank(overrideType2);

    }

    public static boolean canVendorOverride(List<VendorOverrideDetails> vendorOverrideDetailList) {
        if (CollectionUtils.isEmpty(vendorOverrideDetailList)) {
            return false;
        }
        VendorOverrideDetails highestPriorityOverrideType = getHighestPriorityOverrideType(vendorOverrideDetailList);
        // A type explicitly mapped to Integer.MAX_VALUE fails this test, so it is treated the same
        // as a disabled one.
        if (highestPriorityOverrideType != null && getOverridedPriorityRank(highestPriorityOverrideType.getVendorOverrideType()) < Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    public static VendorOverrideDetails getHighestPriorityOverrideType(List<VendorOverrideDetails> vendorOverrideDetailList) {
        if (CollectionUtils.isEmpty(vendorOverrideDetailList)) {
            return null;
        }
        // Starts from the first element, and because a tie replaces the current pick, the loop
        // ends on the last of the equally best entries. For example, priorities [2, 1, 1] pick the
        // third entry: 2<2 is false, then 2<1 is false, then 1<1 is false.
        VendorOverrideDetails highPriorityVendorOverrideDetails = vendorOverrideDetailList.get(0);
        for (VendorOverrideDetails vendorOverrideDetails : vendorOverrideDetailList) {
            if (!VendorOverrideTypePriority.comparePriority(highPriorityVendorOverrideDetails.getVendorOverrideType(),vendorOverrideDetails.getVendorOverrideType())) {
                highPriorityVendorOverrideDetails = vendorOverrideDetails;
            }
        }
        return highPriorityVendorOverrideDetails;
    }

    @Override
    public String toString() {
        return "VendorOverrideTypePriority [vendorOverrideTypePriorityMap=" + vendorOverrideTypePriorityMap + "]";
    }
}
