package com.ixsavio.monetization.base.emailEngine.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class EmailSummaryMapper implements RowMapper<EmailSummary> {

	@Override
	public EmailSummary mapRow(ResultSet rs, int rowNum) throws SQLException {
		EmailSummary es = new EmailSummary();
		es.setEmailFromName(rs.getString("username"));
		// The split pattern ", " matches the separator written by saveEmailPropertiesToDB. "a, b,
		// " gives [a, b] because split drops trailing empty strings. An empty column splits to [""],
		// and removing "" leaves an empty list.
		if(rs.getString("to_recipient") == null ){
			es.setRecipientToList(null);
		}else{
			// The result is copied into an ArrayList because Arrays.asList is fixed-size.
			List<String> tolist = new ArrayList<String>(Arrays.asList(rs.getString("to_recipient").split(", ")));
			tolist.remove("");
			es.setRecipientToList(tolist);
		}
		if(rs.getString("cc_recipient") == null ){
			es.setRecipientCCList(null);
		}else{
			List<String> cclist = new ArrayList<String>(Arrays.asList(rs.getString("cc_recipient").split(", ")));
			cclist.remove("");
			es.setRecipientCCList(cclist);
		}
		if(rs.getString("bcc_recipient") == null ){
			es.setRecipientBCCList(null);
		}else{			
			List<String> bcclist = new ArrayList<String>(Arrays.asList(rs.getString("bcc_recipient").split(", ")));
			bcclist.remove("");
			es.setRecipientBCCList(bcclist);
		}
		// A null subject stays null, so that sendMail(jdbcTemplate, ...) applies its default.
		es.setSubject(rs.getString("subject"));
		return es;
	}

}
