/*
 * Runs a batch of request params in parallel through one requester and reports once every param
 * has settled as succeeded or failed. startRequest makes this object each param's listener and
 * starts them all. The two callbacks sort params into the succeed and failed lists and mark their
 * ParamNode, and dealingParams calls the subclass hooks once the two lists together cover the
 * batch.
 */
package com.selvavio.http;

import com.selvavio.http.IHttpRequester.IHttpRequestParam;
import com.selvavio.http.IHttpRequester.OnHttpRequestParamListener;

import java.util.ArrayList;
import java.util.List;

public class PackageRequests implements OnHttpRequestParamListener {
	
	private List<ParamNode> mParamNodes;
	private List<IHttpRequestParam> mSucceedParams;
	private List<IHttpRequestParam> mFailedParams;
	
	public PackageRequests(List<? extends IHttpRequestParam> params) {
		mParamNodes = new ArrayList<ParamNode>(params.size());
		for(IHttpRequestParam param : params) {
			mParamNodes.add(new ParamNode(param));
		}
		mSucceedParams = new ArrayList<IHttpRequestParam>(params.size());
		mFailedParams = new ArrayList<IHttpRequestParam>(params.size());
	}
	
	/**
	 * Clears earlier results so the batch can be run again; any listener the params already had is
	 * overwritten.
	 */
	void startRequest(IHttpRequester requester) {
		mSucceedParams.clear();
		mFailedParams.clear();
		for(ParamNode param : mParamNodes) {
			param.iParam.setOnHttpRequestParamListener(this);
			requester.request(param.iParam);
		}
	}

	private ParamNode getParamNode(IHttpRequestParam params) {
		for(ParamNode node : mParamNodes) {
			if(node.iParam == params) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * A success wins over an earlier failure: the param moves from the failed list to the succeed
	 * list, and if the batch was already complete the hooks fire again. params must belong to this
	 * batch, or getParamNode returns null.
	 */
	@Override
	public final void onReceivedData(IHttpRequestParam params) {
		if(!mSucceedParams.contains(params)) {
			mFailedParams.remove(params);
			mSucceedParams.add(params);
			getParamNode(params).isSucceed = true;
			dealingParams();
		}
	}

	/**
	 * Repeated failures and failures after a success are ignored; the failure is always reported
	 * as intercepted.
	 */
	@Override
	public final boolean onDealingFailed(IHttpRequestParam params, int errorCode,
			String errMsg) {
		if(!mFailedParams.contains(params) && !mSucceedParams.contains(params)) {
			mFailedParams.add(params);
			getParamNode(params).isSucceed = false;
			dealingParams();
		}
		return true;
	}
	
	/**
	 * Example: three params, two succeed and one fails; on the last callback 2 + 1 >= 3, so the
	 * hooks run with isAllSucceed false.
	 */
	private void dealingParams() {
		final int size = mParamNodes.size();
		if(size <= mSucceedParams.size() + mFailedParams.size()) {
			onReceivedAllData(mSucceedParams.size() == size,
					mSucceedParams, mFailedParams);
			onReceivedAllData(mParamNodes);
		}
	}
	
	@Deprecated
	protected void onReceivedAllData(boolean isAllSucceed, List<IHttpRequestParam> succeedList, 
			List<IHttpRequestParam> failedList) {}
	
	protected void onReceivedAllData(List<ParamNode> paramNodes) {}
	
	public final class ParamNode {
		
		private IHttpRequestParam iParam;
		private boolean isSucceed;
		
		private ParamNode(IHttpRequestParam param) {
			iParam = param;
		}
		
		public final boolean isSucceed() {
			return isSucceed;
		}
		
		public final IHttpRequestParam getHttpRequestParam() {
			return iParam;
		}
		
	}
}
