/*
 * Builds one Apache HttpClient at startup from http.* properties and wraps it in a Spring request
 * factory that other beans obtain through the getters. init runs once after property injection, so
 * the getters return null before then. Every caller receives the same factory instance, so changes
 * one caller makes to it affect every user.
 */
package com.ixsavio.monetization.base.http;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;

@Component
public class HttpConnectionConfig {

	/**
	 * With the default 0, HttpClientBuilder keeps its own pool limits, because the builder applies
	 * the total and per-route limits only when they are positive.
	 */
	@Value("${http.maxConnTotal:0}")
	private int maxConnTotal;

	@Value("${http.maxConnPerRoute:0}")
	private int maxConnPerRoute;

	/**
	 * Milliseconds, per the TimeUnit passed in init; the default -1 gives pooled connections no
	 * age limit.
	 */
	@Value("${http.connTimeToLive:-1}")
	private long connTimeToLive;
	
	/**
	 * Seconds, per the TimeUnit passed to evictIdleConnections.
	 */
	@Value("${http.maxIdleTime:0}")
	private long maxIdleTime;
	
	@Value("${http.soTimeout:30}")
	private int soTimeout;
	
	@Value("${http.soKeepAlive:false}")
	private boolean soKeepAlive;
	
	/**
	 * RequestConfig reads this in milliseconds, so the default 60 means 60 ms. The default -1 in
	 * the two fields below leaves those timeouts undefined.
	 */
	@Value("${http.connectTimeout:60}")
	private int connectTimeout;
	
	@Value("${http.socketTimeout:-1}")
	private int socketTimeout;
	
	@Value("${http.connectionRequestTimeout:-1}")
	private int connectionRequestTimeout;
	
	@Value("${http.bufferSize:4096}")
	private int bufferSize;
	
	private HttpClient httpClient;
	
	private HttpComponentsClientHttpRequestFactory requestFactory ;
	
	@PostConstruct
	public void init() {

		HttpClientBuilder builder = HttpClientBuilder.create();

		SocketConfig socketConfig = SocketConfig.custom().setSoTimeout(soTimeout).setSoKeepAlive(soKeepAlive).build();
		
		RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(connectionRequestTimeout)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connectTimeout).build();
		
		ConnectionConfig connectionConfig =  ConnectionConfig.custom().setBufferSize(bufferSize).build();
		this.httpClient = builder.setMaxConnTotal(maxConnTotal).setMaxConnPerRoute(maxConnPerRoute)
				.setConnectionTimeToLive(connTimeToLive, TimeUnit.MILLISECONDS).evictIdleConnections(maxIdleTime, TimeUnit.SECONDS)
				.setDefaultSocketConfig(socketConfig).setDefaultRequestConfig(requestConfig).setDefaultConnectionConfig(connectionConfig).build();
		
		this.requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
	
	public HttpComponentsClientHttpRequestFactory getClientHttpRequestFactory() {
		return requestFactory;
	}

}
