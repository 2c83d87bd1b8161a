/*
 * Collects a supc, group id, subcategory id and an optional vendor set, and builds a
 * SupcVendorInfoInputTo only if the three mandatory values are present.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.exception.CBEIncorrectArguementException;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Builder for {@link SupcVendorInfoInputTo} object 
 * 
 */
public class SupcVendorInfoInputToBuilder {

    String supc;

    Integer groupId;

    Integer subcategoryId;

    Set<VendorInputInfoTo> vendorInfoTos;

    public SupcVendorInfoInputToBuilder(String supc, Integer groupId, Integer subcategoryId) {
        super();
        this.supc = supc;
        this.groupId = groupId;
        this.subcategoryId = subcategoryId;
    }

    public SupcVendorInfoInputToBuilder withVendorInfoTos(Set<VendorInputInfoTo> vendorInfoTos) {
        this.vendorInfoTos = vendorInfoTos;
        return this;
    }

    public SupcVendorInfoInputTo build() throws CBEIncorrectArguementException {
        // isNotBlank rejects a null, empty or whitespace-only supc such as "  ", which leads to
        // the throw; vendorInfoTos may still be null and is passed on as given.
        if (StringUtils.isNotBlank(supc) && null != groupId && null != subcategoryId) {

            return new SupcVendorInfoInputTo(supc, groupId, subcategoryId, vendorInfoTos);
        }
        throw new CBEIncorrectArguementException("Manadatory Params missing");
    }

}
