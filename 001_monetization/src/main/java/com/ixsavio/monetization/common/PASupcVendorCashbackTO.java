/*
 * Value object pairing a supc, a vendor code and a cashback amount. Only supc and vendor code feed
 * equals and hashCode, so two entries that differ only in cashback count as equal. A HashSet does
 * not replace an element it already holds, so it keeps the first of such entries that was added.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;

/**
 * Cashback of one vendor on one supc, carried in a {@link PABatchCashbackTo}. Identity is the supc
 * and vendor pair, so a set keeps one cashback per pair.
 */
public class PASupcVendorCashbackTO implements Serializable {

    private static final long serialVersionUID = -2270716353386411572L;

    private String supc;
    private String vendorCode;
    /**
     * This field is left out of equals and hashCode, so it never decides identity.
     */
    private Double cashback;

    public PASupcVendorCashbackTO(String supc, String vendorCode, Double cashback) {
        this.supc = supc;
        this.vendorCode = vendorCode;
        this.cashback = cashback;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier hash over supc and then vendorCode, and a null field
        // adds 0. For example, with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((supc == null) ? 0 : supc.hashCode());
        result = prime * result + ((vendorCode == null) ? 0 : vendorCode.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain instance, and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        PASupcVendorCashbackTO other = (PASupcVendorCashbackTO) obj;
        // The comparison is null-safe: two null supcs count as equal, while null against non-null
        // does not.
        if (supc == null) {
            if (other.supc != null)
                return false;
        } else if (!supc.equals(other.supc))
            return false;
        if (vendorCode == null) {
            if (other.vendorCode != null)
                return false;
        } else if (!vendorCode.equals(other.vendorCode))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PASupcVendorCashbackTO [supc=" + supc + ", vendorCode=" + vendorCode + ", cashback=" + cashback + "]";
    }
}
