/*
 * Common envelope fields of every JSON response, read by Gson: the "ret" success flag, "sid" and
 * "nonce". Subclasses supply the "res" payload through getData.
 */
package com.renvavel.net;

import com.google.gson.annotations.SerializedName;

public abstract class GsonBean {
	@SerializedName("ret")
	protected boolean isSuccess;
	@SerializedName("sid")
	protected String mSid;
	@SerializedName("nonce")
	protected long mNonce;

	protected abstract Object getData();

	protected boolean isSuccess() {
		return isSuccess;
	}

	protected void setSuccess(boolean success) {
		isSuccess = success;
	}
}
