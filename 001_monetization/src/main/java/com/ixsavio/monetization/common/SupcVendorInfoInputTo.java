/*
 * Input record for one supc, holding its group id, subcategory id and set of vendor inputs. The
 * constructor sets all four fields and the getters read them back. Equality and hash depend on
 * supc alone, so a set of these keeps one entry per supc, whatever the group, subcategory or
 * vendors.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;
import java.util.Set;

/**
 * One supc of a group with its vendors, as input to the cashback engine. Built by
 * {@link SupcVendorInfoInputToBuilder}. Identity is supc alone, so a set keeps one entry per supc.
 */
public class SupcVendorInfoInputTo implements Serializable {

	private static final long serialVersionUID = 4730285113609212947L;

	private String supc;
	private Integer groupId;
	private Integer subcategoryId;
	private Set<VendorInputInfoTo> vendorInfoTos;

	public SupcVendorInfoInputTo(String supc, Integer groupId, Integer subcategoryId, Set<VendorInputInfoTo> vendorInfoTos) {
		super();
		this.supc = supc;
		this.groupId = groupId;
		this.subcategoryId = subcategoryId;
		// Stores the caller's set reference as given, so later changes to that set show through
		// getVendorInfoTos.
		this.vendorInfoTos = vendorInfoTos;
	}

	public String getSupc() {
		return supc;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public Integer getSubcategoryId() {
		return subcategoryId;
	}

	public Set<VendorInputInfoTo> getVendorInfoTos() {
		return vendorInfoTos;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only supc feeds the hash, which matches equals. With a null supc the result is 31 * 1 +
		// 0 = 31.
		result = prime * result + ((supc == null) ? 0 : supc.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SupcVendorInfoInputTo other = (SupcVendorInfoInputTo) obj;
		// A null supc equals only another null supc. Entries with differing groups or vendors
		// still compare equal when their supcs match.
		if (supc == null) {
			if (other.supc != null)
				return false;
		} else if (!supc.equals(other.supc))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SupcVendorInfoInputTo [supc=" + supc + ", groupId=" + groupId + ", subcategoryId=" + subcategoryId
				+ ", vendorInfoTos=" + vendorInfoTos + "]";
	}

}
