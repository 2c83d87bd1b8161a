/*
 * Holds one record with its id, upload id, brand and max discount and a start and end date;
 * getSFCBModel builds one from a CBESfcbInputTo. Identity rests on autoIncrementedId alone:
 * equals, hashCode and compareTo look only at that field. Two records with the same id but
 * different discounts are therefore the same entry in sets, maps and sorted collections.
 */
package com.ixsavio.monetization.common;

import java.util.Date;

public class SfcbModel implements Comparable<SfcbModel> {

    private long   autoIncrementedId;
    
    private String uploadId;

    private float  brandDiscount;

    private float  maxDiscount;

    private Date startDate;

    private Date endDate;

    

    public long getAutoIncrementedId() {
        return autoIncrementedId;
    }

    public void setAutoIncrementedId(long autoIncrementedId) {
        this.autoIncrementedId = autoIncrementedId;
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

    @Override
    public String toString() {
        return "SfcbModel [autoIncrementedId=" + autoIncrementedId + ", uploadId=" + uploadId
                + ", brandDiscount=" + brandDiscount + ", maxDiscount=" + maxDiscount
                + ", startDate=" + startDate + ", endDate=" + endDate + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
        // does; for id 7 the result is 31 + 7 = 38.
        result = prime * result + (int) (autoIncrementedId ^ (autoIncrementedId >>> 32));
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
        SfcbModel other = (SfcbModel) obj;
        if (autoIncrementedId != other.autoIncrementedId)
            return false;
        return true;
    }

    @Override
    public int compareTo(SfcbModel o) {
        // Orders by descending id. If o has id 9 and this has id 5, the method returns 1, so
        // sorting puts 9 before 5. It returns 0 exactly when equals is true, which keeps sorted
        // sets consistent with equals.
        if (o.autoIncrementedId > this.autoIncrementedId) {
            return 1;
        } else if (o.autoIncrementedId < this.autoIncrementedId) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * Copies each of the six fields from the input as its getters return them; a null input throws
     * NullPointerException at the first getter call.
     */
    public static SfcbModel getSFCBModel(CBESfcbInputTo cBESfcbInputTo) {

        SfcbModel sfcbModel = new SfcbModel();
        sfcbModel.setAutoIncrementedId(cBESfcbInputTo.getAutoIncrementedId());
        sfcbModel.setBrandDiscount(cBESfcbInputTo.getBrandDiscount());
        sfcbModel.setMaxDiscount(cBESfcbInputTo.getMaxDiscount());
        sfcbModel.setUploadId(cBESfcbInputTo.getUploadId());
        sfcbModel.setStartDate(cBESfcbInputTo.getStartDate());
        sfcbModel.setEndDate(cBESfcbInputTo.getEndDate());

        return sfcbModel;
    }


    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

   
    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    
    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    
    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

 
}
