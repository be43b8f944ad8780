/*
 * Shows the screen where the user confirms the phone number reserved with their bank, then starts
 * the matching order flow. onRequestRefreshView takes a GxqPayWithPhoneParam, fills in the phone
 * field and shows the bank line as name plus the card's last four digits. The bank icon is loaded
 * later through mContentDealer, which redraws that line. The next button branches on prdStyle: P2P
 * sends either a transfer order or a P2P order request, while insurance writes the phone into the
 * pre-order bean and raises the order-info event. The response is matched by object identity
 * against the long-lived request params, then forwarded to a pay event before the activity
 * finishes.
 */
package com.garvazo.viewhelpers.p2p;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqPostSafeTradeOrderParam;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.utils.requestparam.GxqTradeP2pOrderParam;
import com.garvazo.utils.requestparam.GxqTradeTransferOrderParam;
import com.garvazo.utils.views.GxqInputPhoneView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.insruance.GxqInsurancePayNativeViewHelper;
import com.garvazo.viewhelpers.insruance.GxqInsuranceWriteInfoViewhelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * <br>类描述:	用户输入银行预留手机号界面
 * <br/>功能详细描述:
 */

@JfzViewHelperKeyTag(eventId=GxqEventTradeP2pModel.APPLAY_P2P_PAY_WITH_PHONE)
public class GxqP2pPayNativeWithPhoneViewHelper extends AbsGxqViewHelper {

	/** 网络请求参数 */
	/**P2P下单参数*/
	private GxqTradeP2pOrderParam mP2pOrderParam = new GxqTradeP2pOrderParam();
	/** 保险下单参数 */
	private GxqPostSafeTradeOrderParam mGxqPostSafeTradeOrderParam = new GxqPostSafeTradeOrderParam();
	/** 转让下单参数*/
	private GxqTradeTransferOrderParam mGxqTradeTransferOrderParam = new GxqTradeTransferOrderParam();
	/**传入参数*/
	private GxqPayWithPhoneParam mParam;
	/** 展示视图 */
	private GxqInputPhoneView mPhoneView;
	/** 统一输入类型 0 P2P下单 1 保险下单 */
	private int prdStyle;
	/**
	 * Created in onInit and passed to loadUrlBmp; it receives the bank icon and calls
	 * setPhoneContent again with the bitmap.
	 */
	private AbsAutoBmpDealer mContentDealer;

	@Override
	public View getMainView() {
		return mPhoneView.getMainView();
	}

	/**
	 * Each request kind has its own long-lived param object, so == against the field tells which
	 * order just succeeded. The loading view is hidden first, and each branch finishes the
	 * activity after dispatching the next event.
	 */
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		controlLoaddingView(false);
		if (mP2pOrderParam == params) {
			// The callback ignores the result and returns false.
			doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY,
					new GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam(mP2pOrderParam.getStringBean(), mParam.prdName, mP2pOrderParam.getBankId(),
							mP2pOrderParam.getStringBean().amount, mP2pOrderParam.getBankcardId(),mParam.couponId,mParam.couponUniqueId),
					new IEventFlower.OnEventCallback() {

						@Override
						public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {

							return false;
						}
					});
			mActivity.finish();
		}else if (params == mGxqTradeTransferOrderParam) {
			// Passing transferId as the first argument selects the GxqMsgCodeVertifyParam
			// constructor that carries the transfer id, unlike the P2P branch above.
			doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY,
					new GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam(mParam.transferId, mGxqTradeTransferOrderParam.getStringBean(),
							mParam.prdName, mGxqTradeTransferOrderParam.getBankId(),
							mGxqTradeTransferOrderParam.getStringBean().amount, mGxqTradeTransferOrderParam.getBankcardId(),
							mParam.couponId, mParam.couponUniqueId));
			mActivity.finish();
		}else if(mGxqPostSafeTradeOrderParam == params){
			// The insurance branch takes its bank code and card number from the order param
			// itself, not from mParam.
			doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN_PAY, 
					new GxqInsurancePayNativeViewHelper.GxqMsgCodeVertifysParam(mGxqPostSafeTradeOrderParam.getStringBean(),mParam.prdName,
							mGxqPostSafeTradeOrderParam.bankCode,mGxqPostSafeTradeOrderParam.getStringBean().amount,
							mGxqPostSafeTradeOrderParam.cardNum));
			mActivity.finish();
		}
	}

	/**
	 * Always returns true. When showOneButtonDialog reports that it showed nothing, the
	 * service-call dialog is offered instead.
	 */
	@Override
	protected boolean onReceivedFailed(final AbsHttpRequestParam params, int errorCode, String errorMsg) {
		controlLoaddingView(false);
		if (!showOneButtonDialog(params)) {
			callService();
		}
		return true;
	}

	/**
	 * The service number comes from the server info held by the application and is shown in a
	 * two-button dialog.
	 */
	private void callService() {
		final String phone = mApplication.getGxqServerInfo().getPhone();
		doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", "若购买过程需要帮助,可致电\n"+phone, "取消", "呼叫"), new IEventFlower.OnEventCallback() {

			@Override
			public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
				// A call is placed only when the dialog reports state 0; any other state just
				// closes it.
				if (state == 0) {
					// Strips every non-digit so the tel: URI is plain digits, e.g. "400-123-4567"
					// becomes "4001234567". ACTION_CALL dials at once instead of opening the
					// dialer.
					String phoneString = phone.replaceAll("\\D", "");
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
					mActivity.startActivity(intent);
				}
				return true;
			}
		});
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// The param must be a GxqPayWithPhoneParam, otherwise the cast throws. mPhoneView must
		// already exist from onInit.
		mParam = (GxqPayWithPhoneParam) param;
		mPhoneView.setPhoneNumber(mParam.bankPhone);
		// 先不带图标展示，图标加载完成后再刷新
		setPhoneContent(null, mParam.bankId, mParam.bankcardId);
		prdStyle = mParam.style;
	}

	/**
	 * Builds "[icon]BankName(1234)" for card "6222020200001234". With ico null it asks loadUrlBmp
	 * for the icon, and the dealer's callback re-enters with a non-null bitmap, so the icon is
	 * requested once per refresh. An unknown bankId gives "银行卡(1234)" and no icon load. bankCardId
	 * must have at least four characters.
	 */
	public void setPhoneContent(Bitmap ico, String bankId, String bankCardId) {
		SpannableStringBuilder spannable = new SpannableStringBuilder();

		GxqCommonSyncAppData.SupportedBank bank = mApplication.getSupportedBank(bankId);
		if (ico != null) {
			// The three spaces are replaced visually by the drawable span.
			SpannableString spinner = new SpannableString("   "); // 空格占位
			final Bitmap iconBmp = ico;
			DynamicDrawableSpan span = new DynamicDrawableSpan() {

				@Override
				public Drawable getDrawable() {
					// The icon is drawn as a square sized in sp, so it scales with the user's font
					// setting.
					Drawable d = new BitmapDrawable(iconBmp);
					int size = AndroidUtils.sp2px(mActivity, 19.166666f);
					d.setBounds(0, 0, size, size);
					return d;
				}
			};
			spinner.setSpan(span, 0, spinner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(spinner);
		} else {
			if (bank != null)
				loadUrlBmp(bank.iconUrl, 33.333332f, 33.333332f, mContentDealer);
		}
		if (bank != null) {
			spannable.append(bank.name);
		} else {
			spannable.append("银行卡");
		}
		spannable.append("(");
		// Only the last four characters of the card number are shown.
		spannable.append(bankCardId.substring(bankCardId.length() - 4));
		spannable.append(")");

		mPhoneView.setContentMsg(spannable);
	}

	@Override
	protected void onInit() {
		// Runs before any refresh; every other method uses mPhoneView.
		mPhoneView = new GxqInputPhoneView(mActivity);
		mPhoneView.init();
		mPhoneView.setNextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = mPhoneView.getPhoneNumber();
				// An empty number shows a toast instead of sending anything.
				if (!phone.isEmpty()) {
					// A prdStyle that is neither P2P nor INSURANCE makes the button do nothing.
					if (prdStyle == GxqPayWithPhoneParam.P2P) {
						controlLoaddingView(true);
						// isCreditor is true only for params built with the transferId
						// constructor, which routes the purchase through the transfer order
						// request.
						if (mParam.isCreditor) {
							mGxqTradeTransferOrderParam.setParams(mParam.action,mParam.transferId,
									mParam.prdId, mParam.ID, mParam.realName, mParam.bankId,mParam.bankcardId, phone,
									mParam.bankSupportAddr, mParam.bankSupportName,mParam.amount, mParam.couponId,mParam.couponUniqueId);
							requestHttpParam(mGxqTradeTransferOrderParam);
						}else {
							mP2pOrderParam.setParams(mParam.action,mParam.prdId, mParam.ID, mParam.realName, mParam.bankId,
									mParam.bankcardId, phone, mParam.bankSupportAddr, mParam.bankSupportName,mParam.amount, mParam.couponId,mParam.couponUniqueId);
							requestHttpParam(mP2pOrderParam);
						}
						
					} else if (prdStyle == GxqPayWithPhoneParam.INSURANCE) {
						// 此处拿到参数，填充进预下单参数bean中去
						mParam.bean.safeData.data.setBankPhoneNum(phone);
						// No request is sent on this path. mParam.bean is set only by the
						// twenty-argument constructor.
						doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO, new GxqInsuranceWriteInfoViewhelper.GxqInsuranceInfoParam(mParam.bean));
					}
				} else {
					showErrorToast("请输入预留手机号");
				}

			}
		});
		// A null bitmap clears the whole content line, bank name included, not just the icon.
		mContentDealer = new AbsAutoBmpDealer() {

			@Override
			public void loadedBmp(Bitmap bmp) {
				if (bmp != null) {
					setPhoneContent(bmp, mParam.bankId, mParam.bankcardId);
				} else {
					clearedBmp();
				}
			}

			@Override
			public void clearedBmp() {
				mPhoneView.getContentTextView().setText("");
			}
		};

		// 设置修改银行卡预留手机号标记
		setPhoneTag();
	}

	/**
	 * Builds the hint text with its trailing "查看这里" in accent colour. A tap anywhere on the tag
	 * opens the FAQ event.
	 */
	private void setPhoneTag() {
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append("修改银行预留手机号");
		SpannableString spanString = new SpannableString("查看这里");
		// An ARGB literal with alpha ff, so the colour is fully opaque.
		ForegroundColorSpan span = new ForegroundColorSpan(0xff42cfc8);
		spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.append(spanString);
		mPhoneView.setPhoneTag(spannable);
		mPhoneView.setPhoneTagOnClickListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ);
			}
		});
	}

	@Override
	protected void onRecycle() {
		mPhoneView.recycle();
	}

	/**
	 * Carries the order data into this helper. Its private fields are read directly by the outer
	 * class. style takes P2P (0) or INSURANCE (1), matching the prdStyle checks in the click
	 * handler.
	 */
	public static class GxqPayWithPhoneParam implements IEventFlower.IEventParam {

		public final static int P2P = 0;
		public final static int INSURANCE = 1;
		/** P2P下单请求参数 */
		// P2P参数
		private int action;
		private String prdId;
		private String ID;
		private String realName;
		private String bankId;
		private String bankcardId;
		private String bankPhone;
		private String bankSupportAddr;
		private String bankSupportName;
		private String amount;
		private String prdName;
		private String couponId;
		private String couponUniqueId;
		// 转让人参数
		private String transferId;
		private boolean isCreditor;
		/** 保险预下单请求参数 */
		private String bankProvince;// 银行所在省
		private String bankCity;// 银行所在市
		private String province;
		private String city;
		private String area;
		private String address;
		private String email;
		private String postcode;
		
		/** 类型，可以区分 保险购买和P2P购买 */
		private int style;
		
		/** 需要传下去的bean */
		private GxqPostSafeTradePreOrder.Bean bean;

		/** 构造器 */
		public GxqPayWithPhoneParam(int action, String prdId, String ID, String realName, String bankId,
				String bankcardId, String bankPhone, String bankSupportAddr, String bankSupportName, String amount, String prdName, String couponId, String couponUniqueId) {
			// Delegates with style 0, so this constructor always produces a P2P-style,
			// non-transfer param.
			this(action, prdId, ID, realName, bankId, bankcardId, bankPhone, bankSupportAddr, bankSupportName, amount, prdName, couponId,couponUniqueId, 0);
		}
		
		/** 构造器 */
		public GxqPayWithPhoneParam(String transferId, int action, String prdId, String ID, String realName,
				String bankId, String bankcardId, String bankPhone, String bankSupportAddr,
				String bankSupportName, String amount, String prdName ,String couponId,String couponUniqueId) {
			// The transfer fields are set after delegation, since the delegated constructor does
			// not touch them.
			this(action, prdId, ID, realName, bankId, bankcardId, bankPhone, bankSupportAddr, bankSupportName, amount, prdName, couponId, couponUniqueId,0);
			this.transferId = transferId;
			isCreditor = true;
		}

		public GxqPayWithPhoneParam(int action, String prdId, String ID, String realName, String bankId,
				String bankcardId, String bankPhone, String bankSupportAddr, String bankSupportName, String amount, String prdName, String couponId, String couponUniqueId, int style) {
			this.action = action;
			this.ID = ID;
			this.prdId = prdId;
			this.realName = realName;
			this.bankId = bankId;
			this.bankcardId = bankcardId;
			this.bankPhone = bankPhone;
			this.bankSupportAddr = bankSupportAddr;
			this.bankSupportName = bankSupportName;
			this.amount = amount;
			this.prdName = prdName;
			this.style = style;
			this.couponId = couponId;
			this.couponUniqueId = couponUniqueId;
		}

		/**
		 * Insurance form: it fills the address fields and bean, leaving bankSupportAddr, couponId,
		 * couponUniqueId and transferId null and isCreditor false.
		 */
		public GxqPayWithPhoneParam(int action, String prdId, String ID, String realName, String bankId, String bankcardId, String bankPhone, String bankProvince, String bankCity, String bankSupportName, String province, String city, String area, String address, String email, String postcode, String amount, String prdName, int style, GxqPostSafeTradePreOrder.Bean data){
			this.action = action;
			this.ID = ID;
			this.prdId = prdId;
			this.realName = realName;
			this.bankId = bankId;
			this.bankcardId = bankcardId;
			this.bankPhone = bankPhone;
			
			this.bankProvince = bankProvince;
			this.bankCity = bankCity;
			this.bankSupportName = bankSupportName;
			this.province = province;
			this.city = city;
			this.area = area;
			this.address = address;
			this.email = email;
			this.postcode = postcode;
			this.amount = amount;
			this.prdName = prdName;
			
			this.style = style;
			
			bean = data;
		}
	}
}
