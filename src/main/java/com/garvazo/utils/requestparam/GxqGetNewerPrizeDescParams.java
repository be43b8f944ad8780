/*
 * Requests the new-user prize description with no parameters. The reply gives a coupon amount and
 * symbol as strings, a description, and an AppJumpBean target.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newer/Product/GetNewerPrizeDesc")
public class GxqGetNewerPrizeDescParams extends GxqBaseRequestParam<GxqGetNewerPrizeDescParams.RegBean> {
  public void setParams() {
    resetParams();
    createMd5();
  }

  public static class RegBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "couponAmount")
    public String couponAmount;
    @JSONBeanField(name = "symbol")
    public String symbol;
    @JSONBeanField(name = "desc")
    public String desc;
    /**
     * jump starts null, unlike the lists and nested objects that other replies here create up
     * front.
     */
    @JSONBeanField(name = "jump")
    public AppJumpBean jump;
  }
}
