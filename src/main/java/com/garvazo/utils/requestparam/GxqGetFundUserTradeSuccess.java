/*
 * Reports a fund trade to the trade-success endpoint and maps the reply's success, deadline and
 * payment sections. No uid or sid is added; only the four arguments are sent.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/User/TradeSuccess")
public class GxqGetFundUserTradeSuccess extends GxqBaseRequestParam<GxqGetFundUserTradeSuccess.Bean> {
  public void setParams(String fundName, String fundCode, String fundNum, String type) {
    resetParams();
    addParam("fundCode", fundCode);
    addParam("type", type);
    addParam("fundName", fundName);
    // The fundNum argument is sent under the key "amount". The keys are added in a different order
    // from the method's arguments.
    addParam("amount", fundNum);
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "success")
    public ItemBean success = new ItemBean();
    /**
     * deadline and payment share ItemBean2, a date and notice pair; all three sections start as
     * empty objects.
     */
    @JSONBeanField(name = "deadline")
    public ItemBean2 deadline = new ItemBean2();
    @JSONBeanField(name = "payment")
    public ItemBean2 payment = new ItemBean2();
  }

  public static class ItemBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "name")
    public String name;
    @JSONBeanField(name = "notice")
    public String notice;
  }

  public static class ItemBean2 extends GxqBaseJsonBean {
    @JSONBeanField(name = "date")
    public String date;
    @JSONBeanField(name = "notice")
    public String notice;
  }
}
