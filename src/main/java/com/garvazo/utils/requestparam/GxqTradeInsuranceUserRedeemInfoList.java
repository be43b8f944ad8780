/*
 * Builds the request that fetches a user's redeem records and maps the reply's "redeemList" array
 * into TransRecord beans. setParams first clears earlier params, then adds user info, prdCode and
 * prdType, and calls createMd5 last so the signature is computed over every param. TransRecord
 * adds display helpers: a per-record cached bank lookup, the card number's tail and a two-line
 * time.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Trade/GetUserSafeRedeemInfoList")
public class GxqTradeInsuranceUserRedeemInfoList extends
		GxqBaseRequestParam<GxqTradeInsuranceUserRedeemInfoList.TransRecords> {
	public static class TransRecords extends GxqBaseJsonBean {
		@JSONBeanField(name = "redeemList")
		public List<TransRecord> transRecords = new ArrayList<TransRecord>();
	}

	public static class TransRecord extends GxqBaseJsonBean {
		@JSONBeanField(name = "policyNo")
		public String policyNo;
		@JSONBeanField(name = "date")
		private String date;
		@JSONBeanField(name = "time")
		private String time;
		@JSONBeanField(name = "principle")
		public String principle;
		/**
		 * The reply key "holdOnDays" is stored in the field named status.
		 */
		@JSONBeanField(name = "holdOnDays")
		public String status;
		@JSONBeanField(name = "bankId")
		private String bankId;
		@JSONBeanField(name = "bankCardNo")
		private String bankCardNo;
		@JSONBeanField(name = "orderId")
		public String orderId;
		private GxqCommonSyncAppData.SupportedBank mSupportedBank;
		
		/**
		 * Resolves the bank from bankId through the application and caches it; a null lookup
		 * result is not cached, so the lookup runs again on the next call.
		 */
		public GxqCommonSyncAppData.SupportedBank getSupportedBank(){
			if(mSupportedBank == null){
				GxqApplication myapp = (GxqApplication) GxqApplication.getPackageApplication();
				mSupportedBank = myapp.getSupportedBank(bankId);
			}
			return mSupportedBank;
		}
		
		/**
		 * Keeps the last four characters, e.g. "6222021234" gives "1234"; null or empty gives "",
		 * and four or fewer characters are returned whole.
		 */
		public CharSequence getBankCardNo(){
			if(TextUtils.isEmpty(bankCardNo))
				return "";
			else if(bankCardNo.length()<=4)
				return bankCardNo;
			else
				return bankCardNo.subSequence(bankCardNo.length()-4, bankCardNo.length());
		}
		
		public String getBankCardIconUrl(){
			GxqCommonSyncAppData.SupportedBank sb = getSupportedBank();
			return (sb != null)?sb.iconUrl:"";
		}

		public CharSequence getTransRecordTime() {
			// A missing date or time is concatenated as the text "null".
			return date+"\n"+time;
		}
	}

	public void setParams(Object prdType,Object prdCode) {
		resetParams();
		addUserInfo();
		addParam("prdCode", prdCode);
		addParam("prdType", prdType);
		createMd5();
	}
}
