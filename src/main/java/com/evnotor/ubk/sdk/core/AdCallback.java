package com.evnotor.ubk.sdk.core;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.util.CryptoUtil;
import com.evnotor.ubk.sdk.util.Logger;
import com.evnotor.ubk.sdk.util.PrefsUtil;
import com.evnotor.ubk.sdk.util.ResponseCode;

import java.util.Map;

/**
 * Outcome of a user type report: a taken report marks the type reported (2). The list is stored
 * encrypted either way, so that a type still at 1 is reported again next time.
 */
class AdCallback implements HttpCallback2 {

	final AdContext owner;
	final Map tracker;
	final int uType;

	AdCallback(AdContext owner, Map tracker, int uType) {
		this.owner = owner;
		this.tracker = tracker;
		this.uType = uType;
	}

	@Override
	public void onFail(int errorCode) {
		Logger.w(AdContext.TAG, "utype " + uType + " report failed: " + errorCode);
		save();
	}

	@Override
	public void onSuccess(String response) {
		AdResponse ar = new AdResponse();
		if (ar.parse(response) && ar.getCode() == ResponseCode.OK) {
			tracker.put(uType, 2);
		}
		save();
	}

	private void save() {
		synchronized (AdContext.class) {
			String text = CryptoUtil.encrypt(owner.activeState.toJson(), AdContext.getDeviceIdText().getBytes());
			PrefsUtil.put(owner.getContext(), "ubit_active", "ubit_active_list", text);
		}
	}
}
