package com.evnotor.ubk.sdk.base.net;

/**
 * Outcome of a request to the ad server: the decrypted answer, or the HTTP status (or a negative
 * AdRequester error) where none came.
 */
public interface HttpCallback2 {

	void onFail(int errorCode);

	void onSuccess(String response);
}
