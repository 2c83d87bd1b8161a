/*
 * Stores and loads one EmailSummary per report key, using a JdbcTemplate supplied by the caller
 * rather than one held by the DAO.
 */
package com.ixsavio.monetization.base.emailEngine.dao;

import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;

import org.springframework.jdbc.core.JdbcTemplate;

public interface EmailEngineDao {

	public void saveEmailPropertiesToDB(JdbcTemplate jdbcTemplate, String key, EmailSummary emailSummary) throws Exception;
	
	public EmailSummary getEmailPropertiesFromDB(JdbcTemplate jdbcTemplate, String key) throws Exception;
}
