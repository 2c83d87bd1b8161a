/*
 * Two fixed string codes, SRC and DEST.
 */
package com.ixsavio.monetization.common.constant;

public interface CommonConstant {

	String SRC = "CBE";
	String DEST = "IPMS";

}
