/*
 * Calls the same tfund/User/Auth endpoint as GxqTTAuthParam, but adds the user through
 * addUserInfo. It sends no T+0 flag, sets no requestType, and parses data into
 * GxqTradeP2pPrdAuthParam.TradeAuthInfo.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 获取用户绑卡信息
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/User/Auth")
public class GxqTianTianUserBuyAuthParam extends GxqBaseRequestParam<GxqTianTianUserBuyAuthParam.TTAuthBean>{
	/**
	 * Takes prdType before fundCode, the reverse of GxqTTAuthParam.setParams, so callers must
	 * watch the argument order.
	 */
	public void setParams(String prdType, String fundCode){
		resetParams();
		addUserInfo();
		addParam("fundCode", fundCode);
		addParam("prdType", prdType);
		createMd5();
	}
	/**
	 *  type	1	授权失败
	 *  type	4	申购货币基金跳转APP
	 */
	public static class TTAuthBean extends GxqBaseJsonBean {
		public static final int ACTION_TYPE_AUTH_FAILED = 1;
		public static final int ACTION_TYPE_APP_FUND = 4;
		
		/**
		 * actionType starts at 0, which equals neither ACTION_TYPE constant above.
		 */
		@JSONBeanField(name="type")
		public Integer actionType = 0;
		@JSONBeanField(name="data")
		public GxqTradeP2pPrdAuthParam.TradeAuthInfo info;
		
	}
}
