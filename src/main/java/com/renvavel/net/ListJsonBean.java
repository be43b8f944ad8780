/*
 * Response envelope whose "res" field is a JSON array, read by Gson into a list of T.
 */
package com.renvavel.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class ListJsonBean<T> extends GsonBean {
	@SerializedName("res")
	protected List<T> mData;

	@Override
	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		this.mData = data;
	}
}
