/*
 * Requests the user's bank card list from user/BankCard/IdentityBankCardList. setParams sends uid
 * and sid from the application's user info, then calls createMd5. The reply's array key fills
 * Bankcards.items. Each BankcardItem looks up its bank through the application and builds a label
 * from that bank's name and the card's last digits.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/IdentityBankCardList")
public class GxqUserVertifyBankcardListParam extends GxqBaseRequestParam<GxqUserVertifyBankcardListParam.Bankcards> {

	public GxqUserVertifyBankcardListParam() {
	}

	public void setParams() {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", app.getUserInfo().getUid());
		addParam("sid", app.getUserInfo().getSid());
		createMd5();
	}

	public static class Bankcards extends GxqBaseJsonBean {

		@JSONBeanField(name = "array")
		public List<BankcardItem> items = new ArrayList<BankcardItem>();

	}

	public static class BankcardItem extends GxqParamUtils.BaseBankcardItem {
		@JSONBeanField(name = "isIdentity")
		public Boolean isIdentity;
		@JSONBeanField(name = "bankProvinceAndCity")
		public String bankAddr;
		@JSONBeanField(name = "bankBranchName")
		public String bankSubName;
		@JSONBeanField(name = "bankPhoneNum")
		public String bankPhoneNum;

		public GxqCommonSyncAppData.SupportedBank getSupportedBank() {
			GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
			return app.getSupportedBank(bankId);
		}

		private String getBankAccount() {
			// Keeps only the last four characters when there are more than four, e.g.
			// 6222021234567890 gives 7890. Four or fewer characters, or null, come back unchanged.
			return bankAccount != null && bankAccount.length() > 4 ? bankAccount.subSequence(bankAccount.length() - 4, bankAccount.length()).toString() : bankAccount;
		}

		@Override
		public String getBankNameWithSign() {
			GxqCommonSyncAppData.SupportedBank supportedBank = getSupportedBank();
			// Falls back to bankId when the application has no matching bank. For example, a bank
			// named X Bank and an account ending 7890 give X Bank (***7890).
			return supportedBank != null ? supportedBank.name + " (***" + getBankAccount() + ")" : bankId + " (***" + getBankAccount() + ")";
		}

	}

}
