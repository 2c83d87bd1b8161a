/*
 * Holds per-subcategory configuration values as a Serializable bean with seventeen fields, read
 * and written through plain getters and setters that neither validate nor convert. The
 * nine-argument constructor fills the core settings and leaves the other eight at null. Code that
 * needs status, subcategoryId, tpPenaltyInterval, autoThresholdPerc or either pair of seller
 * rating bounds must set them afterwards. With no equals or hashCode, two instances compare by
 * identity.
 */
package com.ixsavio.monetization.common;

import java.io.Serializable;

public class SubcatConfiguration implements Serializable {

	/**
	 * Changing this id makes Java deserialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = -6322065367638602347L;
	
	/**
	 * mappedCbOption and marketingFeeEnabled are primitive ints, so they default to 0 and can
	 * never be null, unlike the wrapper fields below.
	 */
	private int mappedCbOption;
    private int marketingFeeEnabled;
    /**
     * Wrapper-typed fields stay null until set; unboxing such a getter result into a primitive
     * while the field is unset throws NullPointerException.
     */
    private Double instantDiscountPercent;
    private Double walletCashbackMinPercent;
    private Integer walletCashbackMinAbs;
    private Integer walletRoundOffValue;
    private Integer o2oCmLimit;
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean competitorShippingEnabled;
    private Double tpThresholdPerc;
    private Integer tpPenaltyInterval;
    private Double autoThresholdPerc;
    /**
     * Rating bounds are kept as strings, with no parsing or range check in this class.
     */
    private String sellerRatingFrom;
    private String sellerRatingTo;
    private Integer status;
    private Integer subcategoryId;
    
    /**
     * Leaves every wrapper and String field null, both int fields 0 and competitorShippingEnabled
     * false.
     */
    public SubcatConfiguration(){
    	
    }
    
	/**
	 * Parameter order matters: the two ints, then instantDiscountPercent, the two
	 * walletCashbackMin values, walletRoundOffValue, o2oCmLimit, the boolean and tpThresholdPerc.
	 * Swapping two arguments of the same type still compiles.
	 */
	public SubcatConfiguration(int mappedCbOption, int marketingFeeEnabled, Double instantDiscountPercent, Double walletCashbackMinPercent, Integer walletCashbackMinAbs,  Integer walletRoundOffValue,
					Integer o2oCmLimit, boolean competitorShippingEnabled, Double tpThresholdPerc) {
		super();
		this.mappedCbOption = mappedCbOption;
		this.marketingFeeEnabled = marketingFeeEnabled;
		this.instantDiscountPercent = instantDiscountPercent;
		this.walletCashbackMinPercent = walletCashbackMinPercent;
		this.walletCashbackMinAbs = walletCashbackMinAbs;
		this.walletRoundOffValue = walletRoundOffValue;
		this.o2oCmLimit = o2oCmLimit;
		this.competitorShippingEnabled = competitorShippingEnabled;
		// Goes through the setter, which only assigns, so the effect is the same as writing the
		// field directly.
		this.setTpThresholdPerc(tpThresholdPerc);
	}

	/**
	 * Declared after the constructor but, like every instance field, already null when the
	 * constructor body runs; the constructor does not set it.
	 */
	private String sdSellerRatingFrom;
    
    private String sdSellerRatingTo;

	public String getSdSellerRatingFrom() {
		return sdSellerRatingFrom;
	}

	public void setSdSellerRatingFrom(String sdSellerRatingFrom) {
		this.sdSellerRatingFrom = sdSellerRatingFrom;
	}
	
	public String getSdSellerRatingTo() {
		return sdSellerRatingTo;
	}
	
	public void setSdSellerRatingTo(String sdSellerRatingTo) {
		this.sdSellerRatingTo = sdSellerRatingTo;
	}

	
	/**
	 * @return the walletRoundOffValue
	 */
	public Integer getWalletRoundOffValue() {
		return walletRoundOffValue;
	}

	
	/**
	 * @param walletRoundOffValue the walletRoundOffValue to set
	 */
	public void setWalletRoundOffValue(Integer walletRoundOffValue) {
		this.walletRoundOffValue = walletRoundOffValue;
	}

	/**
	 * @return the mappedCbOption
	 */
	public int getMappedCbOption() {
		return mappedCbOption;
	}

	
	/**
	 * @param mappedCbOption the mappedCbOption to set
	 */
	public void setMappedCbOption(int mappedCbOption) {
		this.mappedCbOption = mappedCbOption;
	}

	
	

	/**
	 * @return the marketingFeeEnabled
	 */
	public int getMarketingFeeEnabled() {
		return marketingFeeEnabled;
	}

	
	/**
	 * @param marketingFeeEnabled the marketingFeeEnabled to set
	 */
	public void setMarketingFeeEnabled(int marketingFeeEnabled) {
		this.marketingFeeEnabled = marketingFeeEnabled;
	}

	/**
	 * @return the instantDiscountPercent
	 */
	public Double getInstantDiscountPercent() {
		return instantDiscountPercent;
	}

	
	/**
	 * @param instantDiscountPercent the instantDiscountPercent to set
	 */
	public void setInstantDiscountPercent(Double instantDiscountPercent) {
		this.instantDiscountPercent = instantDiscountPercent;
	}

	/**
	 * @return the walletCashbackMinPercent
	 */
	public Double getWalletCashbackMinPercent() {
		return walletCashbackMinPercent;
	}

	
	/**
	 * @param walletCashbackMinPercent the walletCashbackMinPercent to set
	 */
	public void setWalletCashbackMinPercent(Double walletCashbackMinPercent) {
		this.walletCashbackMinPercent = walletCashbackMinPercent;
	}

	
	/**
	 * @return the walletCashbackMinAbs
	 */
	public Integer getWalletCashbackMinAbs() {
		return walletCashbackMinAbs;
	}

	
	/**
	 * @param walletCashbackMinAbs the walletCashbackMinAbs to set
	 */
	public void setWalletCashbackMinAbs(Integer walletCashbackMinAbs) {
		this.walletCashbackMinAbs = walletCashbackMinAbs;
	}

	/**
	 * @return the o2oCmLimit
	 */
	public Integer getO2oCmLimit() {
		return o2oCmLimit;
	}

	public void setO2oCmLimit(Integer o2oCmLimit) {
		this.o2oCmLimit = o2oCmLimit;
	}

	
	public boolean isCompetitorShippingEnabled() {
		return competitorShippingEnabled;
	}

	
	/**
	 * The getter isCompetitorShippingEnabled and this setter setCompetitorShippingEnabled form the
	 * JavaBeans pair for a boolean property; renaming either breaks that pairing for bean-based
	 * tools.
	 */
	public void setCompetitorShippingEnabled(boolean isCompetitorShippingEnabled) {
		this.competitorShippingEnabled = isCompetitorShippingEnabled;
	}

	public String getSellerRatingFrom() {
		return sellerRatingFrom;
	}

	public void setSellerRatingFrom(String sellerRatingFrom) {
		this.sellerRatingFrom = sellerRatingFrom;
	}

	public String getSellerRatingTo() {
		return sellerRatingTo;
	}

	public void setSellerRatingTo(String sellerRatingTo) {
		this.sellerRatingTo = sellerRatingTo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return the subcategoryId
	 */
	public Integer getSubcategoryId() {
		return subcategoryId;
	}

	
	/**
	 * @param subcategoryId the subcategoryId to set
	 */
	public void setSubcategoryId(Integer subcategoryId) {
		this.subcategoryId = subcategoryId;
	}
	
	public Double getTpThresholdPerc() {
		return tpThresholdPerc;
	}

	
	public void setTpThresholdPerc(Double tpThresholdPerc) {
		this.tpThresholdPerc = tpThresholdPerc;
	}

	public Integer getTpPenaltyInterval() {
		return tpPenaltyInterval;
	}

	
	public void setTpPenaltyInterval(Integer tpPenaltyInterval) {
		this.tpPenaltyInterval = tpPenaltyInterval;
	}

	public Double getAutoThresholdPerc() {
		return autoThresholdPerc;
	}

	
	public void setAutoThresholdPerc(Double autoThresholdPerc) {
		this.autoThresholdPerc = autoThresholdPerc;
	}

	/**
	 * Prints all seventeen fields in a fixed order; null wrappers print as the text null.
	 */
	@Override
    public String toString() {
        return "SubcatConfiguration [mappedCbOption=" + mappedCbOption + ", marketingFeeEnabled=" + marketingFeeEnabled + ", instantDiscountPercent=" + instantDiscountPercent
                        + ", walletCashbackMinPercent=" + walletCashbackMinPercent + ", walletCashbackMinAbs=" + walletCashbackMinAbs + ", walletRoundOffValue=" + walletRoundOffValue
                        + ", o2oCmLimit=" + o2oCmLimit + ", competitorShippingEnabled=" + competitorShippingEnabled
                        + ", tpThresholdPerc=" + tpThresholdPerc + ", tpPenaltyInterval=" + tpPenaltyInterval
                        + ", autoThresholdPerc=" + autoThresholdPerc + ", sellerRatingFrom="
                        + sellerRatingFrom + ", sellerRatingTo=" + sellerRatingTo + ", status=" + status + ", subcategoryId=" + subcategoryId + ", sdSellerRatingFrom="
                        + sdSellerRatingFrom + ", sdSellerRatingTo=" + sdSellerRatingTo + "]";
    }
    
}
