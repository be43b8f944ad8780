/*
 * Requests the customer-service contact data and maps the reply. setParam only resets and signs,
 * so no user fields are sent. The reply Bean holds service hours, a phone number, two social
 * account strings and a nested QQService with a list of qqGroup entries.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/CustomerService/GetData")
public class GxqGetCustomerServiceDataParam extends GxqBaseRequestParam<GxqGetCustomerServiceDataParam.Bean> {
  public void setParam() {
    resetParams();
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    public static final int QQ = 2;
    public static final int QQGROUP = 1;
    @JSONBeanField(name = "serviceHours")
    public String serviceHours = "9:30-21:00";
    @JSONBeanField(name = "telephone")
    public String telephone;
    @JSONBeanField(name = "weixinService")
    public String weixinService;
    @JSONBeanField(name = "xinlangService")
    public String xinlangService;
    @JSONBeanField(name = "qqService")
    public QQService qqService = new QQService();
  }

  public static class QQService extends GxqBaseJsonBean {
    @JSONBeanField(name = "description")
    public String description;
    @JSONBeanField(name = "type")
    public Integer type;
    @JSONBeanField(name = "list")
    public List<qqGroup> list = new ArrayList<>();
  }

  public static class qqGroup extends GxqBaseJsonBean {
    @JSONBeanField(name = "num")
    public String num;
    @JSONBeanField(name = "key")
    public String key;
  }
}
