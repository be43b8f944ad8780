/*
 * Builds the UpdateUserRiskLevel request. The caller picks one of the five ACTION_RISK constants
 * and passes it to setParams, which sends it as riskLevel along with the user info.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/UpdateUserRiskLevel", requestType = 18)
public class GxqUpdateUserRiskLevelParam extends GxqBaseRequestParam<GxqBaseJsonBean>{
	
	/**
	 * 保守型
	 */
	public static final int ACTION_RISK_ONE = 1;
	
	/**
	 * 稳健型
	 */
	public static final int ACTION_RISK_TWO = 2;
	
	/**
	 * 平衡型
	 */
	public static final int ACTION_RISK_THREE = 3;
	
	/**
	 * 激进型
	 */
	public static final int ACTION_RISK_FOUR = 4;
	
	/**
	 * 进取型
	 */
	public static final int ACTION_RISK_FIVE = 5;
	
	/**
	 * 测评出风险属于某种性质以后，将用户的risklevel进行升级
	 */
    public void setParams(int risklevel) {
        // The value is sent as given. Nothing here limits it to the 1 to 5 range of the constants
        // above, so any int reaches the request.
        resetParams();
        addUserInfo();
        addParam("riskLevel", risklevel);
        createMd5();
    }
	
}
