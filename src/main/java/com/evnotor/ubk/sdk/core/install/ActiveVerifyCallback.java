/*
 * Continues an activation report once the server answers it. A response code of OK or REPORTED
 * lets it take the token from the JSON data, add it to the parameters that were already signed for
 * the report, and sign them again as a POST to /ubk/active_verify. That signature is encrypted
 * with the app secret key and sent as the body of the same request object, and VerifyCallback
 * handles the reply. Failed connections, other codes, empty data and exceptions all end the chain
 * without a retry.
 */
package com.evnotor.ubk.sdk.core.install;

import android.text.TextUtils;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.util.AdRequester;
import com.evnotor.ubk.sdk.util.CryptoUtil;
import com.evnotor.ubk.sdk.util.PackageUtil;
import com.evnotor.ubk.sdk.util.ResponseCode;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.core.bean.SignedRequest;
import com.evnotor.ubk.sdk.env.AdConstants;

import java.util.HashMap;

import org.json.JSONObject;

class ActiveVerifyCallback implements HttpCallback2 {
	/**
	 * Report parameters, already holding their sign entry; the token is added to this same map
	 * before it is signed again.
	 */
	final HashMap params;
	final SignedRequest info;
	final PackageInstallManager manager;

	ActiveVerifyCallback(PackageInstallManager manager, HashMap params,
			SignedRequest info) {
		this.manager = manager;
		this.params = params;
		this.info = info;
	}

	@Override
	public void onFail(int connectErrorCode) {
	}

	@Override
	public void onSuccess(String response) {
		AdResponse ar = new AdResponse();
		if (ar.parse(response)) {
			int respCode = ResponseCode.parseCode(ar.getCode());
			if (respCode != ResponseCode.OK
					&& respCode != ResponseCode.REPORTED) {
				return;
			}
			String payload = ar.getData();

			if (!TextUtils.isEmpty(payload)) {
				try {
					JSONObject json = new JSONObject(payload);
					// A missing token still puts an empty "token" entry in the map, so the verify
					// signature covers the key either way.
					String token = "";
					if(json.has("token")) {
						token = json.getString("token").trim();
					}

					params.put("token", token);

					String sign = CryptoUtil
							.sign(
									"POST",
									"/ubk/active_verify",
									params,
									PackageUtil
											.getSecretKey(manager.host.getContext()));

					sign = CryptoUtil.encrypt(sign.trim(),
							PackageUtil.getSecretKey(manager.host.getContext()).getBytes());

					// The report's SignedRequest is reused, and only its body changes to the
					// encrypted signature.
					info.setBody(sign);
					AdRequester.send(manager.host.getContext(), info,
							AdConstants.BASE_URL
									+ "/ubk/active_verify",
							new VerifyCallback(
									ActiveVerifyCallback.this));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
}
