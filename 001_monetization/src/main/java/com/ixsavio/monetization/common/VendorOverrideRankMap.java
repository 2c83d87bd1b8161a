/*
 * Groups override entries by vendor code in a map of lists, and add appends each new entry under
 * its vendor. The static helpers treat a null holder or an empty map as empty. The list views
 * flatten every vendor's entries into one list, which can be sorted with VendorOverrideComparator
 * once the shared priority map in VendorOverrideTypePriority is set.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.comparator.VendorOverrideComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class VendorOverrideRankMap {

	private Map<String, List<VendorOverrideDetails>> rankMap;

	public VendorOverrideRankMap() {
		this.rankMap = new HashMap<String, List<VendorOverrideDetails>>();
	}

	/**
	 * Keeps the given map itself as its store, so later add calls write into the caller's map.
	 */
	public VendorOverrideRankMap(Map<String, List<VendorOverrideDetails>> vendorOverrideRankMap) {
		super();
		this.rankMap = vendorOverrideRankMap;
	}

	public Map<String, List<VendorOverrideDetails>> getVendorOverrideRankMap() {
		return rankMap;
	}

	public void setVendorOverrideRankMap(Map<String, List<VendorOverrideDetails>> vendorOverrideRankMap) {
		this.rankMap = vendorOverrideRankMap;
	}

	/**
	 * Keeps duplicates: adding the same entry twice for a vendor stores it twice, and entries for
	 * each vendor stay in call order.
	 */
	public void add(String vendorCode, VendorOverrideDetails vendorOverrideDetails) {
		if(!this.rankMap.containsKey(vendorCode)) {
			// Wraps Arrays.asList in an ArrayList because the fixed-size list from asList would
			// reject later add calls for this vendor.
			List<VendorOverrideDetails> vendorOverrideDetailsList = new ArrayList<VendorOverrideDetails>(Arrays.asList(vendorOverrideDetails));
			this.rankMap.put(vendorCode, vendorOverrideDetailsList);
		} else {
			List<VendorOverrideDetails> vendorOverrideDetailsList = this.rankMap.get(vendorCode);
			vendorOverrideDetailsList.add(vendorOverrideDetails);
			this.rankMap.put(vendorCode, vendorOverrideDetailsList);
		}
	}
	
	public static boolean isEmpty(VendorOverrideRankMap vendorOverrideRankMap) {
		return vendorOverrideRankMap == null || MapUtils.isEmpty(vendorOverrideRankMap.getVendorOverrideRankMap());
	}
	
	/**
	 * Returns null rather than an empty list when there is nothing to return. Key order follows
	 * the map's own iteration order, which for the default HashMap is not insertion order.
	 */
	public static List<String> getSellerList(VendorOverrideRankMap vendorOverrideRankMap) {
		if (VendorOverrideRankMap.isEmpty(vendorOverrideRankMap)) {
			return null;
		}
		return new ArrayList<String> (vendorOverrideRankMap.getVendorOverrideRankMap().keySet());
	}
	
	/**
	 * Flattens the vendor lists in key iteration order into a new list, so sorting the result
	 * leaves the stored per-vendor lists in their original order.
	 */
	public List<VendorOverrideDetails> getVendorOverrideDetailsAsList() {
		if(MapUtils.isEmpty(rankMap)) {
			return null;
		}
		List<VendorOverrideDetails> vendorOverrideDetailList = new ArrayList<VendorOverrideDetails>();
		for(String vendorCode : rankMap.keySet()) {
			vendorOverrideDetailList.addAll(rankMap.get(vendorCode));
		}
		return vendorOverrideDetailList;
	}

	public List<VendorOverrideDetails> getVendorOverrideDetailsAsSortedList() {
		// Checks the priority map first because ordering by override type depends on it. A missing
		// priority map or an empty store both give null.
		if(VendorOverrideTypePriority.getVendorOverrideTypePriorityMap() == null) {
			return null;
		}
		List<VendorOverrideDetails> vendorOverrideDetailList = getVendorOverrideDetailsAsList();
		if(vendorOverrideDetailList == null) {
			return null;
		}
		Collections.sort(vendorOverrideDetailList, new VendorOverrideComparator());
		return vendorOverrideDetailList;
	}

	@Override
	public String toString() {
		return "VendorOverrideRankMap [rankMap=" + rankMap + "]";
	}

}
