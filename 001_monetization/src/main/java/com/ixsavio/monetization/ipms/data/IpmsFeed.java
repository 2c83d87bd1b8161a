/*
 * Row holding a supc and a vendor code. Its equals and hashCode both use the two fields with
 * null-safe checks, so it can key a hash set or map. Two rows with the same pair are one entry
 * whatever else a caller attaches to them.
 */
package com.ixsavio.monetization.ipms.data;

import java.io.Serializable;

/**
 * One supc and vendor feed row of an {@link IpmsDataModel}. Identity is the supc and vendor pair.
 */
public class IpmsFeed implements Serializable {

    private static final long serialVersionUID = 3419823657195093427L;

    private String supc;

    private String vendorCode;

    public IpmsFeed(String supc, String vendorCode) {
        this.supc = supc;
        this.vendorCode = vendorCode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961, the same value as any
        // other row with both fields null.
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
        if (getClass() != obj.getClass())
            return false;
        // The cast cannot fail here, because the class check above has already matched.
        IpmsFeed other = (IpmsFeed) obj;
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
        return "IpmsFeed [supc=" + supc + ", vendorCode=" + vendorCode + "]";
    }
}
