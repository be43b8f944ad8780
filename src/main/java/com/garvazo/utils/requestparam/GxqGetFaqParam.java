/*
 * Requests one page of FAQ entries for a category and maps each returned entry. setParams turns
 * the hot flag and the page bounds into request values before signing. getParentCateName shortens
 * the parent category name for display.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/FAQ/GetFAQList")
public class GxqGetFaqParam extends GxqBaseRequestParam<GxqGetFaqParam.Bean> {
  public void setParams(String cateId, boolean isHot, int offest, int limit) {
    resetParams();
    addParam("cateId", cateId);
    // The boolean is sent as an int: true sends 1 and false sends 0.
    addParam("hot", isHot ? 1 : 0);
    // The argument spelled offest is sent under the key "offset". For example, offest 20 and limit
    // 10 go out as offset 20 and limit 10.
    addParam("offset", offest);
    addParam("limit", limit);
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "array")
    public List<FaqItemBean> items = new ArrayList<>();
  }

  public static class FaqItemBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "faqId")
    public String faqId;
    @JSONBeanField(name = "parentCateId")
    public String parentCateId;
    @JSONBeanField(name = "cateName")
    public String cateName;
    @JSONBeanField(name = "parentCateName")
    public String parentCateName;
    @JSONBeanField(name = "faqCateId")
    public String faqCateId;
    @JSONBeanField(name = "faqTitle")
    public String faqTitle;
    @JSONBeanField(name = "faqContent")
    public String faqContent;

    // Names longer than two characters are cut to two and marked with "#"
    public String getParentCateName() {
      // Example: a three-character name becomes its first two characters plus "#", three
      // characters in all; a name of two or fewer characters comes back unchanged.
      return parentCateName.length() > 2 ? parentCateName.substring(0, 2) + "#" : parentCateName;
    }
  }
}
