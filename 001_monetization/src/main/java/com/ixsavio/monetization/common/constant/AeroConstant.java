/*
 * String key text grouped by nested interface: a separator, namespace names, set names, and the
 * field names used within particular sets. The value, not the constant name, is the key text. Two
 * constants with equal values address the same key, for example CompetitorDumpFc.GROUPID and
 * GroupProcessingStatus.GROUP_ID are both "group-id". Interface fields are implicitly public
 * static final, so every entry is a compile-time constant. A constant is inlined into callers when
 * they compile, so changing a value here also needs those callers recompiled.
 */
package com.ixsavio.monetization.common.constant;

public interface AeroConstant {
    /**
     * A single hyphen, the same character used inside many of the hyphenated key values below.
     */
    public static final String SEPRATOR="-";
    
    interface CompetitorDumpFc {
	String SUPC = "supc";
	String COMP_NAME = "comp-name";
	String COMP_PRICE = "comp-price";
	String COMP_URL = "comp-url";
	String PRICE_TIME = "price-time";
	String SCRAP_TIME = "scrap-time";
	String STATUS = "status";
	String SUPC_STATUS="supc-status";
	String SHIPPING_CHARGES="ship-charges";
	/**
	 * Two constants declared on one line, GROUPID and GROUPREQUESTTIME; their values match
	 * GroupProcessingStatus.GROUP_ID and GROUP_REQ_TIME.
	 */
	String GROUPID="group-id", GROUPREQUESTTIME="group-req-time";
    }

    interface TpFluctuation {
	String SUPC = "supc";
	String SELLER_CODE = "seller_code";
	String TP_AVG = "tp_avg";
    }

    interface VendorSupcVendorPrice {
	String SUPC = "supc";
	String SELLER_CODE = "seller_code";
	String VENDOR_PRICE = "vprice";
	String MRP = "mrp";
	String SELLER_RATING = "rating";
	String MARGIN = "margin";
	String MARGIN_TYPE = "margin_type";
	String TRANSFER_PRICE = "tp";
	String SUBCATEGORY_ID = "subcat_id";
	String UPDATED = "updated";
	String FULFILMENT_MODEL = "fulfilment";
	String SELLING_PRICE = "sp";
	String OVERHEAD_CHARGE = "oc";
	String PAYMENT_COLLECTION_CHARGE = "pcc";
	/**
	 * The values in this block are spelled differently from their constant names and must be
	 * matched exactly as written, since lookup is by value.
	 */
	String INTERNAL_SELLER_CB = "interal_scb";
	String INTERNAL_SELLER_CB_ST = "seler_cb_st";
	String INTERNAL_SELLER_CB_ED = "seler_cb_ed";
	String INTERNAL_SELLER_WALLET_CB = "seler_wcb";
	String INTERNAL_SELLER_WALLET_CB_ST = "seler_wcb_st";
	String INTERNAL_SELLER_WALLET_CB_ED = "seler_wcb_ed";
	String STATUS = "status";
	String SELLER_SUPC_ZONE = "supc_zone";
	String SUPC_STATUS = "supc-status";
	String SUPC_SELLER_STATUS = "supc-sel-stat";
	String SHIPPING_CHARGES = "ship_charges";
	String BRAND_ID = "brand_id";

	String INTERNAL_SNAPDEAL_CB = "int_sd_cb";
	String INTERNAL_SNAPDEAL_CB_ST = "sd_cb_st";
	String INTERNAL_SNAPDEAL_CB_ED = "sd_cb_ed";
	String INTERNAL_SNAPDEAL_WALLET_CB = "int_sd_wcb";
	String INTERNAL_SNAPDEAL_WALLET_CB_ST = "sd_wcb_st";
	String INTERNAL_SNAPDEAL_WALLET_CB_ED = "sd_wcb_ed";
	
	
	/**
	 * These are boxed Integer constants rather than int, so comparing them with an int unboxes
	 * them; these two, 1 and 0, are the only status codes declared here.
	 */
	Integer VSVP_ENABLED_STATUS = 1;
	Integer VSVP_DISABLED_STATUS = 0;

	String SCE_CHARGES="sce_ship";
	String POG="pog";
	String PRODUCT_RATING="product_rating";
	
    }

    interface GroupProcessingStatus {
	String GROUP_ID = "group-id";
	String STATUS = "status";
	String GROUP_REQ_TIME = "group-req-time";
    }

    /**
     * Namespace names, separate from the set names in Set below.
     */
    interface Namespace{
	public static final String MONETIZATION_PERSISTENCE="monetization-persistence";
	public static final String MONETIZATION_CACHE="monetization-cache";
    }
    
    /**
     * Set names. Each value must be unique within this interface or two names would address one
     * set; the field-name interfaces above sit alongside these.
     */
    interface Set{
	String VENDOR_SUPC_VENDOR_PRICE="vsvp";
	String COMPETITOR_DUMP_FC="comp-dump-fc";
	String MARKETING_FEE_N_FLAG = "marketing_fee_flag";
	String GROUP_PROCESS_CACHE="group-process-cache-2";
	String GROUP_PROCESS_SET="group-process-set";
	String DUPLICATE_GROUPS = "duplicate-groups";
	String SUBCAT_LIMIT = "limit-subcat";
	String  CASHBACK_CONFIG = "cashback-config";
	String  SUBCAT_CONFIG = "subcat-configuration";
	String AUTO_SOI = "auto-soi-benfit";
	String BIG_SELLER_INFO="big-seller";
	String LIMIT_CLUSTER_SET = "limit-cluster";
	String LIMIT_BRAND_SET = "limit-brand";
	String LIMIT_EXCEPTION_SET = "limit-exception";
	String PS_ACTIVE_SUBCATS_SET = "ps-active-subcats";
	String PA_ACTIVE_SUBCATS_SET = "pa-active-subcats";
	String PS_RFS_LIST_SET = "ps-rfs-list";
	String ANALYTICS_COUNTER = "analytics-counter";
	String DEFAULT_CONSTRAINTS = "default_constraints";
	String SELLER_LIST = "seller_list";
	String SUBCAT_LIST = "subcat_seller_constraint";
	String SCHEDULER_SERVER_CONFIG = "scheduler-server-conf";
	String CBE_ACTIVE_SUPC_UPDATE="cbe_active_supc_update";
	String DEFAULT_POG_SUPC = "default-pog-supc";
	String PS_GROUP="ps-group";
	String SFCB_VENDOR_SUPC="sfcb-vendor-supc";
	String SFCB_VBS="sfcb-vbs";
	String SUPC_VENDOR_BUDGET_RULE="supc-vendor-budget-rule";
	String VENDOR_BRAND_BUDGET_RULE="vendor-brand-budget-rule";
	String SUPC_VENDOR_OVERRIDE="supc-vendor-override";
    }
    
}
