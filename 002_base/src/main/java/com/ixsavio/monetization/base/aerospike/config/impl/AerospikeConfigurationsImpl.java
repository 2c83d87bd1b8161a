/*
 * Builds Aerospike client, query, read, write and batch policies and the host list from Spring
 * properties. Every numeric property defaults to -1001 and every text property to ERROR. Those
 * sentinels mean unset, and each builder then keeps the library's own default, except where a
 * fixed fallback is given. Enum-valued properties go through parseEnumProperty, which yields null
 * for unset or unknown names. Each call builds fresh objects, and the two client-policy builders
 * also create a new fixed thread pool per call, which the caller owns.
 */
package com.ixsavio.monetization.base.aerospike.config.impl;

import com.aerospike.client.Host;
import com.aerospike.client.async.AsyncClientPolicy;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.ClientPolicy;
import com.aerospike.client.policy.GenerationPolicy;
import com.aerospike.client.policy.Policy;
import com.aerospike.client.policy.Priority;
import com.aerospike.client.policy.QueryPolicy;
import com.aerospike.client.policy.RecordExistsAction;
import com.aerospike.client.policy.WritePolicy;
import com.ixsavio.monetization.base.aerospike.config.AerospikeConfigurations;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service("aerospikeConfigurations")
public class AerospikeConfigurationsImpl implements AerospikeConfigurations {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AerospikeConfigurationsImpl.class);
	public static final int ERROR_INT_VALUE = -1001;
	public static final String ERROR_STRING_VALUE = "ERROR";
	public static final Enum ERROR_ENUM_VALUE = null;
	/**
	 * Written into writePolicy.expiration when no expiration is set; in Aerospike -1 means the
	 * record never expires.
	 */
	public static final int NEVER_EXPIRE = -1;

	@Value("${aerospike.hosts:ERROR}")
	private String hosts;
	
	/**
	 * Boolean properties carry real defaults rather than sentinels and are copied into both client
	 * policies as they are.
	 */
	@Value("${aerospike.failIfNotConnected:true}")
	private Boolean failIfNotConnected;
	
	@Value("${aerospike.sharedThreadPool:false}")
	private Boolean sharedThreadPool;
	
	@Value("${aerospike.maxSocketIdle:-1001}") 
	private Integer maxSocketIdle;
	
	@Value("${aerospike.maxThreads:-1001}") 
	private Integer maxThreads;
	
	@Value("${aerospike.tendInterval:-1001}") 
	private Integer tendInterval;
	
	@Value("${aerospike.timeout:-1001}")
	private Integer timeout;
	
	@Value("${aerospike.username:ERROR}")
	private String username;

	@Value("${aerospike.password:ERROR}")
	private String password;
	
	// QueryPolicy Variables
	@Value("${queryPolicy.maxConcurrentNodes:-1001}")
	private Integer queryPolicyMaxConcurrentNodes;

	@Value("${queryPolicy.recordQueueSize:-1001}")
	private Integer queryPolicyRecordQueueSize;

	// ReadPolicy Variables
	@Value("${readPolicy.maxRetries:-1001}")
	private Integer readPolicyMaxRetries;

	@Value("${readPolicy.priority:ERROR}")
	private String readPolicyPriority;

	@Value("${readPolicy.timeout:-1001}")
	private Integer readPolicyTimeout;
	
	@Value("${readPolicy.sleepBetweenRetries:-1001}")
	private Integer readPolicySleepBetweenRetries;

	// WritePolicy Variables
	@Value("${writePolicy.expiration:-1001}")
	private Integer writePolicyExpiration;

	@Value("${writePolicy.generationPolicy:ERROR}")
	private String writePolicyGenerationPolicy;

	@Value("${writePolicy.generation:-1001}")
	private Integer writePolicyGeneration;

	@Value("${writePolicy.maxRetries:-1001}")
	private Integer writePolicyMaxRetries;

	@Value("${writePolicy.priority:ERROR}")
	private String writePolicyPriority;

	@Value("${writePolicy.recordExistsAction:ERROR}")
	private String writePolicyRecordExistsAction;
	
	@Value("${writePolicy.sleepBetweenRetries:-1001}")
	private Integer writePolicySleepBetweenRetries;

	@Value("${writePolicy.timeout:-1001}")
	private Integer writePolicyTimeout;

	@Value("${writePolicy.sendKey:false}")
	private Boolean writePolicySendKey;

	// BatchPolicy Variables
	@Value("${batchPolicy.maxRetries:-1001}")
	private Integer batchPolicyMaxRetries;

	@Value("${batchPolicy.priority:ERROR}")
	private String batchPolicyPriority;
	
	@Value("${batchPolicy.timeout:-1001}")
	private Integer batchPolicyTimeout;
	
	@Value("${batchPolicy.sleepBetweenRetries:-1001}")
	private Integer batchPolicySleepBetweenRetries;
	
	@Value("${batchPolicy.maxConcurrentThreads:-1001}")
	private Integer batchPolicyMaxConcurrentThreads;

	@PostConstruct
	 public void initializeConfig() {	}

	@Override
	public Host[] getAerospikeHosts() {
		LOGGER.debug("aerospike hosts {}", hosts);
		// A blank or unset property falls back to one node at localhost:3000.
		if(StringUtils.isBlank(hosts) || ERROR_STRING_VALUE.equals(hosts)) {
			return new Host[]{new Host(
					"localhost", 3000)};
		} else {
			// Expects comma-separated host:port pairs, e.g. "nodeA:3000, nodeB:3001" gives two
			// Hosts, nodeA on 3000 and nodeB on 3001, after trimming. An entry without a colon
			// throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
			// NumberFormatException.
			String[] hostsCluster = hosts.split(",");
			// This local array shadows the hosts field, so the loop below reads the property only
			// through hostsCluster.
			Host[] hosts = new Host[hostsCluster.length];
			String[] nodeConfig;
			for (int i=0; i<hostsCluster.length; i++) {
				nodeConfig = hostsCluster[i].split(":");
				hosts[i] = new Host(nodeConfig[0].trim(), Integer.parseInt(nodeConfig[1].trim()));
			}

			return hosts;
		}
	}

	@Override
	public ClientPolicy getClientPolicy() {
		ClientPolicy clientPolicy = new ClientPolicy();
		
		// Each default policy is built fresh here and becomes what the client uses when a call
		// passes no policy.
		clientPolicy.readPolicyDefault = readPolicy();
		clientPolicy.writePolicyDefault = writePolicy();
		clientPolicy.batchPolicyDefault = batchPolicy();
		clientPolicy.queryPolicyDefault = queryPolicy();
		clientPolicy.failIfNotConnected = failIfNotConnected;
		clientPolicy.sharedThreadPool = sharedThreadPool;
		// The Integer fields are compared with an int sentinel, which unboxes them, so the
		// comparison is by value; an unset value keeps what ClientPolicy was constructed with.
		clientPolicy.maxSocketIdle = maxSocketIdle != ERROR_INT_VALUE ? maxSocketIdle : 
			clientPolicy.maxSocketIdle;
		clientPolicy.maxThreads  = maxThreads != ERROR_INT_VALUE ? maxThreads : 
			clientPolicy.maxThreads;
		// The pool size is the resolved maxThreads, so it must be positive or newFixedThreadPool
		// throws IllegalArgumentException. Threads are named aerospike-1, aerospike-2 and so on.
		// The counter belongs to this pool, so the asynchronous pool's threads get the same names.
		clientPolicy.threadPool = Executors.newFixedThreadPool(clientPolicy.maxThreads, new ThreadFactory() {
		  private AtomicInteger threadId = new AtomicInteger(1);
		  @Override
		  public Thread newThread(Runnable r) {
		    return new Thread(r, "aerospike-" + threadId.getAndIncrement());
		  };
		});
		clientPolicy.tendInterval  = tendInterval != ERROR_INT_VALUE ? tendInterval : 
			clientPolicy.tendInterval;
		clientPolicy.timeout  = timeout != ERROR_INT_VALUE ? timeout : 
			clientPolicy.timeout;
		// The username is trimmed, and a password is applied only when the resulting user is not
		// blank, so a password without a username is ignored.
		clientPolicy.user = ERROR_STRING_VALUE.equals(username) ? clientPolicy.user : 
				username.trim();
		if(StringUtils.isNotBlank(clientPolicy.user)) {
			clientPolicy.password = ERROR_STRING_VALUE.equals(password) ? clientPolicy.password : 
				password.trim();
		}
		
		return clientPolicy;
	}

	@Override
	public AsyncClientPolicy getAsynchPolicy() {
		// Mirrors getClientPolicy field for field for the asynchronous client, with its own new
		// thread pool; that pool is a separate object from the synchronous one, and
		// MonetizationClient shuts each down in turn.
		AsyncClientPolicy clientPolicy = new AsyncClientPolicy();
		
		clientPolicy.readPolicyDefault = readPolicy();
		clientPolicy.writePolicyDefault = writePolicy();
		clientPolicy.batchPolicyDefault = batchPolicy();
		clientPolicy.queryPolicyDefault = queryPolicy();
		clientPolicy.failIfNotConnected = failIfNotConnected;
		clientPolicy.sharedThreadPool = sharedThreadPool;
		clientPolicy.maxSocketIdle = maxSocketIdle != ERROR_INT_VALUE ? maxSocketIdle : 
			clientPolicy.maxSocketIdle;
		clientPolicy.maxThreads  = maxThreads != ERROR_INT_VALUE ? maxThreads : 
			clientPolicy.maxThreads;
		clientPolicy.threadPool = Executors.newFixedThreadPool(clientPolicy.maxThreads, new ThreadFactory() {
		  private AtomicInteger threadId = new AtomicInteger(1);
		  @Override
		  public Thread newThread(Runnable r) {
		    return new Thread(r, "aerospike-" + threadId.getAndIncrement());
		  };
		});
		clientPolicy.tendInterval  = tendInterval != ERROR_INT_VALUE ? tendInterval : 
			clientPolicy.tendInterval;
		clientPolicy.timeout  = timeout != ERROR_INT_VALUE ? timeout : 
			clientPolicy.timeout;
		// Unlike getClientPolicy, username and password are used untrimmed, and the password is
		// applied whenever the user is non-null, even if it is blank.
		clientPolicy.user = ERROR_STRING_VALUE.equals(username) ? clientPolicy.user : 
				username;
		if(clientPolicy.user != null) {
			clientPolicy.password = ERROR_STRING_VALUE.equals(password) ? clientPolicy.password : 
				password;
		}
		
		return clientPolicy;
	}

	@Override
	public QueryPolicy queryPolicy() {

		QueryPolicy policy = new QueryPolicy();
		// An unset maxConcurrentNodes becomes 0 rather than the library default, while an unset
		// recordQueueSize keeps the default.
		policy.maxConcurrentNodes = queryPolicyMaxConcurrentNodes != ERROR_INT_VALUE ? 
				queryPolicyMaxConcurrentNodes : 0;
		policy.recordQueueSize = queryPolicyRecordQueueSize != ERROR_INT_VALUE ? 
				queryPolicyRecordQueueSize : policy.recordQueueSize;

		return policy;
	}

	@Override
	public Policy readPolicy() {
		Policy policy = new Policy();
		
		// With the property unset, valueOf("ERROR") fails, parseEnumProperty logs a warning and
		// returns null, and the policy keeps its default priority; this happens on every call.
		Priority priority = (Priority) parseEnumProperty(readPolicyPriority, Priority.DEFAULT);
		policy.priority = priority != ERROR_ENUM_VALUE ? priority : 
			policy.priority;
		policy.maxRetries = readPolicyMaxRetries != ERROR_INT_VALUE ? readPolicyMaxRetries : 
			policy.maxRetries;
		policy.timeout = readPolicyTimeout != ERROR_INT_VALUE ? readPolicyTimeout : 
			policy.timeout;
		policy.sleepBetweenRetries = readPolicySleepBetweenRetries != ERROR_INT_VALUE ? readPolicySleepBetweenRetries :
			policy.sleepBetweenRetries;
		
		return policy;
	}

	@Override
	public WritePolicy writePolicy() {
		WritePolicy writePolicy = new WritePolicy();
		
		GenerationPolicy generationPolicy = (GenerationPolicy) parseEnumProperty(writePolicyGenerationPolicy, GenerationPolicy.NONE);
		writePolicy.generationPolicy = generationPolicy != ERROR_ENUM_VALUE ? generationPolicy : 
			writePolicy.generationPolicy;
		// Unlike the other fields, an unset expiration is forced to NEVER_EXPIRE instead of
		// keeping the WritePolicy default.
		writePolicy.expiration = writePolicyExpiration!= ERROR_INT_VALUE ? writePolicyExpiration :
			NEVER_EXPIRE;
		writePolicy.generation = writePolicyGeneration != ERROR_INT_VALUE ? writePolicyGeneration : 
			writePolicy.generation;
		writePolicy.maxRetries = writePolicyMaxRetries != ERROR_INT_VALUE ? writePolicyMaxRetries : 
			writePolicy.maxRetries;
		writePolicy.timeout = writePolicyTimeout != ERROR_INT_VALUE ? writePolicyTimeout : 
			writePolicy.timeout;
		writePolicy.sleepBetweenRetries = writePolicySleepBetweenRetries != ERROR_INT_VALUE ? writePolicySleepBetweenRetries :
			writePolicy.sleepBetweenRetries;
		// sendKey has a false default in its @Value, so it is always set directly.
		writePolicy.sendKey = writePolicySendKey;
		Priority priority = (Priority) parseEnumProperty(writePolicyPriority, Priority.DEFAULT);
		writePolicy.priority = priority != ERROR_ENUM_VALUE ? priority : 
			writePolicy.priority;
		// Names must match the enum constant exactly, e.g. REPLACE; a lowercase or misspelled
		// value is logged and the default action is kept.
		RecordExistsAction recordExistsAction = (RecordExistsAction) parseEnumProperty(writePolicyRecordExistsAction, RecordExistsAction.UPDATE);
		writePolicy.recordExistsAction = recordExistsAction != ERROR_ENUM_VALUE ? recordExistsAction : 
			writePolicy.recordExistsAction;

		return writePolicy;
	}

	@Override
	public BatchPolicy batchPolicy() {
		BatchPolicy policy = new BatchPolicy();
		
		Priority priority = (Priority) parseEnumProperty(batchPolicyPriority, Priority.DEFAULT);
		policy.priority = priority != ERROR_ENUM_VALUE ? priority : 
			policy.priority;
		policy.maxRetries = batchPolicyMaxRetries != ERROR_INT_VALUE ? batchPolicyMaxRetries : 
			policy.maxRetries;
		policy.timeout = batchPolicyTimeout != ERROR_INT_VALUE ? batchPolicyTimeout : 
			policy.timeout;
		policy.sleepBetweenRetries = batchPolicySleepBetweenRetries != ERROR_INT_VALUE ? batchPolicySleepBetweenRetries : 
			policy.sleepBetweenRetries;
		// maxConcurrentThreads follows the same unset-means-default rule as the retry and timeout
		// fields above.
		policy.maxConcurrentThreads = batchPolicyMaxConcurrentThreads != ERROR_INT_VALUE ? batchPolicyMaxConcurrentThreads : 
			policy.maxConcurrentThreads;
		
		return policy;		
		
	}

	/**
	 * Converts a property string to an enum of the same class as type; only the class of type is
	 * used, to pick among RecordExistsAction, GenerationPolicy and Priority. Any other enum class
	 * yields null. A null name (valueOf throws NullPointerException) or an unknown name also
	 * yields null, and callers treat null as unset.
	 */
	private Enum parseEnumProperty(String propertyName, Enum type) {
		try {
			if(type instanceof RecordExistsAction) {
				return RecordExistsAction.valueOf(propertyName);
			} else if(type instanceof GenerationPolicy) {
				return GenerationPolicy.valueOf(propertyName);
			} else if(type instanceof Priority) {
				return Priority.valueOf(propertyName);
			}
			
			return null;
		} catch (Exception e) {
			LOGGER.warn("Failed to parse property: {}", propertyName);
			return null;
		}
	}
}
