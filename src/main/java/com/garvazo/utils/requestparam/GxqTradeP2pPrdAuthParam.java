/*
 * Builds the P2P product authorization request and parses the reply into TradeAuthData: an action
 * type code plus TradeAuthInfo with identity, account-opening state, notice text, URLs, bank
 * cards, coupons and amount limits. setParams sends user info, prdId and transferId taken from an
 * order parameter object and keeps that object. getGxqP2pBuyParam later hands the bean from
 * getStringBean to that same object, so it must be called after setParams. The nested beans mirror
 * the reply's JSON structure, with some defaults filled in so callers can read them without null
 * checks.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderViewHelper;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * p2p专享授权
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/User/Auth", requestType = 18)
public class GxqTradeP2pPrdAuthParam extends
		GxqBaseRequestParam<GxqTradeP2pPrdAuthParam.TradeAuthData> {

	public static class TradeAuthData extends GxqBaseJsonBean {
		/**
		 * Codes for actionType; actionType is an Integer with no default, so compare with a null
		 * check or equals rather than by unboxing.
		 */
		public static final int ACTION_TYPE_AUTH_FAILED = 1;
		public static final int ACTION_TYPE_APP_NATIVE = 2;
		public static final int ACTION_TYPE_APP_WEB = 3;
		@JSONBeanField(name = "type")
		public Integer actionType;
		@JSONBeanField(name = "data")
		public TradeAuthInfo info;
	}

	public static class TradeAuthInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "realName")
		public String realName;
		@JSONBeanField(name = "idNumber")
		public String idNumber;

		// 是否开户
		@JSONBeanField(name = "isOpenAccount")
		public Boolean isOpenAccount;

		// 通知信息
		@JSONBeanField(name = "message")
		public String message;

		// 是否需要选择支行
		@JSONBeanField(name = "isBankBranchNeed")
		public Boolean isBankBranchNeed;

		// 开户url
		@JSONBeanField(name = "url")
		public String url;

		// 客服url
		@JSONBeanField(name = "serviceUrl")
		public String serviceUrl;

		// 银行卡信息
		@JSONBeanField(name = "bankInfo")
		public TradeAuthBankInfo bankInfo;
		
		// 优惠券信息
		@JSONBeanField(name = "couponData")
		public CouponData couponData;
		
		// 身份证显示开关
		@JSONBeanField(name = "idCardShowSwitch")
		public Integer idCardShowSwitch;

		//提前收益或起投金额
		@JSONBeanField(name = "showExtraInfo")
		public ShowExtroInfo showExtraInfo = new ShowExtroInfo();

	}

	public static class TradeAuthBankInfo extends GxqBaseJsonBean {
		/**
		 * bindCards and supportBanks start as empty lists; lastCard has no default and stays null
		 * unless the parser sets it.
		 */
		@JSONBeanField(name = "bindCard")
		public List<TradeAuthSupportBank> bindCards = new ArrayList<TradeAuthSupportBank>();
		@JSONBeanField(name = "lastCard")
		public TradeAuthSupportBank lastCard;
		@JSONBeanField(name = "supportBank")
		public List<TradeAuthSupportBank> supportBanks = new ArrayList<TradeAuthSupportBank>();
	}

	public static class TradeAuthSupportBank extends GxqBaseJsonBean {
		@JSONBeanField(name = "bankCardNo")
		public String bankcardNo;
		@JSONBeanField(name = "bank_name")
		public String bankName;
		@JSONBeanField(name = "bankPhoneNum")
		public String bankPhoneNum;
		@JSONBeanField(name = "bank_code")
		public String bankId;
		@JSONBeanField(name = "bank_serial")
		public String bankSerial;
		@JSONBeanField(name = "bank_name_abbr")
		public String bankNameAbbr;
		@JSONBeanField(name = "bank_ename_abbr")
		public String bankEnameAbbr;
		@JSONBeanField(name = "amountLimit")
		public String amountLimit;
		@JSONBeanField(name = "dailyTradeLimitTips")
		public String dailyTradeLimitTips;
		@JSONBeanField(name = "singlePayLimitTips")
		public String singlePayLimitTips;
		@JSONBeanField(name = "singleTradeLimitTips")
		public String singleTradeLimitTips;
		@JSONBeanField(name = "bank_pic")
		public String bankPic;

		/**
		 * Both bind flags start as true and stay true unless the parser writes the key.
		 */
		@JSONBeanField(name = "isBind")
		public Boolean isBind = true;
		@JSONBeanField(name = "isBindP2P")
		public Boolean isBindP2P = true;

		@JSONBeanField(name = "bindCardExplainH5")
		public BindCardExplainH5 bindCardExplainH5 = new BindCardExplainH5();

		/**
		 * A null card number or one shorter than four characters gives bankName alone. Example:
		 * "Bank" with "6222021234" gives "Bank(1234)".
		 */
		public String getBankcardName() {
			if (bankcardNo != null && bankcardNo.length() >= 4) {
				return bankName
						+ "("
						+ bankcardNo.substring(bankcardNo.length() - 4,
								bankcardNo.length()) + ")";
			} else {
				return bankName;
			}
		}
	}

	// 优惠券信息
	public static class CouponData extends GxqBaseJsonBean {
		@JSONBeanField(name = "couponCount")
		public Integer couponCount;
		@JSONBeanField(name = "couponName")
		public String couponName;
		@JSONBeanField(name = "couponDesc")
		public String couponDesc;
	}

	public static class BindCardExplainH5 extends GxqBaseJsonBean {
		@JSONBeanField(name = "desc")
		public String desc;
		@JSONBeanField(name = "url")
		public String url;
	}

	/**
	 * Kept by setParams so getGxqP2pBuyParam can return the same object with the auth data
	 * attached.
	 */
	private GxqP2pOrderViewHelper.GxqP2pTradeOrderParam param;

	public void setParams(GxqP2pOrderViewHelper.GxqP2pTradeOrderParam param) {
		resetParams();
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		addUserInfo();
		// prdId and transferId are read from the order parameter object, so param must not be
		// null.
		addParam("prdId", param.getPrdId());
		addParam("transferId", param.getTransferId());
		this.param = param;
		createMd5();
	}

	public GxqP2pOrderViewHelper.GxqP2pTradeOrderParam getGxqP2pBuyParam() {
		// Attaches the bean from getStringBean to the kept param and returns it; before setParams,
		// param is null and this throws.
		param.setTradeAuthData(getStringBean());
		return param;
	}
	
	public static class ExtroInfo extends GxqBaseJsonBean{
		@JSONBeanField(name = "inputShareNotice")
		public String amount_desc;
		@JSONBeanField(name = "startIncomeDesc")
		public String startIncomeDesc;
		
		/**
		 * True only when both texts are null or empty.
		 */
		public boolean isNull(){
			return TextUtils.isEmpty(amount_desc)&&TextUtils.isEmpty(startIncomeDesc);
		}
	}
	public static class ShowExtroInfo  extends GxqBaseJsonBean{
		@JSONBeanField(name = "prdType")
		public Integer prdType = 0;
		@JSONBeanField(name = "minAmount")
		public Double minAmount = 0d;
		@JSONBeanField(name = "maxAmount")
		public Double maxAmount = 0d;
		@JSONBeanField(name = "baseAmount")
		public Double baseAmount = 0d;
		@JSONBeanField(name = "shareUnit")
		public Double shareUnit = 0d;
		@JSONBeanField(name = "extraInfo")
		public ExtroInfo extraInfo = new ExtroInfo();
		
		public boolean isNull(){
			// prdType is unboxed for the comparison and extraInfo is dereferenced, so both must be
			// non-null; true only when prdType is 0 and both extra texts are empty.
			return prdType == 0&&extraInfo.isNull();
	}
	}
}
