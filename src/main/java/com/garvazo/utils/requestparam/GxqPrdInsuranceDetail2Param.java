/*
 * Requests related information for one insurance product, such as its supporting banks and
 * defineField entries, and maps the reply into InsuranceDetail2.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "safe/Product/GetPrdRelateInfo")
public class GxqPrdInsuranceDetail2Param extends GxqBaseRequestParam<GxqPrdInsuranceDetail2Param.InsuranceDetail2> {

	/**
	 * 对应产品的prdId进行 参数重置
	 * 
	 * @param prdId		对应产品的prdId
	 */
	public void setProduct(final String prdId) {

		resetParams();

		// The id is sent under "prd_id" here, not "prdId", although the reply field productId is
		// read from "prdId".
		addParam("prd_id", prdId);

		createMd5();
	}
	
	/**
	 * mDefineField holds GxqDefineFieldL2 entries and starts as an empty list.
	 */
	public static class InsuranceDetail2 extends GxqBaseJsonBean{

		/***<br>******保险公司名称  **/
		@JSONBeanField (name = "fundName")
		public String fundName;

		/***<br>******产品id  **/
		@JSONBeanField(name = "prdId")
		public String productId;

		/***<br>******产品支持银行对象  **/
		@JSONBeanField(name = "supportBank")
		public PrdSupportBankList bankList;

		/***<br>******产品定义字段对象列表**/
		@JSONBeanField(name = "defineField")
		public List<GxqDefineFieldL2> mDefineField = new ArrayList<GxqDefineFieldL2>();

	}
	
}
