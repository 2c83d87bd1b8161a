package com.ixsavio.monetization.common.analytics.constant;

import java.io.Serializable;

/**
 * Serializable holder for one brand discount bucket row. Every field is a boxed Integer, so an
 * unset value stays null, and unboxing it in a caller throws NullPointerException.
 */
public class BrandDiscountBucketConfig  implements Serializable {
	
    /**
     * Fixed id: changing it stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 7314833468352428592L;
    
    
    private Integer subcatId;
    private Integer brandId;
    private Integer bucketId;
    private Integer bucketStep;
    private Integer discountTopUp;
    private Integer absoluteSdPogs;
    /**
     * The misspelled name is part of the bean property name (getAddtionalPogPercent). Renaming the
     * field or accessors changes that property name.
     */
    private Integer addtionalPogPercent;
    
    
    /**
     * @return the subcatId
     */
    public Integer getSubcatId() {
        return subcatId;
    }
    /**
     * @param subcatId the subcatId to set
     */
    public void setSubcatId(Integer subcatId) {
        this.subcatId = subcatId;
    }
    /**
     * @return the brandId
     */
    public Integer getBrandId() {
        return brandId;
    }
    /**
     * @param brandId the brandId to set
     */
    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }
    /**
     * @return the bucketId
     */
    public Integer getBucketId() {
        return bucketId;
    }
    /**
     * @param bucketId the bucketId to set
     */
    public void setBucketId(Integer bucketId) {
        this.bucketId = bucketId;
    }
    /**
     * @return the bucketStep
     */
    public Integer getBucketStep() {
        return bucketStep;
    }
    /**
     * @param bucketStep the bucketStep to set
     */
    public void setBucketStep(Integer bucketStep) {
        this.bucketStep = bucketStep;
    }
    /**
     * @return the discountTopUp
     */
    public Integer getDiscountTopUp() {
        return discountTopUp;
    }
    /**
     * @param discountTopUp the discountTopUp to set
     */
    public void setDiscountTopUp(Integer discountTopUp) {
        this.discountTopUp = discountTopUp;
    }
    /**
     * @return the absoluteSdPogs
     */
    public Integer getAbsoluteSdPogs() {
        return absoluteSdPogs;
    }
    /**
     * @param absoluteSdPogs the absoluteSdPogs to set
     */
    public void setAbsoluteSdPogs(Integer absoluteSdPogs) {
        this.absoluteSdPogs = absoluteSdPogs;
    }
    /**
     * @return the addtionalPogPercent
     */
    public Integer getAddtionalPogPercent() {
        return addtionalPogPercent;
    }
    /**
     * @param addtionalPogPercent the addtionalPogPercent to set
     */
    public void setAddtionalPogPercent(Integer addtionalPogPercent) {
        this.addtionalPogPercent = addtionalPogPercent;
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints every field, including nulls as "null".
        return "BrandDiscountBucketConfig [subcatId=" + subcatId + ", brandId=" + brandId + ", bucketId=" + bucketId
                + ", bucketStep=" + bucketStep + ", discountTopUp=" + discountTopUp + ", absoluteSdPogs="
                + absoluteSdPogs + ", addtionalPogPercent=" + addtionalPogPercent + "]";
    }
    
    
}
