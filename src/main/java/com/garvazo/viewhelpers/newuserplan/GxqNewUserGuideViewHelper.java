/*
 * Drives the first step of the new-user guide. It shows the register coupon amount and
 * description, and lets the user either skip, which finishes the activity, or tap the main button
 * to send event 20001. While it is alive, it listens for the "gxq_user_regist_succeed" callback
 * and answers by raising the register-success dialog event. A successful login finishes the
 * activity after a short delay, and onInit and onRecycle pair the callback's registration and
 * removal.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

public class GxqNewUserGuideViewHelper extends AbsGxqViewHelper{
	private View mMainView;
	private TextView mbutton;
	private TextView mCountsView;
	private TextView mDiscriptionView;
	private TextView mSkipView;
	private GxqCommonSyncAppData.GxqNewLeader newLeaderInfo;
	/**
	 * Fires NEW_USER_GUIDE_REGISTER_DIALOG, the event id that GxqNewUserGuideRegisterViewHelper is
	 * keyed to. The action and msg arguments are ignored.
	 */
	private IEventCallBackerManager.IEventCallBacker mRegistCallBacker = new IEventCallBackerManager.IEventCallBacker() {
		@Override
		public void onEventCallBack(String action, Message msg) {
			doEvent(GxqEventNormalModel.NEW_USER_GUIDE_REGISTER_DIALOG);
		}
	};
	
	@Override
	protected void onInit() {	
		// Registered first and removed in onRecycle with the same action string and the same
		// callback instance, so both must stay in step if either one changes.
		regiestEventCallBacker("gxq_user_regist_succeed", mRegistCallBacker);
		mMainView = View.inflate(mActivity, R.layout.gxq_new_user_guide_first, null);
		mbutton = (TextView)mMainView.findViewById(R.id.gxq_new_user_guide_first_button);
		mCountsView = (TextView)mMainView.findViewById(R.id.gxq_new_user_guide_first_counts);
		mDiscriptionView = (TextView)mMainView.findViewById(R.id.gxq_new_user_guide_first_discription);
		mSkipView = (TextView)mMainView.findViewById(R.id.gxq_new_user_guide_first_skip);
		newLeaderInfo = mApplication.getGxqNewLeaderInfo();
		uInit();
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {

	}

	@Override
	protected void onRecycle() {
		mMainView = null;
		unregiestEventCallBacker("gxq_user_regist_succeed", mRegistCallBacker);
	}

	@Override
	public View getMainView() {
		return mMainView;
	}
	
	public void uInit(){
		mSkipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mActivity.finish();				
			}
		});
		
		mbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doEvent(20001);
			}
		});
		// registerLead must be present when the helper initialises; coupon_amount is passed to
		// setText as it stands.
		mCountsView.setText(newLeaderInfo.registerLead.coupon_amount);
		mDiscriptionView.setText(newLeaderInfo.registerLead.newLeadDesc);
	}

	@Override
	public void onUserLogin(boolean isSucceed) {
		if(isSucceed){
			//登录成功，直接finish
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mActivity.finish();			
				}
			}, 200);
		}		
	}
}
