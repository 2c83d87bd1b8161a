/*
 * Storage contract for retry records, each keyed by source, destination and entity class.
 */
package com.ixsavio.monetization.base.retries;

import com.ixsavio.monetization.base.retries.model.RetryEntity;
import com.ixsavio.monetization.base.retries.model.RetryTaskResponse;

import java.util.List;
import java.util.Map;

public interface IRetryDao {

	boolean save(RetryEntity retryModel, String source, String destination, Class<?> klass);

	void save(List<RetryEntity> retryModels, String source, String destination, Class<?> klass);

	/**
	 * RetryHandler passes in an empty map, ignores the return value, and reads the loaded records
	 * from the map afterwards.
	 */
	Map<Long, RetryEntity> getData(String source, String destination, Class<?> klass, Map<Long, RetryEntity> map, boolean isAlertEnabled);

	void removeEntryBasedOnExternalAppId(List<String> externalAppUids);

	/**
	 * RetryHandler passes execute's per-id results as success and the whole loaded batch as
	 * failure.
	 */
	void updateData(Map<Long, Boolean> success, Map<Long, RetryEntity> failure, Class<?> klass, String source,
			String destination);

	public void updateTaskResponse(RetryTaskResponse retryTaskResponse);

	String getMaxId();
}
