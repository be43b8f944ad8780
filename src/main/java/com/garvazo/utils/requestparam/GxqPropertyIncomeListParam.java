/*
 * Builds the request parameters for the user/Property/IncomeList action and describes the reply it
 * binds into. setParams resets the parameter set, adds the logged-in user's uid and sid from the
 * application's user info, and calls createMd5 after the last parameter. The reply is a
 * CurrentIncomeInfo. It holds a total, a tip text and a list of IncomeInfo tabs, and each tab
 * carries its own list of IncomeDetail rows.
 */
package com.garvazo.utils.requestparam;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/IncomeList")
public class GxqPropertyIncomeListParam extends GxqBaseRequestParam<GxqPropertyIncomeListParam.CurrentIncomeInfo> {
	public void setParams() {
		resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        
		createMd5();
	}
	
	public static class IncomeDetail extends GxqBaseJsonBean{
		@JSONBeanField(name="productName")
		public String productName;
		
		@JSONBeanField(name="productType")
		public Integer productType;
		
		@JSONBeanField(name="purchaseDate")
		public String purchaseDate;
		
		@JSONBeanField(name="productId")
		public String productId;
		
		@JSONBeanField(name="expectedIncome")
		public String expectedIncome;
		
		@JSONBeanField(name="currentIncome")
		public String currentIncome;
		
		@JSONBeanField(name="hasDetailPage")
		public String hasDetailPage;
		
	}
	
	public static class IncomeInfo extends GxqBaseJsonBean {
		/**
		 * Starts as an empty list, so code reading a tab before anything is bound gets no rows
		 * instead of null.
		 */
		@JSONBeanField(name="tabList")
		public List<IncomeDetail> tabList = new ArrayList<IncomeDetail>();
		
		@JSONBeanField(name="tabName")
		public String tabName;
		
		@JSONBeanField(name="tabKey")
		public String tabKey;
		
	}
	
	
	public static class CurrentIncomeInfo extends GxqBaseJsonBean {
		
		@JSONBeanField(name="currentTotalIncome")
		public String currentTotalIncome;
		/**
		 * Formats the income argument, not the currentTotalIncome field. It appends one unit
		 * character and sizes only that character to 16sp converted to pixels. For "12.50" the
		 * text has length 6, so the span covers index 5 to 6.
		 */
		public CharSequence getCurrentTotalIncomeAndUnit(Context ctx,String income){
  			SpannableString sb = new SpannableString(income+ "\u5143");
  			// size span covers only the trailing unit character
  			sb.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.sp2px(ctx, 16.0f)), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 	        return sb;
  		}
		
		@JSONBeanField(name="currentTotalIncomeTips")
		public String currentTotalIncomeTips;		
		
		@JSONBeanField(name="incomeList")
		public List<IncomeInfo> incomeList = new ArrayList<IncomeInfo>();
		
		
	}

}
