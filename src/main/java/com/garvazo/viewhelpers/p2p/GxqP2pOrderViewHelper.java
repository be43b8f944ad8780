/*
 * Runs the native P2P purchase form. A tap on buy checks the entered amount and the user and bank
 * fields, then sends a pre-order request. The Action in the response then leads to one of four
 * paths: offer to resume an unpaid order, place the real order, open phone verification, or
 * resolve a coupon error. onRequestRefreshView must supply mBuyPrama before the handlers can use
 * it. mCouponId and orderCouponData carry the chosen coupon into every request. Transfer
 * (creditor) products use their own pre-order and order param objects, and the transfer flag
 * selects between the two sets.
 */
package com.garvazo.viewhelpers.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.requestparam.GxqOrderCouponParam.OrderCouponData;
import com.garvazo.utils.requestparam.GxqTradeP2pOrderParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam.ShowExtroInfo;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam.TradeAuthData;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam.TradeAuthInfo;
import com.garvazo.utils.requestparam.GxqTradeP2pPreOrderParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPreOrderParam.Action;
import com.garvazo.utils.requestparam.GxqTradeP2pPreOrderParam.LastOrder;
import com.garvazo.utils.requestparam.GxqTradeTransferOrderParam;
import com.garvazo.utils.requestparam.GxqTradeTransferPreOrderParam;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.views.GxqP2pApplayOrderView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqBuyCouponViewHelper;
import com.garvazo.viewhelpers.GxqBuyCouponViewHelper.CouponEventParam;
import com.garvazo.viewhelpers.GxqToastViewHelper.GxqToastDialogParam;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderSelectBankcardViewHelper.CurrentBankEventParam;
import com.garvazo.viewhelpers.p2p.GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam;
import com.garvazo.viewhelpers.p2p.GxqUnpayOrderVH.GxqUnpayOrderVHParam;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.eventflower.IEventFlower.DefaultEventParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;
import com.ixmevio.eventflower.IEventFlower.OnEventCallback;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE)
public class GxqP2pOrderViewHelper extends AbsGxqActivityViewHelper {

	/**
	 * 增长步进
	 */
	private static double BASE_STEP = 0f;
	/**
	 * 优惠券未使用
	 */
	private static final String COUPON_UNUSE = "6003";
	/**
	 * Local broadcast action that onInit registers mReceiver for and onRecycle unregisters. The
	 * receiver shows a toast only when the intent carries both a couponId and a couponUniqueId
	 * extra.
	 */
	public static String BROADCAST_ACTION_TOAST = "broadcast_action_toast";
	/**
	 * 单次产品最多优惠券限制个数
	 */
	public static int COUPON_COUNTS = 1;

	/**
	 * 获取action状态的预下单参数（优惠券）
	 */
	private GxqTradeP2pPreOrderParam mP2pPreOrderParam = new GxqTradeP2pPreOrderParam();
	/**
	 * 债权转让获取action状态的预下单参数（优惠券）
	 */
	private GxqTradeTransferPreOrderParam mTradeTransferPreOrderParam = new GxqTradeTransferPreOrderParam();
	/**
	 * 获取下单状态的参数
	 */
	private GxqTradeP2pOrderParam mP2pOrderParam = new GxqTradeP2pOrderParam();
	/**
	 * 债权转让获取下单状态的参数
	 */
	private GxqTradeTransferOrderParam mGxqTradeTransferOrderParam = new GxqTradeTransferOrderParam();
	/**
	 * Created in onInit. Every other method dereferences it, so onInit has to run before any
	 * refresh, click or recycle.
	 */
	private GxqP2pApplayOrderView mBuyView;
	/**
	 * 参数对象
	 */
	private GxqP2pTradeOrderParam mBuyPrama;
	/**
	 * Filled by setViewInfos from userInfo.bankInfo. The bank picker reads its bindCards and
	 * supportBanks, and the size of bindCards picks the picker mode.
	 */
	private GxqTradeP2pPrdAuthParam.TradeAuthBankInfo mBanksInfo;
	/**
	 * Replaced only with a non-null bank through setCurrentBank. The buy click reads its bankId,
	 * and an empty bankId produces the "请选择银行卡" message.
	 */
	private GxqTradeP2pPrdAuthParam.TradeAuthSupportBank mCurrentBank;
	/**
	 * 是否需要限额的支行信息(对应支行和开户行)
	 */
	private boolean isNeedAddrSupported;
	/**
	 * 点击限额的url
	 */
	private String mUrl;
	/**
	 * 优惠券id
	 */
	private String mCouponId = "";
	/**
	 * Never set to null here: clearing a coupon assigns a fresh empty object. Its couponId goes
	 * into every pre-order, order and pay request together with mCouponId.
	 */
	private OrderCouponData orderCouponData = new OrderCouponData();

	@Override
	protected View getBodyView() {
		// Returns the view built in onInit, so it depends on onInit having run first.
		return mBuyView.getMainView();
	}

	/**
	 * A null bank is ignored, so the previous selection and the bank shown in the view stay as
	 * they were.
	 */
	private void setCurrentBank(GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bank) {

		if (bank != null) {
			mCurrentBank = bank;
			mBuyView.setChoseBankInfo(mCurrentBank.getBankcardName(),mCurrentBank.bankcardNo , mCurrentBank.bankId );
		}
	}

	/**
	 * Appends product parameters to the agreement URL, using '&' when the base URL already
	 * contains '?' and '?' otherwise. Example: a base without '?', prdType 3 and prdId P1 give
	 * base + "?prdType=3&prdId=P1&platform=2".
	 */
	private String createAgreement() {

		StringBuilder sUrl = new StringBuilder(mApplication.getGxqServerInfo().serviceAgreementNew);
		if (!sUrl.toString().contains("?"))
			sUrl.append("?");
		else
			sUrl.append("&");
		sUrl.append("prdType=");
		sUrl.append(mBuyPrama.prdType);
		sUrl.append("&prdId=");
		sUrl.append(mBuyPrama.prdId);
		sUrl.append("&platform=2");
		return sUrl.toString();
	}

	@Override
	protected void onInit() {

		// The view has to be built and initialised before any of the listeners below are attached
		// to it.
		mBuyView = new GxqP2pApplayOrderView(this);
		mBuyView.init();
		mBuyView.showPhoneInputView(false);
		mBuyView.setSelectBankOnClick(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				reportEventToUmeng("V3_T2_EVENT_06_007");
				// Mode 0 is passed when the user has bound cards and mode 1 when there are none.
				// Both callbacks handle the result in the same way.
				if(mBanksInfo.bindCards.size() > 0){
					doEvent(20038, new GxqP2pOrderSelectBankcardViewHelper.P2pOrderBankInfo(
							mBanksInfo.supportBanks, mBanksInfo.bindCards, 0),new OnEventCallback() {
					
						@Override
						public boolean onEventOver(int eventId, boolean isSuccess, int mode, IEventParam param) {
							// On success the selected bank, its limit text and the limit-link URL
							// are all taken from the picked bank. mUrl is what the bank-limit
							// click opens.
							if (isSuccess) {
								CurrentBankEventParam p = (CurrentBankEventParam) param;
								setCurrentBank(p.data);
								mBuyView.setBankLimit(p.data.singlePayLimitTips, p.data.bindCardExplainH5.desc);
								mUrl = p.data.bindCardExplainH5.url;
							}
							return true;
						}	
					});						
				}else{
					doEvent(20038, new GxqP2pOrderSelectBankcardViewHelper.P2pOrderBankInfo(
							mBanksInfo.supportBanks, mBanksInfo.bindCards, 1),new OnEventCallback() {
					
						@Override
						public boolean onEventOver(int eventId, boolean isSuccess, int mode, IEventParam param) {
							if (isSuccess) {
								CurrentBankEventParam p = (CurrentBankEventParam) param;
								setCurrentBank(p.data);
								mBuyView.setBankLimit(p.data.singlePayLimitTips, p.data.bindCardExplainH5.desc);
								mUrl = p.data.bindCardExplainH5.url;
							}
							return true;
						}	
					});			
				}

			}
		});
		mBuyView.setSubmitOnClickListener(mBuyClickListener);
		mBuyView.setBankLimitOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no URL stored, the click does nothing and reports nothing.
				if (!TextUtils.isEmpty(mUrl)) {
					reportEventToUmeng("V3_T2_EVENT_02_01_003");
					doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, 
							new GxqActivityCenterViewHelper.GxqActivityCenterParam(mUrl, "银行无卡支付攻略", false));
				}
			}
		});
		mBuyView.setCouponOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reportEventToUmeng("V3_T2_EVENT_03_003");
				// The current amount and coupon id are passed so the coupon picker receives the
				// current selection.
				doEvent(20114, new GxqBuyCouponViewHelper.CouponPrdParam(
						Integer.toString(mBuyPrama.prdType), mBuyPrama.prdId, mBuyView.getAmount() + "", mCouponId),
						new OnEventCallback() {

							@Override
							public boolean onEventOver(int eventId, boolean isSuccess, int mode, IEventParam param) {
								if (isSuccess) {
									// A null result or a result without data means no coupon was
									// chosen. Both ids are cleared and the summary text goes back
									// to the product's coupon count and description.
									if (param == null || ((CouponEventParam) param).data == null) {
										mCouponId = "";
										orderCouponData = new OrderCouponData();
										mBuyView.setCouponInfoDetail(mBuyPrama.data.info.couponData.couponCount.intValue(),
												mBuyPrama.data.info.couponData.couponDesc);
									} else {
										// mCouponId comes from couponUniqueId, while couponId
										// stays inside orderCouponData. Requests send both values.
										orderCouponData = ((CouponEventParam) param).data;
										mBuyView.setCouponInfoDetail2(orderCouponData.couponAmount
												+ orderCouponData.couponAmountUnit + orderCouponData.couponTypeText);
										mCouponId = orderCouponData.couponUniqueId;
									}
								}
								return true;
							}
						});
			}
		});
		mBuyView.setCouponDetailCloseOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resets only orderCouponData and hides the coupon detail and notification;
				// mCouponId is not changed here.
				orderCouponData = new OrderCouponData();
				mBuyView.showCouponDetail(false);
				mBuyView.showCouponNotification(false);

			}
		});
		mBuyView.setP2PServer();
		// Paired with the unregisterReceiver call in onRecycle.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver,
				new IntentFilter(BROADCAST_ACTION_TOAST));
	}

	/**
	 * 购买点击事件
	 */
	private OnClickListener mBuyClickListener = new OnClickListener() {

		// Normalises an entered amount to the product's rules. Amounts at or below minAmount
		// become minAmount. Above it, the amount is rounded up to the next step counted from
		// minAmount and then capped at maxAmount. Example: min 100, step 50, max 1000, input 120
		// gives 12000 - 10000 = 2000 cents, 2000 % 5000 = 2000, so 3000 is added and the result is
		// 150.00. A baseAmount below 0.01 is zero in cents, so the step rounding is skipped.
		private double vertifyAmount(double amount, double maxAmount, double minAmount, double baseAmount) {
			// 以分为单位计算
			long intAmount = (long) (amount * 100);
			long intMaxAmount = (long) (maxAmount * 100);
			long intMinAmount = (long) (minAmount * 100);
			long intBaseAmount = (long) (baseAmount * 100);
			// An amount equal to minAmount takes the else branch and comes back unchanged as
			// minAmount.
			if (intAmount > intMinAmount) {
				// 判断输入金额是不是递增的倍数
				double v = intBaseAmount == 0 ? 0 : (intAmount - intMinAmount) % intBaseAmount;
				// v is the remainder in cents above the step grid. Adding intBaseAmount - v moves
				// the amount up to the next grid point.
				if (0 != v)
					// 输入投资金额大于最小投资金额，且不是递增的倍数
					intAmount = (long) (intAmount + (intBaseAmount - v));
				// 输入投资金额大于最小投资金额、是递增的倍数，
				// 不做处理
				// 最后处理输入金额大于最大投资金额的情况
				if (intAmount > intMaxAmount) {
					// The cap is applied after rounding, so the result can fall off the step grid.
					// Example: min 100, step 50, max 1020, input 1010 rounds to 1050 and is then
					// capped to 1020.
					intAmount = intMaxAmount;
				}
			} else
				intAmount = intMinAmount;
			// Converts cents back to yuan as a double, for example 15000 becomes 150.0.
			return intAmount / 100d;
		}

		@Override
		public void onClick(View v) {
			reportEventToUmeng("V3_T2_EVENT_02_009");
			if (mBuyPrama != null) {

				String showMsg = null;
				double amount = mBuyView.getAmount();
				// For ZDB products the amount is the share unit times the chosen count, ignoring
				// the typed amount. Example: BASE_STEP 1000 and count 3 give 3000.
				if (mBuyPrama.prdType == GxqPrdType.P2pType.P2P_ZDB) {
					amount = BASE_STEP * mBuyView.getChooseCount();
					reportEventToUmeng("V3_T2_EVENT_04_007");
				}
				String bankId = "";
				String bankcardId = mBuyView.getBankcardId();
				String realName = mBuyView.getRealName();
				String ID = mBuyView.getID();
				String bankSupportAddr = mBuyView.getBankSupportAddr();
				String bankSupportName = mBuyView.getBankSupportName();
				if (mCurrentBank != null) {
					bankId = mCurrentBank.bankId;
				}

				// Worked out for every product type, but only used below for products that are not
				// ZDB.
				double vertifyAmount = vertifyAmount(amount, mBuyPrama.maxAmount, mBuyPrama.minAmount,
						mBuyPrama.baseAmount);

				/* 验证输入 */
				if (amount != vertifyAmount && mBuyPrama.prdType != GxqPrdType.P2pType.P2P_ZDB) {
					mBuyView.setAmount(vertifyAmount);
					showMsg = String.format("购买金额已自动调整，\n最大购买金额%.2f元、\n最小购买金额%.2f元、\n按%.2f元递增",
							mBuyPrama.maxAmount, mBuyPrama.minAmount, mBuyPrama.baseAmount);
				} else if (realName.isEmpty())
					showMsg = "请输入您的姓名";
				else if (ID.isEmpty())
					showMsg = "请输入您的身份证";
				else if (bankId.isEmpty())
					showMsg = "请选择银行卡";
				else if (bankcardId.isEmpty())
					showMsg = "请输入银行卡号";
				else if (!mBuyView.isCheckedProtocol())
					showMsg = "请选择同意服务协议";
				else if (isNeedAddrSupported) {
					// When branch info is required, only the address and branch name are checked.
					// The card-length and ID-length checks below belong to the same else-if chain
					// and are not reached in that case.
					if (bankSupportAddr.isEmpty())
						showMsg = "请选择银行地址";
					else if (bankSupportName.isEmpty())
						showMsg = "请输入支行名字";
				} else if (bankcardId.length() < 16)
					showMsg = "请输入正确的银行卡号";
				else if (ID.length() != 15 && ID.length() != 18)
					showMsg = "请输入正确的身份证号";

				// With no message the loader is shown and a pre-order is sent. onReceivedSucceed
				// or onReceivedFailed matches the reply by object identity against the param
				// fields.
				if (showMsg == null) {
					/** 进行购买 */
					controlLoaddingView(true);
					// Transfer products send transferId through the transfer pre-order param.
					// Other products use the P2P pre-order param. Both carry the same user, bank,
					// amount and coupon values.
					if (mBuyPrama.isCreditor()) {
						/** 债权转让预交易接口 */
						reportEventToUmeng("V3_T2_EVENT_06_006");
						mTradeTransferPreOrderParam.setParams(mBuyPrama.transferId, mBuyPrama.prdId, ID, realName,
								bankId, bankcardId, "", bankSupportAddr, bankSupportName, amount,
								orderCouponData.couponId, mCouponId);
						requestHttpParam(mTradeTransferPreOrderParam);
					} else {
						/** 预下单接口 */
						reportEventToUmeng("V3_T2_EVENT_02_009");
						mP2pPreOrderParam.setParams(mBuyPrama.prdId, ID, realName, bankId, bankcardId, "",
								bankSupportAddr, bankSupportName, amount, orderCouponData.couponId, mCouponId);
						requestHttpParam(mP2pPreOrderParam);
					}
				} else {
					// Any validation message is shown as a toast and no request is made.
					doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastDialogParam(showMsg));
				}
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BROADCAST_ACTION_TOAST)) {
				String couponId = intent.getStringExtra("couponId");
				String couponUniqueId = intent.getStringExtra("couponUniqueId");
				// Both coupon extras must be non-empty. An intent missing either one shows
				// nothing.
				if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(couponUniqueId))
					showToast("您已放弃支付，该笔订单中的优惠券将被占用15分钟");
			}
		}
	};

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {

		// The loader is hidden only for the four trade requests this helper sends. Identity
		// comparison works because each request reuses the same field instance.
		if (params == mP2pOrderParam || params == mP2pPreOrderParam || params == mTradeTransferPreOrderParam
				|| params == mGxqTradeTransferOrderParam)
			controlLoaddingView(false);

		// When showOneButtonDialog returns false, a dialog offering to call customer service is
		// shown instead. The failure is always reported as handled.
		if (!showOneButtonDialog(params)) {
			callService();
		}
		return true;
	}

	private void callService() {
		// Captured as final so the callback can use the same number that appears in the dialog
		// text.
		final String phone = mApplication.getGxqServerInfo().getPhone();
		doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE,
				new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示",
						"若购买过程需要帮助,可致电\n" + phone, "取消", "呼叫"), new OnEventCallback() {

					@Override
					public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventParam param) {
						// Only state 0 places a call. Any other state just closes the dialog.
						if (state == 0) {
							// Strips every non-digit before building the tel: URI. Example: "12-34
							// 56" becomes "123456".
							String phoneString = phone.replaceAll("\\D", "");
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
							mActivity.startActivity(intent);
						}
						return true;
					}
				});
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// Replies are matched by object identity. A reply that matches none of the four fields is
		// ignored.
		if (params == mP2pPreOrderParam) {
			controlLoaddingView(false);
			Action action = mP2pPreOrderParam.getStringBean();
			// The ID number and real name sent with the pre-order are saved to the
			// application-wide user bean before jumpToOrder continues.
			GxqUserDataBean bean = new GxqUserDataBean();
			bean.idNumber = mP2pPreOrderParam.getID();
			bean.realName = mP2pPreOrderParam.getRealName();
			mApplication.setUserStringBeanInfo(bean);
			GxqTradeP2pPreOrderParam.GxqOrderBean mGxqOrderBean = mP2pPreOrderParam.getGxqOrderBean();
			jumpToOrder(action, mGxqOrderBean, false);
		} else if (params == mTradeTransferPreOrderParam) {
			controlLoaddingView(false);
			Action action = mTradeTransferPreOrderParam.getStringBean();
			GxqUserDataBean bean = new GxqUserDataBean();
			bean.idNumber = mTradeTransferPreOrderParam.getID();
			bean.realName = mTradeTransferPreOrderParam.getRealName();
			mApplication.setUserStringBeanInfo(bean);
			GxqTradeP2pPreOrderParam.GxqOrderBean mGxqOrderBean = mTradeTransferPreOrderParam.getGxqOrderBean();
			// The transfer branch passes true, so dealingUnpayOrder skips the unpaid-order check
			// for it.
			jumpToOrder(action, mGxqOrderBean, true);
		}
		/* 真·下单接口 */
		else if (params == mP2pOrderParam) {
			controlLoaddingView(false);
			// A successful real order opens the pay screen with the returned order bean and
			// amount, the bank and card ids, and both coupon ids.
			doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY, new GxqMsgCodeVertifyParam(mP2pOrderParam.getStringBean(),
					mBuyPrama.prdName, mP2pOrderParam.getBankId(), mP2pOrderParam.getStringBean().amount,
					mP2pOrderParam.getBankcardId(), orderCouponData.couponId, mCouponId));
		} else if (params == mGxqTradeTransferOrderParam) {
			controlLoaddingView(false);
			// Same hand-off as above, with the transfer id passed first for transfer orders.
			doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY, new GxqMsgCodeVertifyParam(mBuyPrama.getTransferId(),
					mGxqTradeTransferOrderParam.getStringBean(), mBuyPrama.prdName,
					mGxqTradeTransferOrderParam.getBankId(),
					mGxqTradeTransferOrderParam.getStringBean().amount,
					mGxqTradeTransferOrderParam.getBankcardId(),orderCouponData.couponId , mCouponId  ));
		}
	}

	/**
	 * Returns true when it has shown the unpaid-order dialog; that dialog then continues the flow.
	 * Returns false for transfers or when lastOrder is empty, so jumpToOrder goes straight on.
	 */
	private boolean dealingUnpayOrder(final Action action, final GxqTradeP2pPreOrderParam.GxqOrderBean bean,
			final boolean isCreditor) {

		if (!isCreditor) {
			final LastOrder lastOrder = action.lastOrder;
			if (!lastOrder.isEmpty()) {
				doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
						new GxqDialogTwoBtnParam(lastOrder.orderDesc, "生成新订单", "继续支付"), new OnEventCallback() {

							@Override
							public boolean onEventOver(int id, boolean isSucess, int state, IEventParam param) {
								// State 0 opens the unpaid-order screen for lastOrder.orderId. Any
								// other state goes on with the new order after 200 ms.
								if (state == 0) {
									IEventFlower.DefaultEventParam params = new DefaultEventParam();
									params.obj = new GxqUnpayOrderVHParam(lastOrder.orderId);
									doEvent(GxqEventTradeP2pModel.P2P_UNPAY_ORDER_VH, params);
								} else {
									postDelayRunnable(new Runnable() {

										@Override
										public void run() {
											realDealingOrder(action, bean, isCreditor);
										}
									}, 200);
								}
								return true;
							}
						});

				return true;
			}
		}
		return false;
	}

	private void realDealingOrder(final Action action, final GxqTradeP2pPreOrderParam.GxqOrderBean bean,
			final boolean isCreditor) {
		// A null couponRes or an empty errCode means the coupon is fine, and the order goes ahead.
		if (action.couponRes == null || action.couponRes.errCode.equals("")) {
			// actionType 为 1 时直接下单，否则进入手机验证支付
			if (action.actionType.intValue() == 1) {

				if (isCreditor) {
					// The order request is posted with a 200 ms delay, and the loader is turned on
					// inside the runnable. The amount and bank fields come from the pre-order
					// bean, and the phone comes from the Action.
					postDelayRunnable(new Runnable() {
						public void run() {
							controlLoaddingView(true);
							mGxqTradeTransferOrderParam.setParams(action.actionType, bean.getTransferId(),
									bean.getPrdId(), bean.getID(), bean.getRealName(), bean.getBankId(),
									bean.getBankcardId(), action.phone, bean.getBankSupportAddr(),
									bean.getBankSupportName(), bean.getAmount(),orderCouponData.couponId,
									mCouponId);
							requestHttpParam(mGxqTradeTransferOrderParam);
						}
					}, 200);
				} else {
					postDelayRunnable(new Runnable() {
						public void run() {
							controlLoaddingView(true);
							mP2pOrderParam.setParams(action.actionType, bean.getPrdId(), bean.getID(),
									bean.getRealName(), bean.getBankId(), bean.getBankcardId(), action.phone,
									bean.getBankSupportAddr(), bean.getBankSupportName(), bean.getAmount(),orderCouponData.couponId,
									mCouponId);
							requestHttpParam(mP2pOrderParam);
						}
					}, 200);

				}
			} else {

				if (isCreditor) {
					// A non-1 actionType hands the order data to the phone-verification screen
					// instead of ordering here. The transfer form adds transferId first.
					doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY_WITH_PHONE, new GxqP2pPayNativeWithPhoneViewHelper.GxqPayWithPhoneParam(
									bean.getTransferId(), action.actionType.intValue(), bean.getPrdId(), bean.getID(),
									bean.getRealName(), bean.getBankId(), bean.getBankcardId(), action.phone,
									bean.getBankSupportAddr(), bean.getBankSupportName(), bean.getAmount(),
									mBuyPrama.prdName,orderCouponData.couponId,mCouponId));
				} else {
					doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY_WITH_PHONE, new GxqP2pPayNativeWithPhoneViewHelper.GxqPayWithPhoneParam(
								action.actionType.intValue(), bean.getPrdId(), bean.getID(), bean.getRealName(), bean.getBankId(),
								bean.getBankcardId(), action.phone, bean.getBankSupportAddr(), bean.getBankSupportName(),
								bean.getAmount(), mBuyPrama.prdName,orderCouponData.couponId,mCouponId));
				}
			}
		} else {
			// 优惠券异常处理
			if (COUPON_UNUSE.equals(action.couponRes.errCode)) {
				// Only the COUPON_UNUSE code gets a dialog. Other error codes end the flow with no
				// message, and the loader is already hidden.
				doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
						new GxqDialogTwoBtnParam(action.couponRes.errMsg, "继续购买", "返回修改"), new OnEventCallback() {

							@Override
							public boolean onEventOver(int id, boolean isSucess, int state, IEventParam param) {
								// State 0 shows the coupon row again. State 1 clears both coupon
								// ids and re-runs the buy click with a null view, which the click
								// handler never reads, so the pre-order is sent again without a
								// coupon.
								if (state == 0) {
									reportEventToUmeng("V3_T2_EVENT_03_007");
									mBuyView.showCouponInfo(true);
								} else if (state == 1) {
									reportEventToUmeng("V3_T2_EVENT_03_006");
									orderCouponData = new OrderCouponData();
									mCouponId = "";
									mBuyView.showCouponDetail(false);
									mBuyView.showCouponNotification(false);
									mBuyClickListener.onClick(null);
								}
								return true;
							}
						});
			}
		}
	}

	private void jumpToOrder(final Action action, final GxqTradeP2pPreOrderParam.GxqOrderBean bean,
			final boolean isCreditor) {
		// A null Action or bean stops the flow. The loader was already hidden in
		// onReceivedSucceed.
		if (action != null && bean != null) {
			if (!dealingUnpayOrder(action, bean, isCreditor))
				realDealingOrder(action, bean, isCreditor);
		}
	}

	@Override
	protected void onRequestRefreshView(IEventParam params) {
		// BASE_STEP is static, so this overwrites the ZDB share unit for every instance. mBuyPrama
		// must be set before setViewInfos reads it.
		mBuyPrama = (GxqP2pTradeOrderParam) params;
		BASE_STEP = mBuyPrama.mZDBUnits;
		setViewInfos();
		setToBodyView();
	}

	private void setViewInfos() {
		TradeAuthInfo userInfo = mBuyPrama.data.info;
		mBuyView.setUserInfo(userInfo.realName, userInfo.idNumber, userInfo.idCardShowSwitch);
		mBuyView.setAmmountInfo(mBuyPrama.startDate, mBuyPrama.amountDesc, mBuyPrama.amountDesc, mBuyPrama.isNewerPlan());
		mBuyView.setCouponInfoDetail(mBuyPrama.data.info.couponData.couponDesc);

		// An empty coupon description hides the coupon row. Otherwise the row shows the coupon
		// count and description.
		if (TextUtils.isEmpty(mBuyPrama.data.info.couponData.couponDesc)) {
			mBuyView.showCouponInfo(false);
		} else {
			mBuyView.setCouponInfoDetail(mBuyPrama.data.info.couponData.couponCount.intValue(), mBuyPrama.data.info.couponData.couponDesc);
		}
		// The coupon detail is visible only when couponCount is above zero.
		mBuyView.showCoupoinInfoDetail(mBuyPrama.data.info.couponData.couponCount.intValue() > 0);
		mBuyView.showCouponNotification(false);

		mBuyView.showBankAddrView(userInfo.isBankBranchNeed);
		isNeedAddrSupported = userInfo.isBankBranchNeed;
		mBanksInfo = userInfo.bankInfo;
		// The last used card is preselected, and its limit tip and explainer URL become the
		// defaults.
		mBuyView.setBankLimit(mBanksInfo.lastCard.singlePayLimitTips, mBanksInfo.lastCard.bindCardExplainH5.desc);
		mUrl = mBanksInfo.lastCard.bindCardExplainH5.url;
		setCurrentBank(mBanksInfo.lastCard);
		mHeader.setTitle(mBuyPrama.title);

		mBuyView.setProtocolUrl(createAgreement());
		mBuyView.caculateAmount(mBuyPrama.maxAmount, mBuyPrama.minAmount);

		if (mBuyPrama.isNewerPlan()) {
			mBuyView.setICBCDescr(mApplication.getGxqServerInfo().icbcBankCardNotice);
		}

		/***** 初始化项目金额和购买份数控制器 ******/
		if (mBuyPrama.prdType == GxqPrdType.P2pType.P2P_ZDB) {
			// ZDB products switch to the share-count control, bounded by the minimum and maximum
			// amounts.
			mBuyView.showZDBView();
			mBuyView.setMinAndMaxCount(mBuyPrama.minAmount, mBuyPrama.maxAmount);
		}

		/** 先尝试弹出金额键盘 */
		if (!mBuyView.showBuyAmountKeyboard()) {
			/** 如果是债权转让 */
			if (mBuyPrama.isCreditor()) {
				/** 没有绑定银行卡时尝试弹出姓名键盘 **/
				if (mBuyPrama.data.info.bankInfo.bindCards.isEmpty()) {
					// Reached only when the amount keyboard did not open, for a transfer product
					// with no bound cards. The card-number keyboard is tried when the name
					// keyboard also does not open.
					if (!mBuyView.showUserNameKeyboard()) {
						/** 否则弹出银行卡号键盘 */
						mBuyView.showBankIdKeyboard();
					}
				}
			}
		}
	}

	/**
	 * 购买投资页面参数
	 */
	public static class GxqP2pTradeOrderParam implements IEventParam {
		/** 最小投资金额，最大投资金额，递增基数 **/
		public double minAmount, maxAmount, baseAmount;
		/** 可投单位 */
		public double mZDBUnits;
		/** 交易信息 **/
		private TradeAuthData data;
		/** 产品id号码 **/
		private String prdId;
		/**
		 * Sent to the pay screens as the product name and used in their params.
		 */
		private String prdName;
		/** ActionBar标题名称 */
		private String title;
		/** 起投日说明 */
		private String startDate;
		/** 收益计算说明 */
		private String amountDesc;
		/** 购买产品使用 */
		private int prdType;
		/** 债权ID **/
		private String transferId;
		/** 是否是债权转让 */
		private boolean isCreditor;

		/**
		 * Defaults to the title "购买", an empty transferId and non-transfer mode.
		 */
		public GxqP2pTradeOrderParam(String prdName, String prdId, int prdType) {
			this(prdName, prdId, prdType, "购买", "", false);
		}

		/**
		 * transferId comes first here, unlike the other two constructors.
		 */
		public GxqP2pTradeOrderParam(String transferId, String prdName, String prdId, int prdType, boolean isCreditor) {
			this(prdName, prdId, prdType, "购买", transferId, isCreditor);
		}

		public GxqP2pTradeOrderParam(String prdName, String prdId, int prdType, String title, String transferId,
				boolean isCreditor) {
			this.transferId = transferId;
			this.isCreditor = isCreditor;
			this.prdName = prdName;
			this.title = title;
			this.prdId = prdId;
			this.prdType = prdType;
		}

		public boolean isCreditor() {
			return isCreditor;
		}

		private boolean isNewerPlan() {
			return false;
		}

		/**
		 * For transfers the limits are copied first. this.data must be set before hasExtraInfo,
		 * which reads it. When extra info exists it overwrites the same limits and also sets
		 * mZDBUnits.
		 */
		public void setTradeAuthData(TradeAuthData param) {
			if (isCreditor()) {
				baseAmount = param.info.showExtraInfo.baseAmount;
				minAmount = param.info.showExtraInfo.minAmount;
				maxAmount = param.info.showExtraInfo.maxAmount;
			}

			this.data = param;

			if (hasExtraInfo()) {
				ShowExtroInfo mExtroInfo = param.info.showExtraInfo;
				maxAmount = mExtroInfo.maxAmount;
				minAmount = mExtroInfo.minAmount;
				baseAmount = mExtroInfo.baseAmount;
				mZDBUnits = mExtroInfo.shareUnit;

				// startDate and amountDesc are left unchanged when extraInfo reports null.
				if (!mExtroInfo.extraInfo.isNull()) {
					startDate = mExtroInfo.extraInfo.startIncomeDesc;
					amountDesc = mExtroInfo.extraInfo.amount_desc;
				}
			}
		}

		public String getTransferId() {
			return transferId;
		}

		/**
		 * Reads data, so it can only be called after setTradeAuthData.
		 */
		public boolean hasExtraInfo() {
			return !data.info.showExtraInfo.isNull();
		}

		public String getPrdId() {
			return prdId;
		}

		/**
		 * Each part is added only for a positive value, and doubles print with a decimal. Example:
		 * min 100 and base 50 give "最低100.0元,50.0元递增"; zero for both gives "".
		 */
		public String getAmountHint() {
			StringBuilder hint = new StringBuilder();

			if (0 < minAmount)
				hint.append("最低").append(minAmount).append("元,");
			if (0 < baseAmount)
				hint.append(baseAmount).append("元递增");

			return hint.toString();
		}

		@Override
		public String toString() {
			return "GxqP2pTradeOrderParam{" +
					"minAmount=" + minAmount +
					", maxAmount=" + maxAmount +
					", baseAmount=" + baseAmount +
					", mZDBUnits=" + mZDBUnits +
					", data=" + data +
					", prdId='" + prdId + '\'' +
					", prdName='" + prdName + '\'' +
					", title='" + title + '\'' +
					", startDate='" + startDate + '\'' +
					", amountDesc='" + amountDesc + '\'' +
					", prdType=" + prdType +
					", transferId='" + transferId + '\'' +
					", isCreditor=" + isCreditor +
					'}';
		}
	}

	@Override
	protected void onRecycle() {
		// Hides the keyboard, recycles the view and unregisters the receiver registered in onInit.
		AndroidUtils.hideInputSoftKeyboard(getMainView());
		mBuyView.recycle();
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);

	}

	/**
	 * Treats bound cards and supported banks as one list, with bound cards first. Example: with
	 * two bound cards, position 3 returns supportBanks[1]. A negative position or missing bank
	 * info returns null.
	 */
	private GxqTradeP2pPrdAuthParam.TradeAuthSupportBank getTradeAuthSupportBankItem(int position) {
		GxqTradeP2pPrdAuthParam.TradeAuthSupportBank select = null;
		if (position > -1 && mBanksInfo != null) {
			if (position < mBanksInfo.bindCards.size())
				select = mBanksInfo.bindCards.get(position);
			else
				select = mBanksInfo.supportBanks.get(position - mBanksInfo.bindCards.size());
		}
		return select;
	}

}
