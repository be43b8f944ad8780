/*
 * Builds the user/BankCard/UnBindCardList request for one platform type and reads the reply into
 * BankcardList. BankcardList holds the bank card items and a SupportPlatform set of flags keyed by
 * platform number. isExpandSupportedAddr maps a platform number onto one of those flags.
 * convertToTradeAuthSupportBank turns card items into TradeAuthSupportBank entries.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/UnBindCardList")
public class GxqUserUnbindBankcardListParam extends GxqBaseRequestParam<GxqUserUnbindBankcardListParam.BankcardList>{
	public void setParams(int platformType) {
		resetParams();
		
		GxqBaseApplication application = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("platformType", platformType);

		createMd5();
	}

	/**
	 * Uses no state of this request, only the given list. Each card keeps its account number, bank
	 * id, bank name and limit, and is marked with isBindP2P true and isBind false. A null or empty
	 * list gives an empty result.
	 */
	public List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> convertToTradeAuthSupportBank(List<GxqParamUtils.BaseBankcardItem> bankList){
		List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> resultBankList = new ArrayList<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank>();
		
		if(bankList != null && bankList.size() > 0){
			for(GxqParamUtils.BaseBankcardItem bank : bankList){
				GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bankCard = new GxqTradeP2pPrdAuthParam.TradeAuthSupportBank();
				bankCard.bankcardNo = bank.bankAccount;
				bankCard.bankId = bank.bankId;
				bankCard.bankName = bank.getBankName();
				bankCard.amountLimit = bank.bankLimit;
				bankCard.isBindP2P = true;
				bankCard.isBind = false;
				resultBankList.add(bankCard);
			}
		}
		
		return resultBankList;
	}
	
	public static class BankcardList extends GxqBaseJsonBean{
		public @JSONBeanField(name = "bankList")	List<GxqParamUtils.BaseBankcardItem> bankList;
		/**
		 * Read from the isBankBranchNeed key, which carries an object whose keys are platform
		 * numbers.
		 */
		public @JSONBeanField(name = "isBankBranchNeed")	SupportPlatform supportPlateform;
		
		public BankcardList() {
			bankList = new ArrayList<GxqParamUtils.BaseBankcardItem>();
			supportPlateform = new SupportPlatform();
		}
		
		/**
		 * Platform numbers match the SupportPlatform JSON keys: 1, 2, 3, 4 and 6 return the
		 * matching flag. Any other number returns false; for example, isExpandSupportedAddr(5) is
		 * false whatever the reply held.
		 */
		public boolean isExpandSupportedAddr(int platform){
			switch(platform){
			case 1:
				return supportPlateform.shumi;
			case 2:
				return supportPlateform.gongm;
			case 3:
				return supportPlateform.xiangs;
			case 4:
				return supportPlateform.jinfuz;
			case 6:
				return supportPlateform.tiantian;
			default:
				return false;
			}
		}
	}
	
	public static class SupportPlatform extends GxqBaseJsonBean{
		public @JSONBeanField(name = "1")	Boolean shumi;
		public @JSONBeanField(name = "2")	Boolean gongm;
		public @JSONBeanField(name = "3")	Boolean xiangs;
		public @JSONBeanField(name = "4")	Boolean jinfuz;
		public @JSONBeanField(name = "6")	Boolean tiantian;
		
		/**
		 * Every flag starts false, so a platform the reply leaves out reads as false.
		 */
		public SupportPlatform() {
			shumi = false;
			gongm = false;
			xiangs = false;
			jinfuz = false;
			tiantian = false;
		}
	}
}
