/*
 * Builds the request for the user/property/assetAnalysis action and describes the JSON reply it is
 * parsed into. setParams fills the request for one tabId. The reply bean holds a profit detail, a
 * table of dated rows with x and y axis bounds, and a jump. Each dated row carries strategy, fund
 * and index profit entries plus the current period's rate and amount. The getters turn stored
 * strings and numbers into display text: dates go through GxqUtils formatters and rates become
 * colored spans.
 */
package com.garvazo.utils.requestparam.user.property;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garvazo.utils.GxqTextViewColor;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * @API user/property/assetAnalysis
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/property/assetAnalysis")
public class GxqFundAssetAnalysisParam extends
		GxqBaseRequestParam<GxqFundAssetAnalysisParam.FundAssetAnalysisBean> {

	/**
	 * Calls resetParams before adding anything and createMd5 only after the last addParam; any new
	 * parameter belongs between those two calls.
	 */
	public void setParams(int tabId) {
		resetParams();
		addUserInfo();
		addParam("tabId", tabId);
		createMd5();
	}

	/**
	 * Each nested field starts as an empty instance rather than null before parsing.
	 */
	public static class FundAssetAnalysisBean extends GxqBaseJsonBean {
		// 基金收益详情
		@JSONBeanField(name = "profitDetail")
		public DataListBean profitDetail = new DataListBean();
		// 表格结构
		@JSONBeanField(name = "tableStruct")
		public TableStructBean tableStruct = new TableStructBean();
		// 跳转
		@JSONBeanField(name = "tipJump")
		public AppJumpBean tipJump = new AppJumpBean();
	}
	
	/**
	 * dataList holds one DataListBean per row, the same type used for profitDetail; xAxis and
	 * yAxis both reuse XYAxisBean for their bounds.
	 */
	public static class TableStructBean extends GxqBaseJsonBean {
		// 收益详情列表
		@JSONBeanField(name = "dataList")
		public List<DataListBean> dataList = new ArrayList<DataListBean>();
		@JSONBeanField(name = "xAxis")
		public XYAxisBean xAxis = new XYAxisBean();
		@JSONBeanField(name = "yAxis")
		public XYAxisBean yAxis = new XYAxisBean();
	}
	
	public static class XYAxisBean extends GxqBaseJsonBean {
		@JSONBeanField(name = "max")
		public String max;
		@JSONBeanField(name = "min")
		public String min;
		
		/**
		 * max and min keep the raw server strings; these getters only pass them through
		 * GxqUtils.stampToYearDayDate, so formatting never changes the stored values.
		 */
		public String getMaxDate() {
			return GxqUtils.stampToYearDayDate(max);
		}
		public String getMinDate() {
			return GxqUtils.stampToYearDayDate(min);
		}
	}
	
	// 收益详情
	public static class DataListBean extends GxqBaseJsonBean {
		// 时间
		@JSONBeanField(name = "profitDate")
		public String profitDate;
		// 策略收益
		@JSONBeanField(name = "strategyProfit")
		public ProfitBean strategyProfit = new ProfitBean();
		// 基金收益
		@JSONBeanField(name = "fundProfit")
		public ProfitBean fundProfit = new ProfitBean();
		// 沪深300收益
		@JSONBeanField(name = "hqProfit")
		public ProfitBean hqProfit = new ProfitBean();
		// 本期收益率
		@JSONBeanField(name = "currentProfitRate")
		public CurrentProfitRateBean currentProfitRate = new CurrentProfitRateBean();
		// 本期收益
		@JSONBeanField(name = "currentProfit")
		public CurrentProfitBean currentProfit = new CurrentProfitBean();
		
		/**
		 * The three getters format the same profitDate with three different GxqUtils formatters,
		 * so one stored value serves every date label a row needs.
		 */
		public String getProfitDate() {
			return GxqUtils.stampToYearDayDate(profitDate);
		}
		public String getProfitYearMonthDate() {
			return GxqUtils.stampToYearMonthDate(profitDate);
		}
		public String getProfitMonthDate() {
			return GxqUtils.stampToMonthDate(profitDate);
		}
	}

	// 收益信息
	public static class ProfitBean extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title;
		// 金额
		@JSONBeanField(name = "value")
		public GxqTextViewColor value = new GxqTextViewColor();
		// 收益率
		@JSONBeanField(name = "profitRate")
		private Double profitRate;

		/**
		 * Returns an empty string when the rate is absent and also when it is exactly zero,
		 * because neither sign branch matches. A positive rate gets a plus sign and 0xFFFF5E34; a
		 * negative one keeps the minus from Double's text and gets 0xFF4EAE57. Example: 2.5 gives
		 * "+2.5%", -1.2 gives "-1.2%", and 0.0 gives "".
		 */
		public CharSequence getProfitRate() {
			CharSequence result = "";
			if (profitRate == null) {
				return result;
			}
			if (profitRate > 0) {
				result = "+" + profitRate + "%";
				Spannable spannable = new SpannableStringBuilder(result);
				// The span runs from 0 to the text length; SPAN_INCLUSIVE_EXCLUSIVE means text
				// later inserted at the start takes the color and text appended at the end does
				// not.
				spannable.setSpan(new ForegroundColorSpan(0xFFFF5E34), 0,
						result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				result = spannable;
			} else if (profitRate < 0) {
				result = profitRate + "%";
				Spannable spannable = new SpannableStringBuilder(result);
				spannable.setSpan(new ForegroundColorSpan(0xFF4EAE57), 0,
						result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				result = spannable;
			}
			return result;
		}
	}

	// 本期收益
	public static class CurrentProfitBean extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title;
		// 金额
		@JSONBeanField(name = "value")
		public float profitValue;
		// 金额（带颜色）
		@JSONBeanField(name = "value")
		public GxqTextViewColor value = new GxqTextViewColor();
	}

	// 本期收益率
	public static class CurrentProfitRateBean extends GxqBaseJsonBean {
		// 标题
		@JSONBeanField(name = "title")
		public String title;
		// 收益率
		@JSONBeanField(name = "value")
		public float profitValue;

		/**
		 * Unlike ProfitBean.getProfitRate, zero is not blank here: profitValue is a primitive
		 * float with no absent state, so 0 is shown as "0.0" in 0xFF606060 with no percent sign.
		 * Example: 3.0f gives "+3.0%" and -0.5f gives "-0.5%".
		 */
		public CharSequence getProfitRate() {
			CharSequence result = "";
			if (profitValue > 0) {
				result = "+" + profitValue + "%";
				Spannable spannable = new SpannableStringBuilder(result);
				spannable.setSpan(new ForegroundColorSpan(0xFFFF5E34), 0,
						result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				result = spannable;
			} else if (profitValue < 0) {
				result = profitValue + "%";
				Spannable spannable = new SpannableStringBuilder(result);
				spannable.setSpan(new ForegroundColorSpan(0xFF4EAE57), 0,
						result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				result = spannable;
			} else {
				result = "" + profitValue;
				Spannable spannable = new SpannableStringBuilder(result);
				spannable.setSpan(new ForegroundColorSpan(0xFF606060), 0,
						result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				result = spannable;
			}
			return result;
		}
	}

}
