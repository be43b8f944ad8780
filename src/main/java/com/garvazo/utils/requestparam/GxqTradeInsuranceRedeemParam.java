/*
 * Builds the safe/Trade/SafeWithdrawPolicy request to redeem an insurance order and binds the
 * reply into RedeemInfo. setParams sends uid, sid, the order id and the stored user name as phone.
 * It also sends the password after passing it through JavaUtils.getStringMD5 twice, then calls
 * createMd5. RedeemInfo turns the bound bank code and card number into a display string, using the
 * application's supported bank lookup.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.JavaUtils;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Trade/SafeWithdrawPolicy",
		requestType = 18)
public class GxqTradeInsuranceRedeemParam extends GxqBaseRequestParam<GxqTradeInsuranceRedeemParam.RedeemInfo>{
	public static class RedeemInfo extends GxqBaseJsonBean {
		@JSONBeanField(name="withdrawMoney")
		public String withdrawMoney;//withdrawMoney 赎回金额
		@JSONBeanField(name="productName")
		public String productName;//productName 赎回产品名称
		@JSONBeanField(name="bankNo")
		private String bankCardId;//bankCardId 赎回银行卡号
		@JSONBeanField(name="bankCode")
		private String bankCode;//bankCode 赎回银行code
		@JSONBeanField(name="withDrawTime")
		public String withDrawTime;//withDrawTime 赎回提交时间
		@JSONBeanField(name="withdrawSuccessTime")
		public String withdrawSuccessTime;//withdrawSuccessTime 赎回预计到账时间

		private GxqCommonSyncAppData.SupportedBank mSupportedBank;
		
		/**
		 * Looks the bank up by bankCode and caches the result. A null lookup is not cached, so
		 * each later call tries again.
		 */
		public GxqCommonSyncAppData.SupportedBank getSupportedBank() {
			if (mSupportedBank == null) {
				GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
				mSupportedBank = app.getSupportedBank(bankCode);
			}
			return mSupportedBank;
		}
		
		private String getBankCardId() {
			// Keeps only the last four characters when there are more than four: "6222001234"
			// gives "1234". "1234", an empty string or null are returned unchanged.
			if (!TextUtils.isEmpty(bankCardId) && bankCardId.length() > 4) {
				return bankCardId.substring(bankCardId.length() - 4, bankCardId.length());
			}
			return bankCardId;
		}
		
		public CharSequence getBankCardString() {
		     
			StringBuilder bcString = new StringBuilder();
			
			// When no supported bank matches, the result is just the digits in parentheses, for
			// example "(1234)".
			GxqCommonSyncAppData.SupportedBank bank = getSupportedBank();
			if (bank != null) {
				bcString.append(bank.name);
			}
			
			bcString.append("(");
			bcString.append(getBankCardId());
			bcString.append(")");
			
			return bcString.toString();
		}
	}
	
	public void setParams(String orderId, String mPassWd) {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		addParam("orderId", orderId);
		addParam("phone", app.getUserInfo().getUserName());
		addParam("passwd", JavaUtils.getStringMD5(JavaUtils.getStringMD5(mPassWd)));
		createMd5();
	}
}
