/*
 * Runs request params one at a time, starting the next only after the current one succeeds or
 * fails. While a param is in flight, its own listener is held in mRealListner and this object
 * stands in for it. Each callback puts that listener back, calls the subclass notify hook,
 * forwards to the listener and then starts the next param.
 */
package com.selvavio.http;

import com.selvavio.http.IHttpRequester.IHttpRequestParam;
import com.selvavio.http.IHttpRequester.OnHttpRequestParamListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SerailRequests implements OnHttpRequestParamListener {
	private Queue<IHttpRequestParam> mQueue;
	private IHttpRequester mRequester;
	private OnHttpRequestParamListener mRealListner;
	
	private List<IHttpRequestParam> mParams;

	/**
	 * The list is copied, so later changes to the caller's list do not affect a run.
	 */
	public SerailRequests(List<? extends IHttpRequestParam> params) {
		mParams = new ArrayList<IHttpRequestParam>(params);
	}
	
	/**
	 * Each start builds a fresh queue from the copy; an empty list starts nothing.
	 */
	void startRequest(IHttpRequester requester) {
		mQueue = new LinkedList<IHttpRequestParam>(mParams);
		mRequester = requester;
		request();
	}
	
	private void request() {
		IHttpRequestParam param = mQueue.poll();
		if(param != null) {
			mRealListner = param.getOnHttpRequestParamListener();
			param.setOnHttpRequestParamListener(this);
			mRequester.request(param);
		}
	}
	
	@Override
	public final void onReceivedData(IHttpRequestParam params) {
		OnHttpRequestParamListener listner = mRealListner;
		mRealListner = null;
		params.setOnHttpRequestParamListener(listner);
		
		notifyRecivedData(params);
		
		if(listner != null) {
			listner.onReceivedData(params);
		}
		request();
	}
	
	/**
	 * Returns whether the param's own listener intercepted the failure, or false if it had none;
	 * the queue moves on either way.
	 */
	@Override
	public final boolean onDealingFailed(IHttpRequestParam params, int errorCode,
			String errMsg) {
		OnHttpRequestParamListener listner = mRealListner;
		mRealListner = null;
		params.setOnHttpRequestParamListener(listner);
		
		notifyDealedFailed(params, errorCode, errMsg);
		
		boolean isDealed = false;
		if(listner != null) {
			isDealed = listner.onDealingFailed(params, errorCode, errMsg);
		}
		request();
		return isDealed;
	}
	

	protected void notifyRecivedData(IHttpRequestParam params) {
		
	}
	
	protected void notifyDealedFailed(IHttpRequestParam params, int errorCode, String errorMsg) {
		
	}
	
	
	
}
