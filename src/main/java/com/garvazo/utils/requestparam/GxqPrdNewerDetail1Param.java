/*
 * Builds the detail request for a newcomer product and maps the reply into NewerPrdInfo. setParams
 * rebuilds the parameters around a productId. The bean adds three read helpers: a non-null
 * subscription total, activityPrizeDesc split at its <$ and $> markers, and a demand rate that is
 * blanked when it is "0".
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手产品详情 1
 * 
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newerplan/Product/GetPrdDetail")
public class GxqPrdNewerDetail1Param extends GxqBaseRequestParam<GxqPrdNewerDetail1Param.NewerPrdInfo> {

	/**
	 * Named setParams rather than setProduct, but it keeps the same order: resetParams, then the
	 * productId parameter, then createMd5.
	 */
	public void setParams(String productId){
		resetParams();
		addParam("productId",productId);
		createMd5();
	}

	public static class NewerPrdInfo extends GxqBaseJsonBean {

		/***<br>******产品ID  **/
		@JSONBeanField(name = "productId")
		public String productId;

		/***<br>******产品名称  **/
		@JSONBeanField(name = "productName")
		public String productName;

		/***<br>******产品code  **/
		@JSONBeanField(name = "productCode")
		public String productCode;

		/***<br>******活动奖励  **/
		@JSONBeanField(name = "activityPrizeDesc")
		public String activityPrizeDesc;

		/***<br>******预期年化率  **/
		@JSONBeanField (name = "expectYearProfitRate")
		public String expectYearProfitRate;

		/***<br>******理财期限  **/
		@JSONBeanField (name = "financingTimeLimit")
		public String financingTimeLimit;

		/***<br>******活期年化率  **/
		@JSONBeanField (name = "anotherYearProfitRate")
		public String anotherYearProfitRate;

		/***<br>******收益描述  **/
		@JSONBeanField(name = "incomeTitle")
		public String incomeTitle;

		/***<br>******总收益  **/
		@JSONBeanField(name = "totalIncome")
		public String totalIncome;

		/***<br>******售卖状态  **/
		@JSONBeanField(name = "sellStatus")
		public Integer sellStatus;

		/***<br>******购买按钮标题  **/
		@JSONBeanField(name = "buyButtonTitle")
		public String buyButtonTitle;
		
		@JSONBeanField(name = "lowestBuyPrice")
		public Double lowestBuyPrice;

		/***<br>******产品类型**/
		@JSONBeanField(name = "prdType")
		public Integer prdType;


		/***<br>******已申购总额  **/
		@JSONBeanField(name = "shenGouTotal")
		private String shenGouTotal;

		/***<br>******返回凑单轮数  **/
		@JSONBeanField(name = "shenGouCount")
		private String shenGouCount;

		/***<br>******定义字段对象  **/
		@JSONBeanField(name = "defineField")
		public List<GxqDefineField> prdFieldList = new ArrayList<GxqDefineField>();

		/***<br>******分享对象  **/
		@JSONBeanField(name = "share")
		public AppJumpBean appJumpBean = new AppJumpBean();

		
		/**
		 * 获取已申购总额
		 */
		public String getShengouAccount() {
			// shenGouTotal is private, and this getter is its read path in the code shown; null or
			// "" gives "".
			return TextUtils.isEmpty(shenGouTotal) ? "" : shenGouTotal;
		}

		/**
		 *
		 * <b> 活动奖励 </b>
		 *
		 * 格式化活动奖励
		 *
		 * @return 如果后台没有传,或传为空,则返回null;否则返回字符串数组3个元素 String[0]-"<$"前的文字   String[1]-"<$"与"$>"之间的文字   String[2]-"$>"后的文字
		 */
		public String[] getActivityPrizeDesc() {
			// Same parsing as the bond detail bean: null or "" returns null, and any other text
			// returns three parts.
			if(null != activityPrizeDesc && !"".equals(activityPrizeDesc)) {
				String otherTxt[] = new String[3];

				int index;
				String activityStr = activityPrizeDesc;


				index = activityStr.indexOf("<$");
				int aTIndex = activityStr.indexOf("$>");
				// For example, "new<$8$>go" gives index 3 and aTIndex 6, so the parts are "new",
				// "8" and "go". Without "<$" before the first "$>", the whole text is part 0 and
				// parts 1 and 2 are "".
				if(index < aTIndex && index > -1) {
					otherTxt[0] = activityStr.substring(0,index);
					otherTxt[1] = activityStr.substring(index+2 , aTIndex); //<$与$>各占2个位,故+2
					otherTxt[2] = activityStr.substring(aTIndex+2);
				} else {
					otherTxt[0] = activityPrizeDesc;
					otherTxt[1] = "";
					otherTxt[2] = "";
				}
				return otherTxt;
			}
			return null;
		}

		/**
		 * 判断活期年化是否显示，如果为0值，则默认不显示
		 */
        public String getAnotherYearProfitRate(){
            // Only the exact string "0" is blanked; "0.0" or "0.00" pass through unchanged, and
            // null stays null.
            return "0".equals(anotherYearProfitRate)?"":anotherYearProfitRate;
        }
	}

}
