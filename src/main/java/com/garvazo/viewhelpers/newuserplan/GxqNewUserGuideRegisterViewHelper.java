/*
 * Shows the register-success step of the new-user guide in GxqDialogActivity, opened by the
 * NEW_USER_GUIDE_REGISTER_DIALOG event. onInit inflates the layout, looks up its four text views,
 * reads the leader data from the application, and then calls uInit to fill the texts and wire the
 * buttons. The main button opens the coupon product's detail page and closes the dialog, while the
 * skip text only closes it.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperActivityTag(activityCls=GxqDialogActivity.class)
@JfzViewHelperKeyTag(eventId=GxqEventNormalModel.NEW_USER_GUIDE_REGISTER_DIALOG)
public class GxqNewUserGuideRegisterViewHelper extends AbsGxqViewHelper{
	private View mMainView;
	private TextView mbutton;
	private TextView mNotificationView;
	private TextView mDiscriptionView;
	private TextView mSkipView;
	/**
	 * This is read once in onInit and never read again, because onRequestRefreshView does nothing.
	 */
	private GxqCommonSyncAppData.GxqNewLeader newLeaderInfo;
	
	@Override
	protected void onInit() {	
		mMainView = View.inflate(mActivity, R.layout.gxq_new_user_guide_register_success, null);
		mbutton = (TextView)mMainView.findViewById(R.id.gxq_new_user_register_success_button);
		mNotificationView = (TextView)mMainView.findViewById(R.id.gxq_new_user_register_success_notification);
		mDiscriptionView = (TextView)mMainView.findViewById(R.id.gxq_new_user_register_success_discription);
		mSkipView = (TextView)mMainView.findViewById(R.id.gxq_new_user_register_success_skip);
		newLeaderInfo = mApplication.getGxqNewLeaderInfo();
		// This must run after the lookups and the newLeaderInfo read above, because uInit sets
		// listeners and texts on those fields. It also dereferences useLead at once, so useLead
		// must be present when the helper starts.
		uInit();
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
				// prd_type is a boxed number unboxed with intValue, so it must not be null when
				// the button is tapped. The detail event is sent before the activity is finished,
				// both from the same tap.
				GxqEventPrdModel.ProductDetailEventParam param = new GxqEventPrdModel.ProductDetailEventParam(newLeaderInfo.useLead.coupon_prd_id,newLeaderInfo.useLead.prd_type.intValue());
				doEvent(GxqEventPrdModel.PRD_DETAIL_1,param);
				mActivity.finish();
			}
		});
		mNotificationView.setText(newLeaderInfo.useLead.notification);
		mDiscriptionView.setText(newLeaderInfo.useLead.discription);
	}
}
