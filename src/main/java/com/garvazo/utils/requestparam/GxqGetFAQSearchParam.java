/*
 * Sends one keyword to the FAQ search endpoint and maps the matching entries from the reply's
 * "array" key. Each entry is a title and content pair.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/FAQ/FAQSearch")
public class GxqGetFAQSearchParam extends GxqBaseRequestParam<GxqGetFAQSearchParam.Bean> {

  public void setParams(String keyword) {
    resetParams();
    // The keyword is added as given, with no trimming or empty check in this method.
    addParam("keyword", keyword);
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "array")
    public List<FaqItemBean> items = new ArrayList<>();
  }

  public static class FaqItemBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "faqTitle")
    public String faqTitle;
    @JSONBeanField(name = "faqContent")
    public String faqContent;
  }
}
