/*
 * Serializable payload carrying a group's info together with a set of supc vendor entries, plus a
 * batch size and total size for batched use. Each constructor fills a different subset of fields
 * and leaves the rest null.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;
import java.util.Set;

public class CashbackEngineInfoInputTo implements Serializable {

	private static final long serialVersionUID = -1740187062084602245L;


	/**
	 * Fields are package-private; batchsize and totalSize have no accessors here and are set only
	 * by the three-argument constructor.
	 */
	GroupInfoInputTo groupInfoTo;
	Set<SupcVendorInfoInputTo> supcVendorInfoToList;	
	Integer batchsize;

	Integer totalSize;


	public CashbackEngineInfoInputTo(Set<SupcVendorInfoInputTo> supcVendorInfoToList, Integer batchsize, Integer totalSize) {
		super();
		this.supcVendorInfoToList = supcVendorInfoToList;
		this.batchsize = batchsize;
		this.totalSize=totalSize;
	}

	public CashbackEngineInfoInputTo(GroupInfoInputTo groupInfoTo, Set<SupcVendorInfoInputTo> supcVendorInfoToList) {
		super();
		this.groupInfoTo = groupInfoTo;
		this.supcVendorInfoToList = supcVendorInfoToList;
	}

	public CashbackEngineInfoInputTo(Set<SupcVendorInfoInputTo> supcVendorInfoToList) {
		super();
		this.supcVendorInfoToList = supcVendorInfoToList;
	}

	public CashbackEngineInfoInputTo(GroupInfoInputTo groupInfoTo) {
		super();
		this.groupInfoTo = groupInfoTo;
	}

	public GroupInfoInputTo getGroupInfoTo() {
		return groupInfoTo;
	}

	public Set<SupcVendorInfoInputTo> getSupcVendorInfoToList() {
		return supcVendorInfoToList;
	}

	public void setGroupInfoTo(GroupInfoInputTo groupInfoTo) {
		this.groupInfoTo = groupInfoTo;
	}

	public void setSupcVendorInfoToList(
			Set<SupcVendorInfoInputTo> supcVendorInfoToList) {
		this.supcVendorInfoToList = supcVendorInfoToList;
	}

	/**
	 * Prints only the group info and the set, leaving out the batch and total sizes.
	 */
	@Override
	public String toString() {
		return "CashbackEngineInfoInputTo [groupInfoTo=" + groupInfoTo
				+ ", supcVendorInfoToList=" + supcVendorInfoToList + "]";
	}

}
