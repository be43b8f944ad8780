/*
 * Builds the ApplyTransfer request, sent with requestType 2, from a product id, order ids and
 * scoin added after addUserInfo, and reads back the returned transferId.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri="user/Property/ApplyTransfer", requestType = 2)
public class GxqPostApplyTransferParam extends GxqBaseRequestParam<GxqPostApplyTransferParam.Bean>
{
	public void setParam(String productId, String orderIds, String scoin)
	{
		resetParams();
		addUserInfo();
		addParam("productId", productId);
		addParam("orderIds", orderIds);
		addParam("scoin", scoin);
		createMd5();
	}
	public static class Bean extends GxqBaseJsonBean
	{
		@JSONBeanField(name="transferId")
		public String transferId;
	}
}
