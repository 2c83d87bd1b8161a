/*
 * Names of Aerospike namespaces and sets, grouped in nested interfaces, plus a "-" separator
 * string.
 */
package com.ixsavio.monetization.base.constant;

public interface SetBinConstant {
	
	public static final String SEPRATOR = "-";

	public interface Set {
		public static final String RETRY_OFFSET = "retry-offset";
	}

	public interface Namespace {
		public static final String MONETIZATION_PERSISTENCE = "monetization-persistence";
		public static final String MONETIZATION_CACHE = "monetization-cache";

	}
}
