/*
 * Holds the program's synchronous and asynchronous Aerospike clients as one lazily created Spring
 * service. After construction, initialize builds each client from the policy and host list
 * supplied by AerospikeConfigurations. close tears both clients down at shutdown. The getters hand
 * out the clients, the ClientPolicy and the client's default read, write, batch and query
 * policies.
 */
package com.ixsavio.monetization.base.aerospike.client;

import com.aerospike.client.AerospikeClient;
import com.aerospike.client.async.AsyncClient;
import com.aerospike.client.async.AsyncClientPolicy;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.ClientPolicy;
import com.aerospike.client.policy.Policy;
import com.aerospike.client.policy.QueryPolicy;
import com.aerospike.client.policy.WritePolicy;
import com.ixsavio.monetization.base.aerospike.config.AerospikeConfigurations;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service("monetizationClient")
public class MonetizationClient {

	private AerospikeClient aerospikeClient;
	private AsyncClient asyncClient;
	private ClientPolicy clientPolicy;
	private AsyncClientPolicy asyncClientPolicy;
	@Autowired
	private AerospikeConfigurations aerospikeConfigurations;

	  @PostConstruct
	  public void initialize() {
		// Each get*Policy call on the configuration creates a new thread pool, so each is called
		// once here and the policy is kept in a field; close must shut down that same pool, and it
		// relies on initialize having set all four fields.
		clientPolicy = aerospikeConfigurations.getClientPolicy();
	    aerospikeClient = new AerospikeClient(clientPolicy, aerospikeConfigurations.getAerospikeHosts());
	    asyncClientPolicy = aerospikeConfigurations.getAsynchPolicy();
	    asyncClient= new AsyncClient(asyncClientPolicy, aerospikeConfigurations.getAerospikeHosts());
	    
	  }

	  /**
	   * Closes both clients. Each pool was made for its client alone, so it is shut down even when
	   * aerospike.sharedThreadPool tells the client to leave it running.
	   */
	  @PreDestroy
	  public void close() {
	    aerospikeClient.close();
	    asyncClient.close();
	    clientPolicy.threadPool.shutdown();
	    asyncClientPolicy.threadPool.shutdown();
	  }
	  
	  /**
	   * Returns the client's shared default object, not a copy, so changes to it reach every later
	   * call that relies on the default.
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
