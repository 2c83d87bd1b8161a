package com.ixsavio.monetization.base.http;

import java.util.Map;

/**
 * Appends one query parameter per map key to a URL, as a URI template variable ("name={name}").
 * HttpConnector hands the same map to RestTemplate, which fills in each value and encodes it once.
 */
public class UrlBuilder {

	private final String url;

	private Map<String, Object> params;

	public UrlBuilder(String url) {
		this.url = url;
	}

	public UrlBuilder withParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	public String build() {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (String name : params.keySet()) {
			builder.append(separator).append(name).append("={").append(name).append('}');
			separator = '&';
		}
		return builder.toString();
	}
}
