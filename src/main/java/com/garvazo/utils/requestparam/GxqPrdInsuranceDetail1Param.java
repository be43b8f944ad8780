/*
 * Builds the detail request for one insurance product and maps its reply into InsurancePrdDetail1.
 * setProduct sends the id under the key "productId", where the bond requests use "prdId". The
 * reply bean nests H5MoreDetail for the more-details tab and two ProductSpecialPoint objects for
 * highlights and fit groups. It also holds IconData lists, which those points share with the
 * short-description list. Its object and list fields start as new instances, so screens can read
 * them before a parse without a null check.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险详情
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Product/GetPrdDetail")
public class GxqPrdInsuranceDetail1Param extends GxqBaseRequestParam<GxqPrdInsuranceDetail1Param.InsurancePrdDetail1> {


    /**
     * Same order as the other requests: resetParams first, then the single productId parameter,
     * then createMd5 once that parameter is present.
     */
    public void setProduct(String productId){
        resetParams();

        addParam("productId", productId);
        createMd5();

    }

	/**
	 * 保险详情信息
	 */
	public static class InsurancePrdDetail1 extends GxqBaseJsonBean {

		/***<br>******(参考移动端UI界面）产品名称  **/
		@JSONBeanField(name = "productName")
		public String productName;

		/***<br>******(参考移动端UI界面）购买按钮标题  **/
		@JSONBeanField(name = "buyButtonTitle")
		public String buyButtonTitle;

		/***<br>******(参考移动端UI界面）售卖状态  **/
		@JSONBeanField(name = "sellStatus")
		public Integer sellStatus;

		/***<br>******促销描述  **/
		@JSONBeanField(name = "activityPrizeDesc")
		public String activityPrizeDesc;

		/***<br>******分享对象  **/
		@JSONBeanField(name = "share")
		public AppJumpBean jumpBean = new AppJumpBean();

		/***<br>******优惠跳转链接  **/
		@JSONBeanField (name = "activityUrl")
		public String activityUrl;

		/***<br>******(参考移动端UI界面）收益描述  **/
		@JSONBeanField(name = "incomeTitle")
		public String incomeTitle;

		/***<br>******额外收益(参考移动端UI界面）区域描述  **/
		@JSONBeanField(name = "extraIncome")
		public String extraIncome;

		/***<br>******总收益  **/
		@JSONBeanField(name = "totalIncome")
		public String totalIncome;

		/***<br>******<<预期年化收益率>>  **/
		@JSONBeanField(name = "expectYearProfitRate")
		public Double expectYearProfitRate;

		/***<br>******已申购总额  **/
		@JSONBeanField(name = "shenGouTotal")
		public String shenGouTotal;

		/***<br>******返回凑单轮数  **/
		@JSONBeanField(name = "shenGouCount")
		public String shenGouCount;

		/***<br>******返回产品剩余额度  **/
		@JSONBeanField(name = "remainingAmount")
		public Double remainingAmount;

		/***<br>******最低年化率 **/
		@JSONBeanField(name = "minimumAnnualRate")
		public String minimumAnnualRate;
		
		/***<br>******公司名称**/
		
		@JSONBeanField(name="companyName")
		public String companyName;
		/***<br>******H5与App更多详情Tab对象  **/
		@JSONBeanField(name = "h5MoreDetail")
		public H5MoreDetail h5MoreDetail = new H5MoreDetail();


		/**
		 * Nested bean for the more-details tab. h5MoreDetail starts as an empty instance, so
		 * before a parse tabUrl and tabTitle read as null while the holder itself is non-null.
		 */
		public static class H5MoreDetail extends GxqBaseJsonBean {


			/***<br>******H5 更多详情Tab地址  **/
			@JSONBeanField(name = "tabUrl")
			public String tabUrl;

			/***<br>******H5 更多详情title  **/
			@JSONBeanField(name = "tabTitle")
			public String tabTitle;

		}


		/***<br>******（即“选择购买份额”按钮点击跳转地址）**/
		@JSONBeanField(name = "prdDetailUrl")
		public String prdDetailUrl;

		/***<br>******产品id  **/
		@JSONBeanField(name = "productId")
		public String productId;


		/***<br>******产品类型  **/
		@JSONBeanField(name = "prdType")
        public String prdType;

		/***<br>******保险期间  **/
		@JSONBeanField(name = "insPeriod")
		public String insPeriod;


		/***<br>******定义字段对象  **/
		@JSONBeanField(name = "defineField")
		public List<GxqDefineField> prdFieldList = new ArrayList<GxqDefineField>();

		/***<br>******安全信息url地址  **/
		@JSONBeanField(name = "prdsecurityUrl")
		public String prdsecurityUrl;

		/***<br>******产品亮点对象  **/
		@JSONBeanField (name = "productSpecialPoint")
		public ProductSpecialPoint productSpecialPoint = new ProductSpecialPoint();

		/***<br>******产品适用人群对象**/
		@JSONBeanField (name = "productFitGroup")
		public ProductSpecialPoint productFitGroup = new ProductSpecialPoint();

		/**
		 * Shared by productSpecialPoint and productFitGroup; each instance has a name plus an
		 * iconData list that starts empty.
		 */
		public static class ProductSpecialPoint extends GxqBaseJsonBean {

			/***<br>******亮点名称  **/
			@JSONBeanField(name = "name")
			public String name;

			/***<br>******icon对象  **/
			@JSONBeanField(name = "iconData")
			public List<IconData> iconData = new ArrayList<IconData>();
		}

		/***<br>******产品短描述对象  **/
		@JSONBeanField (name = "productSpecialShortDesc")
		public List<IconData> productSpecialShortDesc = new ArrayList<IconData>();

		/**
		 * One icon entry with an image address, a short name and a detail text. It is used both in
		 * iconData lists and in productSpecialShortDesc.
		 */
		public static class IconData extends GxqBaseJsonBean {

			/***<br>******icon 显示图标地址  **/
			@JSONBeanField(name = "icon")
			public String icon;

			/***<br>******icon描述名称  **/
			@JSONBeanField(name = "iconDesc")
			public String iconDesc;

			/***<br>******icon描述内容  **/
			@JSONBeanField(name = "iconDescDetail")
			public String iconDescDetail;
		}

		/**
		 * 获取已申购总额
		 */
		public String getShengouAccount() {
			// TextUtils.isEmpty is true for both null and "", so a missing total becomes "" and
			// callers can show it without a null check; e.g. null gives "" and "1200" gives
			// "1200".
			return TextUtils.isEmpty(shenGouTotal) ? "" : shenGouTotal;
		}
		
	}
	
}
