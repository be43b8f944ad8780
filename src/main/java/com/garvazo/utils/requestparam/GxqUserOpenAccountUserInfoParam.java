/*
 * Builds the request for the p2p/User/OpenAccountUserInfo action and defines the beans its reply
 * is read into. setParams clears earlier parameters, adds the logged-in user's uid and sid taken
 * from the application's user info, then calls createMd5 once every parameter is in place. The
 * reply type GxqUserAccountInfo holds the user's name, ID number and a BankInfo. BankInfo carries
 * two lists of UserBankInfo and can turn either list into the TradeAuthSupportBank items used by
 * GxqTradeP2pPrdAuthParam.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/User/OpenAccountUserInfo")
public class GxqUserOpenAccountUserInfoParam extends GxqBaseRequestParam<GxqUserOpenAccountUserInfoParam.GxqUserAccountInfo>{
	public void setParams() {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		
		createMd5();
	}
	
	public static class UserBankInfo extends GxqBaseJsonBean{
		public @JSONBeanField(name = "bank_code")	String bankId;
		public @JSONBeanField(name = "bank_name")	String bankName;
		public @JSONBeanField(name = "bankCardNo")	String bankcardNo;
		public @JSONBeanField(name = "isBindP2P")	Boolean isBindP2P;
		
		/**
		 * Returns the bank name followed by the card's last four characters in parentheses. For
		 * example, bankName "X" with bankcardNo "6222001234" gives "X(1234)". A null number, or
		 * one shorter than four characters, yields bankName alone.
		 */
		public String getBankcardName(){
			if (bankcardNo != null && bankcardNo.length() >= 4){
				return bankName + "(" + bankcardNo.substring(bankcardNo.length() - 4) + ")";
			} else {
				return bankName;
			}
		}
	}
	
	public static class BankInfo extends GxqBaseJsonBean{
		public @JSONBeanField(name = "supportBank") List<UserBankInfo> supportBanks = new ArrayList<UserBankInfo>();
		public @JSONBeanField(name = "bindCard") List<UserBankInfo> bindCards = new ArrayList<UserBankInfo>();
		
		/**
		 * Copies only bankId and bankName into each new item, leaving bankcardNo and isBindP2P
		 * unset. A null or empty input gives an empty list, never null.
		 */
		public List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> convertToTradeAuthSupportBank(List<UserBankInfo> bankList){
			List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> resultBankList = new ArrayList<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank>();
			if(bankList != null && bankList.size() > 0){
				for(UserBankInfo bank : bankList){
					GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bankCard = new GxqTradeP2pPrdAuthParam.TradeAuthSupportBank();
					bankCard.bankId = bank.bankId;
					bankCard.bankName = bank.bankName;
					resultBankList.add(bankCard);
				}
			}
			
			return resultBankList;
		}
	}
	
	public static class GxqUserAccountInfo extends GxqBaseJsonBean{
		public @JSONBeanField(name = "realName")	String realName;
		public @JSONBeanField(name = "idNumber")	String idNumber;
		/**
		 * Holds whatever the isBankBranchNeed key carries; no negation is applied in this class.
		 */
		public @JSONBeanField(name = "isBankBranchNeed")	Boolean notNeedBankBranch;
		public @JSONBeanField(name = "bankInfo")	BankInfo bankInfo;
	}
}
