/*
 * Builds the request for the newerplan product-detail action and defines the beans its JSON
 * response is read into, with GxqNewerPrdDetail1 as the root and the other nested classes as its
 * parts. setProduct fills the parameters from a product id and the current user's uid and sid,
 * then calls createMd5. Fields bind to response keys through JSONBeanField names, and most nested
 * beans and lists start as empty objects rather than null. The root derives display text from its
 * ExtraRateInfo: once extra has a non-empty profitStartVal, getExtraIncome returns an empty string
 * and getTotolIncome builds a sized start%end range instead of the plain totalIncome.
 */
package com.garvazo.utils.requestparam;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="newerplan/Product/GetPrdDetail")
public class GxqNewerPlanParam extends GxqBaseRequestParam<GxqNewerPlanParam.GxqNewerPrdDetail1>{
	
    /**
     * uid and sid are read from the application's user info at call time, so the request carries
     * the user who is current when this runs.
     */
    public void setProduct(String prdId)
    {
        GxqBaseApplication mGxqApp = (GxqBaseApplication) GxqBaseApplication
                .getPackageApplication();
    	resetParams();
		addParam("prd_id", prdId);
		addParam("uid", mGxqApp.getUserInfo().getUid());
        addParam("sid", mGxqApp.getUserInfo().getSid());
        // resetParams comes before the adds and createMd5 after the last one, the same order every
        // setter in these files keeps.
        createMd5();
    }
    
    public static class CouponData extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "couponId")
    	public String couponId;
    	
    	@JSONBeanField(name = "couponName")
    	public String couponName;
    	
    	@JSONBeanField(name = "couponType")
    	public String couponType;
    	
    	@JSONBeanField(name = "couponLogo")
    	public String couponLogo;
    	

    }
    
    /**
     * Holds four tip variants, split by before or after the prize and with or without auth;
     * nothing here chooses among them.
     */
    public static class PrizeDescData extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "isEverPrize")
    	public Integer isEverPrize;

    	@JSONBeanField(name = "prizeAmount")
    	public String prizeAmount;
    	
    	@JSONBeanField(name = "prizeAmountNub")
    	public List<Integer> prizeAmountNub = new ArrayList<Integer>();
    	
    	@JSONBeanField(name = "beforePrizeWithoutAuthTip")
    	public String beforePrizeWithoutAuthTip;
    	
    	@JSONBeanField(name = "beforePrizeWithAuthTip")
    	public String beforePrizeWithAuthTip;
    	
    	@JSONBeanField(name = "afterPrizeWithoutAuthTip")
    	public String afterPrizeWithoutAuthTip;
    	
    	@JSONBeanField(name = "afterPrizeWithAuthTip")
    	public String afterPrizeWithAuthTip;
    	
    	@JSONBeanField(name = "openLockAndTry")
    	public String openLockAndTry;
    	
    	@JSONBeanField(name = "authingMsg")
    	public String authingMsg;
    	
    	@JSONBeanField(name = "title")
    	public String title;
    	
    	@JSONBeanField(name = "congratulate")
    	public String congratulate;
    }
    
    public static class H5MoreDetail extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "tabTitle")
    	public String tabTitle;
    	
    	@JSONBeanField(name = "tabUrl")
    	public String tabUrl;
    }
    
    public static class H5Detail extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "url")
    	public String url;
    }
    
    /**
     * The root reads this bean from the response key lable with that spelling; both lists start
     * empty.
     */
    public static class Lable extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "leftLabel")
    	public List<String> leftLabel = new ArrayList<String>();
    	
    	@JSONBeanField(name = "rightLabel")
    	public List<String> rightLabel =  new ArrayList<String>();
    }
    
    public static class IncomeHelper extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "incomeLevelTitle")
    	public String incomeLevelTitle;
    	
    	@JSONBeanField(name = "incomeLevelDescStart")
    	public String incomeLevelDescStart;
    	
    	@JSONBeanField(name = "incomeLevelDescEnd")
    	public String incomeLevelDescEnd;
    	
    	/**
    	 * Each tip has boxed min and max bounds with no defaults, so readers must allow for null.
    	 */
    	@JSONBeanField(name = "incomeLevelDescTip")
    	public List<IncomeLevelDescTip> incomeLevelDescTip = new ArrayList<IncomeLevelDescTip>();
    	
    	@JSONBeanField(name = "buyAmount")
    	public BuyAmount buyAmount = new BuyAmount();
    }
    
    /**
     * Keeps start and end as received strings; each getter converts with
     * FormatUtil.getString2Double and falls back to 0 when that throws NumberFormatException.
     */
    public static class BuyAmount extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "start")
        public String start;
        
        @JSONBeanField(name = "end")
        public String end;
        
        public double getProfitStart()
        {
            double tmp = 0.0;
            try{
                tmp =  FormatUtil.getString2Double(start);
            }catch( NumberFormatException e )
            {
            }
            return tmp;
        }
        
        public double getProfitEnd() 
        {  
            double dCalcResult = 0;
            try{
                dCalcResult = FormatUtil.getString2Double(end);
            }catch( NumberFormatException e)
            {
            }
            
            return dCalcResult;
        }
        
        /**
         * Both conversions share one try block, so if either throws the result is 0, not a partial
         * value; converted values 3.5 and 6.0 give 2.5.
         */
        public double getProfitDiff() 
        {
            double dCalcResult = 0;
            try{
                dCalcResult =  FormatUtil.getString2Double(end) - FormatUtil.getString2Double(start);
            }catch( NumberFormatException e)
            {
            }

            return dCalcResult;
        }
    }
    
    public static class IncomeLevelDescTip extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "min")
    	public Double min;
    	
    	@JSONBeanField(name = "max")
    	public Double max;
    	
    	@JSONBeanField(name = "desc")
    	public String desc;
    	
    	@JSONBeanField(name = "descIcon")
    	public String descIcon;
    }
    
    /**
     * Maps the response key is_show to isShowAlarmPoint; unlike most sibling beans, the root's
     * needAlarm field has no default object.
     */
    public static class NeedAlarm extends GxqBaseJsonBean
    {
    	@JSONBeanField(name = "is_show")
    	public Integer isShowAlarmPoint;
    }
    
    public static class GxqNewerPrdDetail1 extends GxqBaseJsonBean
    {
		@JSONBeanField(name = "productId")
	    public String productId;
		
		@JSONBeanField(name = "productName")
	    public String productName;
		
		/**
		 * Private; read through getShengouAccount, which turns null or empty into "".
		 */
		@JSONBeanField(name = "shenGouTotal")
		private String shenGouTotal;
		
		public String getShengouAccount()
		{
			return TextUtils.isEmpty(shenGouTotal)?"":shenGouTotal;
		}

		@JSONBeanField(name = "shenGouCount")
		private String shenGouCount;
		
		@JSONBeanField(name = "incomeTitle")
		public String incomeTitle;
		
		@JSONBeanField(name = "bankYearProfitRate")
		public Double bankYearProfitRate;
		
		@JSONBeanField(name = "expectYearProfitRate")
		public Double expectYearProfitRate;
		
		@JSONBeanField(name = "baseAmount")
		public Double baseAmount;
		
		@JSONBeanField(name = "extraIncome")
		private String extraIncome;

		/**
		 * Returns the raw extraIncome, which may be null, only while extra.profitStartVal is null
		 * or empty; otherwise returns "".
		 */
		public CharSequence getExtraIncome() {
			return extra.isEmpty()?extraIncome:"";
		}
		@JSONBeanField(name = "totalAmount")
		public String totalAmount;
		
		@JSONBeanField(name = "remainingAmount")
		public Double remainingAmount;
		
		@JSONBeanField(name = "lowestBuyPrice")
		public Double lowestBuyPrice;
		
		@JSONBeanField(name = "maxAmount")
		public Double maxAmount;
		
		@JSONBeanField(name = "withdrawDate")
		public String withdrawDate;
		
		@JSONBeanField(name = "totalIncome")
		private String totalIncome;
		
		/**
		 * Without extra rate data this is the raw totalIncome. With profitStartVal set it returns
		 * a builder holding start, "%" and end, the values at 33.3sp and the sign at 23.3sp, each
		 * converted with sp2px and truncated to int; start "5" and end "8" read 5%8.
		 */
		public  CharSequence getTotolIncome()
		{
		    CharSequence result = "";
		    if(this.extra.isEmpty()){
				result = this.totalIncome;
		    }else{
	    	    SpannableStringBuilder totalIncome =  new SpannableStringBuilder();
				result = totalIncome;
				// The builder is filled only when profitEndVal is non-empty, so a start value with
				// no end gives an empty styled string, not totalIncome.
				if(!TextUtils.isEmpty(this.extra.profitEndVal)){
					SpannableString profitStartVal =  new SpannableString(this.extra.profitStartVal);
					profitStartVal.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 33.3f)), 0, profitStartVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SpannableString unit =  new SpannableString("%");
					unit.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 23.3f)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// profitEndVal is used as stored, so a leading ~ appears here unless
					// ExtraRateInfo.getProfitEnd has already stripped it.
					SpannableString profitEndVal =  new SpannableString(this.extra.profitEndVal);
					profitEndVal.setSpan(new AbsoluteSizeSpan((int)AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 33.3f)), 0, profitEndVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					totalIncome.append(profitStartVal);
					totalIncome.append(unit);
					totalIncome.append(profitEndVal);
				}
			}
			return result ;
		}
		
		@JSONBeanField(name = "sellStatus")
		public Integer sellStatus;
		
		@JSONBeanField(name = "productCode")
		public String productCode;
		
		@JSONBeanField(name = "type")
		public String type;
		
		@JSONBeanField(name = "riskLevel")
		public Double riskLevel = 0.0;
		
		@JSONBeanField(name = "tabTitle")
		public String tabTitle;
	
		@JSONBeanField(name = "share")
		public AppJumpBean appJumpBean = new AppJumpBean();
		
		@JSONBeanField(name = "startPayInterestDate")
		public String startPayInterestDate;
		
		@JSONBeanField(name = "financingTimeLimit")
		public Integer financingTimeLimit;
		
		@JSONBeanField(name = "activityPrizeDesc")
		public String activityPrizeDesc;
	
		/**
		 * 获取大标题，子标题 和 提示
		 */
		public String[] getActivityPrizeDesc()
		{
			// Null or empty text yields null, not an array, so callers must check before indexing.
			if (activityPrizeDesc == null || "".equals(activityPrizeDesc)) {
				return null;
			}
			String[] strs = new String[3];
			int s = activityPrizeDesc.indexOf("<$"); //获取大标题和子标题的分隔符
			int e = activityPrizeDesc.indexOf("$>"); //获取子标题和积分的分隔符
			// Splits only when <$ occurs before $>; for "Title<$Sub$>10", s is 5 and e is 10,
			// giving "Title", "Sub" and "10". If a marker is missing or $> comes first, the whole
			// text goes in the first slot and the other two are "".
			if (s < e && s > -1) {
				// 返回一个数组, 数组大小是3个元素， 依次获得大标题，子标题，积分
				strs[0] = activityPrizeDesc.substring(0, s);
				strs[1] = activityPrizeDesc.substring(s + 2, e);
				strs[2] = activityPrizeDesc.substring(e + 2);
			} else {
				strs[0] = activityPrizeDesc;
				strs[1] = "";
				strs[2] = "";
			}
			
			return strs;
		}
		
		@JSONBeanField(name = "prdType")
		public Integer prdType;
		
		/**
		 * getExtraIncome and getTotolIncome call extra.isEmpty without a null check, so this field
		 * must stay non-null.
		 */
		@JSONBeanField(name = "extra")
		public ExtraRateInfo extra = new ExtraRateInfo();
		
		@JSONBeanField(name = "buyButtonTitle")
		public String buyButtonTitle;
		
		@JSONBeanField(name = "userP2pAuthType")
		public Integer userP2pAuthType;
		
		@JSONBeanField(name = "defineField")
        public List<GxqDefineField> prdFieldList = new ArrayList<GxqDefineField>();

		@JSONBeanField(name = "h5MoreDetail")
		public H5MoreDetail h5MoreDetail = new H5MoreDetail();
		
		@JSONBeanField(name = "h5Detail")
		public H5Detail h5Detail = new H5Detail();
	
		@JSONBeanField(name = "coupon")
		public List<CouponData> couponDataList = new ArrayList<CouponData>();
		
		@JSONBeanField(name = "lable")
		public Lable lable = new Lable();
		
		@JSONBeanField(name = "activityUrl")
		public String activityUrl;
		
		@JSONBeanField(name = "incomeHelper")
		public IncomeHelper incomeHelper = new IncomeHelper();
		
		@JSONBeanField(name = "prizeDescData")
		public PrizeDescData prizeDescData = new PrizeDescData();
		
		@JSONBeanField(name = "isNeedAlarm")
		public NeedAlarm needAlarm;
    }
    
    public static class ExtraRateInfo extends GxqBaseJsonBean
	{
    	@JSONBeanField(name = "profitStartVal")
		public String profitStartVal;
    	
    	@JSONBeanField(name = "profitEndVal")
		public String profitEndVal;
    	
    	/**
    	 * Private, but GxqNewerPrdDetail1 can call it because both are nested in the same outer
    	 * class; it checks only profitStartVal, so an end value alone still counts as empty.
    	 */
    	private boolean isEmpty()
    	{
    		return TextUtils.isEmpty(profitStartVal);
    	}

	    public double getProfitStart()
	    {
	        double tmp = 0.0;
	        try{
	            tmp =  FormatUtil.getString2Double(profitStartVal);
	        }catch( NumberFormatException e )
	        {
	        }
	        return tmp;
	    }
	    
	    public double getProfitEnd() 
	    {
	    	// Strips one leading ~ and writes the result back to the field, so "~8.5" becomes
	    	// "8.5" for this and every later reader, including getTotolIncome; a second call finds
	    	// no ~ and changes nothing.
	    	if (profitEndVal != null && profitEndVal.startsWith("~")) {
			    profitEndVal = profitEndVal.substring(1, profitEndVal.length());
			}
	    	
	        double dCalcResult = 0;
	        try{
	            dCalcResult = FormatUtil.getString2Double(profitEndVal);
	        }catch( NumberFormatException e)
	        {
	        }
	        return dCalcResult;
	    }
	}
 
}
