/*
 * Holds a vendor string with a subcategory id and a brand id as a Serializable value. The ids are
 * primitive ints, so an unset id reads as 0. With no equals or hashCode, two instances holding the
 * same values are still distinct in sets.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;

/**
 * Holds info about Subcategory Movement
 * 
 * 
 */
public class SubcatMovement implements Serializable {

    private static final long serialVersionUID = 1L;
    private String            vendor;
    private int               subcatId;
    private int               brandId;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getSubcatId() {
        return subcatId;
    }

    public void setSubcatId(int subcatId) {
        this.subcatId = subcatId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public String toString() {
        return "SubcatMovement [vendor=" + vendor + ", subcatId=" + subcatId + ", brandId=" + brandId
                + "]";
    }

}
