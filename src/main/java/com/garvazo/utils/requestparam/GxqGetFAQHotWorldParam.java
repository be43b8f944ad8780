/*
 * Requests the FAQ hot-word list with no parameters; the reply's "array" key maps to a list of
 * strings.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/FAQ/FAQHotWorld")
public class GxqGetFAQHotWorldParam extends GxqBaseRequestParam<GxqGetFAQHotWorldParam.Bean> {
  public void setParams() {
    resetParams();
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "array")
    public List<String> items = new ArrayList<>();
  }
}
