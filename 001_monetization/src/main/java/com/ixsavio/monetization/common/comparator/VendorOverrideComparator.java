package com.ixsavio.monetization.common.comparator;

import com.ixsavio.monetization.common.VendorOverrideDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VendorOverrideComparator implements Comparator<VendorOverrideDetails> {
    
    @Override
    public int compare(VendorOverrideDetails vendor1, VendorOverrideDetails vendor2) {
        // each vendor is wrapped in a single-element list to reuse the list based rank comparison
        List<VendorOverrideDetails> vendorList1 = new ArrayList<>(Arrays.asList(vendor1));
        List<VendorOverrideDetails> vendorList2 = new ArrayList<>(Arrays.asList(vendor2));
        // A true result from compareRank maps to 1, so vendor1 sorts after vendor2. Two vendors
        // without an enabled type (null), or where neither ranks ahead, compare as 0.
        Boolean vendor1Ahead = VendorOverrideDetails.compareRank(vendorList1, vendorList2);
        if (vendor1Ahead == null) {
            return 0;
        }
        if (vendor1Ahead) {
            return 1;
        }
        return VendorOverrideDetails.compareRank(vendorList2, vendorList1) ? -1 : 0;
    }
}
