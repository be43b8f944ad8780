/*
 * Wraps an inflated fund order form with amount, bank card, user, protocol and submit sections.
 * init must be called first, because it inflates mMainView and every other method uses the views
 * it finds there; the caller then places getMainView in its own hierarchy. Setters push text and
 * visibility into the form, the show methods toggle whole sections, and getters read entered
 * values back as cleaned strings or numbers. Click handling for submit and bank choice comes from
 * the caller, while the protocol link raises an activity-center event through the view helper.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.utils.FormatUtil;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.JavaUtils;

public class FundApplayOrderView implements IObject, View.OnClickListener{

	private AbsGxqViewHelper viewHelper;
	private TextView mTvBankDesc;
	private Activity mActivity;
	private TextView mBankcardId;
	private TextView mBankName;
	private TextView mBankAddr;
	private TextView mBankAccountLimit;
	private TextView mBanksubAddr;
	private TextView mAmountDesc;
	private View mAmmountView;
	private View mBankView;
	private View mBankId;
	private View mBankInfo;
	private View mUserView;
	private View mCouponInfo;
	private View mSubmitView;
	private View mPhoneLl;
	private TextView mProtocolView;
	private View mProtocolLl;
	private CheckBox mProtocol;
	private TextView mPhone;
	private View mMainView;
	private TextView mIncomeStartDate;
	private TextView mBuyAmmount;
	private TextView mTvAmountTitle;
	private TextView mUserIdNocation;

	private double mMinCount = 1;
	private double mMaxCount = 10;
	private InputFilter lengthfilter;

	public FundApplayOrderView(AbsGxqViewHelper viewHelper) {
		this.viewHelper = viewHelper;
		mActivity = viewHelper.getActivity();
	}

	/**
	 * Changes the protocol label, and the listener from setProtocolUrl compares against this exact
	 * text to pick the page title, so both strings must stay equal.
	 */
	public void setP2PServer() {
		mProtocolView.setText("《合同协议》");
	}

	private void initMainViews() {
		mMainView = View.inflate(mActivity, R.layout.gxq_fund_order_info_layout,
				null);
	}
	public void setMinAndMaxCount(double minAmount, double maxAmount) {
		this.mMaxCount = maxAmount;
		this.mMinCount = minAmount;
	}
	
	private void initAmountFrameViews() {
		mAmmountView = mMainView.findViewById(R.id.gxq_p2p_applay_amount);
		mIncomeStartDate = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_value);

		mBuyAmmount = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_amount_value);

		// Restricts the amount field to the decimal input filter from GxqUtils.
		mBuyAmmount.setFilters(GxqUtils.getInputDeceimFilter());
		mAmountDesc = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_amount_descr);
		mTvAmountTitle = (TextView) mMainView.findViewById(R.id.gxq_tv_amount_title);
		mCouponInfo = mMainView.findViewById(R.id.gxq_coupon_info);
	}

	private void initProtocolViews() {
		mProtocolLl = mMainView
				.findViewById(R.id.gxq_p2p_bank_agree_protocol_ll);
		mProtocolView = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_agraee_protocol_value);
		mProtocol = (CheckBox) mMainView
				.findViewById(R.id.gxq_p2p_bank_agree_protocol_title);
	}

	
	private void initBankViews() {
		mBankView = mMainView.findViewById(R.id.gxq_p2p_bank_name);
		mBankView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mBankName = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_name_value);
		
		mBankAccountLimit = (TextView) mMainView
				.findViewById(R.id.gxq_fund_order_limit_content);
		
		mBankcardId = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_card_id_value);
		
		// The view at this id must be an EditText for this cast to hold.
		GxqViewUtils.setBankcardEditText((EditText) mBankcardId);
		
		mBankId = mMainView.findViewById(R.id.gxq_p2p_bank_card_id);
		mBankAddr = (TextView) mMainView.findViewById(R.id.gxq_p2p_bank_address_value);
		mBanksubAddr = (TextView) mMainView.findViewById(R.id.gxq_p2p_bank_sub_bank_value);
		mBankInfo = mMainView.findViewById(R.id.gxq_p2p_bank_info);
		mTvBankDesc = (TextView) mMainView.findViewById(R.id.gxq_bank_describe);
	}

	public void setBankAccountLimit(String limt) {
		GxqUtils.setColorText(mBankAccountLimit, limt);
	}

	private void initUserInfoViews() {
		mUserView = mMainView.findViewById(R.id.gxq_p2p_bank_user);
		mPhoneLl = mMainView.findViewById(R.id.gxq_p2p_bank_phone);
		mUserIdNocation = (TextView) mMainView
				.findViewById(R.id.gxq_txt_please_input_user_id_nocation);
		mPhone = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_phone_value);
	}

	private void initSubmitViews() {
		mSubmitView = mMainView.findViewById(R.id.gxq_p2p_bank_submit);
	}
	@Override
	public void init() {
		initMainViews();
		initAmountFrameViews();
		initUserInfoViews();
		initProtocolViews();
		initSubmitViews();
		initBankViews();
	}

	public void setICBCDescr(String descr) {
		mTvBankDesc.setVisibility(View.VISIBLE);
		mTvBankDesc.setText(descr);
	}

	/**
	 * When the total equals the per-unit amount, the amount is fixed: 1000 and 1000 fill the field
	 * and lock it, while 5000 and 1000 leave it editable. This is an exact double comparison.
	 */
	public void caculateAmount(double totalCount, double amountPerOne) {
		if(totalCount == amountPerOne){
			setAmount(totalCount);
			mBuyAmmount.setEnabled(false);
		}else{
			mBuyAmmount.setEnabled(true);
		}
	}

	public void setProtocolUrl(final String url) {
		mProtocolView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is chosen by the label's text at click time: the text set by
				// setP2PServer gets one title, and any other label gets the other.
				if ( "《合同协议》".equals(mProtocolView.getText().toString()) ) {
					viewHelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER , new GxqActivityCenterViewHelper.GxqActivityCenterParam(url , "合同协议"));
				} else {
					viewHelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER , new GxqActivityCenterViewHelper.GxqActivityCenterParam(url , "服务协议"));
				}
				
			}
		});
	}

	public void setAmmountInfo(String startDate, String ammountHint,
			String amountDesc , boolean isNewerPlan) {
		GxqUtils.setColorText(mIncomeStartDate, startDate);
		mBuyAmmount.setHint(ammountHint);
		// An empty description hides the line rather than showing it blank. A non-empty one shows
		// it again.
		if (!TextUtils.isEmpty(amountDesc)) {
			mAmountDesc.setText(amountDesc);
			mAmountDesc.setVisibility(View.VISIBLE);
		} else {
			mAmountDesc.setVisibility(View.GONE);
		}
		// Only sets the title; a later call with false does not restore the earlier one.
		if ( isNewerPlan ) {
			mTvAmountTitle.setText("体验金额");
		}
	}

	public void setUserInfo(String userName, String userId, int idCardShowSwitch) {
	}

	public void setSubmitOnClickListener(View.OnClickListener l) {
		mSubmitView.setOnClickListener(l);
	}

	public void setChoseBankInfo(String bankTitle, String bankCardId, String bankId, String limit) {
		// Null is turned into an empty string, so the isEmpty check below cannot throw.
		if (bankCardId == null) {
			bankCardId = "";
		}
		mBankName.setText(bankTitle);
		mBankcardId.setText(bankCardId);
		// The card-id row is shown when no id is given and hidden once an id is set.
		showView(mBankId, bankCardId.isEmpty());
		setBankAccountLimit(limit);
	}

	
	public void setSelectBankOnClick(View.OnClickListener l) {
		mBankView.setOnClickListener(l);
	}

	private void showView(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showAmmountView(boolean isShow) {
		showView(mAmmountView, isShow);
	}

	public void showCouponInfo(boolean isShow) {
		showView(mCouponInfo, isShow);
	}

	public void showUserView(boolean isShow) {
		showView(mUserView, isShow);
		showView(mUserIdNocation, isShow);
	}

	public void showBankInfoView(boolean isShow) {
		showView(mBankInfo, isShow);
	}

	public void showPhoneInputView(boolean isShow) {
		showView(mPhoneLl, isShow);
	}

	public void showProtocolView(boolean isShow) {
		showView(mProtocolLl, isShow);
	}

	public View getMainView() {
		return mMainView;
	}

	public boolean isCheckedProtocol() {
		return mProtocol.isChecked();
	}

	public double getAmount() {
		String sAmount = mBuyAmmount.getText().toString();
		// Commas are stripped before parsing, so "1,000.50" gives 1000.5; any parse failure
		// returns 0.
		sAmount = sAmount.replaceAll(",", "");
		double ammount = 0;
		try {
			ammount = FormatUtil.getString2Double(sAmount);
		} catch (Exception e) {
		}
		return ammount;
	}

	public void setAmount(double ammount) {
		mBuyAmmount.setText(JavaUtils.getMoneyFormate(ammount));
		
	}

	public String getBankNameTitle() {
		return mBankName.getText().toString();
	}
	

	public String getPhoneNumber() {
		return mPhone.getText().toString();
	}

	/**
	 * 
	 * 获取银行支行开户地
	 * 
	 */
	public String getBankSupportAddr() {
		String ret = mBankAddr.getText().toString();
		// The placeholder text counts as no selection and is returned as an empty string.
		if ("请选择开户地址".equals(ret)) {
			ret = "";
		}
		return ret;
	}
	
	/**
	 * 获取支行的名称
	 */
	public String getBankSupportName() {
		return mBanksubAddr.getText().toString();
	}
	
	public String getBankcardId() {
		// Spaces are removed, so an entry shown as "1234 5678" returns "12345678".
		return mBankcardId.getText().toString().replaceAll(" ", "");
	}

	@Override
	public void recycle() {

	}

	@Override
	public void onClick(View v) {
	}
	
}
