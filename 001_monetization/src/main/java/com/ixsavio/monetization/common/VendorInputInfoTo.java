/*
 * Carries one vendor's input values between callers: code, status, flat price, a min-TP seller
 * flag, a cashback value and type, and a vendor cashback share. The overloaded constructors each
 * fill a longer leading run of those fields and leave the rest null. Identity rests only on the
 * vendor code, which is the one field equals and hashCode both read.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.enums.CashBackTypeEnum;

public class VendorInputInfoTo{
	String vendorCode;
	Integer status;
	Long flatPrice;
	Boolean isMinTpSeller;
	Double cashbackValue;
	CashBackTypeEnum cashBackType;
	Double vendorCashbackValue;

	/**
	 * Leaves isMinTpSeller, both cashback values and the cashback type null, so callers that read
	 * them must allow for null.
	 */
	public VendorInputInfoTo(String vendorCode, Integer status, Long flatPrice) {
		super();
		this.vendorCode = vendorCode;
		this.status = status;
		this.flatPrice = flatPrice;
	}

	public VendorInputInfoTo(String vendorCode, Integer status, Long flatPrice, Boolean isMinTpSeller) {
		super();
		this.vendorCode = vendorCode;
		this.status = status;
		this.flatPrice = flatPrice;
		this.isMinTpSeller = isMinTpSeller;
	}

	public VendorInputInfoTo(String vendorCode, Integer status, Long flatPrice, Boolean isMinTpSeller,
			Double cashbackValue, CashBackTypeEnum cashBackTypeEnum) {
		super();
		this.vendorCode = vendorCode;
		this.status = status;
		this.flatPrice = flatPrice;
		this.isMinTpSeller = isMinTpSeller;
		this.cashbackValue = cashbackValue;
		this.cashBackType = cashBackTypeEnum;
	}

	/**
	 * Sets only code and status, so getFlatPrice returns null until setFlatPrice is called.
	 */
	public VendorInputInfoTo(String vendorCode, Integer status) {
		super();
		this.vendorCode = vendorCode;
		this.status = status;
	}

	/**
	 * The vendorCashbackShare argument is stored in vendorCashbackValue, the field that the
	 * VendorCashbackShare getter and setter read and write.
	 */
	public VendorInputInfoTo(String vendorCode, Integer status, Long flatPrice, Boolean isMinTpSeller,
			Double cashbackValue, CashBackTypeEnum cashBackType, Double vendorCashbackShare) {
		super();
		this.vendorCode = vendorCode;
		this.status = status;
		this.flatPrice = flatPrice;
		this.isMinTpSeller = isMinTpSeller;
		this.cashbackValue = cashbackValue;
		this.cashBackType = cashBackType;
		this.vendorCashbackValue = vendorCashbackShare;
	}

	public Double getVendorCashbackShare() {
		return vendorCashbackValue;
	}

	public void setVendorCashbackShare(Double vendorCashbackShare) {
		this.vendorCashbackValue = vendorCashbackShare;
	}

	/**
	 * These accessors are named CashBackTypeEnum but read and write the cashBackType field that
	 * the six- and seven-argument constructors fill.
	 */
	public CashBackTypeEnum getCashBackTypeEnum() {
		return cashBackType;
	}

	public void setCashBackTypeEnum(CashBackTypeEnum cashBackTypeEnum) {
		this.cashBackType = cashBackTypeEnum;
	}

	public Boolean getIsMinTpSeller() {
		return isMinTpSeller;
	}

	public void setIsMinTpSeller(Boolean isMinTpSeller) {
		this.isMinTpSeller = isMinTpSeller;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getFlatPrice() {
		return flatPrice;
	}

	public void setFlatPrice(Long flatPrice) {
		this.flatPrice = flatPrice;
	}

	@Override
	public String toString() {
		// Prints only code, status and flat price, so the min-TP flag and the cashback fields
		// never appear in logs built from this.
		return "VendorInfoTo [vendorCode=" + vendorCode + ", status=" + status + ", flatPrice=" + flatPrice + "]";
	}

	@Override
	public int hashCode() {
		// Hashes the vendor code alone to match equals, so objects that differ only in price or
		// cashback land in the same bucket. A null code hashes to 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((vendorCode == null) ? 0 : vendorCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a base instance, even with the same code.
		if (getClass() != obj.getClass()) {
			return false;
		}
		VendorInputInfoTo other = (VendorInputInfoTo) obj;
		// Two null codes count as equal. For example, new VendorInputInfoTo("A", 1, 100L) equals
		// new VendorInputInfoTo("A", 2), so a HashSet of both keeps only the first one added.
		if (vendorCode == null) {
			if (other.vendorCode != null) {
				return false;
			}
		} else if (!vendorCode.equals(other.vendorCode)) {
			return false;
		}
		return true;
	}

}
