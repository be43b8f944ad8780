/*
 * Builds the fund redemption form. onRequestRefreshView receives a GxqFundRedeemVhParam, and
 * MyUiController uses it to fill in the fund name, bank card, notice, hint, and the available and
 * minimum share text, choosing fast or normal limits through isRapidMethod. Every edit of the
 * amount field and every toggle of the protocol checkbox runs checkRedeemAmount, which compares
 * the amount with the minimum and maximum limits, shows an error tip and enables or disables
 * submit. Submit sends the redeem request, and a successful reply opens the SMS verification
 * helper with the order id and phone from that reply.
 */
package com.garvazo.viewhelpers.tiantain;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.bean.GxqTTFundOrderBean;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemAuthParam;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogNoBtnTitleViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_REDEEM_FUND_VH)
public class GxqTTFundRedeemViewHelper extends AbsGxqActivityViewHelper{
	/**
	 * One request instance is reused for every submit, and onReceivedSucceed matches the reply to
	 * it by reference.
	 */
	private GxqTradeTTFundRedeemParam mTradeTTFundRedeemParam = new GxqTradeTTFundRedeemParam();
	private MyUiController mUiController;
	/**
	 * Null until the first refresh; onReceivedSucceed reads its fund name, so a reply is expected
	 * only after a refresh.
	 */
	private GxqEventTradeTianTianModel.GxqFundRedeemVhParam mGxqFundRedeemVhParam;
	@Override
	protected View getBodyView() {

		return mUiController.getView();
	}

	@Override
	protected void onInit() {
		// Placeholder title, replaced in onRequestRefreshView once the redeem method is known.
		mHeader.setTitle("取现");
		mUiController = new MyUiController();
		mUiController.init();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		if(params == mTradeTTFundRedeemParam){
			controlLoaddingView(false);
			GxqTTFundOrderBean orderBean =mTradeTTFundRedeemParam.getStringBean();
			// The fund code, account, amount and fast flag are read back from the request just
			// sent, so a resend in the verify dialog repeats exactly this redemption.
			doEvent(GxqEventTradeTianTianModel.TT_REDEEM_VERTIFY_VH, new GxqTTFundRedeemVertifyViewHelper.TTFundRedeemParam(
					mGxqFundRedeemVhParam.fundName,mTradeTTFundRedeemParam.getFundCode(), mTradeTTFundRedeemParam.getTradeAccount(),
					mTradeTTFundRedeemParam.getAmount(),orderBean.orderId,orderBean.phone, mTradeTTFundRedeemParam.isFast()));

		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Every failure hides the loading view and shows a toast, whichever request it belongs to.
        controlLoaddingView(false);
        showErrorToast(params);
        return true;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		setToBodyView();
		mGxqFundRedeemVhParam=(GxqEventTradeTianTianModel.GxqFundRedeemVhParam)param;

		// convertData fills in the controller's own copy of the param, which all of the limit and
		// mode checks below read.
		mUiController.convertData(mGxqFundRedeemVhParam);

		mHeader.setTitle(mGxqFundRedeemVhParam.isRapidMethod() ? "快速取现" : "普通取现");
	}
	@Override
	protected void onRecycle() {
		mUiController.recycle();
	}

	private class MyUiController extends DataCoverUiController<GxqEventTradeTianTianModel.GxqFundRedeemVhParam> {

		private GxqEventTradeTianTianModel.GxqFundRedeemVhParam iFundRedeemParam;

		public MyUiController() {
			// Inflates gxq_tt_fund_redeem against the hosting activity.
			super(mActivity, R.layout.gxq_tt_fund_redeem);
		}

		/**
		 * 判断当前取现方式是否为快速取现;
		 */
		private boolean isFastRedeem(){
			// Reads the param set in onConvertData without a null check, so it must not run before
			// the first refresh.
			return iFundRedeemParam.isRapidMethod();
		}

		/**
		 * 提交赎回请求
		 */
		private void redeemFund(String amount,boolean isRapid){
			controlLoaddingView(true);
			mTradeTTFundRedeemParam.setParams(iFundRedeemParam.fundCode, iFundRedeemParam.getTradeAcco(), amount, isRapid);
			requestHttpParam(mTradeTTFundRedeemParam);
		}
		@Override
		public void init() {
			super.init();
			CheckBox cb = (CheckBox)findView(R.id.gxq_cb_read_redeem_protocol);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Toggling the protocol box re-runs validation, because in fast mode the
					// submit state depends on that box.
					checkRedeemAmount(((EditText)findView(R.id.gxq_et_redeem_amount)).getText().toString());
				}
			});
			final GxqCommonSyncAppData.TTFundProtocol protocol = mApplication.getJfzAppInfoManager().getGxqServerInfo().tfundRapidRedeemTipUrl;
			// The protocol link is wired only when the server supplies one; otherwise the text
			// view keeps its layout text and has no click.
			if ((null != protocol) && (!protocol.isEmpty())) {
				TextView tv = (TextView)findView(R.id.gxq_tv_read_redeem_protocol);
				tv.setText(protocol.title);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(protocol.url, protocol.title));
					}
				});
			}


			final EditText redeem=(EditText)findView(R.id.gxq_et_redeem_amount);
			findView(R.id.gxq_tv_redeem_tip).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportEventToUmeng("V3_T3_EVENT_14_006");
					// The tip view doubles as a fill-all button, for example a cap of 1234.5 fills
					// "1234.50"; setting the text fires the watcher, which validates the new
					// amount.
					redeem.setText(String.format("%.2f", getMaxRedeemAmount(isFastRedeem())));
				}
			});
			redeem.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					checkRedeemAmount(s.toString());
				}
			});
			redeem.setFilters(GxqUtils.getInputDeceimFilter());

			findView(R.id.gxq_tv_btn_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportEventToUmeng("V3_T3_EVENT_14_003");
					// An empty argument makes getCurrentRedeemAmount read the field itself.
					float value=getCurrentRedeemAmount("");
					float max=getMaxRedeemAmount(isFastRedeem());
					// The cap is checked again on submit; for a cap of 500 the toast reads
					// "(500.0份)", since the float is concatenated without formatting.
					if (value > max) {
						showErrorToast("输入份额大于单次最大可取份额(" + max + "份)");
					} else {
						// The amount is sent exactly as entered, e.g. "12.30" is sent as "12.30".
						redeemFund(redeem.getText().toString().trim(), isFastRedeem());
					}
				}
			});
			// 自动获取焦点, 并且显示键盘
			AndroidUtils.showInputSoftKeyboard(redeem, mHandler);
		}

		/**
		 * 获得当前赎回份额
		 */
		private float getCurrentRedeemAmount(String redeemAmount){
			// Stays 0 when parsing fails, so unreadable input counts as an amount of zero.
			float data=0f;
			if (TextUtils.isEmpty(redeemAmount))
			{
				TextView tv = (TextView)findView(R.id.gxq_et_redeem_amount);
				redeemAmount=tv.getText().toString();
			}
			try {
				data = FormatUtil.getString2Float(redeemAmount);
			} catch (Exception e) {
				// Resetting the field to "0" fires the text watcher, which re-validates using the
				// new value.
				setTextToTextView(R.id.gxq_et_redeem_amount,"0");
			}
			return data;
		}
		/**
		 * 检查赎回金额是否有效.
		 * 在输入框输入时调用。
		 */
		private void checkRedeemAmount(String redeemAmount) {
			String msg="";
			boolean isEnableSubmit = false;
			// Empty input leaves the message empty, so the tip shows 全部 and submit stays disabled.
			if(!TextUtils.isEmpty(redeemAmount)) {
				float data=getCurrentRedeemAmount(redeemAmount);
				boolean isFastRedeem = isFastRedeem();
				// Example with fast mode, a minimum of 100 and a cap of 500: 50 gives the minimum
				// error, 600 gives the cap error, and 200 enables submit. In normal mode the
				// minimum defaults to 0, so 0 sets no message but still leaves submit disabled.
				if (data < getMinRedeemAmount(isFastRedeem)) {
					msg = "小于最小取现份额";
				} else if (data > getMaxRedeemAmount(isFastRedeem)) {
					msg = "超出可取现份额";
				} else if (data > 0) {
					isEnableSubmit = true;
				}
			}
			setRedeemTipsTxt(msg);
			setEnableSubmit(isEnableSubmit);
		}

		private void setEnableSubmit(boolean isEnable) {
			// Fast redemption also requires the protocol box to be checked and the field to be
			// non-empty; normal mode ignores the box, whose row is hidden.
			if (isEnable && isFastRedeem()) {
				CheckBox cb = (CheckBox)findView(R.id.gxq_cb_read_redeem_protocol);
				EditText tv = (EditText)findView(R.id.gxq_et_redeem_amount);
				isEnable = cb.isChecked() && (tv.getText().toString().length() > 0);
			}
			findView(R.id.gxq_tv_btn_submit).setEnabled(isEnable);
		}

		@Override
		protected void onConvertData(GxqEventTradeTianTianModel.GxqFundRedeemVhParam gxqFundRedeemVhParam) {
			this.iFundRedeemParam=gxqFundRedeemVhParam;
			setTextToTextView(R.id.gxq_tv_prd_name, gxqFundRedeemVhParam.fundName);
			setTextToTextView(R.id.gxq_tv_bank_card, gxqFundRedeemVhParam.getBankCardName());
			setRedeemNotice(gxqFundRedeemVhParam);
			setEtRedeemAmountHint(gxqFundRedeemVhParam.isRapidMethod());
			setRedeemAmountTxt(gxqFundRedeemVhParam.isRapidMethod());
			setRedeemTipsTxt(null);
			// The protocol row is shown only in fast mode, which matches the checkbox requirement
			// in setEnableSubmit.
			findView(R.id.gxq_ll_protocal).setVisibility(gxqFundRedeemVhParam.isRapidMethod() ? View.VISIBLE : View.GONE);
		}

		private void setRedeemNotice(GxqEventTradeTianTianModel.GxqFundRedeemVhParam gxqFundRedeemVhParam){
			// Unlike the limit getters, this dereferences authInfo without a null check, so the
			// param must carry auth info.
			final GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean authInfo=(GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean)gxqFundRedeemVhParam.authInfo;

			GxqTradeTTFundRedeemAuthParam.GxqRedeemInfo info = gxqFundRedeemVhParam.isRapidMethod() ? authInfo.rapidRedeem : authInfo.normalRedeem;
			TextView notice=(TextView)findView(R.id.gxq_tv_redeem_notice);

			// Only in fast mode does the notice open a dialog with the auth info's rules title and
			// text.
			if(gxqFundRedeemVhParam.isRapidMethod()){
				notice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						reportEventToUmeng("V3_T3_EVENT_14_007");
						doEvent(GxqEventNormalModel.EVENT_NO_BUTTON_TITLE,
								new GxqDialogNoBtnTitleViewHelper.GxqDialogNoBtnTitleParam(authInfo.dialogTitle, authInfo.dialogRules));
					}
				});
			}
			// An empty notice hides the view, so no blank line is left in the form.
			if(TextUtils.isEmpty(info.notice)) {
				notice.setVisibility(View.GONE);
			} else {
				notice.setVisibility(View.VISIBLE);
				notice.setText(info.notice);
			}
		}

		private void setRedeemTipsTxt(String tips) {
			TextView tv = (TextView)findView(R.id.gxq_tv_redeem_tip);
			// Null or empty input restores the 全部 label; any other text is drawn in red at 13.3sp,
			// converted to pixels and rounded by adding 0.5 before truncation.
			if (TextUtils.isEmpty(tips)) {
				tv.setText("全部");
			} else {
				SpannableString ssTips = new SpannableString(tips);
				int color = 0xFFEB4A4A;
				ssTips.setSpan(new ForegroundColorSpan(color), 0, ssTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int size = (int) (AndroidUtils.sp2px(mActivity, 13.3f) + 0.5f);
				ssTips.setSpan(new AbsoluteSizeSpan(size), 0, ssTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(ssTips);
			}
		}

		/**
		 * 获得最小可赎回份额.
		 */
		private float getMinRedeemAmount(boolean isFastRedeem){
			if (null != iFundRedeemParam) {
				GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean authInfo = (GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean)iFundRedeemParam.authInfo;
				if (null != authInfo) {
					return authInfo.getMinRedeemAmount(isFastRedeem);
				}
			}
			// Defaults used before any data is set or when auth info is absent: 100 shares for
			// fast redemption, 0 for normal.
			return isFastRedeem ? 100f : 0f;
		}

		/**
		 * 获得最大可赎回份额
		 */
		private float getMaxRedeemAmount(boolean isFastRedeem) {
			// With no param this stays at Float.MAX_VALUE, so no amount exceeds the cap.
			float maxAmount = Float.MAX_VALUE;
			if (null != iFundRedeemParam) {
				maxAmount =(float) iFundRedeemParam.redeemableNum;
				if (null != iFundRedeemParam.authInfo) {
					GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean authInfo = (GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean)iFundRedeemParam.authInfo;
					// The redeemable count is passed to the auth info, whose return value becomes
					// the cap for the chosen mode.
					maxAmount = authInfo.getRedeemAmount(isFastRedeem, maxAmount);
				}
			}
			return maxAmount;
		}

		/**
		 * 设置可取现份额及最小取现份额.
		 */
		private void setRedeemAmountTxt(boolean isFastRedeem) {
			TextView tv = (TextView)findView(R.id.gxq_tv_fund_amount);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("可取现份额: ");
			SpannableString ssMaxAmount = new SpannableString(String.format("%.2f", getMaxRedeemAmount(isFastRedeem)));
			ssMaxAmount.setSpan(new ForegroundColorSpan(0xFFFF5E34), 0, ssMaxAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(ssMaxAmount);

			float minAmount = getMinRedeemAmount(isFastRedeem);
			// The minimum clause appears only for a positive minimum; for example, a cap of 1234.5
			// and a minimum of 100 give "可取现份额: 1234.50份, 最少取现100.00份", and a minimum of 0 gives
			// "可取现份额: 1234.50份".
			if (minAmount > 0f) {
				builder.append("份, 最少取现");
				String minAmountString = String.format("%.2f", minAmount);
				SpannableString ssMinAmount = new SpannableString(minAmountString);
				ssMinAmount.setSpan(new ForegroundColorSpan(0xFFFF5E34), 0, ssMinAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(ssMinAmount);
			}
			builder.append("份");
			tv.setText(builder);
		}
		private void setEtRedeemAmountHint(boolean isFastRdeem){
			EditText et = (EditText)findView(R.id.gxq_et_redeem_amount);
			et.setHint(isFastRdeem ? "最低100份起" : "请输入取现份额");
		}
	}


}
