/*
 * Match kinds accepted by the clause queries declared in Operation.
 */
package com.ixsavio.monetization.base.aerospike.modal;

public enum FilterType {
	EQUAL, CONTAINS, RANGE
}
