/*
 * Builds and drives the order-entry form for a purchase: amount or share count, user identity,
 * bank card and address, coupons and the protocol checkbox. init inflates the layout and looks up
 * every sub-view, so it must run before any other setter, getter or show method, because those use
 * the fields it fills. Callers then configure sections with the show and set methods, wire their
 * own listeners and read input back through getters. The getters strip display formatting: commas
 * from the amount, spaces from the card number and the placeholder from the address. In count mode
 * the amount input is replaced by a plus and minus stepper, and the class listens to clicks only
 * for those two buttons.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.utils.FormatUtil;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;
import com.widget.GxqBankCardPicker2;
import com.widget.adapters.WheelViewAdapter;

public class GxqP2pApplayOrderView implements IObject, View.OnClickListener {
	private Activity mActivity;
	private View mMainView;

	private View mAmmountView;
	private TextView mIncomeStartDate;
	private ClearEditText mBuyAmmount;
	private TextView mAmountDesc;
	private View mUserView;
	private ClearEditText mUserName;
	private ClearEditText mUserId;
	private TextView mUserIdNocation;
	private View mPhoneLl;
	private ClearEditText mPhone;
	private View mProtocolLl;
	private TextView mProtocolView;
	private CheckBox mProtocol;
	private View mSubmitView;
	private View mBankView;
	private View mBankInfo;
	private View mBankAddrVg;
	private View mBankId;
	private TextView mBankName;
	private ClearEditText mBankcardId;
	private TextView mBankAddr;
	private View mAddrRl;
	private GxqAddressPickerView mAddressPickerView;
	private ClearEditText mBanksubAddr;
	private GxqBankCardPicker2 mBankcardPicker;
	private AbsGxqViewHelper viewHelper;

	private TextView mCouponCounts;
	private View mCouponDetail;
	private View mCouponInfo;
	private TextView mCouponNotification;
	private TextView mAlreadyCouponDetail;
	private View mCouponInfoDetailView;

	private TextView mZDBBuyCount;
	private TextView mZDBBuyCountChange;
	private RelativeLayout mZDBChangeLayout;
	private View mZDBMinusBtn;
	private View mZDBPlusBtn;
	/**
	 * The share count starts at 1. It changes only through the stepper and stays within mMinCount
	 * to mMaxCount, which default to 1 and 10.
	 */
	private int mZDBCount = 1;
	private double mMinCount = 1;
	private double mMaxCount = 10;
	private TextView mTvAmountTitle;
	private TextView mTvBankDesc;
	private TextView mbankLimit;

	/**
	 * Only stores the helper and its activity; no views exist until init runs.
	 */
	public GxqP2pApplayOrderView(AbsGxqViewHelper viewHelper) {
		this.viewHelper = viewHelper;
		this.mActivity = viewHelper.getActivity();
	}

	/**
	 * Sets the label to the exact text that the click handler in setProtocolUrl compares against,
	 * which makes that handler use the contract title.
	 */
	public void setP2PServer() {
		mProtocolView.setText("《合同协议》");
	}

	/**
	 * Inflated without a parent; callers attach it through getMainView.
	 */
	private void initMainViews() {
		mMainView = View.inflate(mActivity, R.layout.gxq_p2p_user_info_layout,
				null);
	}

	private void initViewForZDB() {
		mZDBBuyCount = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_zdb_count);

		mZDBBuyCountChange = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_zdb_change_count_buy_count);

		mZDBMinusBtn = mMainView
				.findViewById(R.id.gxq_p2p_applay_zdb_change_count_minus_btn);

		mZDBPlusBtn = mMainView
				.findViewById(R.id.gxq_p2p_applay_zdb_change_count_plus_btn);

		mZDBChangeLayout = (RelativeLayout) mMainView
				.findViewById(R.id.gxq_p2p_applay_zdb_change_count_layout);
	}

	/**
	 * Switches the amount section into count mode. It shows the stepper, hides the amount input,
	 * retitles the section, renders the current count and routes both buttons to onClick.
	 */
	public void showZDBView() {
		mZDBBuyCount.setVisibility(View.VISIBLE);
		mZDBBuyCountChange.setVisibility(View.VISIBLE);
		mZDBMinusBtn.setVisibility(View.VISIBLE);
		mZDBPlusBtn.setVisibility(View.VISIBLE);
		mZDBChangeLayout.setVisibility(View.VISIBLE);

		mBuyAmmount.setVisibility(View.GONE);
		mTvAmountTitle.setText("购买份数");
		onChangeCount();
		mZDBMinusBtn.setOnClickListener(this);
		mZDBPlusBtn.setOnClickListener(this);
	}

	/**
	 * Although the parameters say amount, they bound the share count. Changing them does not move
	 * the current count. For example, with count 1 and a new minimum of 2, minus does nothing and
	 * plus raises the count to 2.
	 */
	public void setMinAndMaxCount(double minAmount, double maxAmount) {
		this.mMaxCount = maxAmount;
		this.mMinCount = minAmount;
	}

	private void onChangeCount() {
		// A count of 3 shows "3份" in the summary and "3" between the buttons.
		mZDBBuyCount.setText(mZDBCount + "份");
		mZDBBuyCountChange.setText(mZDBCount + "");
	}

	public int getChooseCount() {
		return mZDBCount;
	}

	private void initAmountFrameViews() {
		mAmmountView = mMainView.findViewById(R.id.gxq_p2p_applay_amount);
		mIncomeStartDate = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_value);
		mBuyAmmount = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_applay_amount_value);
		mAmountDesc = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_applay_amount_descr);
		mTvAmountTitle = (TextView) mMainView
				.findViewById(R.id.gxq_tv_amount_title);
	}

	private void initProtocolViews() {
		mProtocolLl = mMainView
				.findViewById(R.id.gxq_p2p_bank_agree_protocol_ll);
		mProtocolView = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_agraee_protocol_value);
		mProtocol = (CheckBox) mMainView
				.findViewById(R.id.gxq_p2p_bank_agree_protocol_title);
	}

	/**
	 * The picker's OK button copies the chosen address into mBankAddr, which initBankViews
	 * assigns. Cancel only hides the picker.
	 */
	private void initAddrViews() {
		mAddressPickerView = new GxqAddressPickerView(mMainView,
				R.id.gxq_p2p_bank_address_picker_ll,
				R.id.gxq_p2p_bank_address_picker);
		mAddrRl = mMainView.findViewById(R.id.gxq_p2p_bank_address_rl);
		mAddrRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddressPickerView.show();
			}
		});
		mAddressPickerView.init();
		mAddressPickerView.getAddressPicker().setOnButtonClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mBankAddr.setText(mAddressPickerView.getAddressPicker()
								.getAddress());
						// Dark text replaces the placeholder look once a real address is chosen.
						mBankAddr.setTextColor(0xFF333333);
						mAddressPickerView.hide();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mAddressPickerView.hide();
					}
				});
	}

	private void initBankViews() {
		mBankcardPicker = (GxqBankCardPicker2) mMainView
				.findViewById(R.id.gxq_p2p_bank_card_picker);
		mBankView = mMainView.findViewById(R.id.gxq_p2p_bank_name);
		mbankLimit = (TextView) mMainView.findViewById(R.id.gxq_p2p_order_limit_content);
		// This default listener opens the card picker. setSelectBankOnClick replaces it.
		mBankView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBankcardPicker.show();
			}
		});
		mBankName = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_name_value);
		mBankcardId = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_bank_card_id_value);
		// Whatever formatting this field holds, getBankcardId removes spaces before returning the
		// number.
		GxqViewUtils.setBankcardEditText(mBankcardId);
		mBankId = mMainView.findViewById(R.id.gxq_p2p_bank_card_id);
		mBankAddr = (TextView) mMainView
				.findViewById(R.id.gxq_p2p_bank_address_value);
		mBanksubAddr = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_bank_sub_bank_value);
		mBankInfo = mMainView.findViewById(R.id.gxq_p2p_bank_info);
		mBankAddrVg = mMainView.findViewById(R.id.gxq_p2p_bank_address);
		mTvBankDesc = (TextView) mMainView.findViewById(R.id.gxq_bank_describe);
	}

	private void initCouponViews() {
		mCouponInfoDetailView = mMainView
				.findViewById(R.id.gxq_coupon_info_detail);
		mCouponInfo = mMainView.findViewById(R.id.gxq_coupon_info);
		mCouponNotification = (TextView) mMainView
				.findViewById(R.id.gxq_already_use_coupon_detail_nocation);
		mCouponCounts = (TextView) mMainView
				.findViewById(R.id.gxq_coupon_counts);
		mAlreadyCouponDetail = (TextView) mMainView
				.findViewById(R.id.gxq_already_use_coupon_detail_text);
		mCouponDetail = mMainView
				.findViewById(R.id.gxq_already_use_coupon_detail);
	}

	private void initUserInfoViews() {
		mUserView = mMainView.findViewById(R.id.gxq_p2p_bank_user);
		mUserName = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_bank_user_name_value);
		mPhoneLl = mMainView.findViewById(R.id.gxq_p2p_bank_phone);
		mUserId = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_bank_user_id_value);
		GxqViewUtils.setIdEditText(mUserId);

		mUserIdNocation = (TextView) mMainView
				.findViewById(R.id.gxq_txt_please_input_user_id_nocation);

		mPhone = (ClearEditText) mMainView
				.findViewById(R.id.gxq_p2p_bank_phone_value);
	}

	private void initSubmitViews() {
		mSubmitView = mMainView.findViewById(R.id.gxq_p2p_bank_submit);
	}

	/**
	 * initMainViews must come first because every other init looks its views up inside mMainView.
	 * The ZDB stepper views are found here but stay in their layout state until showZDBView.
	 */
	@Override
	public void init() {
		initMainViews();
		initAmountFrameViews();

		initUserInfoViews();
		initProtocolViews();
		initSubmitViews();

		initBankViews();
		initAddrViews();
		initCouponViews();

		initViewForZDB();
	}

	/**
	 * Nothing in this class sets the description back to GONE once it is shown.
	 */
	public void setICBCDescr(String descr) {
		mTvBankDesc.setVisibility(View.VISIBLE);
		mTvBankDesc.setText(descr);
	}

	/**
	 * When the maximum equals the default, the amount is fixed. For example, (5000, 5000) fills
	 * the field with the formatted 5000 and disables it, so showBuyAmountKeyboard then returns
	 * false. Otherwise the field is re-enabled and its value is left as it is.
	 */
	public void caculateAmount(double maxAmmount, double defaultvalue) {
		if (maxAmmount == defaultvalue) {
			setAmount(maxAmmount);
			mBuyAmmount.setEnabled(false);
		} else {
			mBuyAmmount.setEnabled(true);
		}
	}

	/**
	 * The url is captured now, but the title is chosen at click time from the current label.
	 * Calling setP2PServer before or after this still takes effect.
	 */
	public void setProtocolUrl(final String url) {
		mProtocolView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (("《合同协议》").equals(mProtocolView.getText().toString())) {
					viewHelper.doEvent(
							GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
							new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, "合同协议"));
				} else {
					viewHelper.doEvent(
							GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
							new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, "服务协议"));
				}
			}
		});
	}

	public void setAmmountInfo(String startDate, String ammountHint,
			String amountDesc, boolean isNewerPlan) {
		GxqUtils.setColorText(mIncomeStartDate, startDate);
		mBuyAmmount.setHint(ammountHint);
		// An empty description hides the line. A later non-empty one shows it again.
		if (!TextUtils.isEmpty(amountDesc)) {
			mAmountDesc.setText(amountDesc);
			mAmountDesc.setVisibility(View.VISIBLE);
		} else {
			mAmountDesc.setVisibility(View.GONE);
		}
		// A false flag leaves the title as it is, for example "购买份数" set by showZDBView.
		if (isNewerPlan) {
			mTvAmountTitle.setText("体验金额");
        }
	}

	/**
	 * Both texts non-empty are joined with a full-width comma. A single non-empty text is shown
	 * alone. When both are empty, the line is hidden.
	 */
	public void setBankLimit(String bankLimit ,String bindCardDesc) {
		if(!TextUtils.isEmpty(bindCardDesc) && !TextUtils.isEmpty(bankLimit)){
			mbankLimit.setVisibility(View.VISIBLE);
			GxqUtils.setColorText(mbankLimit, bankLimit + "，" + bindCardDesc);
		}else if(TextUtils.isEmpty(bindCardDesc) && !TextUtils.isEmpty(bankLimit)){
			mbankLimit.setVisibility(View.VISIBLE);
			GxqUtils.setColorText(mbankLimit,bankLimit);
		}else if(!TextUtils.isEmpty(bindCardDesc) && TextUtils.isEmpty(bankLimit)){
			mbankLimit.setVisibility(View.VISIBLE);
			GxqUtils.setColorText(mbankLimit, bindCardDesc);
		}else {
			mbankLimit.setVisibility(View.GONE);
		}
	}

	public void setBankLimitOnClickListener(View.OnClickListener listener){
		mbankLimit.setOnClickListener(listener);
	}

	/**
	 * The user info block is shown when either value is empty, or when idCardShowSwitch is 1 even if
	 * both are filled.
	 */
	public void setUserInfo(String RealName, String userID ,int idCardShowSwitch) {
		mUserName.setText(RealName);
		mUserId.setText(userID);
		// Both strings must be non-null, since isEmpty is called on them.
		if(RealName.isEmpty() || userID.isEmpty()) {
			showUserView(true);
		} else {
			if (idCardShowSwitch == 1) {
				showUserView(true);
			} else {
				showUserView(false);
			}
		}
	}

	public void setBankAdapters(WheelViewAdapter adapter) {
		mBankcardPicker.setAdapter(adapter);
	}

	public void setBankOnClickListener(View.OnClickListener buttonOk,
			View.OnClickListener buttonCancel) {
		mBankcardPicker.setOnButtonClickListener(buttonOk, buttonCancel);
	}

	public void setSubmitOnClickListener(View.OnClickListener onClick) {
		mSubmitView.setOnClickListener(onClick);
	}
	
	public void setCouponDetailCloseOnClickListener(View.OnClickListener listener){
		mCouponDetail.setOnClickListener(listener);
	}

	public void setCouponOnClickListener(View.OnClickListener listener) {
		mCouponInfo.setOnClickListener(listener);
	}

	public void setCouponInfoDetail(String info) {
		mCouponCounts.setText(info);
	}

	/**
	 * Both cases use white 11.3sp text. A positive count gets the highlighted badge; zero or
	 * negative gets the disabled tag.
	 */
	public void setCouponInfoDetail(int counts,String info) {
		mCouponCounts.setText(info);
		mCouponCounts.setTextColor(Color.WHITE);
		mCouponCounts.setTextSize(11.3f);
		if (counts > 0) {
			mCouponCounts
					.setBackgroundResource(R.drawable.gxq_order_use_coupon_number);
		}else{
			mCouponCounts.setBackgroundResource(R.drawable.gxq_creditor_status_disable_tag);
		}
	}

	/**
	 * Undoes the badge style of the overload above: orange 15sp text with no background.
	 */
	public void setCouponInfoDetail2(String info) {
		mCouponCounts.setText(info);
		mCouponCounts.setTextColor(0xFFFF9125);
		mCouponCounts.setTextSize(15f);
		mCouponCounts.setBackgroundDrawable(null);
	}

	public int getCurrentBankIndex() {
		return mBankcardPicker.getIndex();
	}

	public void setChoseBankInfo(String bankTitle, String bankcardNo,
			String bankId) {
		// Null is treated as empty so that isEmpty below can run. The card-number row is shown
		// only when no number is known.
		if (bankcardNo == null) {
			bankcardNo = "";
		}
		mBankName.setTextColor(0xFF333333);
		mBankName.setText(bankTitle);
		mBankcardId.setText(bankcardNo);

		showView(mBankId, bankcardNo.isEmpty());
	}

	public void setSelectBankOnClick(View.OnClickListener listener) {
		mBankView.setOnClickListener(listener);
	}

	/**
	 * GONE rather than INVISIBLE, so hidden sections take no space.
	 */
	private void showView(View v, boolean show) {
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void showCoupoinInfoDetail(boolean show) {
		showView(mCouponInfoDetailView, show);
	}
	
	public void showAmmountView(boolean show) {
		showView(mAmmountView, show);
	}

	public void setAlreadyCouponDetail(String text) {
		mAlreadyCouponDetail.setText(text);
	}

	public void showCouponInfo(boolean show) {
		showView(mCouponInfo, show);
	}

	public void setCouponNotification(String text) {
		mCouponNotification.setText(text);
	}

	public void showCouponNotification(boolean show) {
		showView(mCouponNotification, show);
	}

	/**
	 * The user block and its notice are always shown or hidden together.
	 */
	public void showUserView(boolean show) {
		showView(mUserView, show);
		showView(mUserIdNocation, show);
	}

	public void showBankInfoView(boolean show) {
		showView(mBankInfo, show);
	}

	public void showBankAddrView(boolean show) {
		showView(mBankAddrVg, show);
	}

	public void showPhoneInputView(boolean show) {
		showView(mPhoneLl, show);
	}

	public void showCouponDetail(boolean show) {
		showView(mCouponDetail, show);
	}

	public void showProtocolView(boolean show) {
		showView(mProtocolLl, show);
	}

	public View getMainView() {
		return mMainView;
	}

	/** 是否同意了阅读协议 **/
	public boolean isCheckedProtocol() {
		return mProtocol.isChecked();
	}

	@Override
	public void recycle() {
		// The address picker is the only part this class releases.
		mAddressPickerView.recycle();
	}

	/** 购买金额 **/
	public double getAmount() {
		// Commas, such as grouping separators, are removed before parsing. If parsing throws, the
		// method returns 0.
		String amountStr = mBuyAmmount.getText().toString().replaceAll(",", "");
		double amount = 0;
		try {
			amount = FormatUtil.getString2Double(amountStr);
		} catch (Exception e) {
		}
		return amount;
	}

	/** 输入框，金额变更数字 **/
	public void setAmount(double amount) {
		mBuyAmmount.setText(JavaUtils.getMoneyFormate(amount));
	}

	/** 真实姓名 **/
	public String getRealName() {
		return mUserName.getText().toString();
	}

	/** 身份证号 **/
	public String getID() {
		return mUserId.getText().toString();
	}

	/** 开户行 **/
	public String getBankNameTitle() {
		return mBankName.getText().toString();
	}

	/** 银行预留手机号 **/
	public String getPhoneNumber() {
		return mPhone.getText().toString();
	}

	/** 开户地址 **/
	public String getBankSupportAddr() {
		String bankAddr = mBankAddr.getText().toString();
		// The placeholder text counts as no address, so a caller sees an empty string until one is
		// picked.
		if ("请选择开户地址".equals(bankAddr)) {
			bankAddr = "";
		}
		return bankAddr;
	}

	/** 开户支行 **/
	public String getBankSupportName() {
		return mBanksubAddr.getText().toString();
	}

	/** 银行卡号码 **/
	public String getBankcardId() {
		return mBankcardId.getText().toString()
				.replaceAll(" ", "");
	}

	@Override
	public void onClick(View v) {
		// The count is re-rendered after every click, including ids not matched here.
		switch (v.getId()) {
		case R.id.gxq_p2p_applay_zdb_change_count_plus_btn:
			// The int count is compared with the double bounds. With the defaults, plus stops at
			// 10 and minus stops at 1.
			if (mZDBCount < mMaxCount) {
				mZDBCount++;
			}
			break;
		case R.id.gxq_p2p_applay_zdb_change_count_minus_btn:
			if (mZDBCount > mMinCount) {
				mZDBCount--;
			}
			break;
		}
		onChangeCount();
	}

	public boolean showBuyAmountKeyboard() {
		return keyboardShowed(mBuyAmmount);
	}

	public boolean showUserNameKeyboard() {
		return keyboardShowed(mUserName);
	}

	public boolean showBankIdKeyboard() {
		return keyboardShowed(mBankcardId);
	}

	/**
	 * The keyboard opens only for a field that is both enabled and visible. The result tells the
	 * caller whether it opened, so an amount field disabled by caculateAmount or hidden in count
	 * mode returns false.
	 */
	private boolean keyboardShowed(EditText et) {
		boolean showed = false;
		if (et.isEnabled() && et.getVisibility() == View.VISIBLE) {
			AndroidUtils.showInputSoftKeyboard(et,
					viewHelper.getMainHandler());
			showed = true;
		}
		return showed;
	}
}
