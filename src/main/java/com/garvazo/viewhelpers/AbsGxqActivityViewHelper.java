/*
 * Gives the view helper a GxqActivityHeader and swaps the header's body area between the subclass
 * body, a loading view and an error view as a request refreshes, succeeds or fails. The header is
 * created in init, before the parent's setup, and every view operation goes through it.
 */
package com.garvazo.viewhelpers;

import android.view.View;

import com.garvazo.utils.views.GxqActivityHeader;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * ViewHelper具备Header、screen多种界面切换功能
 */
public abstract class AbsGxqActivityViewHelper extends AbsGxqViewHelper {
	protected GxqActivityHeader mHeader;
	
	@Override
	public void init() {
		// The header is built and initialised before super.init(), so it already exists for
		// anything that runs during the parent's setup.
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		super.init();
	}
	
	@Override
	public void recycle() {
		// Teardown runs in the reverse order: the parent first, then the header.
		super.recycle();
		mHeader.recycle();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		setToBodyView();
	}
	
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam params) {
		// A refresh replaces the body itself. showLoading instead puts the loading view in the
		// screen layer, which hideLoading clears.
		replaceBodyView(this.getLoadingView(mHeader.getBodyViewGroup()));
	}
	
	protected abstract View getBodyView();
	
	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}
	
	public void replaceBodyView(View v) {
		mHeader.replaceBodyView(v);
	}
	
	protected void setToBodyView() {
		mHeader.replaceBodyView(this.getBodyView());
	}
	
	public void showLoading() {
		mHeader.replaceScreenView(this.getLoadingView(mHeader.getBodyViewGroup()));
	}
	
	public void hideLoading() {
		mHeader.getBodyScreenViewGroup().removeAllViews();
	}

	@Override
	protected View findViewById(int resID) {
		// Lookups search only the subclass body view, so ids inside the header are not found here.
		return this.getBodyView().findViewById(resID);
	}
	
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errCode, String msg) {
		replaceBodyView(this.getErrorView(mHeader.getBodyViewGroup()));
		return true;
	}
	
	@Override
	public void setTitle(String title) {
		// The null check allows setTitle to be called before init has created the header.
		if (mHeader != null) {
			mHeader.setTitle(title);
		}
	}

}
