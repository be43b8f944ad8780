/*
 * Lets the user unbind a bank card after typing a password. onInit inflates the body, wires the
 * password watcher and both click listeners, and sets the title. onRequestRefreshView then stores
 * the UnbindUserBankParam and fills in those views, so onInit has to run first. The button sends
 * one of three request params, chosen by platformType. A failure writes the server message into
 * the tip. A success closes the screen after a delay, ends the event and shows a success toast.
 */
package com.garvazo.viewhelpers;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqUserUnbindFundBankcardParam;
import com.garvazo.utils.requestparam.GxqUserUnbindP2pBankcardParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqUserUnbindFundPurchaseBankcardParam;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20016)
public class GxqUnbindBankCardViewHelper extends AbsGxqActivityViewHelper {
	
	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	private GxqUserUnbindFundBankcardParam mUnbindFundBankcardParam = new GxqUserUnbindFundBankcardParam();
	private GxqUserUnbindP2pBankcardParam mUnbindP2pBankcardParam = new GxqUserUnbindP2pBankcardParam();
	private GxqUserUnbindFundPurchaseBankcardParam mUnbindFundPurchaseParam = new GxqUserUnbindFundPurchaseBankcardParam();
	
	private TextView tvBankName, bankcardTextView,pwdTitle,mTip;
	private ClearEditText pwd;
	private UnbindUserBankParam mUserBankParam;
	private View mBodyView;
	/**
	 * Adds the card id to the base bank param. The click handler sends this card id with the
	 * unbind request.
	 */
	public static class UnbindUserBankParam extends GxqEventUserModel.UserBankParam{
		public UnbindUserBankParam(int platformType, String bankId, String bankCardId) {
			super(platformType, bankId);
			this.bankCardId = bankCardId;
		}
		private String bankCardId;
	}
	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_unbundling_bank_layout, null);
		tvBankName = (TextView) mBodyView.findViewById(R.id.gxq_unbundling_bank_bank_name);
		pwd =(ClearEditText)mBodyView.findViewById(R.id.gxq_unbundling_bank_id_edit);
		bankcardTextView =(TextView) mBodyView.findViewById(R.id.gxq_more_account_information_btn_unbundling_bankcard);
		pwdTitle = (TextView)mBodyView.findViewById(R.id.gxq_add_bank_id_title);
		mTip = (TextView)mBodyView.findViewById(R.id.gxq_more_account_information_btn_unbundling_bankcard_tip);
		// mTextWarn starts in the layout's state and is made visible only for platformType 6 in
		// onRequestRefreshView.
		mTextWarn = mBodyView.findViewById(R.id.gxq_txt_warning);
		// The button stays disabled until the watcher below sees at least 6 characters.
		bankcardTextView.setEnabled(false);
		pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only at 6 or more characters. With the type 7 length limit
				// of 8, that gives a usable range of 6 to 8.
				if(s.toString().length() >= 6){
					bankcardTextView.setEnabled(true);
				}else{
					bankcardTextView.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mTextWarn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doEvent(
						GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
						new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(
								 mActivity.getResources().getString(R.string.gxq_txt_unbind_bank_card_warning),
								 mActivity.getResources().getString(R.string.gxq_txt_unbind_bank_card_warning_text), "我知道了"));
			}
		});
		bankcardTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String paw = pwd.getText().toString();
				if(!TextUtils.isEmpty(paw)){
					// Only types 1, 2 and 7 show the loading view and send a request. Any other
					// type leaves the click with no effect.
					switch (mUserBankParam.platformType) {
					case 1:
						controlLoaddingView(true,"正在解绑");
						mUnbindFundBankcardParam.setParam(mUserBankParam.bankCardId,paw);
						requestHttpParam(mUnbindFundBankcardParam);
						break;
					case 2:
						controlLoaddingView(true,"正在解绑");
						// The type 2 request also needs the user name from the application's user
						// info, as well as the card id and password.
						GxqUserInfo userInfo = mApplication.getUserInfo();
						mUnbindP2pBankcardParam.setParam(mUserBankParam.bankCardId,userInfo.getUserName(),paw);
						requestHttpParam(mUnbindP2pBankcardParam);
						break;
					case 7:
						controlLoaddingView(true,"正在解绑");
						// The argument order differs from type 1 here: the password comes before
						// the card id.
						mUnbindFundPurchaseParam.setParam(paw, mUserBankParam.bankCardId);
						requestHttpParam(mUnbindFundPurchaseParam);
						break;
					}
				}else{
					// Types 1 and 7 ask for the fund trading password, and type 2 asks for the
					// login password.
					switch (mUserBankParam.platformType) {
					case 1:
					case 7:
						showErrorToast("请输入基金交易密码");
						break;
					case 2:
						showErrorToast("请输入登陆密码");
						break;
					}
				}
			}
		});
		//标题
		mHeader.setTitle("解绑银行卡");
		setToBodyView();
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		controlLoaddingView(false);
		// A request type that none of the checks match leaves msg empty, so the tip is cleared.
		String msg = "";
		if(params instanceof GxqUserUnbindFundBankcardParam){
			msg = ((GxqUserUnbindFundBankcardParam) params).getErrorMsg();
		}else if(params instanceof GxqUserUnbindP2pBankcardParam){
			msg = ((GxqUserUnbindP2pBankcardParam) params).getErrorMsg();
		}else if(params instanceof GxqUserUnbindFundPurchaseBankcardParam){
			msg = ((GxqUserUnbindFundPurchaseBankcardParam) params).getErrorMsg();
		}
		mTip.setText(msg);
		return true;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		controlLoaddingView(false);
		mTip.setText("");
		// Waits 500 ms before it finishes the activity, ends the event with code 2 and shows the
		// success toast.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//关闭页面,结束事件,提示成功
				mActivity.finish();
				eventOver(null, 2);
				showSucceedToast("解绑银行卡成功");
			}
		}, 500);
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		mUserBankParam = (UnbindUserBankParam) param;
		resetValue(mUserBankParam.bankId,mUserBankParam.bankCardId);
		// Type 7 gets a trading-password hint and title. setFilters replaces any earlier filters
		// with a single limit of 8 characters.
		if(mUserBankParam.platformType == 7){
			pwd.setHint("请输入交易密码解绑");
			pwdTitle.setText("交易密码");
			pwd.setFilters(new InputFilter[]{  
			        new InputFilter.LengthFilter(8)//最大输入长度
			});  
		}else if(mUserBankParam.platformType == 6){
			mTextWarn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * bankId is shown as the bank's name, followed by the last digits of the card in brackets.
	 */
	private void resetValue(String bankId,String bankCard) {
		tvBankName.setText(bankId + "  ("
				+ getBankAccount(bankCard) + ")");
	}
	
	/**
	 * Keeps the last four characters. For example, "6222021234567890" becomes "7890". A value of
	 * four characters or fewer, or null, is returned as it is.
	 */
	private String getBankAccount(String account) {
		if (null != account && account.length() > 4) {
			account = account.substring(
					account.length() - 4).toString();
		}
		return account;
	}
	@Override
	protected void onRecycle() {

	}
	private View mTextWarn;
}
