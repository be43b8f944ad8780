/*
 * Builds and drives the insurance purchase order form: init inflates the layout, looks up every
 * field and wires the bank address picker. After that, the owning helper fills the form through
 * setters such as setUserInfo, setChoseBankInfo and setAmmountInfo, and reads it back through
 * getters such as getAmount and getBankcardId. The amount field, its tip line and the protocol
 * link share state: setAmmountInfo stores the default tip that the amount watcher falls back to,
 * and setP2PServer changes the protocol label that the link's click handler checks. Every setter
 * and getter dereferences views found in init, so the constructor and then init must run first.
 */
package com.garvazo.utils.views;

import java.math.BigDecimal;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.utils.FormatUtil;
import com.ixmevio.objects.IObject;
import com.widget.GxqBankCardPicker2;
import com.widget.adapters.WheelViewAdapter;

public class GxqInsuranceApplayOrderView implements IObject {
	private Activity mActivity;
	private View mMainView;
	private ClearEditText mBuyAmmount;
	private TextView mUserName;
	private TextView mUserId;
	
	/**
	 * Price of one unit, multiplied by the typed amount to show the total; it stays 0 until
	 * setCalculate runs.
	 */
	private double shareUnit;
	/**
	 * Tip shown under the amount when the input is empty or fails the number check; each non-empty
	 * desc passed to setAmmountInfo replaces it.
	 */
	private String defString = "";
	private TextView mAmountDesc;
	private View mBankId;
	private TextView mBanksubAddr;
	private View mCouponDetail;
	private TextView mBankAddr;
	private TextView mAlreadyCouponDetail;
	private View mAddrRl;
	/**
	 * Relabels the protocol link with the contract text; the handler from setProtocolUrl compares
	 * the label to that exact string to pick the page title, so the two literals must stay
	 * identical. Needs init first.
	 */
	public void setP2PServer() {
		mProtocolView.setText("《合同协议》");
	}
	private TextView mBankName;
	private TextView mProtocolView;
	private CheckBox mProtocol;
	private View mProtocolLl;
	private View CouponInfoDetailView;
	private View mAmmountView;
	private View mBankView;
	private View mUserView;
	private View mBankInfo;
	private GxqBankCardPicker2 mBankcardPicker;
	private TextView mBankcardId;
	private TextView mInsuranceLimit;
	private TextView mCouponNotification;
	private TextView mCouponCounts;
	private View mCouponInfo;
	private View mBankAddrVg;
	private GxqAddressPickerView mAddressPickerView;
	private AbsGxqViewHelper viewHelper;
	private View mSubmitView;

	/**
	 * Must run once after construction and before any other method, since every other member reads
	 * the views assigned here.
	 */
	public void init() {
		mMainView=View.inflate(mActivity, R.layout.gxq_insurance_buy, null);
		mAddressPickerView = new GxqAddressPickerView(mMainView,R.id.gxq_insurance_bank_address_picker_ll,R.id.gxq_insurance_bank_address_picker);
		mBankcardPicker = (GxqBankCardPicker2) mMainView.findViewById(R.id.gxq_insurance_bank_card_picker);
		mInsuranceLimit=(TextView) mMainView.findViewById(R.id.gxq_p2p_order_limit_content);
		mProtocolLl=mMainView.findViewById(R.id.gxq_insurance_bank_agree_protocol_ll);
		mBankView = mMainView.findViewById(R.id.gxq_insurance_bank_name);
		CouponInfoDetailView = mMainView.findViewById(R.id.gxq_coupon_info_detail);
		mCouponInfo=mMainView.findViewById(R.id.gxq_coupon_info);
		mCouponNotification=(TextView) mMainView.findViewById(R.id.gxq_already_use_coupon_detail_nocation);
		mCouponCounts=(TextView) mMainView.findViewById(R.id.gxq_coupon_counts);
		mAlreadyCouponDetail=(TextView) mMainView.findViewById(R.id.gxq_already_use_coupon_detail_text);
		mCouponDetail=mMainView.findViewById(R.id.gxq_already_use_coupon_detail);
		mAmmountView=mMainView.findViewById(R.id.gxq_insurance_applay_amount);
		mUserView = mMainView.findViewById(R.id.gxq_insurance_bank_user);
		mBankInfo = mMainView.findViewById(R.id.gxq_insurance_bank_info);
		mBankAddrVg = mMainView.findViewById(R.id.gxq_insurance_bank_address);
		mAddrRl=mMainView.findViewById(R.id.gxq_insurance_bank_address_rl);
		mProtocolView=(TextView) mMainView.findViewById(R.id.gxq_insurance_bank_agraee_protocol_value);
		mUserName = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_user_name_value);
		mUserId = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_user_id_value);
		GxqViewUtils.setIdEditText(mUserId);
		mBankName = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_name_value);
		mBankcardId = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_card_id_value);
		// The card number view is cast to EditText here, so the layout must declare an EditText
		// under that id.
		GxqViewUtils.setBankcardEditText((EditText) mBankcardId);
		mBankId = mMainView.findViewById(R.id.gxq_insurance_bank_card_id);
		mBankAddr = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_address_value);
		mAddrRl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAddressPickerView.show();
				
			}
		});
		mBanksubAddr = (TextView) mMainView.findViewById(R.id.gxq_insurance_bank_sub_bank_value);
		mBuyAmmount=(ClearEditText) mMainView.findViewById(R.id.gxq_insurance_applay_amount_value);
		mProtocol=(CheckBox) mMainView.findViewById(R.id.gxq_insurance_bank_agree_protocol_title);
		mAmountDesc=(TextView) mMainView.findViewById(R.id.gxq_insurance_applay_amount_tip);
		mSubmitView=mMainView.findViewById(R.id.gxq_insurance_bank_submit);
		// The address picker is initialised before its button listeners are attached, since
		// getAddressPicker is read straight after.
		mAddressPickerView.init();
		mAddressPickerView.getAddressPicker().setOnButtonClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm copies the picked address into the field and sets a dark text color,
				// replacing the fixed prompt text that getBankSupportAddr maps to empty.
				mBankAddr.setText(mAddressPickerView.getAddressPicker().getAddress());
				mBankAddr.setTextColor(0xFF333333);
				mAddressPickerView.hide();
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAddressPickerView.hide();
			}
		});

	}
	/**
	 * Locks the amount when the range is a single value: with max and min both 1000 the field is
	 * set to 1000 and disabled. Any other pair only re-enables the field, without clamping the
	 * typed value.
	 */
	public void caculateAmount(double max,double min) {
		if(max==min) {
			setAmount(max);
			mBuyAmmount.setEnabled(false);
		}else {
			mBuyAmmount.setEnabled(true);
		}
	}
	/**
	 * Opens url through the activity center event, titled as the contract when the label equals
	 * the text set by setP2PServer, otherwise as the service agreement. The label is checked at
	 * click time.
	 */
	public void setProtocolUrl(final String url) {
		mProtocolView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("《合同协议》".equals(mProtocolView.getText().toString())) {
					viewHelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, "合同协议"));
				} else {
					viewHelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, "服务协议"));
				}
				
			}
		});
	}
	public GxqInsuranceApplayOrderView(AbsGxqViewHelper viewhelper) {
		this.viewHelper = viewhelper;
		mActivity = viewhelper.getActivity();
	}
	/**
	 * Each call adds another watcher to the amount field and overwrites shareUnit for all of them.
	 * Example: typing 3 with a unit of 1000.0 shows a total of 3000 in orange.
	 */
	public void setCalculate(double unit) {
		shareUnit = unit;
		mBuyAmmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()>0&&GxqUtils.isIntNO(s.toString())) {
					// The int cast truncates, so 3 with a unit of 0.35 shows 1, and very large
					// products cap at Integer.MAX_VALUE.
					int price = (int) (Double.valueOf(s.toString())*shareUnit);
					mAmountDesc.setVisibility(View.VISIBLE);
					mAmountDesc.setText(Html.fromHtml("共<font color=\"#ff9125\">"+price+"</font>元"));

				}else {
					// Empty or rejected input falls back to the default tip, which is empty until
					// setAmmountInfo supplies one; the tip is made visible either way.
					mAmountDesc.setVisibility(View.VISIBLE);
					mAmountDesc.setText(defString);
				}
			}
		});
	}
	/**
	 * An empty hint keeps the previous hint. An empty desc hides the tip but keeps the old
	 * defString, so the amount watcher can later show that older tip again.
	 */
	public void setAmmountInfo(String hint,String desc) {
		if(!TextUtils.isEmpty(hint)) {mBuyAmmount.setHint(hint);}
		if(!TextUtils.isEmpty(desc)) {
			mAmountDesc.setVisibility(View.VISIBLE);
			mAmountDesc.setText(desc);
			defString=desc;
		}else {
			mAmountDesc.setVisibility(View.GONE);
		}
	}
	/**
	 * name and id must be non-null. If either is empty, the user section is always shown. With
	 * both present, it shows only when idCardShowSwitch is 1.
	 */
	public void setUserInfo(String name,String id,int idCardShowSwitch) {
		mUserName.setText(name);
		mUserId.setText(id);
		if(!name.isEmpty()&&!id.isEmpty()) {
			if(idCardShowSwitch==1) {
				showUserView(true);
			}else {
				showUserView(false);
			}
		}else {
			this.showUserView(true);
		}
		
	}
	public void setBankAdapters(WheelViewAdapter adapter) {
		this.mBankcardPicker.setAdapter(adapter);
	}
	public void setBankOnClickListener(OnClickListener onOkClick,
			OnClickListener onCancelClick) {
		this.mBankcardPicker.setOnButtonClickListener(onOkClick, onCancelClick);
	}
	public void setSelectBankOnClickListener(OnClickListener onClick) {
		this.mBankView.setOnClickListener(onClick);
	}
	public void setSubmitOnClickListener(OnClickListener onClick) {
		this.mSubmitView.setOnClickListener(onClick);
	}
	public int getCurrentBankIndex() {
		return this.mBankcardPicker.getIndex();
	}
	/**
	 * A null card id becomes an empty string, so setText and isEmpty below never see null.
	 */
	public void setChoseBankInfo(String bankTitle,String bankId) {
		if(bankId == null) bankId = "";
		this.mBankName.setTextColor(0xFF333333);
		this.mBankName.setText(bankTitle);
		this.mBankcardId.setText(bankId);
		this.showView(mBankId, bankId.isEmpty());
	}
	public void setBankLimit(String msg) {
		GxqUtils.setColorText(mInsuranceLimit, msg);
	}
	/**
	 * Shared by every show method: false uses GONE, so hidden rows also take no layout space.
	 */
	private void showView(View v,boolean show) {
		v.setVisibility(show?View.VISIBLE:View.GONE);
	}
	public void showCoupoinInfoDetail(boolean show) {
		showView(this.CouponInfoDetailView, show);
	}
	public void showAmmountView(boolean show) {
		showView(this.mAmmountView, show);
	}
	public void setAlreadyCouponDetail(String text) {
		mAlreadyCouponDetail.setText(text);
	}
	public void showCouponInfo(boolean show) {
		showView(this.mCouponInfo, show);
	}
	public void setCouponNotification(String text) {
		mCouponNotification.setText(text);
	}
	public void showCouponNotification(boolean show) {
		showView(this.mCouponNotification, show);
	}
	public void showUserView(boolean show) {
		showView(this.mUserView,show);
	}
	public void showBankInfoView(boolean show) {
		showView(this.mBankInfo,show);
	}
	public void showBankAddrView(boolean show) {
		showView(this.mBankAddrVg,show);
	}
	public void showCouponDetail(boolean show) {
		showView(this.mCouponDetail,show);
	}
	public void showProtocolView(boolean show) {
		showView(this.mProtocolLl,show);
	}
	public View getMainView() {
		return mMainView;
	}
	public boolean isCheckedProtocol() {
		return mProtocol.isChecked();
	}
	/**
	 * Releases only the address picker.
	 */
	@Override
	public void recycle() {
		mAddressPickerView.recycle();
	}
	
	
	/**
	 * Commas are stripped before parsing, so "1,500" reads as 1500.0; any exception from the
	 * parser is swallowed and 0 is returned.
	 */
	public double getAmount() {
		String amountStr = mBuyAmmount.getText().toString().replaceAll(",", "");
		double ret = 0;
		try {
			ret = FormatUtil.getString2Double(amountStr);
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * Drops the fraction by cutting the plain decimal text at the decimal point: 1500.0 becomes "1500",
	 * 99.9 becomes "99".
	 */
	public void setAmount(double amount) {
		String value = BigDecimal.valueOf(amount).toPlainString();
		if(value.indexOf(".")>0) {
			mBuyAmmount.setText(value.substring(0, value.indexOf(".")));
		}else {
			mBuyAmmount.setText(value);
		}
		// Moves the caret to the end of the new text. The setText call above also fires any
		// watcher from setCalculate, which refreshes the total tip.
		mBuyAmmount.setSelection(mBuyAmmount.getText().length());
		
	}
	public String getRealName() {
		return mUserName.getText().toString();
	}
	public String getID() {
		return mUserId.getText().toString();
		
	}
	public String getBankNameTitle() {
		return mBankName.getText().toString();
	}
	public String getBankSupportAddr() {
		String strBankSupport = mBankAddr.getText().toString();
		// A field still holding the fixed prompt text, never replaced through the picker, is
		// returned as empty.
		if("请选择开户地址".equals(strBankSupport)) {
			strBankSupport="";
		}
		return strBankSupport;
	}
	public String getBankSupportName() {
		return mBanksubAddr.getText().toString();
	}
	/**
	 * Spaces are removed, so "1234 5678" comes back as "12345678".
	 */
	public String getBankcardId() {
		return mBankcardId.getText().toString().replaceAll(" ","");
	}
	
}
