/*
 * Requests a fund's related info from tfund/Product/Moneyfundrelateinfo: the product id, name,
 * code, defined fields and supported bank list. setProduct sends only the product id, signed by
 * createMd5, and adds no user info.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqDefineField;
import com.garvazo.utils.requestparam.PrdSupportBankList;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看基金支持的银行
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/Product/Moneyfundrelateinfo")
public class GxqTianTianMoneyFundDetail2Param  extends GxqBaseRequestParam<GxqTianTianMoneyFundDetail2Param.MoneyFundDeatial2>{

	public void setProduct(String prdId) {
		resetParams();
		addParam("prdId", prdId);
		createMd5();
	}

	public static class MoneyFundDeatial2 extends GxqBaseJsonBean {

		@JSONBeanField(name = "prdId")
		public String prdId;

		@JSONBeanField(name = "fundName")
		public String fundName;

		@JSONBeanField(name = "fundCode")
		public String fundCode;

		/**
		 * defineField starts as an empty list, so it is non-null before parsing. bankList is not
		 * created here and stays null until parsing sets it.
		 */
		@JSONBeanField(name = "defineField")
		public List<GxqDefineField> defineField = new ArrayList<>();

		@JSONBeanField(name = "supportBank")
		public PrdSupportBankList bankList;

	}
}
