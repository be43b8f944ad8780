package com.evnotor.ubk.sdk.core.bean;

import java.util.Map;

/**
 * A request's parameters, with the sign and body that AdRequester.send adds to them.
 */
public class SignedRequest {

	private final Map<String, String> params;
	private String sign;
	private String body;

	public SignedRequest(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
