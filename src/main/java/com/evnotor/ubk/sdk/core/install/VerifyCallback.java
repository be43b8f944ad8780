/*
 * Receives the server reply to the active verification and only logs it. No state changes on
 * success or failure.
 */
package com.evnotor.ubk.sdk.core.install;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.util.Logger;

/**
 * Outcome of the active verification, the second step of the active report.
 */
class VerifyCallback implements HttpCallback2 {

	final ActiveVerifyCallback report;

	VerifyCallback(ActiveVerifyCallback report) {
		this.report = report;
	}

	@Override
	public void onFail(int errorCode) {
		// A failure is not retried from here.
		Logger.w("PackageInstallManager", "active verify failed: " + errorCode);
	}

	@Override
	public void onSuccess(String response) {
		AdResponse ar = new AdResponse();
		// A reply that AdResponse cannot parse is dropped without a log line.
		if (ar.parse(response)) {
			Logger.i("PackageInstallManager", "active verify code = " + ar.getCode() + " " + ar.getErrMsg());
		}
	}
}
