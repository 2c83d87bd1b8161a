/*
 * Serializable record of one supc and seller entry with brand and subcategory ids, an upload id,
 * brand and maximum discounts, an action string and a start and end date. Each field carries a
 * protostuff Tag number so the class can also be written in protostuff form, and all access goes
 * through plain getters and setters.
 */
package com.ixsavio.monetization.common;

import com.dyuproject.protostuff.Tag;

import java.io.Serializable;
import java.util.Date;

public class CBESfcbInputTo implements Serializable {
    /**
     * Tag numbers fix each field's position in the protostuff form; they run from 11 to 21 here,
     * and renumbering or reusing one makes data written under the old numbers read into the wrong
     * fields.
     */
    @Tag(11)
    private long autoIncrementedId;

    @Tag(12)
    private String supc;

    @Tag(13)
    private String seller;

    @Tag(14)
    private int brandId;

    @Tag(15)
    private int subcatId;

    @Tag(16)
    private String uploadId;

    /**
     * Discounts are float, so they keep roughly seven significant digits.
     */
    @Tag(17)
    private float brandDiscount;

    @Tag(18)
    private float maxDiscount;

    @Tag(19)
    private String action;

    /**
     * Date is mutable and the accessors hand out and keep the same reference, so changing a
     * returned Date changes this object.
     */
    @Tag(20)
    private Date startDate;

    @Tag(21)
    private Date endDate;

    /**
     * Java serialization id; being static it belongs to the class, not to any instance's stored
     * fields.
     */
    public static final long serialVersionUID = 1231122321L;

    public long getAutoIncrementedId() {
        return autoIncrementedId;
    }

    public void setAutoIncrementedId(long autoIncrementedId) {
        this.autoIncrementedId = autoIncrementedId;
    }

    public String getSupc() {
        return supc;
    }

    public void setSupc(String supc) {
        this.supc = supc;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSubcatId() {
        return subcatId;
    }

    public void setSubcatId(int subcatId) {
        this.subcatId = subcatId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public float getBrandDiscount() {
        return brandDiscount;
    }

    public void setBrandDiscount(float brandDiscount) {
        this.brandDiscount = brandDiscount;
    }

    public float getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(float maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "CBESfcbInputTo [autoIncrementedId=" + autoIncrementedId + ", supc=" + supc
                + ", seller=" + seller + ", brandId=" + brandId + ", subcatId=" + subcatId
                + ", uploadId=" + uploadId + ", brandDiscount=" + brandDiscount + ", maxDiscount="
                + maxDiscount + ", action=" + action + ", startDate=" + startDate + ", endDate="
                + endDate + "]";
    }}
