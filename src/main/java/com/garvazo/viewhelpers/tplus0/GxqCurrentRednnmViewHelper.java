/*
 * Drives a cash-withdrawal screen for a current-deposit product. It inflates the layout and fills
 * it from the CurrentRednnmBean passed to onRequestRefreshView. Every edit of the amount and every
 * change of the agreement checkbox re-validates the amount, which switches the submit button and
 * the notice text. The limits come from bean.amount, or, when isTplus0 is non-empty, from the
 * tplusStruct redeem button whose redeemType matches. Submitting shows GxqFundPayView; once the
 * password is entered the redeem request is sent, and the HTTP success or failure callbacks drive
 * the pay view's result, after which the success URL is opened and the screen closes.
 */
package com.garvazo.viewhelpers.tplus0;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqCurrentRedeemParams;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqCurrentReemAuthParams;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.text.DecimalFormat;

/**
 * 活期取现
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_CURRENT_REDNNM)
public class GxqCurrentRednnmViewHelper extends AbsGxqViewHelper implements GxqFundPayView.onPayListener {
	private View mMainView;
	private CheckBox mProtocolCb;
	private ClearEditText mRedeemAmount;
	private TextView mSubmit, mPrdName, mBankCard, mFundAmount, mRedeemNotice, mRedeemProtocol, mTips;
	private Toolbar mToolbar;
   	private GxqFundPayView mPayView;
   	private LinearLayout mCurrentProtocal,mAmountLayout;
   	private ImageView  mAmountIco;


	/**
	 * Redeem type that hides the protocol row, clears the trade description and omits the
	 * trade-dialog icon; every other type shows them.
	 */
	private static final int REDEEM_TYPE = 1;
   	/**
   	 * Set by onRequestRefreshView and read by nearly every handler, so the text watcher and click
   	 * listeners assume it is already assigned.
   	 */
   	private CurrentRednnmBean mRednnmBean;


	/**
	 * Event parameter carrying the authorization data, the selected redeem type and the toolbar
	 * title for this screen.
	 */
	public static class CurrentRednnmBean implements IEventFlower.IEventParam{
		public GxqCurrentReemAuthParams.CurrentAuthBean bean;
		public int redeemType;
		public String titleName;

		public CurrentRednnmBean(GxqCurrentReemAuthParams.CurrentAuthBean mBean, int redeemType, String titleName) {
			this.bean = mBean;
			this.redeemType = redeemType;
			this.titleName = titleName;
		}
	}
	@Override
	protected void onInit() {
		mMainView = this.inflate(R.layout.gxq_current_rednnm_layout, null);
		mToolbar = (Toolbar)mMainView.findViewById(R.id.toolbar);
		mPrdName = (TextView) mMainView.findViewById(R.id.gxq_current_prd_name);
		mBankCard = (TextView) mMainView.findViewById(R.id.gxq_current_bank_card);
		mFundAmount = (TextView) mMainView.findViewById(R.id.gxq_current_fund_amount);
		mRedeemAmount = (ClearEditText) mMainView.findViewById(R.id.gxq_current_redeem_amount);
		mTips = (TextView) mMainView.findViewById(R.id.gxq_current_redeem_tip);
		mRedeemNotice = (TextView) mMainView.findViewById(R.id.gxq_current_redeem_notice);
		mRedeemProtocol = (TextView) mMainView.findViewById(R.id.gxq_tv_read_redeem_protocol);
		mSubmit = (TextView) mMainView.findViewById(R.id.gxq_current_btn_submit);
		mProtocolCb = (CheckBox) mMainView.findViewById(R.id.gxq_current_read_redeem_protocol);
		mCurrentProtocal = (LinearLayout)mMainView.findViewById(R.id.gxq_current_protocal);
		mAmountIco = (ImageView)mMainView.findViewById(R.id.gxq_current_fund_amount_ico);
		mAmountLayout = (LinearLayout)mMainView.findViewById(R.id.fund_amount_ll);
		mPayView = (GxqFundPayView) mMainView.findViewById(R.id.current_redeem_pay_view);

		mToolbar.setTitle("快速" );
		mActivity.setSupportActionBar(mToolbar);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Lollipop
			mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
		} else {
			mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
		}
		mToolbar.setNavigationOnClickListener(v-> finish());
		// Tapping the tip fills the field with the maximum amount, and the text watcher then
		// re-validates it.
		mTips.setOnClickListener(v-> {
			reportEventToUmeng("V5_T1_ASSETS_02_02_006");
			setTextMax();
		});
		mPayView.setOnPayListener(this);

		// The agreement gates the submit button, so toggling it re-runs validation on the current
		// text.
		mProtocolCb.setOnCheckedChangeListener((buttonView,isChecked)->{
			checkRedeemAmount(mRedeemAmount.getText().toString());
		});
		// Restricts typing through the shared decimal filter; text that still fails to parse is
		// cleared in checkRedeemAmount.
		mRedeemAmount.setFilters(GxqUtils.getInputDeceimFilter());
		mRedeemAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkRedeemAmount(s.toString());
			}

		});
	}

	/**
	 * Compares the parsed amount with min and max to set submit enablement and the notice. With
	 * min 1, max 500 and the box checked, "600" takes the second branch, setTextMax rewrites the
	 * field to "500.00", and the rerun matches max==amount. "0.5" disables submit and shows the
	 * minimum in red. "200" with the box unchecked falls to the final else and disables submit.
	 */
	private void checkRedeemAmount(String str) {
		if (str.toString().trim().length() > 0) {
			float amount;
			try {
				amount = FormatUtil.getString2Float(str.toString());
			} catch (NumberFormatException e) {
				// Clearing the text re-enters this method through afterTextChanged with an empty
				// string, which lands in the empty-input branch.
				mRedeemAmount.setText("");
				return;
			}
			// Stays 0 when isTplus0 is set but no redeem button matches redeemType, so any
			// positive amount then counts as above the maximum.
			float max = 0 ;
			float min = mRednnmBean.bean.amount.getMin();
			if(TextUtils.isEmpty(mRednnmBean.bean.isTplus0)){
				max = mRednnmBean.bean.amount.getMax();
			}else {
				// If several buttons share the redeemType, the last one's max wins.
				for (GxqCurrentReemAuthParams.RedeemButton redeemButton : mRednnmBean.bean.tplusStruct.redeemButtons) {
					if(mRednnmBean.redeemType == redeemButton.redeemType){
						max = FormatUtil.getString2Float(redeemButton.max);
					}
				}
			}
			// Matches only an amount exactly equal to max; amounts between min and max reach the
			// fourth branch instead.
			if (max >=min && max==amount && mProtocolCb.isChecked() ){
				mSubmit.setEnabled( true);
				mRedeemNotice.setTextColor(0xff999999);
				isTradeDesc();
			}else if(amount >max && mProtocolCb.isChecked() ){
				mSubmit.setEnabled(true);
				setTextMax();
				isTradeDesc();
				mRedeemNotice.setTextColor(0xff999999);
			}
			else if(min > amount ){
				mSubmit.setEnabled(false);
				mRedeemNotice.setText("最少需取现" + formatNum(min) + "份");
				mRedeemNotice.setTextColor(0xffeb4a4a);
			}else if (mProtocolCb.isChecked() ){
				mSubmit.setEnabled(true);
				isTradeDesc();
				mRedeemNotice.setTextColor(0xff999999);
			}else{
				mSubmit.setEnabled(false);
			}
		} else {
			mSubmit.setEnabled(false);
			isTradeDesc();
			mRedeemNotice.setTextColor(0xff999999);
		}
	}

	@Override
	protected void onRecycle() {
		hideSoftWare();
	}

	/**
	 * Shows tradeDesc only for redeem types other than REDEEM_TYPE; that type gets an empty
	 * notice.
	 */
	private void isTradeDesc(){
		if (mRednnmBean.redeemType == REDEEM_TYPE){
			mRedeemNotice.setText("");
		}else {
			mRedeemNotice.setText(mRednnmBean.bean.tplusStruct.tradeDesc);
		}
	}

	/**
	 * Reads max from the same source as checkRedeemAmount. Moving the cursor to the end afterwards
	 * means further typing appends.
	 */
	private void setTextMax(){
		if(TextUtils.isEmpty(mRednnmBean.bean.isTplus0)){
			mRedeemAmount.setText(formatNum(mRednnmBean.bean.amount.getMax()));
		}else {
			for (GxqCurrentReemAuthParams.RedeemButton redeemButton : mRednnmBean.bean.tplusStruct.redeemButtons) {
				if(mRednnmBean.redeemType == redeemButton.redeemType){
					mRedeemAmount.setText(formatNum(FormatUtil.getString2Float(redeemButton.max)));
				}
			}
		}
		mRedeemAmount.setSelection(mRedeemAmount.length());

	}

	/**
	 * Always two decimals, e.g. 1.5 becomes "1.50" and 20 becomes "20.00".
	 */
	private String formatNum(float amount) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(amount);
	}

	/**
	 * Stores the param first because isTradeDesc and the lookups below read mRednnmBean. The
	 * submit button gets its click listener only here, so it has none before the first refresh.
	 */
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		mRednnmBean = (CurrentRednnmBean)param;
		mToolbar.setTitle(mRednnmBean.titleName);
		mPrdName.setText(mRednnmBean.bean.productName);
		mBankCard.setText(mRednnmBean.bean.bank.showName);
		isTradeDesc();
		mRedeemAmount.setHint("最少取现"+ formatNum(mRednnmBean.bean.amount.getMin()) + "份");
		// Cleared before one of the branches below sets it; with isTplus0 set and no matching
		// button it stays empty.
		mFundAmount.setText("");
		if (mRednnmBean.redeemType == REDEEM_TYPE){
			mCurrentProtocal.setVisibility(View.GONE);
		}else {
			mCurrentProtocal.setVisibility(View.VISIBLE);
			// Renders the protocol title as HTML; tapping it opens protocol.url in the
			// activity-center screen.
			mRedeemProtocol.setText(Html.fromHtml(mRednnmBean.bean.protocol.title));
			mRedeemProtocol.setOnClickListener(v-> doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(mRednnmBean.bean.protocol.url)));
		}

		if(TextUtils.isEmpty(mRednnmBean.bean.isTplus0)){
			mFundAmount.setText(Html.fromHtml(mRednnmBean.bean.amount.maxRedeemTip));
		}else {
			for (GxqCurrentReemAuthParams.RedeemButton redeemButton : mRednnmBean.bean.tplusStruct.redeemButtons) {
				if(mRednnmBean.redeemType == redeemButton.redeemType){
					mFundAmount.setText(Html.fromHtml(redeemButton.maxRedeemTip));
				}
			}
		}
		// The info icon and its dialog appear only when a trade-dialog text exists and the type is
		// not REDEEM_TYPE.
		if (!TextUtils.isEmpty(mRednnmBean.bean.tplusStruct.tradeDialog) && mRednnmBean.redeemType != REDEEM_TYPE){
			mAmountIco.setVisibility(View.VISIBLE);
			mAmountLayout.setOnClickListener(v -> doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mRednnmBean.bean.tplusStruct.tradeDialog,"确认")));
		}else {
			mAmountIco.setVisibility(View.GONE);
		}
		// Reports a different analytics event id for each redeem type, then hides the keyboard
		// before showing the pay view.
		mSubmit.setOnClickListener(v-> {
			if (mRednnmBean.redeemType == REDEEM_TYPE){
				reportEventToUmeng("V5_T1_ASSETS_02_02_008");
			}else {
				reportEventToUmeng("V5_T1_ASSETS_02_02_007");
			}
			hideSoftWare();
			mPayView.show();
		});


	}

	/**
	 * Success only starts the pay view's success state; navigation waits for onSuccessAnimatorEnd.
	 */
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		if (mRednnmBean.redeemType == REDEEM_TYPE){
			reportEventToUmeng("V5_T1_ASSETS_02_02_009");
		}else {
			reportEventToUmeng("V5_T1_ASSETS_02_02_010");
		}
		mPayView.paySuccess();
	}


	/**
	 * Casts to GxqCurrentRedeemParams, the type doRequest sends. The pay view may show a password
	 * error itself and stay open. Any other error resets the password, hides the view and shows a
	 * toast. Returning true marks the failure as handled here.
	 */
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		hideSoftWare();
		GxqCurrentRedeemParams gxqParams = (GxqCurrentRedeemParams)params;
		if (!mPayView.showDefaultPassWordError(gxqParams.getErrorCode(), gxqParams.getErrorMsg())) {
			mPayView.reSetPassWord();
			mPayView.hide();
			showErrorToast(gxqParams.getErrorMsg());
		}
		return true;
	}

	/**
	 * Hides the keyboard using the decor view's window token, and only when the input method
	 * manager reports it is active.
	 */
	private void hideSoftWare() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	/**
	 * Kept so onSuccessAnimatorEnd can read the result of the last request.
	 */
	private GxqCurrentRedeemParams mRedeemParams;
	/**
	 * Sends the trimmed field text as the amount, together with the product id, bank card, entered
	 * password and redeem type.
	 */
	private void doRequest() {
		String redemAmount = mRedeemAmount.getText().toString().trim();
		mRedeemParams =new GxqCurrentRedeemParams();
		mRedeemParams.setParams( mRednnmBean.bean.productId,redemAmount,mRednnmBean.bean.bank.card,mPayView.getPassWord(), mRednnmBean.redeemType);
		requestHttpParam( mRedeemParams);
	}

	@Override
	public View getMainView() {
		return mMainView;
	}

	@Override
	public void onPasswordFinish() {
		mPayView.payProgress();
		doRequest();
	}

	@Override
	public void onSuccessAnimatorEnd() {
		GxqCurrentRedeemParams.CurrentRedeemResult redeemResult = mRedeemParams.getStringBean();
		if (redeemResult !=null){
			doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(redeemResult.successUrl));
			finish();
		}
	}

	@Override
	public void onFailAnimatorEnd() {

	}

	@Override
	public boolean backPress() {
		boolean isBack = false;
		if (mPayView.isShow()) {
			mPayView.hide();
			isBack = true;
		} else {
			finish();
			isBack = super.backPress();
		}
		return isBack;
	}

}
