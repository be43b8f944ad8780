/*
 * Drives the screen for setting up a new recurring fund investment plan or modifying an existing
 * one. onRequestRefreshView receives the trade auth info into mParams and renders it through
 * uiRender. The user then picks a card, a cycle and a day, and enters an amount; checkBtnState
 * gates the submit button. Submitting sends a save-apply request, and its reply opens the password
 * pay view. The password then goes out in a final save request, whose success animation either
 * runs a jump or ends the event and finishes. Every listener reads mParams, so
 * onRequestRefreshView must run before any of them fire.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeSaveApplyParams;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeSaveParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqQueryNextPayDateParams;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.garvazo.utils.views.CustomTextView;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqTitleHiddenAvailableVH;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.viewhelpers.discover.GxqUserSelectBankCardViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

/**
 * des:定投 和修改计划
 */


@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING)
public class GxqFundDirectionalVH extends AbsGxqTitleHiddenAvailableVH
		implements GxqFundPayView.onPayListener {

	private View mMainView;
	/**
	 * Float layout holding the password pay view; getFloatView returns it and showPayView shows
	 * it.
	 */
	private View mFloatView;
	private TextView mSubmitView;
	private TextView mFeeTips;
	private TextView mFeeMoneyTips,mFeeExplainTips;
	private TextView mBankInfo;
	private TextView mCycleFirstInfo;
	private TextView mCycleSecondInfo;
	private EditText mLimitAmount;
	private ViewGroup mBankLayout;
	private CheckBox mCheckBox;
	private TextView checkBoxTextView;
	/**
	 * Trade auth info set in onRequestRefreshView; nearly every handler and check dereferences it.
	 */
	private GxqGetFundAuthParam.TradeAuthInfo mParams;
	private View mTimeIco;
	private TextView mNextTime;
	private TextView mProtocolText;
	private GxqFundPayView mPayView;
	private RelativeLayout mFundStop;
	private Space mFundLine;
	private CustomTextView mFundStopName;
	private TextView mFeeExplainExplain;


	private static final String TAG = "GxqDirectionalFundVH";
	/**
	 * Reused pay-date request; onReceivedSucceed matches its reply by identity (params ==
	 * mPayDateParams), so it must stay this same instance.
	 */
	private GxqQueryNextPayDateParams mPayDateParams = new GxqQueryNextPayDateParams();
	/**
	 * Chosen cycle and day, set by uiRender or preUpdateCycle. A cycle value of 0 pairs with the
	 * type-three day list, and any other value with the type-two list.
	 */
	GxqFundDirectionalDateVH.DateBean mFirstDateBean, mSecondDateBean;
	private GxqQueryNextPayDateParams.QueryNextPayDateBean mPayDateBean;
	/**
	 * Accumulates the save-apply request: fund code in onRequestRefreshView, plan number in
	 * uiRender when modifying, and amount, period, card and strategy on each submit.
	 */
	private GxqFundPledgeSaveApplyParams.FundPledgeSaveApplyBean mRequestBean = new GxqFundPledgeSaveApplyParams.FundPledgeSaveApplyBean();
	private GxqFundPledgeSaveApplyParams mSaveApplyParams = new GxqFundPledgeSaveApplyParams();
	private GxqFundPledgeSaveParams mGxqFundPledgeSaveParams = new GxqFundPledgeSaveParams();
	/**
	 * Save-apply reply; its applyId goes out with the password in onPasswordFinish.
	 */
	private GxqFundPledgeSaveApplyParams.SaveApplyBean mSaveApplyBean;
	/**
	 * Final save reply; status 0 drives paySuccess and the work done in onSuccessAnimatorEnd.
	 */
	private GxqFundPledgeSaveParams.PledgeSaveBean mPledgeSaveBean;

	/**
	 * Card charged by the plan; null while none is chosen, which makes checkBankInfo fail and
	 * keeps submit disabled.
	 */
	private BankInfoBean.BankCardInfoBean mCurrentBank;









	/**
	 * Font sizes the amount watcher switches between: HINT_SIZE while the trimmed input is empty,
	 * TEXT_SIZE once it has text.
	 */
	private static final float HINT_SIZE = 19.2f;
	private static final float TEXT_SIZE = 38.3f;
	public static final int IS_MODIFY= 1;

	/**
	 * Passed to checkOrderRiskLevel. When that flow ends with state 0, it waits 300 ms and runs
	 * the same tax check and save-apply submission as the submit button. Other states do nothing,
	 * and it returns true either way.
	 */
	private IEventFlower.OnEventCallback mAboveCallback = new IEventFlower.OnEventCallback() {
		@Override
		public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
			if (state == 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mApplication.getUserManager().checkTax(true)) {
							controlLoaddingView(true);
							mRequestBean.setAmount(getAmount());
							mRequestBean.setInvestPeriod(mFirstDateBean.value);
							mRequestBean.setInvestPeriodValue(mSecondDateBean.value);
							mRequestBean.setBankNum(mCurrentBank.bankCardNo);
							mRequestBean.setStrategyType(mParams.showExtraInfo.strategyType+"");
							mSaveApplyParams.setParams(mRequestBean);
							requestHttpParam(mSaveApplyParams);
							reportEventToUmeng("V5_fund_EVENT_05_04");
						}
					}
				},300);
			}
			return true;
		}
	};

	@Override
	protected void onPostInit() {
		reportEventToUmeng("V3_fund_EVENT_04");
		mMainView = inflate(R.layout.gxq_fund_directional_vh_content_layout, null);
		mFloatView = inflate(R.layout.gxq_fund_directional_vh_float_layout, null);
		mPayView = mFloatView.findViewById(R.id.gxq_fund_pay_view);
		mLimitAmount = mMainView.findViewById(R.id.gxq_fund_directional_limit_amount);
		mBankLayout = mMainView.findViewById(R.id.gxq_fund_directional_bank);
		mFeeMoneyTips = mMainView.findViewById(R.id.gxq_fund_directional_extraInfo_fee_money);
		mFeeExplainTips = mMainView.findViewById(R.id.gxq_fund_how_calculation);
		checkBoxTextView = mMainView.findViewById(R.id.gxq_fund_bank_agree_protocol_tv);
		mFundStop = mMainView.findViewById(R.id.gxq_fund_stop_layout);
		mFundStopName = mMainView.findViewById(R.id.gxq_fund_stop_name);
		mFeeExplainExplain = mMainView.findViewById(R.id.gxq_fund_stop_explain);
		mFundLine = mMainView.findViewById(R.id.gxq_fund_line);
		mTimeIco = mMainView.findViewById(R.id.gxq_fund_directional_next_time_ico);
		// The bank, cycle and day rows share one item layout, so within each row field_1 is the
		// label and field_2 the value.
		ViewGroup firstArgsLayout = mMainView.findViewById(R.id.gxq_fund_directional_cycle_month);
		ViewGroup secondArgsLayout = mMainView.findViewById(R.id.gxq_fund_directional_cycle_day);
		TextView bankFiled = mBankLayout.findViewById(R.id.gxq_fund_directional_item_field_1);
		TextView firstArgsFiled = firstArgsLayout.findViewById(R.id.gxq_fund_directional_item_field_1);
		TextView secondArgsFiled = secondArgsLayout.findViewById(R.id.gxq_fund_directional_item_field_1);
		mProtocolText = mMainView.findViewById(R.id.gxq_fund_agree_protocol_text);
		mSubmitView = mMainView.findViewById(R.id.gxq_fund_directional_pay_submit);
		mFeeTips = mMainView.findViewById(R.id.gxq_fund_directional_extraInfo_fee);
		bankFiled.setText("银行卡");
		firstArgsFiled.setText("定投周期");
		secondArgsFiled.setText("定投日");
		mBankInfo = mBankLayout.findViewById(R.id.gxq_fund_directional_item_field_2);
		mCycleFirstInfo = firstArgsLayout.findViewById(R.id.gxq_fund_directional_item_field_2);
		mCycleSecondInfo = secondArgsLayout.findViewById(R.id.gxq_fund_directional_item_field_2);
		mCheckBox = mMainView.findViewById(R.id.gxq_fund_agree_protocol_title);
		// Ticking or unticking the agreement re-runs the submit-button check.
		mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> checkBtnState());
		mNextTime = mMainView.findViewById(R.id.gxq_fund_directional_next_time);
		mBankLayout.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				chooseBankCard();
				reportEventToUmeng("V3_fund_EVENT_04_001");
			}
		});
		firstArgsLayout.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				// Type 1 opens the picker on the cycle; the chosen pair returns through
				// preUpdateCycle, which requests the next pay date.
				doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_DATE_PICK_VH, new GxqFundDirectionalDateVH.DirectionalDateParams(1,
								mFirstDateBean,
								mSecondDateBean),
						(eventId, isSucceed, state, param) -> {
							preUpdateCycle(param);
							reportEventToUmeng("V3_fund_EVENT_04_002");
							return true;
						});
			}
		});
		secondArgsLayout.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				// The day list depends on the cycle: a nonzero cycle opens picker type 2 and zero
				// opens type 3, matching how uiRender restores a plan.
				int type;
				if (mFirstDateBean.value != 0) {
					type = 2;
				} else {
					type = 3;
				}
				reportEventToUmeng("V3_fund_EVENT_04_003");
				doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_DATE_PICK_VH,
						new GxqFundDirectionalDateVH.DirectionalDateParams(type,
								mFirstDateBean,
								mSecondDateBean),
						(eventId, isSucceed, state, param) -> {
							preUpdateCycle(param);
							return true;
						});
			}
		});
		mSubmitView.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				// When this returns true, submission stops here; mAboveCallback resubmits if the
				// follow-up flow ends with state 0.
				if(mApplication.getUserManager().checkOrderRiskLevel(mParams.showExtraInfo.riskLevel,true,mAboveCallback)){
					return;
				}
				if (mApplication.getUserManager().checkTax(true)) {
					controlLoaddingView(true);
					// Values are copied into mRequestBean only at submit time. Submit is enabled
					// only after checkBtnState found a card and an amount in range, so
					// mCurrentBank is set here.
					mRequestBean.setAmount(getAmount());
					mRequestBean.setInvestPeriod(mFirstDateBean.value);
					mRequestBean.setInvestPeriodValue(mSecondDateBean.value);
					mRequestBean.setBankNum(mCurrentBank.bankCardNo);
					mRequestBean.setStrategyType(mParams.showExtraInfo.strategyType+"");
					mSaveApplyParams.setParams(mRequestBean);
					requestHttpParam(mSaveApplyParams);
					reportEventToUmeng("V5_fund_EVENT_05_04");
				}

			}
		});
		mLimitAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-checks the button, then resizes the text by whether anything but
				// whitespace was entered.
				checkBtnState();
				mLimitAmount.setTextSize(s.toString().trim().length() > 0 ? TEXT_SIZE : HINT_SIZE);
			}
		});
		mLimitAmount.setFilters(GxqUtils.getInputDeceimFilter());
		mPayView.setOnPayListener(this);
	}

	private void checkTax() {
	}

	/**
	 * 选择卡
	 */
	private void chooseBankCard() {
		// Opens the card picker with supported and bound cards. Result what 0 carries one card: a
		// bound card becomes current, an unbound one goes to binding. Result what 1 carries bank
		// info for binding a new card. Failed results and other codes change nothing.
		doEvent(20046,
				new GxqUserSelectBankCardViewHelper.FundBankInfo(mParams.bankInfo.supportBanks,
						mParams.bankInfo.bindCards),
				(eventId, isSucceed, state, param) -> {
					if (isSucceed) {
						IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) param;
						switch (p.what) {
							case 0:
								BankInfoBean.BankCardInfoBean cardInfo = (BankInfoBean.BankCardInfoBean) p.obj;
								if (cardInfo.isBind) {
									setCurrentBank(cardInfo);
								} else {
									jumpToBindCardVH(cardInfo);
								}
								break;
							case 1:
								BankInfoBean bankInfo = (BankInfoBean) p.obj;
								jumpToBindCardVH(bankInfo);
								break;
						}
					}
					return true;
				});
	}

	/**
	 * 跳转绑卡页面
	 */
	private void jumpToBindCardVH(BankInfoBean beans) {
		// A non-null result with state 0 carries the newly bound card, which becomes current and
		// returns true. A null param or any other state returns false.
		doEvent(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD,
				new GxqFundBindBankCardViewHelper.CardInfoEventParam(beans),
				(eventId, isSucceed, state, param) -> {
					boolean result;
					if (param == null) {
						result = false;
					} else {
						if (state == 0) {
							IEventFlower.DefaultEventParam dp = (IEventFlower.DefaultEventParam) param;
							setCurrentBank((BankInfoBean.BankCardInfoBean)dp.obj);
							result = true;
						} else {
							result = false;
						}
					}
					return result;
				});
	}

	/**
	 * 设置选中
	 */
	private void setCurrentBank(BankInfoBean.BankCardInfoBean bank) {
		// Null is ignored. A card not yet in bindCards is appended (contains relies on the card's
		// equals), so the picker lists it next time.
		if (bank != null) {
			mCurrentBank = bank;
			if (!mParams.bankInfo.bindCards.contains(bank)) {
				mParams.bankInfo.bindCards.add(mCurrentBank);
			}
			mBankInfo.setText(mCurrentBank.getNameDes());
			checkBtnState();
		}
	}

	/**
	 * 检查能不能提交
	 */
	private void checkBtnState() {
		// checkInputLimit runs only when checkBankInfo passes, because && short-circuits, so a
		// missing-card or over-limit message is never overwritten. Both run before the checkbox
		// test, so the tip text is refreshed even while unticked.
		boolean enable = checkBankInfo() && checkInputLimit();
		// Unticked shows the agreement hint and disables submit, whatever the checks found.
		if(!mCheckBox.isChecked()){
			checkBoxTextView.setVisibility(View.VISIBLE);
			mSubmitView.setEnabled(false);
			return;
		}else{
			checkBoxTextView.setVisibility(View.GONE);
			mSubmitView.setEnabled(true);
		}
		// Grey bank text while no card is chosen, dark once one is set.
		if (mCurrentBank == null) {
			mBankInfo.setTextColor(Color.parseColor("#999999"));
		} else {
			mBankInfo.setTextColor(Color.parseColor("#333333"));
		}
		// Overrides the setEnabled(true) above. Example: card present, min 10, max 1000, amount 5
		// → enable is false.
		mSubmitView.setEnabled(enable);
	}

	/**
	 * 显示报错信息
	 */
	private void showWarn(String message) {
		mFeeTips.setText(Html.fromHtml("<font color=\"#FF0000\">" + message + "</font>"));
	}

	/**
	 * 获取输入的金额
	 */
	private float getAmount() {
		// Blank input reads as "0", so an empty field gives amount 0; any other trimmed text is
		// passed to FormatUtil.getString2Float.
		return FormatUtil.getString2Float(TextUtils.isEmpty(mLimitAmount.getText().toString().trim()) ? "0" :
				mLimitAmount.getText().toString().trim());
	}

	/**
	 * No card, or an amount above the card's single-payment limit, shows a red error and returns
	 * false. Otherwise the fee tips are restored and it returns true. Example: limit 5000, amount
	 * 6000 → the over-limit message.
	 */
	private boolean checkBankInfo() {
		boolean result = false;
		if (mCurrentBank == null) {
			showInputError("请绑定银行卡保证定投成功");
		} else if (getAmount() > mCurrentBank.getSinglePaymentLimit()){
			showInputError("超过银行卡扣款上限");
		} else {
			showFeeTips(mParams.showExtraInfo);
			result = true;
		}
		return result;
	}

	/**
	 * Valid when min <= amount <= max, both bounds inclusive. Below min but nonzero shows the
	 * minimum-amount error. Zero (empty input) and amounts above max return false but only show
	 * fee tips. Example: min 10 → 0 shows tips, 5 shows the error, 10 is valid.
	 */
	private boolean checkInputLimit() {
		boolean result;
		float amount = getAmount();
		if (amount >= mParams.showExtraInfo.minAmount &&
				amount <= mParams.showExtraInfo.maxAmount) {
			result = true;
		} else {
			if (amount <= mParams.showExtraInfo.minAmount && amount!=0) {
				showInputError(String.format("最低买入金额%s元","" +mParams.showExtraInfo.minAmount));
			} else {
				showFeeTips(mParams.showExtraInfo);
			}
			result = false;
		}
		return result;
	}

	/**
	 * Ignores any other param type. Otherwise it stores the chosen pair and requests the next pay
	 * date; the labels change only when that reply reaches updateCycleTime.
	 */
	final void preUpdateCycle(IEventFlower.IEventParam param) {
		if (param instanceof GxqFundDirectionalDateVH.DirectionalDateParams) {
			mFirstDateBean = ((GxqFundDirectionalDateVH.DirectionalDateParams) param).firstArgs;
			mSecondDateBean = ((GxqFundDirectionalDateVH.DirectionalDateParams) param).secondArgs;
			mPayDateParams.setParams(mFirstDateBean.value, mSecondDateBean.value);
			requestHttpParam(mPayDateParams);
		}
	}

	/**
	 * 报错
	 */
	private void showInputError(String message) {
		// Hides the calculated-amount and explanation views so only the red message shows;
		// showFeeTips makes them visible again for strategy type 5.
		mFeeMoneyTips.setVisibility(View.GONE);
		mFeeExplainTips.setVisibility(View.GONE);
		mFeeTips.setText(Html.fromHtml("<font color=\"#FF0000\">" + message + "</font>"));
	}

	/**
	 * 更新
	 */
	private void updateCycleTime(String nextTime) {
		// Called with "" from uiRender to show the default nextPayTip, and with showLatestDate
		// after the pay-date reply. The info icon shows and opens a dialog only when popupTips is
		// non-empty.
		mCycleSecondInfo.setText(mSecondDateBean.show);
		mCycleFirstInfo.setText(mFirstDateBean.show);
		if (TextUtils.isEmpty(nextTime)) {
			mNextTime.setText(mParams.showExtraInfo.extraInfo.nextPayTip);
		} else {
			mNextTime.setText("下次扣款日时间: " + nextTime);
		}
		if (TextUtils.isEmpty(mParams.showExtraInfo.extraInfo.popupTips)) {
			mTimeIco.setVisibility(View.GONE);
		} else {
			mTimeIco.setVisibility(View.VISIBLE);
			mTimeIco.setOnClickListener(v -> {
				reportEventToUmeng("V5_fund_EVENT_05_02");
				doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
						new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("定投日扣款",
								mParams.showExtraInfo.extraInfo.popupTips, "确定")
								.setHtmlMessage()
								.setCenterMessage(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
			});
		}
	}

	/**
	 * 展示密码
	 */
	private void showPayView(){
		// Shows the float layer, then the password view unless it is already showing.
		showFloatView(true);
		if(!mPayView.isShow()){
			mPayView.show();
		}
	}
	@Override
	protected View getBodyView() {
		return mMainView;
	}

	@Override
	protected View getFloatView() {
		return mFloatView;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// Only DirectionalEventAuthParams is accepted; anything else is logged and leaves the
		// screen untouched. uiRender runs before the checkbox is set, and setChecked fires the
		// check listener only when the state changes.
		if (param instanceof DirectionalEventAuthParams) {
			mParams = ((DirectionalEventAuthParams) param).tradeAuthInfo;
			mRequestBean.setFundCode(mParams.showExtraInfo.fundCode);
			uiRender();
			AndroidUtils.showInputSoftKeyboard(mLimitAmount, mHandler);
			// The agreement box starts ticked only when the fund risk level is at most the user's
			// and is not 5. Otherwise it starts unticked and the button reads the continue label.
			if(mParams.showExtraInfo.riskLevel<= mApplication.getUserInfo().getUserRiskLevel() && mParams.showExtraInfo.riskLevel!=5){
				mCheckBox.setChecked(true);
				mSubmitView.setText("定投");
				checkBoxTextView.setVisibility(View.GONE);
			}else{
				mCheckBox.setChecked(false);
				mSubmitView.setText("继续定投");
				checkBoxTextView.setVisibility(View.VISIBLE);
			}

		} else {
			AndroidUtils.DEBUG(TAG, "onRequestRefreshView:  参数错误");
		}

	}
	//显示各项费用
	private void showFeeTips(GxqGetFundAuthParam.ShowExtraInfo bean) {
		// Strategy type 5 shows the real-amount range, the explanation link and the sub-fund row.
		// Other types hide them and show the plain fee tip. Example: minRate 0.8, maxRate 1.2,
		// amount 100 → 80 and 120 are passed to getCalculateDecimal with 2. Listeners are set
		// again on each call, replacing the previous ones.
		if(bean.strategyType==STRATEGY_TYPE){
			mFeeMoneyTips.setVisibility(View.VISIBLE);
			mFeeExplainTips.setVisibility(View.VISIBLE);
			mFundStop.setVisibility(View.VISIBLE);
			mFundLine.setVisibility(View.VISIBLE);
			mFeeTips.setText("实际定投金额：");
			// With an empty field no range is shown, even though the rest of the layout is.
			if(TextUtils.isEmpty(mLimitAmount.getText().toString().trim())){
				mFeeMoneyTips.setVisibility(View.GONE);
			}else{
				String minMoney = JavaUtils.getCalculateDecimal(bean.realPledgeAmount.minRate * getAmount(),2);
				String maxMoney = JavaUtils.getCalculateDecimal(bean.realPledgeAmount.maxRate * getAmount(),2);
				mFeeMoneyTips.setText(minMoney+"~"+maxMoney+"元");
			}
			mFeeExplainTips.setText(bean.realPledgeAmount.textButton.text);
			mFundStopName.setText(bean.subFundName);
			mFeeExplainExplain.setText(bean.subFundTip.title);
			mFundStop.setOnClickListener(v -> {
				reportEventToUmeng("V5_fund_EVENT_05_03");
				doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
						new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(bean.subFundTip.popupTitle,
								bean.subFundTip.popupTips, "确定")
								.setHtmlMessage()
								.setCenterMessage(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
			});
			mFeeExplainTips.setOnClickListener(v -> {
				bean.realPledgeAmount.textButton.jump.doAppJumpAction(this);
			});
		}else{
			mFeeMoneyTips.setVisibility(View.GONE);
			mFeeExplainTips.setVisibility(View.GONE);
			mFundStop.setVisibility(View.GONE);
			mFundLine.setVisibility(View.GONE);
			mFeeTips.setText(bean.extraInfo.feeTip);
		}
	}

	/**
	 * 渲染
	 */
	private void uiRender() {
		// Fills the title and the minimum-amount hint, then picks the card and cycle by mode.
		// Modify mode locks the plan's card (listener removed, arrow hidden) and fills the amount
		// with two decimals. A new plan takes the last card unless isNULL, and defaults to the
		// first type-one and type-three entries.
		mHeader.setTitle(mParams.showExtraInfo.fundName);
		mLimitAmount.setHint(Html.fromHtml(String.format("最低买入金额%.2f元", mParams.showExtraInfo.minAmount)));
		showFeeTips(mParams.showExtraInfo);
		String nextPayTip = mParams.showExtraInfo.extraInfo.nextPayTip;
		String bankInfo;
		boolean isModify = mParams.isModify();
		if (isModify) {//修改
			mCurrentBank = mParams.planDetail.bankInfo;
			bankInfo = mCurrentBank.getNameDes();
			mRequestBean.setPlanNo(mParams.planDetail.planNo);
			mLimitAmount.setText(String.format("%.2f", mParams.planDetail.amount));
			// Puts the cursor after the prefilled amount.
			mLimitAmount.setSelection(mLimitAmount.getText().length());
			mBankLayout.setOnClickListener(null);
			mBankLayout.findViewById(R.id.gxq_fund_directional_right_arrow).setVisibility(View.GONE);
			// investPeriod and investPeriodValue are list indexes; an out-of-range index throws
			// and falls back to the first entries.
			try {
				mFirstDateBean = GxqFundDirectionalDateVH.getTypeOne().get(mParams.planDetail.investPeriod);
				if(mFirstDateBean.value==0){
					mSecondDateBean = GxqFundDirectionalDateVH.getTypeThree().get(mParams.planDetail.investPeriodValue);
				}else{
					mSecondDateBean = GxqFundDirectionalDateVH.getTypeTwo().get(mParams.planDetail.investPeriodValue);
				}
			} catch (Exception e) {
				AndroidUtils.DEBUG(TAG, "uiRender:  越界了");
				mFirstDateBean = GxqFundDirectionalDateVH.getTypeOne().get(0);
				mSecondDateBean = GxqFundDirectionalDateVH.getTypeThree().get(0);
			}
		} else {
			if (mParams.bankInfo.lastCard.isNULL()) {
				bankInfo = "添加银行卡";
				mCurrentBank = null;
			} else {
				mCurrentBank = mParams.bankInfo.lastCard;
				bankInfo = mCurrentBank.getNameDes();
			}
			mFirstDateBean = GxqFundDirectionalDateVH.getTypeOne().get(0);
			mSecondDateBean = GxqFundDirectionalDateVH.getTypeThree().get(0);
		}
		// An empty string shows nextPayTip; no pay-date request is made here, only after a picker
		// choice.
		updateCycleTime("");
		mBankInfo.setText(bankInfo);
		mProtocolText.setText(Html.fromHtml(mParams.showExtraInfo.extraInfo.riskTip));
		mProtocolText.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				reportEventToUmeng("V3_fund_EVENT_04_004");
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
						new GxqActivityCenterViewHelper.GxqActivityCenterParam(
								mParams.showExtraInfo.extraInfo.fundPledgeDoc
						));
			}
		});
		// onRequestRefreshView sets the checkbox afterwards, which may re-run this check through
		// its listener.
		checkBtnState();
	}

	@Override
	protected void onRecycle() {
		// Hides the keyboard that onRequestRefreshView opened on the amount field.
		AndroidUtils.hideInputSoftKeyboard(mLimitAmount);
	}

	@Override
	public void onPasswordFinish() {
		// Sends the final save with the applyId from the save-apply reply, the entered password,
		// the plan number and the strategy type; mSaveApplyBean is set only in onReceivedSucceed.
		mPayView.payProgress();
		mGxqFundPledgeSaveParams.setParams(mSaveApplyBean.applyId,mPayView.getPassWord(),mParams.planDetail.planNo,mParams.showExtraInfo.strategyType+"");
		requestHttpParam(mGxqFundPledgeSaveParams);
	}

	@Override
	public void onSuccessAnimatorEnd() {
		// Acts only on a status-0 save. An empty jump shows a toast and ends the event with
		// DefaultEventParam(1) and state 0; otherwise the jump runs. Either way the screen
		// finishes.
		if(mPledgeSaveBean!=null && mPledgeSaveBean.status==0){
			mPayView.hide();
			if(mPledgeSaveBean.jump.isEmpty()){
				showToast("修改成功");
				eventOver(new IEventFlower.DefaultEventParam(1),0);
			}else{
				mPledgeSaveBean.jump.doAppJumpAction(this);
			}
			finish();
		}
	}

	@Override
	public void onFailAnimatorEnd() {
		// Clears the entered password and shows the view again for a retry.
		mPayView.reSetPassWord();
		mPayView.show();
	}

	@Override
	public boolean backPress() {
		boolean result;
		// A visible pay view takes the back press and just hides; otherwise the base class handles
		// it.
		if(mPayView.isShown()){
			mPayView.hide();
			result = true;
		}else{
			result = super.backPress();
		}
		return result;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// Save-apply reply: stores the bean and opens the password view after 500 ms. Save reply:
		// status 0 starts the success animation that leads to onSuccessAnimatorEnd; other statuses
		// only stop loading. Pay-date reply: refreshes the cycle labels.
		super.onReceivedSucceed(params);
		if(params instanceof GxqFundPledgeSaveApplyParams){
			controlLoaddingView(false);
			mSaveApplyBean = ((GxqFundPledgeSaveApplyParams)params).getStringBean();
			mHandler.postDelayed(() -> {
				showPayView();
			},500);
		}else if(params instanceof GxqFundPledgeSaveParams) {
			controlLoaddingView(false);
			mPledgeSaveBean = ((GxqFundPledgeSaveParams)params).getStringBean();
			if(mPledgeSaveBean.status==0){
				mPayView.paySuccess();
			}
		}else if (params == mPayDateParams) {
			mPayDateBean = mPayDateParams.getStringBean();
			updateCycleTime(mPayDateBean.showLatestDate);
		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		// Save-apply failures stop loading and show a toast. For the final save, the pay view
		// first tries to show the error as a password error; if it does not, it hides and a toast
		// shows. Other requests fall back to super.
		boolean result = true;
		if(params instanceof GxqFundPledgeSaveApplyParams) {
			controlLoaddingView(false);
			showErrorToast(params);
			result = true;
		}else if(params instanceof GxqFundPledgeSaveParams){
			controlLoaddingView(false);
			if(!mPayView.showDefaultPassWordError(mGxqFundPledgeSaveParams.getErrorCode(),mGxqFundPledgeSaveParams.getErrorMsg())){
				mPayView.hide();
				showErrorToast(mGxqFundPledgeSaveParams.getErrorMsg());
				result = true;
			}
		} else {
			result = super.onReceivedFailed(params, errorCode, errorMsg);
		}
		return result;
	}

	/**
	 * Event payload of fund code, plan number and strategy type; a null planNo becomes an empty
	 * string.
	 */
	public static class PreDirectionalEventParams implements IEventFlower.IEventParam{
		public String fundCode;
		public String planNo;
		public String strategyType;

		public PreDirectionalEventParams(String fundCode, String planNo, String strategyType) {
			this.fundCode = fundCode;
			this.planNo = planNo;
			this.strategyType = strategyType;
			if(planNo == null){
				this.planNo = "";
			}
		}
	}

	/**
	 * Payload that onRequestRefreshView requires before it renders the screen.
	 */
	public static class DirectionalEventAuthParams implements IEventFlower.IEventParam {
		public DirectionalEventAuthParams(GxqGetFundAuthParam.TradeAuthInfo tradeAuthInfo) {
			this.tradeAuthInfo = tradeAuthInfo;
		}

		public GxqGetFundAuthParam.TradeAuthInfo tradeAuthInfo;
	}

	/**
	 * Strategy type that switches showFeeTips to the real-amount and sub-fund layout.
	 */
	private static final int STRATEGY_TYPE = 5;


}
