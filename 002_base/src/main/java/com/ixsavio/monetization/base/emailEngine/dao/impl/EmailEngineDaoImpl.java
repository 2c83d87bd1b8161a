/*
 * Saves and reads an email summary row in email_properties, keyed by report_key. Recipient lists
 * are stored as strings in which each entry is followed by ", ". EmailSummaryMapper splits these
 * back into lists. Subject, content and attachments are not written.
 */
package com.ixsavio.monetization.base.emailEngine.dao.impl;

import com.ixsavio.monetization.base.emailEngine.bean.EmailSummary;
import com.ixsavio.monetization.base.emailEngine.bean.EmailSummaryMapper;
import com.ixsavio.monetization.base.emailEngine.dao.EmailEngineDao;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository("emailEngineDao")
public class EmailEngineDaoImpl implements EmailEngineDao {

	@Override
	public void saveEmailPropertiesToDB(JdbcTemplate jdbcTemplate, String key,
			EmailSummary emailSummary) throws Exception {
		// Every entry gets a trailing ", ", so ["a","b"] becomes "a, b, " and an empty list
		// becomes "".
		StringBuilder tolist = new StringBuilder();
		StringBuilder cclist = new StringBuilder();
		StringBuilder bcclist = new StringBuilder();
		for(String to : emailSummary.getRecipientToList()){
			tolist.append(to);
			tolist.append(", ");
		}
		for(String cc : emailSummary.getRecipientCCList()){
			cclist.append(cc);
			cclist.append(", ");
		}
		for(String bcc : emailSummary.getRecipientBCCList()){
			bcclist.append(bcc);
			bcclist.append(", ");
		}
		// Upsert: a repeated report_key overwrites the sender and recipient columns instead of
		// failing, so the latest save wins.
		String query = "INSERT INTO email_properties(report_key,username,to_recipient,cc_recipient,bcc_recipient) values (?,?,?,?,?) ON DUPLICATE KEY UPDATE username=VALUES(username),to_recipient=VALUES(to_recipient),cc_recipient=VALUES(cc_recipient), bcc_recipient=VALUES(bcc_recipient)";
		jdbcTemplate.update(query, new Object[] {key, emailSummary.getEmailFromName(),
				tolist.toString(), cclist.toString(), bcclist.toString()});
	}

	@Override
	public EmailSummary getEmailPropertiesFromDB(JdbcTemplate jdbcTemplate,
			String key) throws Exception {
		String query = "SELECT * FROM cashback_automation.email_properties where report_key = ?";
		// queryForObject expects exactly one row. A missing key raises
		// EmptyResultDataAccessException instead of returning null.
		EmailSummary emailSummary = jdbcTemplate.queryForObject(query, new Object[] { key },
				new EmailSummaryMapper());
		return emailSummary;
	}

}
