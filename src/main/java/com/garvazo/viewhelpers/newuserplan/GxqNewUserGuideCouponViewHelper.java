/*
 * Shows a new-user coupon notice inside GxqDialogActivity: onInit inflates the layout and wires
 * its single acknowledge button, getMainView hands out the inflated view, and onRecycle drops it.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.view.View;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperActivityTag(activityCls=GxqDialogActivity.class)
public class GxqNewUserGuideCouponViewHelper extends AbsGxqViewHelper{
	private View mMainView;
	
	@Override
	protected void onInit() {
		mMainView = View.inflate(mActivity, R.layout.gxq_new_user_coupon, null);
		
		// The notice is dismissed by finishing the whole host activity; the listener does nothing
		// else.
		mMainView.findViewById(R.id.gxq_new_user_coupon_know).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
		
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {

	}

	@Override
	protected void onRecycle() {
		mMainView = null;
	}

	@Override
	public View getMainView() {
		return mMainView;
	}
}
