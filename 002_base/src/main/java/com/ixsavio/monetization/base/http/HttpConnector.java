/*
 * Runs HTTP GET requests through a RestTemplate built on the shared request factory from
 * HttpConnectionConfig. Each request returns the response body as a string, or null on any
 * failure.
 */
package com.ixsavio.monetization.base.http;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
@Lazy
public class HttpConnector {

	@Autowired
	private HttpConnectionConfig httpConnectionConfig;
	
	private RestTemplate restTemplate;

	@PostConstruct
	public void registerService() {
		HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = httpConnectionConfig.getClientHttpRequestFactory();
		// These overrides change the shared factory instance itself, so every user of it gets the
		// 2 s connect and 5 s read timeouts.
		clientHttpRequestFactory.setConnectTimeout(2000);
		clientHttpRequestFactory.setReadTimeout(5000);
		restTemplate = new RestTemplate(clientHttpRequestFactory);
	}

	public String executeGet(String url, Map<String, Object> uriParams) {
		try {
			String uri = new UrlBuilder(url).withParams(uriParams).build();
			ResponseEntity<String> resp = restTemplate.getForEntity(uri, String.class, uriParams);
			// RestTemplate's default error handler throws on 4xx and 5xx, so this branch sees only
			// other non-200 statuses. Those statuses and every exception yield null, with a
			// message on standard error.
			if (resp == null || HttpStatus.OK != resp.getStatusCode()) {
				System.err.println("unable to send feed to server"
						+ (resp == null ? "" : resp.getStatusCode().getReasonPhrase()));
				return null;
			}
			return resp.getBody();
		} catch (Exception e) {
			System.err.println("error in connection " + e);
		}
		return null;
	}	
}
