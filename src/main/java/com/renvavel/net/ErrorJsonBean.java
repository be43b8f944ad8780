package com.renvavel.net;

import com.google.gson.annotations.SerializedName;

/**
 * A failed request: the "res" of a {"ret":false} answer ({"errCode":..,"errMsg":..}), or an error
 * Request makes itself for a network or parsing failure.
 */
final class ErrorJsonBean extends GsonBean {
	@SerializedName("errCode")
	private int mErrCode;
	@SerializedName("errMsg")
	private String mErrMsg;

	public ErrorJsonBean() {
		super();
	}

	public ErrorJsonBean(int errCode, String errMsg) {
		mErrCode = errCode;
		mErrMsg = errMsg;
	}

	@Override
	protected Object getData() {
		return this;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public void setErrCode(int errCode) {
		mErrCode = errCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	public void setErrMsg(String errMsg) {
		mErrMsg = errMsg;
	}
}
