/*
 * Inflates an asset share layout whose share panel is run by a GxqDefaultShareView, fills it from
 * the asset's popDesc share fields and shows it at once inside init(). getView() returns null
 * until init() has run. setOnCancleListener also needs init() first because it forwards to the
 * share view, and it returns this for chaining. recycle() does nothing if init() never ran.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqAssetPropertySummaryParam.GxqAssetInfo;
import com.garvazo.viewhelpers.AbsGxqViewHelper;

public class GxqAssetShareView 
{
	private View mView;
	private Activity mActivity;
	private GxqDefaultShareView mShareView;
	private AbsGxqViewHelper mViewhelper;
	private GxqAssetInfo mGxqAssetInfo;
	public GxqAssetShareView(Activity activity,AbsGxqViewHelper vh,GxqAssetInfo gxqAssetInfo)
	{
		mActivity = activity;
		mViewhelper = vh;
		mGxqAssetInfo = gxqAssetInfo;
	}
	
	public View getView()
	{
		return mView;
	}
	
	public void init()
	{
		mView = View.inflate(mActivity, R.layout.gxq_asset_share_layout, null);
		mShareView = new GxqDefaultShareView((GxqShareView) mView.findViewById(R.id.gxq_more_invite_shadow), mActivity);
		mShareView.init();
		mShareView.setShareContent(mGxqAssetInfo.popDesc.shareTitle, mGxqAssetInfo.popDesc.shareContent, mGxqAssetInfo.popDesc.shareUrl, mGxqAssetInfo.popDesc.picUrl);
		mShareView.show();
	}
	
	public GxqAssetShareView setOnCancleListener(OnClickListener ol)
	{
		mShareView.setOnCancleListener(ol);
		return this;
	}

	public void recycle() 
	{
		if(mShareView != null)
		{
			mShareView.recycle();
		}
	}
}
