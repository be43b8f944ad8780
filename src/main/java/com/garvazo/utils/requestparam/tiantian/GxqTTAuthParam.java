/*
 * Builds the request for the tfund/User/Auth endpoint and describes the JSON reply it is parsed
 * into. setParams fills the request with the signed-in user's uid and sid, the fund code, the
 * product type and a T+0 flag. The reply lands in TTAuthBean, whose data object nests
 * TTTradeAuthInfo, then TTShowExtroInfo, then ExtraInfo. Call setParams before each send, since it
 * starts with resetParams.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 天天基金授权，获取用户绑卡信息
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/User/Auth", requestType = 18)
public class GxqTTAuthParam extends GxqBaseRequestParam<GxqTTAuthParam.TTAuthBean>{
	public void setParams(String fundCode, String prdType, boolean isTPlus0) {
		// resetParams runs before any addParam, and createMd5 runs after the last one, so any new
		// parameter has to be added between them.
		resetParams();
		// The application object is cast to GxqBaseApplication to reach getUserInfo, so uid and
		// sid come from it rather than from the caller.
		GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		addParam("uid", application.getUserInfo().getUid());
		addParam("sid", application.getUserInfo().getSid());
		addParam("fundCode", fundCode);
		addParam("prdType", prdType);
		// The flag is sent as a string: true becomes "1" and false becomes "0".
		addParam("isTPlus0", isTPlus0 ? "1" : "0");
		createMd5();
	}
	/**
	 *  type	1	授权失败
	 *  type	4	申购货币基金跳转APP
	 */
	public static class TTAuthBean extends GxqBaseJsonBean {
		public static final int ACTION_TYPE_AUTH_FAILED = 1;
		public static final int ACTION_TYPE_APP_FUND = 4;
		
		@JSONBeanField(name="type")
		public Integer actionType = 0;
		/**
		 * actionType above starts at 0, which equals neither ACTION_TYPE constant.
		 */
		@JSONBeanField(name="data")
		public TTTradeAuthInfo info;
	}
	
	/**
	 * "data":
		{
		"isOpenAccount": true,           						true为已开账户，false为未开
		"realName": "某某",											用户真实姓名
		"idNumber": "******************",								身份证号
		"bankInfo":																银行卡信息
		{
				...
		},
		"isBankBranchNeed":true         							是否需要填写开户行支行（true需要填写，false不需要填写）
		}
	 */
	public static class TTTradeAuthInfo extends GxqBaseJsonBean {
		@JSONBeanField(name="isOpenAccount")
		public Boolean isOpenAccount;
		@JSONBeanField(name="realName")
		public String realName;
		@JSONBeanField(name="idNumber")
		public String idNumber;
		@JSONBeanField(name="idCardShowSwitch")
		public Integer idCardShowSwitch;
		/**
		 * Reuses the bank info bean of GxqTradeP2pPrdAuthParam rather than a local type.
		 */
		@JSONBeanField(name="bankInfo")
		public GxqTradeP2pPrdAuthParam.TradeAuthBankInfo bankInfo;
		@JSONBeanField(name="isBankBranchNeed")
		public Boolean isBankBranchNeed;
		/**
		 * Created eagerly so this field is not null before parsing fills it.
		 */
		@JSONBeanField(name = "showExtraInfo")
		public TTShowExtroInfo showExtraInfo = new TTShowExtroInfo();
	}

	/**
	{
	  "showExtraInfo": {
	    "extraInfo": {
	      "startIncomeDesc": "5月12日开始计算收益，输入份额实时预估收益,",
	      "inputShareNotice": "5月12日开始计算收益"
	    },
	    "minAmount": 0,
	    "buyType": "1",
	    "fundCode": "005155",
	    "prdType": "1"
	  }
	}
	 */
	public static class TTShowExtroInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "extraInfo")
		public ExtraInfo extraInfo;
		@JSONBeanField(name = "minAmount")
		public Double minAmount;
		@JSONBeanField(name = "buyType")
		public String buyType;
		@JSONBeanField(name = "fundCode")
		public String fundCode;
		@JSONBeanField(name = "prdType")
		public String prdType;
	}

	public static class ExtraInfo extends GxqBaseJsonBean {
		@JSONBeanField(name = "startIncomeDesc")
		public String startIncomeDesc;
		@JSONBeanField(name = "inputShareNotice")
		public String inputShareNotice;
	}
}
