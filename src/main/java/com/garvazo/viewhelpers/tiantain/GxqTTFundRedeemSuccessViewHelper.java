/*
 * Shows the redemption success screen, which is marked deprecated. onRequestRefreshView takes a
 * GxqTTFundSucceedParam, shows or hides the notice rows by redemption type, fills the shared
 * request param and sends the request. onReceivedSucceed recognises that request by identity and
 * writes its three notice texts. The header back button, the system back action and the confirm
 * button all send EVENT_NROMAL_MAIN_HOT.
 */
package com.garvazo.viewhelpers.tiantain;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.tiantian.GxqTTTradeSuccessParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;

/**
 * @description:基金赎回成功界面
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_PRD_APPLAY_SUCCESS)
@Deprecated
public class GxqTTFundRedeemSuccessViewHelper extends AbsGxqActivityViewHelper {
	private View mBodyView;
	private TextView commitTimeTextView;
	private TextView nocationTextView;
	private TextView comeTextView;
	private TextView takeCashType;
	private View lineView;
	private View nocationView;
	private TextView intoMyAsset;
	
	/**
	 * One request object is reused for every refresh, so onReceivedSucceed can recognise its
	 * response by reference.
	 */
	private GxqTTTradeSuccessParam mGxqTTFundUserTradeSuccess = new GxqTTTradeSuccessParam();
	private GxqTTFundSucceedParam gxqTTFundSucceedParam;
	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mHeader.setTitle("取现");
		mHeader.getMainView().findViewById(R.id.gxq_main_body_frame_title_back)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backPress();

					}
				});

		mBodyView = View.inflate(mActivity,
				R.layout.gxq_openapi_take_cash_success, null);
		commitTimeTextView = (TextView)mBodyView.findViewById(R.id.gxq_openapi_take_cash_commit_time_text);
		nocationTextView = (TextView)mBodyView.findViewById(R.id.gxq_openapi_take_cash_nocation_text);
		comeTextView = (TextView)mBodyView.findViewById(R.id.gxq_openapi_take_cash_come_time_text);
		takeCashType = (TextView)mBodyView.findViewById(R.id.gxq_openapi_take_cash_type);
		lineView = mBodyView.findViewById(R.id.gxq_openapi_take_cash_line);
		nocationView = mBodyView.findViewById(R.id.gxq_openapi_take_cash_nocation);
		intoMyAsset = (TextView)mBodyView.findViewById(R.id.gxq_openapi_take_cash_success_sure);
		intoMyAsset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm sends EVENT_NROMAL_MAIN_HOT, the same event backPress sends.
				doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
			}
		});

	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam param) {
		super.onReceivedSucceed(param);
		// Reference comparison: only the response to this screen's own request updates the notice
		// texts.
		if (param == mGxqTTFundUserTradeSuccess) {
			GxqTTTradeSuccessParam.TradeSuccessInfo bean = mGxqTTFundUserTradeSuccess.getStringBean();
			commitTimeTextView.setText(bean.sucess.notice);
			nocationTextView.setText(bean.deadline.notice);
			comeTextView.setText(bean.payment.notice);
		}
	}
	/**
	 * Returns null for any type other than the two constants; onRequestRefreshView only ever
	 * passes those two.
	 */
	public String getTypeString(int type){
		if(type == GxqTTFundSucceedParam.FUND_FAST_REDEME){
			return "快速取现申请成功提交";
		}else if(type == GxqTTFundSucceedParam.FUND_REDEEME){
			return "普通取现申请成功提交";
		}
		return null;
	}
	@Override
	protected void onRequestRefreshView(IEventParam param) {
		super.onRequestRefreshView(param);
		if(param instanceof GxqTTFundSucceedParam){
			gxqTTFundSucceedParam = (GxqTTFundSucceedParam) param;
			// Only FUND_FAST_REDEME (2) hides the line and the notice row. Any other value, such
			// as 1 or 3, shows them and is labelled as normal redemption.
			if(gxqTTFundSucceedParam.type == GxqTTFundSucceedParam.FUND_FAST_REDEME){
				lineView.setVisibility(View.GONE);
				nocationView.setVisibility(View.GONE);
				nocationTextView.setVisibility(View.GONE);
				takeCashType.setText(getTypeString(GxqTTFundSucceedParam.FUND_FAST_REDEME));
			}else{
				lineView.setVisibility(View.VISIBLE);
				nocationView.setVisibility(View.VISIBLE);
				nocationTextView.setVisibility(View.VISIBLE);
				takeCashType.setText(getTypeString(GxqTTFundSucceedParam.FUND_REDEEME));
			}
			// Repeats the cast already done above; the param is unchanged in between.
			gxqTTFundSucceedParam = (GxqTTFundSucceedParam) param;
			// setParams takes code, type, name, num, which is not the constructor's order of name,
			// code, num, type.
			mGxqTTFundUserTradeSuccess.setParams(gxqTTFundSucceedParam.fundCode, gxqTTFundSucceedParam.type,gxqTTFundSucceedParam.fundName,gxqTTFundSucceedParam.fundNum);
			requestHttpParam(mGxqTTFundUserTradeSuccess);
		}
	}

	@Override
	public boolean backPress() {
		// Back is always consumed, by returning true, after sending the main-hot event.
		doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
		return true;
	}

	@Override
	protected void onRecycle() {
		// After recycle, a late response no longer matches the reference check in
		// onReceivedSucceed.
		mGxqTTFundUserTradeSuccess = null;
	}
	
	/** 
	 * @ClassName: GxqTTFundSucceedParam
	 *
	 * @Description:基金取现成功界面所需参数
	 */
	public static class GxqTTFundSucceedParam implements IEventParam {
		/**
		 * Values compared against type; FUND_REDEEME is normal redemption and FUND_FAST_REDEME is
		 * fast.
		 */
		public static final int FUND_REDEEME =1 ;
		public static final int FUND_FAST_REDEME =2;
		private String fundName;
		private String fundCode;
		int type;
		double fundNum;
		
		/**
		 * The argument order is name, code, amount, then type.
		 */
		public GxqTTFundSucceedParam(String fundName, String fundCode,
				double fundNum,int type) {
			super();
			this.fundName = fundName;
			this.fundCode = fundCode;
			this.fundNum = fundNum;
			this.type = type;
		}

	}
}
