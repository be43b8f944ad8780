/*
 * Holds BaseBankcardItem, a bank card bean read from the response, with helpers that build display
 * text from the bank name and the last four account characters. The supported-bank record is
 * looked up through the application by bankId and cached on the item.
 */
package com.garvazo.utils.requestparam;

import com.android.utils.IntegerColor;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

public class GxqParamUtils {

	public static class BaseBankcardItem extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "name")
		public String name;
		
		@JSONBeanField(name = "bankId")
		public String bankId;
		
		@JSONBeanField(name = "bankAccount")
		public String bankAccount;
		
		@JSONBeanField(name = "iconUrl")
		public String iconUrl;
		
		@JSONBeanField(name = "icoAuthLog")
		public String icoAuthLog;
		
		@JSONBeanField(name = "icoColor")
		public IntegerColor.IntegerColor16 icoColor = new IntegerColor.IntegerColor16();
		
		@JSONBeanField(name = "bindPlatform")
		public ArrayList<Integer> bindPlatforms = new ArrayList<Integer>(3);
		
		@JSONBeanField(name = "bankLimit")
		public String bankLimit;
		
		@JSONBeanField(name = "dailyTransLimit")
		public String dailyTransLimit;
		
		@JSONBeanField(name = "oneTransLimit")
		public String oneTransLimit;
		
		/**
		 * Returns the last four characters when the account is longer than four, so "123456789"
		 * gives "6789"; shorter or null values come back unchanged.
		 */
		private String getBankAccount()
		{
			return bankAccount!=null && bankAccount.length()>4?bankAccount.subSequence(bankAccount.length()-4, bankAccount.length()).toString():bankAccount;
		}
		
		/**
		 * Uses the supported bank's name when found and bankId otherwise, then appends the masked
		 * tail, such as " (***6789)"; getBankNameWithSign2 does the same without the stars.
		 */
		public String getBankNameWithSign()
		{
			GxqCommonSyncAppData.SupportedBank sup = getSuppotedBank();
			return sup!=null?sup.name + " (***"+ getBankAccount() + ")":bankId + " (***"+ getBankAccount() + ")";
		}
		
		public String getBankNameWithSign2()
		{
        	GxqCommonSyncAppData.SupportedBank sup = getSuppotedBank();
        	return sup!=null?sup.name + " ("+ getBankAccount() + ")":bankId + " ("+ getBankAccount() + ")";
		}
		
		public String getCardNumber()
		{
			// String concatenation turns a null account into "null".
			return ""+ getBankAccount();
		}
		public String getBankName()
		{
			return name!=null ? name : bankId;
		}
		public int getCardColor()
		{
			return icoColor.getColor();
		}
		public String getCardIcon()
		{
			return icoAuthLog;
		}
        /**
         * Not bound to JSON; a null lookup result is not kept, so a bank that is not found is
         * looked up again on each call.
         */
        private GxqCommonSyncAppData.SupportedBank mSupportedBank = null;
		public GxqCommonSyncAppData.SupportedBank getSuppotedBank()
		{
			if (mSupportedBank==null)
			{
				GxqBaseApplication mApp = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
				mSupportedBank = mApp.getSupportedBank(bankId);
			}
			return mSupportedBank;
		}
	}
	
}
