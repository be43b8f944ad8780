/*
 * Builds the request that asks whether a product's orders can be submitted for a transfer
 * application. setParam clears earlier parameters and adds the user info and the product id, order
 * ids and scoin values as given, then calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;

// *************************************************************************************
// Explain:
// 检查产品的是否可以提交转让申请接口
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/Property/CheckApplyTransfer", requestType = 2)
public class GxqPostCheckApplyTransferParam extends GxqBaseRequestParam<GxqBaseJsonBean>
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam(String productId, String orderIds, String scoin)
	{
		resetParams();
		addUserInfo();
		addParam("productId", productId);
		addParam("orderIds", orderIds);
		addParam("scoin", scoin);
		createMd5();
	}
}
