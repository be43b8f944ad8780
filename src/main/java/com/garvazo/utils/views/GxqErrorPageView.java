/*
 * Builds an error page from the network error layout with a caller-given image and text, hiding
 * the refresh and check-network views; getErrorPage returns null until init has run.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.ixmevio.objects.IObject;

public class GxqErrorPageView implements IObject {

	private int imgRes;
	private String text;
	private Activity mActivity;

	public GxqErrorPageView(Activity activity, int imgRes, String text) {
		mActivity = activity;
		this.imgRes = imgRes;
		this.text = text;
	}

	@Override
	public void init() {
		mErrorPager = View.inflate(mActivity, R.layout.gxq_network_err_layout, null);
		// The image resource is applied as the view's background.
		mErrorPager.findViewById(R.id.gxq_error_img).setBackgroundResource(imgRes);
		((TextView)mErrorPager.findViewById(R.id.gxq_error_txt)).setText(text);
		mErrorPager.findViewById(R.id.refresh_view).setVisibility(View.GONE);
		mErrorPager.findViewById(R.id.check_network).setVisibility(View.GONE);
	}

	@Override
	public void recycle() {

	}

	private View mErrorPager;

	public View getErrorPage() {
		return mErrorPager;
	}
}
