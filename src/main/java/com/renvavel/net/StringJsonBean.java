/*
 * Response envelope whose "res" field is read by Gson as a single value of type T.
 */
package com.renvavel.net;

import com.google.gson.annotations.SerializedName;

final class StringJsonBean<T> extends GsonBean {
	@SerializedName("res")
	protected T mData;

	@Override
	public T getData() {
		return mData;
	}

	public void setData(T data) {
		this.mData = data;
	}
}
