/*
 * Fixed default numbers, flags and feed settings, all compile-time constants. Some are fractions
 * below 1 and others are far larger.
 */
package com.ixsavio.monetization.common.constant;

public interface DefaultConfigConstant {
		
	public static final double LOWER_PRICEGAP_PERCENTAGE=0.1;
	public static final double BIG_SELLER_MARGIN_RS=1.5;
	public static final double BIG_SELLER_MARGIN_PER=0.25;
	public static final double SDPLUSCALPERCENTAGE=0;
	public static final double PAYMENT_COLLECTION_ABS=22.5;
	public static final double PAYMENT_COLLECTION_PER=3.04;
	public static final boolean SHIPNEAR_ENABLED=true;
	public static final boolean O2O_ENABLED=true;
	public static final double DEFAULT_WALLET_CASHBACK_MIN_ABS=30;
	public static final double DEFAULT_WALLET_CASHBACK_MIN_PERCENT=0.25;	
	/**
	 * These two are int, so integer arithmetic with them truncates unless a double is involved,
	 * for example 7 / DEFAULT_WALLET_ROUNDOFF_MOD_VALUE is 1.
	 */
	public static final int DEFAULT_INSTANT_DISCOUNT_PERCENT=100;
	public static final int DEFAULT_WALLET_ROUNDOFF_MOD_VALUE=5;
	public static final double MIN_MARGIN_PER_FOR_MARKETING_FEE_ADJUST=0.25;
	public static final double TAX_FACTOR = 1.145;
	public static final String COMS_DATA_FEED_TYPE="PCT";
	public static final int COMS_FEED_SIZE = 1000;
	public static final int TP_VIOLATION_THRESHOLD = -1;
	
}
