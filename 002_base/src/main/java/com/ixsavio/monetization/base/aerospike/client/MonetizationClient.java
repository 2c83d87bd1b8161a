package com.ixsavio.monetization.base.aerospike.client;

import com.aerospike.client.AerospikeClient;
import com.aerospike.client.async.AsyncClient;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.ClientPolicy;
import com.aerospike.client.policy.Policy;
import com.aerospike.client.policy.QueryPolicy;
import com.aerospike.client.policy.WritePolicy;
import com.ixsavio.monetization.base.aerospike.config.AerospikeConfigurations;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Lazy Spring service that holds the synchronous and asynchronous Aerospike clients for the
 * application.
 */
@Lazy
@Service("monetizationClient")
public class MonetizationClient {

	private AerospikeClient aerospikeClient;
	private AsyncClient asyncClient;
	private ClientPolicy clientPolicy;
	@Autowired
	private AerospikeConfigurations aerospikeConfigurations;

	  /**
	   * Runs once after injection. Both clients are built from the same host list. Every getter
	   * returns null until this has run.
	   */
	  @PostConstruct
	  public void initialize() {
		// The same policy object is kept in clientPolicy and handed to the synchronous client.
		clientPolicy = aerospikeConfigurations.getClientPolicy();
	    aerospikeClient = new AerospikeClient(clientPolicy, aerospikeConfigurations.getAerospikeHosts());
	    asyncClient= new AsyncClient(aerospikeConfigurations.getAsynchPolicy(), aerospikeConfigurations.getAerospikeHosts());
	    
	  }
	  
	  /**
	   * Returns the client's own default object, not a copy. Changing its fields changes the
	   * default for every later call that relies on it.
	   */
	  public WritePolicy getDefaultWritePolicy() {
		  return aerospikeClient.writePolicyDefault;
	  }
	  
	  public Policy getDefaultReadPolicy() {
		  return aerospikeClient.readPolicyDefault;
	  }

	  public BatchPolicy getDefaultBatchPolicy() {
		  return aerospikeClient.batchPolicyDefault;
	  }
	  
	  public QueryPolicy getDefaultQueryPolicy() {
		  return aerospikeClient.queryPolicyDefault;
	  }

	  public AerospikeClient getAerospikeClient() {
	    return aerospikeClient;
	  }
	  
	  public AsyncClient getAsyncClient() {
	    return asyncClient;
	  }

	  public ClientPolicy getClientPolicy() {
	    return clientPolicy;
	  }

}
