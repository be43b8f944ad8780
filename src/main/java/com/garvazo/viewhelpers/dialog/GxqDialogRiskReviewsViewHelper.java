/*
 * Shows a risk-assessment prompt with three actions and resumes the caller's pending event once
 * the user has a risk level. The close and no-test controls post OPEN_ACCOUNT_STATUS on the
 * default EventBus, end the flow event with code 4 and finish. The assessment action posts the
 * same value, opens the assessment page through the activity-center event, and closes 500 ms later
 * with code 5. A "webview_finish" callback, registered in onInit and removed in onRecycle, checks
 * the stored level and, if it is above zero, forwards the saved eventParam as event -40000.
 */
package com.garvazo.viewhelpers.dialog;

import android.os.Message;
import android.view.View;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqUpdateUserRiskLevelParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;

/**
 * 风险测评提示信息弹框
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_RISK_DIALOG)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqDialogRiskReviewsViewHelper extends AbsGxqViewHelper {
	/**
	 * Wraps the event param that is forwarded once the assessment completes.
	 */
	public static class GxqDialogRiskReviewsParam implements IEventFlower.IEventParam{
		public boolean isShow = false;//是否显示
		public IEventFlower.IEventParam eventParam;

		public GxqDialogRiskReviewsParam(boolean isShow,IEventFlower.IEventParam event){
            this.isShow = isShow;
			this.eventParam = event;
        }
	}

	private GxqUserDataBean beans = new GxqUserDataBean();
	private View mBodyView;
	private GxqUpdateUserRiskLevelParam mGxqUpdateUserRiskLevelParam = new GxqUpdateUserRiskLevelParam();
	public static final Integer OPEN_ACCOUNT_STATUS = 1;
	/**
	 * Set only from a non-null refresh param; otherwise it stays null, and null is what doEvent
	 * receives.
	 */
	private IEventFlower.IEventParam eventParam;
	@Override
	public View getMainView() {
		
		return mBodyView;
	}
	@Override
	protected void onInit() {
		reportEventToUmeng("V3_T5_EVENT_05");//风险测评弹框弹出报点
		mBodyView = View.inflate(mActivity, R.layout.gxq_risk_review_dialog, null);
		findViewById(R.id.gxq_dialog_close).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				doCallBack(OPEN_ACCOUNT_STATUS);
				//关闭弹窗
				eventOver(null, 4);
				mActivity.finish();
			}
		});//关闭

		findViewById(R.id.gxq_dialog_no_test).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				doCallBack(OPEN_ACCOUNT_STATUS);
				//关闭弹窗
				eventOver(null, 4);
				mActivity.finish();
			}
		});//不测评

		findViewById(R.id.gxq_dialog_btn_right).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				doCallBack(OPEN_ACCOUNT_STATUS);
				reportEventToUmeng("V3_T5_EVENT_05_002");//去风险测评点击事件报点
				final GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
				// The assessment URL comes from the app info manager and is handed to the
				// activity-center helper as its param.
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(app.getJfzAppInfoManager().getRiskAssessmentUrl()));
				// Closing is posted 500 ms later on mHandler, after the activity-center event has
				// been issued.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//关闭弹窗
						eventOver(null, 5);
						mActivity.finish();
					}
				},500);
			}
		});//去风险测评
		regiestEventCallBacker("webview_finish", mCallBacker);
	}
	/**
	 * Initialized with the instance, so it is already set when onInit registers it.
	 */
	private IEventCallBackerManager.IEventCallBacker mCallBacker = new IEventCallBackerManager.IEventCallBacker() {

		@Override
		public void onEventCallBack(String action, Message msg) {
			// With a level of 0 or below nothing happens and the dialog stays open.
			if(mApplication.getUserInfo().getUserRiskLevel() > 0){//如果此时有风险评级
				doEvent(-40000, eventParam);
				mActivity.finish();
			}
		}
	};

	@Override
	protected void onRecycle() {
		// Unregisters the same listener instance that onInit registered, pairing the two calls.
		unregiestEventCallBacker("webview_finish",mCallBacker);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		//设置本次风险评测等级
		beans.userRiskLevel = 4;
		beans.riskAssessmentLevel = "积极型";
		((GxqApplication)GxqApplication.getPackageApplication()).setUserStringBeanInfo(beans);
		doCallBack(OPEN_ACCOUNT_STATUS);
		doEvent(-40000, eventParam);
		mActivity.finish();
	}
	private void doCallBack(Integer i) {
		EventBus.getDefault().post(i);
	}
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		
		// Returns true for every failure, unlike the other dialog helpers, which return false.
		return true;
	}
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		if(param != null) {
			GxqDialogRiskReviewsParam reviewsParam = (GxqDialogRiskReviewsParam) param;
			this.eventParam = reviewsParam.eventParam;
		}
	}
}
