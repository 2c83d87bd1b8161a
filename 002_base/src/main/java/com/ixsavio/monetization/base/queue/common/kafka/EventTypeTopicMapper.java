/*
 * Singleton lookup from EventType to a Kafka topic name. The map is built on the first getTopic
 * call and shared by every later call. Lazy construction uses double-checked locking on a volatile
 * field, so concurrent first callers build the map once and all see it complete. Any event type
 * without an entry yields null.
 */
package com.ixsavio.monetization.base.queue.common.kafka;

import com.ixsavio.monetization.base.queue.common.EventType;

import java.util.HashMap;
import java.util.Map;

public class EventTypeTopicMapper {

	/**
	 * volatile guarantees that a thread seeing a non-null reference also sees every entry put
	 * before the assignment in populateEventTypeTopic.
	 */
	private volatile Map<EventType,String> eventTypeTopicMap = null;
	/**
	 * The constructor is the default public one, so other instances can exist, and each would
	 * build its own map on first use.
	 */
	private static EventTypeTopicMapper instance = new EventTypeTopicMapper();
	
	public static EventTypeTopicMapper getInstance() {
		return instance;
	}
	
	public String getTopic(EventType eventType) {
		if (null == eventTypeTopicMap) {
			synchronized (this) {
				// The second check inside the lock stops a thread that waited on the lock from
				// rebuilding a map another thread just published.
				if (null == eventTypeTopicMap) {
					populateEventTypeTopic();
				}
			}
		}
		// Returns null for any EventType with no entry, so callers must handle a missing topic.
		return eventTypeTopicMap.get(eventType);
	}
	
	private void populateEventTypeTopic(){
		// filled completely before publishing so concurrent readers never see a partial map
		Map<EventType,String> topicMap = new HashMap<EventType,String>();
		topicMap.put(EventType.mtz_ipms_sp, "mtz_ipms_sp");
		topicMap.put(EventType.mtz_cashback_group_process, "mtz_cashback_group_process");
		topicMap.put(EventType.mtz_cocofs_fm, "mtz_cocofs_fm");
		topicMap.put(EventType.mtz_ipms_intseller_cb, "mtz_ipms_intseller_cb");
		topicMap.put(EventType.mtz_ocp_event, "mtz_ocp_event");
		topicMap.put(EventType.mtz_scraper_gridpageinfo, "mtz_scraper_gridpageinfo");
		topicMap.put(EventType.mtz_scraper_supc_status_check, "mtz_scraper_supc_status_check");
		topicMap.put(EventType.mtz_scraper_supc_update, "mtz_scraper_supc_update");
		topicMap.put(EventType.mtz_scraper_supcmappinginfo, "mtz_scraper_supcmappinginfo");
		topicMap.put(EventType.mtz_scraper_supcresultinfo, "mtz_scraper_supcresultinfo");
		topicMap.put(EventType.mtz_ops_marketingfee, "mtz_ops_marketingfee");
		topicMap.put(EventType.mtz_duplicate_cashback_group, "mtz_duplicate_cashback_group");
		topicMap.put(EventType.mtz_pa_supcvendor_updates, "mtz_pa_supcvendor_updates");
		topicMap.put(EventType.mtz_pa_job_listner, "mtz_pa_job_listner");
		topicMap.put(EventType.mtz_subcat_supc_process_event, "mtz_subcat_supc_process_event");
		// Several topic names differ from the constant names, for example a hyphenated name here
		// and a renamed topic for mtz_ipms_cashbacks. Callers must use getTopic rather than the
		// enum's name.
		topicMap.put(EventType.ops_web_recalculatedTopic, "ops-web-recalculatedTopic");
		topicMap.put(EventType.mtz_sce_rule_trigger,"mtz_sce_rule_trigger");
		topicMap.put(EventType.mtz_ipms_cashbacks, "ipms_admin_cashback");
		topicMap.put(EventType.mtz_ipms_cashbacks_response, "ipms_admin_cashback_response");
		topicMap.put(EventType.mtz_cbe_active_supc_updates, "mtz_cbe_active_supc_updates");
		topicMap.put(EventType.default_supc_pog, "monetization_defaultsupc_ranking");
		// cams_product_categorychange is put again further down, and HashMap keeps the last value,
		// so lookups return "cams_product_categorychange", not this value.
		topicMap.put(EventType.cams_product_categorychange, "cams_pog_merge_break_update");
		topicMap.put(EventType.mtz_cashback_supc_process, "mtz_cashback_supc_process");
		topicMap.put(EventType.mtz_ocp_supc_process, "mtz_ocp_supc_process");
		topicMap.put(EventType.mtz_refresh_cache_event, "mtz_refresh_cache_event");
		topicMap.put(EventType.mtz_cbe_tp_fluctuation, "mtz_cbe_tp_fluctuation");
		topicMap.put(EventType.mtz_ps_sfcb_trigger, "mtz-ps-sfcb-trigger");
		topicMap.put(EventType.mtz_budget_job_event, "mtz_budget_job_event");
		topicMap.put(EventType.mtz_pa_job_triger,"mtz_pa_job_triger");
		topicMap.put(EventType.mtz_sce_refresh_rule,"mtz_sce_refresh_rule");
		topicMap.put(EventType.mtz_sce_event, "mtz_sce_event");
		topicMap.put(EventType.mtz_rfs_process_event, "mtz_rfs_process_event");
		// mtz_events and monetization_pricesimulator_categorychange both map to the same topic.
		topicMap.put(EventType.mtz_events, "monetization_pricesimulator_categorychange");
		topicMap.put(EventType.monetization_pricesimulator_categorychange, "monetization_pricesimulator_categorychange");
		topicMap.put(EventType.cams_product_categorychange, "cams_product_categorychange");
		topicMap.put(EventType.sr_metadata, "sellerranking_admin_metadata");	
		topicMap.put(EventType.dataPlatform_appEvents, "dataPlatform_appEvents");
		topicMap.put(EventType.mtz_product_rating, "mtz_product_rating");
		// Assigning the field only after all puts is the single publication point for the finished
		// map.
		eventTypeTopicMap = topicMap;
	}
}
