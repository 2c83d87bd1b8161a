/*
 * Fluent builder that collects a group info, a collection of supc vendor entries and batch and
 * total sizes, then produces a CashbackEngineInfoInputTo through one of two checks. build needs
 * the group info and ignores the sizes; buildForAnalytics needs the collection and both sizes and
 * ignores the group info.
 */
package com.ixsavio.monetization.common;

import com.ixsavio.monetization.common.exception.CBEIncorrectArguementException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CashbackEngineInfoInputToBuilder {

	GroupInfoInputTo groupInfoTo;
	Collection<SupcVendorInfoInputTo> supcVendorInfoTos;
	Integer batchsize;
	Integer totalSize;

	public CashbackEngineInfoInputToBuilder(Collection<SupcVendorInfoInputTo> supcVendorInfoTos, Integer batchSize,Integer totalSize) {
		this.supcVendorInfoTos=supcVendorInfoTos;
		this.batchsize=batchSize;
		this.totalSize=totalSize;
	}
	
	public CashbackEngineInfoInputToBuilder(GroupInfoInputTo groupInfoTo , Set<SupcVendorInfoInputTo> supcVendorInfoTos) {
		this.groupInfoTo=groupInfoTo;
		this.supcVendorInfoTos=supcVendorInfoTos;
	}
	
	public CashbackEngineInfoInputToBuilder() {
	}
	
	public CashbackEngineInfoInputToBuilder withGroupInfo(GroupInfoInputTo groupInfoTo){
		this.groupInfoTo=groupInfoTo;
		return this;
	}
	
	

	public CashbackEngineInfoInputToBuilder withSupcVendorInfoToList(Collection<SupcVendorInfoInputTo> supcVendorInfoTos){

		this.supcVendorInfoTos=supcVendorInfoTos;
		return this;
	}
	
	public CashbackEngineInfoInputToBuilder withBatchSize(Integer batchSize,Integer totalSize){
		this.batchsize=batchSize;
		this.totalSize=totalSize;
		return this;
	}
	
	/**
	 * Throws when the group info is null; with a null collection only the group is set. Otherwise
	 * entries are copied into a new HashSet, so later changes to the passed collection do not
	 * reach the result and duplicates collapse by the elements' equals.
	 */
	public CashbackEngineInfoInputTo build() throws CBEIncorrectArguementException{
		
		if(null==groupInfoTo){
			throw new CBEIncorrectArguementException("Manadatory Params missing");
		}
		if(null!=supcVendorInfoTos){
			return new CashbackEngineInfoInputTo(this.groupInfoTo, new HashSet<SupcVendorInfoInputTo>(supcVendorInfoTos));
		}else{
			return new CashbackEngineInfoInputTo(this.groupInfoTo);
		}
	}
	
	public CashbackEngineInfoInputTo buildForAnalytics() throws CBEIncorrectArguementException{
		
		// Any one of the three being null is enough to throw.
		if(null==supcVendorInfoTos || null == totalSize || null == batchsize){
			throw new CBEIncorrectArguementException("Manadatory Params missing");
		}
		else{
			return new CashbackEngineInfoInputTo(new HashSet<SupcVendorInfoInputTo>(supcVendorInfoTos),batchsize,totalSize);
		}
	}
}
