/*
 * Adds serial dispatch on top of request(param): serailRequest sends one param at a time and
 * queues the rest while one is in flight. Each dispatched param's listener is swapped for
 * mSerailListener. On success or failure, that listener restores and calls the original one, then
 * pulls the next queued param, clearing isRequesting once the queue is empty. PackageRequests and
 * SerailRequests are handed this requester and drive it themselves.
 */
package com.selvavio.http;

import java.util.LinkedList;
import java.util.Queue;

public abstract class AbsHttpRequester implements IHttpRequester {

	@Override
	public void request(PackageRequests requests) {
		requests.startRequest(this);
	}

	@Override
	public void request(SerailRequests requests) {
		requests.startRequest(this);
	}

	private Queue<IHttpRequestParam> mSerailQueue = new LinkedList<IHttpRequestParam>();

	private boolean isRequesting = false;

	private OnHttpRequestParamListener mRealSerailListner;

	@Override
	public boolean serailRequest(IHttpRequestParam param) {
		synchronized (this) {
			// Under the lock, a busy requester only queues the param. Otherwise this call claims
			// the busy flag and dispatches right away.
			if (isRequesting) {
				mSerailQueue.add(param);
			} else {
				isRequesting = true;
				requestInner(param);
			}
		}
		return true;
	}

	private OnHttpRequestParamListener mSerailListener = new OnHttpRequestParamListener() {

		@Override
		public void onReceivedData(IHttpRequestParam params) {
			// The saved listener is taken and cleared before requestInner stores the next
			// request's listener in the same field.
			OnHttpRequestParamListener l = mRealSerailListner;
			mRealSerailListner = null;
			if (l != null) {
				// Reattaches the original listener so the param carries its own listener again
				// when the caller sees it.
				params.setOnHttpRequestParamListener(l);
				l.onReceivedData(params);
			}
			requestInner(null);
		}

		@Override
		public boolean onDealingFailed(IHttpRequestParam params,
				int errorCode, String errorMsg) {
			OnHttpRequestParamListener l = mRealSerailListner;
			mRealSerailListner = null;
			boolean isDealed = false;
			if (l != null) {
				params.setOnHttpRequestParamListener(l);
				isDealed = l.onDealingFailed(params, errorCode, errorMsg);
			}
			requestInner(null);
			return isDealed;
		}
	};

	private void requestInner(IHttpRequestParam param) {
		if (param != null) {
			// The original listener is kept in a single field, which works because serial dispatch
			// keeps at most one request in flight.
			mRealSerailListner = param.getOnHttpRequestParamListener();
			param.setOnHttpRequestParamListener(mSerailListener);
			request(param);
		} else {
			synchronized (this) {
				if (mSerailQueue.size() > 0) {
					IHttpRequestParam p = mSerailQueue.poll();
					requestInner(p);
				} else {
					isRequesting = false;
				}
			}
		}
	}

}
