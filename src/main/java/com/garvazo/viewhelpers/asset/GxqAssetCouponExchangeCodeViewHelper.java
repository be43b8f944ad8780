/*
 * Dialog-hosted form for redeeming a coupon exchange code. Submit shows a loading view and sends
 * the typed text through one shared request object, and both response callbacks hide that loading
 * view. A successful exchange shows a toast, ends the event and closes the dialog. A rejected code
 * clears the input and shows the server's message. Cancel resets the message and closes without a
 * request. setInputExchangeCodeBg keeps the input background's enabled state and the notification
 * text in step.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqCouponExchangeCodeParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.COUPON_EXCHANGE_CODE)
public class GxqAssetCouponExchangeCodeViewHelper extends AbsGxqViewHelper {
	private View mMainView;
	private TextView mNotificationView;
	private TextView mCancelView;
	private TextView mCommitView;
	private EditText mClearEditText;
	private View mInputViewBg;
	// 请求绑定bean类的声明
	private GxqCouponExchangeCodeParam mGxqCouponExchangeCodeParam = new GxqCouponExchangeCodeParam();
	/**
	 * 声明兑换信息的bean塑类
	 * */
	private GxqCouponExchangeCodeParam.ExchangeCodeInfo mExchangeCodeInfo;

	@Override
	public View getMainView() {
		return mMainView;
	}

	/**
	 * Sends whatever is in the field, including an empty string. The loading view shown here is
	 * hidden in onReceivedSucceed or onReceivedFailed.
	 */
	public void sendRequest() {
		controlLoaddingView(true, "兑换中");
		mGxqCouponExchangeCodeParam
				.setParams(mClearEditText.getText().toString());
		requestHttpParam(mGxqCouponExchangeCodeParam);
	}

	public void setInputExchangeCodeBg(boolean isFlag, String notification) {
		mInputViewBg.setEnabled(isFlag);
		mNotificationView.setText(notification);
	}

	@Override
	protected void onInit() {

		mMainView = View.inflate(mActivity,
				R.layout.gxq_asset_coupon_exchange_code, null);
		mInputViewBg = mMainView
				.findViewById(R.id.gxq_asset_coupon_exchange_code_input_bg);
		mNotificationView = (TextView) mMainView
				.findViewById(R.id.gxq_asset_coupon_exchange_code_notification);
		mCancelView = (TextView) mMainView
				.findViewById(R.id.gxq_asset_coupon_exchange_code_cancel);
		mCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setInputExchangeCodeBg(false, "");
				reportEventToUmeng(
						"V3_T3_EVENT_11_04");
				mActivity.finish();
			}
		});
		
		mClearEditText= (EditText) mMainView
				.findViewById(R.id.gxq_asset_coupon_exchange_code);

		mCommitView = (TextView) mMainView
				.findViewById(R.id.gxq_asset_coupon_exchange_code_submit);
		mCommitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendRequest();
			}
		});
		// The form starts with the background disabled and no notification text.
		setInputExchangeCodeBg(false, "");

	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// The bean is read before the response is matched to the request object, but it is only
		// used after the identity check below.
		mExchangeCodeInfo = mGxqCouponExchangeCodeParam.getStringBean();
		if (params == mGxqCouponExchangeCodeParam) {
			controlLoaddingView(false);
		}
		if (params == mGxqCouponExchangeCodeParam && mExchangeCodeInfo != null) {
			reportEventToUmeng(
					"V3_T3_EVENT_11_05");
			if(mExchangeCodeInfo.exchangeRes){//兑换成功
				setInputExchangeCodeBg(false, "");
				showSucceedToast("兑换成功");
				eventOver(null,0 );
				mActivity.finish();
			}else{//兑换失败
				mClearEditText.setText("");
			}
			// Runs on both outcomes. After success it passes false and the result message. After a
			// rejected code it passes true, which enables the background to mark the input as
			// wrong.
			setInputExchangeCodeBg(!mExchangeCodeInfo.exchangeRes,
					mExchangeCodeInfo.exchangeResInfo);
		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int ret,
			String msg) {
		// Hides the loading view for any failed request, not only this one.
		controlLoaddingView(false);
		if (params == mGxqCouponExchangeCodeParam) {
			reportEventToUmeng(
					"V3_T3_EVENT_11_06");
			
			// Return code 400001 gets a generic network toast and leaves the input state
			// unchanged. Any other code enables the background and shows the request object's
			// error message.
			if (ret == 400001) {
				showErrorToast("网络不给力,请稍后重试");
			}else{
				setInputExchangeCodeBg(true, mGxqCouponExchangeCodeParam.getErrorMsg());
			}
		}
		return super.onReceivedFailed(params, ret, msg);
	}

	/**
	 * Left empty, so nothing is requested when the view opens. The request is sent only from the
	 * submit button.
	 */
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {

	}

}
