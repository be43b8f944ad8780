/*
 * Fetches product detail from tfund/Product/GetPrdDetail and parses it into MoneyFundDetail1 and
 * its nested beans. setProduct sends the product id, a select-list flag and the user info, and
 * createMd5 signs the request last. Besides plain fields, the bean formats its seven-day rate with
 * a resized percent sign. Each ProfitRateItem turns its data string, a JSON object, into sorted
 * key and value arrays as soon as it is parsed.
 */
package com.garvazo.utils.requestparam.tiantian;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqDefineField;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.bean.FundSpecialInfo;
import com.garvazo.utils.requestparam.bean.H5MoreDetailBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Product/GetPrdDetail")
public class GxqTianTianFundDetail1Param extends GxqBaseRequestParam<GxqTianTianFundDetail1Param.MoneyFundDetail1> {

	public void setProduct(String prdId, boolean isOpenSelectFundList) {
		resetParams();
		addParam("prdId", prdId);
		// The boolean goes out as an int: true is 1 and false is 0.
		addParam("isOpenSelectFundList", isOpenSelectFundList ? 1 : 0);
		addUserInfo();
		createMd5();
	}

	public static class MoneyFundDetail1 extends GxqBaseJsonBean {

		@JSONBeanField(name = "productId")
		public String prdId;
		@JSONBeanField(name = "fundName")
		public String prdName;

		@JSONBeanField(name = "fundCode")
		public String fundCode;

		/** banner链接 */
		@JSONBeanField(name = "activityUrl")
		public String activityUrl;

		/**
		 * The nested beans in this class are created up front, so they are not null before
		 * parsing.
		 */
		@JSONBeanField(name = "banner")
		public Banner banner = new Banner();

		@JSONBeanField(name = "fundProductListInfo")
		public FundProductListBean fundProductListInfo = new FundProductListBean();

		@JSONBeanField(name = "isOpenSelectFundList")
		public boolean isOpenSelectFundList;
		/** 优惠描述 */
		@JSONBeanField(name = "activityPrizeDesc")
		public String activityPrizeDesc;

		/** 万份收益 */
		@JSONBeanField(name = "perWanProfit")
		public String perWanProfit;
		@JSONBeanField(name = "perWanProfitPublishDate")
		public String perWanProfitPublishDate;

		/** 七日年化 百分比数字，1.56表示1.56%*/
		@JSONBeanField(name = "sevenDaysPerYearProfitRate")
		public String sevenDaysPerYearProfitRates;
		/** 关联的银行年化收益率 */
		@JSONBeanField(name = "bankYearProfitRate")
		public Double bankYearProfitRate;
		@JSONBeanField(name = "shenGouCount")
		public String shenGouCount;

		@JSONBeanField(name = "prdType")
		public Integer prdType = 0;

		// 货币基金是否需要 计算器
		@JSONBeanField(name = "isNeedCalculator")
		public boolean isNeedCalculator = true;

		/**
		 * Uses the same JSON key as the String field sevenDaysPerYearProfitRates. This copy holds
		 * the value as a number and starts at 0, while getRateIncome reads the String copy.
		 */
		@JSONBeanField(name = "sevenDaysPerYearProfitRate")
		public Double sevenDaysPerYearProfitRate = 0d;

		/**
		 *          "sellStatus": 1,	// 是否可以申购  0：不可；1：可以
		 */
		@JSONBeanField(name = "sellStatus")
		public Integer sellStatus = 0;
		@JSONBeanField(name = "h5MoreDetail")
		public H5MoreDetailBean h5MoreDetail = new H5MoreDetailBean();

		/**
		 * Returns true when activityPrizeDesc is null or "".
		 */
		public boolean isActivityEmpty(){
			return TextUtils.isEmpty(activityPrizeDesc);
		}
		/** 预期年化 */
		@JSONBeanField(name = "incomeTitle")
		public String incomeTitle;
		@JSONBeanField(name = "extraIncome")
		public String extraIncome;
		/** 累计收益 */
		@JSONBeanField(name = "totalIncome")
		public String totalIncome;

		@JSONBeanField(name = "share")
		public AppJumpBean appJumpBean = new AppJumpBean();
		@JSONBeanField(name = "defineField")
		public ArrayList<GxqDefineField> defineFields;

		/**
		 * Starts as an empty list of capacity 2. Each item builds its own arrays while it is
		 * parsed.
		 */
		@JSONBeanField(name = "profitRateList")
		public ArrayList<ProfitRateItem> profitRateList = new ArrayList<>(2);

		@JSONBeanField(name = "fundSpecialInfo")
		public ArrayList<FundSpecialInfo> fundSpecialInfos= new ArrayList<>(4);

		// 购买按钮文案
		@JSONBeanField(name = "buyButtonTitle")
		public String buyButtonTitle;
		@JSONBeanField(name = "buyBtnJump")
		public AppJumpBean buyBtnJump = new AppJumpBean();
		// 产品安全性说明
		@JSONBeanField(name = "securityInfo")
		public String securityInfo;
		@JSONBeanField(name = "securityInfoUrl")
		public String securityInfoUrl;

		/**
		 * Appends the String rate, then a "%" with an absolute size span. For "1.56" the result
		 * reads "1.56%", and only the percent sign is resized.
		 */
		public CharSequence getRateIncome(Context context){
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(sevenDaysPerYearProfitRates);
            SpannableString tagTip = new SpannableString("%");
			// 64f/2.4f is about 26.67 sp; sp2px converts it for this context, and the int cast
			// truncates the pixel size. The span covers only the one character of tagTip, and
			// EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at its edges.
			tagTip.setSpan(new AbsoluteSizeSpan((int) AndroidUtils.sp2px(context, 64f/2.4f)), 0, tagTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(tagTip);
			return builder;
		}

	}

	/** 货币基金PRD BANNER */
	public static class Banner extends GxqBaseJsonBean {
		@JSONBeanField(name = "imageUrl")
		public String url;
		@JSONBeanField(name = "jump")
		public AppJumpBean jump = new AppJumpBean();
	}

	public static class FundProductListBean extends GxqBaseJsonBean {

		@JSONBeanField(name = "tabDesc")
		public ArrayList<String> tabDesc;

		/**
		 * tabDesc gets a list of capacity 3 up front, while fundProductList is left null.
		 */
		public FundProductListBean() {
			tabDesc = new ArrayList<String>(3);
		}

		@JSONBeanField(name = "fundProductList")
		public ArrayList<FundProductItemBean> fundProductList;
	}

	/**
	 * 代表一个货币基金
	 */
	public static class FundProductItemBean extends GxqBaseJsonBean {

		/**
		 * productId	string 提交申购时使用。
		 */
		@JSONBeanField(name = "productId")
		public String productId;

		@JSONBeanField(name = "fundCode")
		public String fundCode;

		@JSONBeanField(name = "fundName")
		public String fundName;

		/**
		 * perWanProfit	string	万份收益，不带百分号，直接显示该数字即可
		 */
		@JSONBeanField(name = "perWanProfit")
		public String perWanProfit;

		/** sevenDaysPerYearProfitRate	string	七日年化收益，不带百分号，直接显示该数字即可，单位为%*/
		@JSONBeanField(name = "sevenDaysPerYearProfitRate")
		public String sevenDaysPerYearProfitRate;

	}

	public static class ProfitRateItem extends GxqBaseJsonBean {
		@JSONBeanField(name = "dataTitle")
		public String dataTitle;

		/**
		 * Holds the raw JSON object text. The field is private and read only by createDatas;
		 * callers use getDates and getDatas instead.
		 */
		@JSONBeanField(name = "data")
		private String data;

		@JSONBeanField(name = "dataFrom")
		public String dataFrom;

		@JSONBeanField(name = "dataFromTip")
		public String dataFromTip;

		@JSONBeanField(name = "unit")
		public String unit;

		/**
		 * profitDatas and profitDates stay index-aligned, so the value at i belongs to the key at
		 * i. Both are null until createDatas succeeds.
		 */
		private float[] profitDatas;
		private String[] profitDates;

		@Override
		public boolean parserString(String string) {
			boolean res = super.parserString(string);
			createDatas();
			return res;
		}

		// 将 data 中以日期为键的收益数据按日期排序后拆分为日期数组与数值数组
		private void createDatas() {
			// Once the arrays exist, a later parse keeps the old ones. An empty object still gives
			// zero-length, non-null arrays, which also block a rebuild.
			if (null != profitDatas) {
				return;
			}
			try {
				// If data is null or not a JSON object, the exception is caught and printed before
				// the arrays are created, so both arrays stay null.
				JSONObject obj = new JSONObject(data);
				int size = obj.length();
				profitDatas = new float[size];
				profitDates = new String[size];
				Iterator<?> keys = obj.keys();
				ArrayList<String> lists = new ArrayList<>(size);
				while (keys.hasNext()) {
					lists.add((String) keys.next());
				}
				// Keys sort as plain strings, character by character, so "k1", "k10" and "k2" stay
				// in that order. For example, {"k2":2.5,"k1":1} gives keys ["k1","k2"] and values
				// [1.0, 2.5].
				Collections.sort(lists);
				for (int i = 0; i < size; i++) {
					profitDates[i] = lists.get(i);
					// optDouble gives NaN for a value that is not numeric, so that entry becomes
					// NaN in the float array instead of failing the build.
					profitDatas[i] = (float) obj.optDouble(profitDates[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Returns the internal array itself, or null if parsing never built it.
		 */
		public float[] getDatas() {
			return profitDatas;
		}

		public String[] getDates() {
			return profitDates;
		}

	}
}
