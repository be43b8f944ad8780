/*
 * Gathers Android channels, added one at a time, into a nested linker chain and forwards share,
 * listener and activity-result calls to it. Until a channel is added, share and onActivityResult_2
 * return false.
 */
package com.selvavio.shares.android;

import android.content.Context;
import android.content.Intent;

public class DefaultAndroidSharer extends AbsAdrShare {
	private IAndroidShare mRealShare;

	public DefaultAndroidSharer(Context context) {
		super(context);
	}

	@Override
	public void init() {
	}

	@Override
	public void recycle() {
		if (mRealShare != null) {
			mRealShare.recycle();
		}
	}

	public boolean share(IShareParams shareParams) {
		if (mRealShare != null) {
			return mRealShare.share(shareParams);
		}
		return false;
	}

	/**
	 * Each new channel wraps the chain built so far. Adding A, B, C gives linker(linker(A,B),C),
	 * so a request reaches A first and C last. The new channel gets the stored listener and is
	 * initialised here.
	 */
	public void addShare(IAndroidShare share) {
		if (this.mRealShare == null) {
			this.mRealShare = share;
		} else {
			this.mRealShare = new AndroidShareLinker(this.mRealShare, share);
		}
		if(listener!=null) {
			share.setOnShareListener(listener);
		}
		share.init();
	}
	
	@Override
	public void setOnShareListener(OnShareListener listener) {
		super.setOnShareListener(listener);
		// 尚未添加分享时只记录监听，由addShare传递
		if (mRealShare != null) {
			mRealShare.setOnShareListener(listener);
		}
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		if (mRealShare != null) {
			return mRealShare.onActivityResult_2(requestCode, resultCode, data);
		}
		return false;
	}

}
