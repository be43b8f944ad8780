/*
 * Requests the FAQ categories under one parent id and maps the reply to a title plus a list of
 * category items. The no-argument setParams passes "0" to the one-argument form, so both paths
 * share the same reset, add and sign steps.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/fAQ/getCategory")
public class GxqGetFaqCategoryParam extends GxqBaseRequestParam<GxqGetFaqCategoryParam.FAQCategoryBean> {
  public void setParams(String parent) {
    resetParams();
    addParam("parent", parent);
    createMd5();
  }

  public void setParams() {
    // Example: setParams() sends the parent value "0", exactly as setParams("0") does.
    setParams("0");
  }

  public static class FaqCategoryItemBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "cateId")
    public String cateId;
    @JSONBeanField(name = "cateName")
    public String cateName;
    @JSONBeanField(name = "iconUrl")
    public String iconUrl;
    /**
     * parentId is a string, matching the string parent value sent in the request.
     */
    @JSONBeanField(name = "parentId")
    public String parentId;
  }

  public static class FAQCategoryBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "cateList")
    public List<FaqCategoryItemBean> items = new ArrayList<>();
    @JSONBeanField(name = "title")
    public String title;
  }
}
