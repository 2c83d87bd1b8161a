/*
 * Holds a vendor token with an event type and a subcat flag, and bases identity on the token
 * alone. Sets or maps of these therefore collapse entries whose tokens share the part before the
 * first ':', ignoring case. eventType and subcatProcess take no part in equals or hashCode.
 */
package com.ixsavio.monetization.base.ps;

public class SupcTokensForSupcProcess {
	
	private String supcVendorToken;
	private String eventType;
	private boolean subcatProcess;
	
	public String getSupcVendorToken() {
		return supcVendorToken;
	}
	public void setSupcVendorToken(String supcVendorToken) {
		this.supcVendorToken = supcVendorToken;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
	public boolean isSubcatProcess() {
		return subcatProcess;
	}
	public void setSubcatProcess(boolean subcatProcess) {
		this.subcatProcess = subcatProcess;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashes the part before the first ':' ignoring case, as equals compares it
		result = prime * result + ((supcVendorToken == null) ? 0 : supcVendorToken.split(":")[0].toLowerCase().hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals an instance of this
		// class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SupcTokensForSupcProcess other = (SupcTokensForSupcProcess) obj;
		if (supcVendorToken == null) {
			if (other.supcVendorToken != null) {
				return false;
			}
		} else {
			// Exact equality decides at once; otherwise the prefixes decide. For example,
			// "AB12:V1" equals "ab12:v9" but not "AB13:V1".
			if(!supcVendorToken.equals(other.supcVendorToken)) {
				if (other.supcVendorToken == null) {
					return false;
				}
				// tokens sharing the part before the first ':' (ignoring case) count as equal
				String [] tokens = supcVendorToken.split(":");
				String [] othertokens = other.supcVendorToken.split(":");
				if(!tokens[0].equalsIgnoreCase(othertokens[0])) {
					return false;
				} 
			}
		}
		return true;
	}

	
	
}
