/*
 * Supplies the Aerospike settings MonetizationClient needs: client policies for the synchronous
 * and asynchronous clients, the host list to connect to, and the read, write, batch and query
 * policies those client policies carry.
 */
package com.ixsavio.monetization.base.aerospike.config;

import com.aerospike.client.Host;
import com.aerospike.client.async.AsyncClientPolicy;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.ClientPolicy;
import com.aerospike.client.policy.Policy;
import com.aerospike.client.policy.QueryPolicy;
import com.aerospike.client.policy.WritePolicy;

public interface AerospikeConfigurations {
	
	public ClientPolicy getClientPolicy();
	
	public AsyncClientPolicy getAsynchPolicy();

	public Host[] getAerospikeHosts();
	
	QueryPolicy queryPolicy();

	Policy readPolicy();

	WritePolicy writePolicy();

	BatchPolicy batchPolicy();

}
