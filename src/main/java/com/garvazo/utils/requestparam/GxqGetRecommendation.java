/*
 * Fetches one recommended product card for the logged-in user, sending uid and sid and signing
 * with createMd5. The reply Bean carries button and tab titles, a template id, two jump targets
 * and a status flag. It also holds two nested blocks: ProFitInfo with rate strings, and ProInfo
 * with a name, tags and a list of AttrInfo entries, each a title with detail lines.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Common/GetRecommendation")
public class GxqGetRecommendation extends GxqBaseRequestParam<GxqGetRecommendation.Bean> {
  public void setParams() {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    @JSONBeanField(name = "btnTitle")
    public String btnTitle;
    @JSONBeanField(name = "tabTitle")
    public String tabTitle;
    /**
     * Starts at -1, so it holds a value before any reply sets one.
     */
    @JSONBeanField(name = "tplId")
    public Integer tplId = -1;
    @JSONBeanField(name = "jump")
    public AppJumpBean jump;
    @JSONBeanField(name = "btnJump")
    public AppJumpBean btnJump;
    /**
     * The Java name isShowBuyStatus differs from the JSON key isSubscribeStatus, so a search for
     * either name finds only one side.
     */
    @JSONBeanField(name = "isSubscribeStatus")
    public Boolean isShowBuyStatus;
    @JSONBeanField(name = "productProfitInfo")
    public ProFitInfo productProfitInfo = new ProFitInfo();
    /**
     * Both nested blocks start as empty objects rather than null.
     */
    @JSONBeanField(name = "productInfo")
    public ProInfo productInfo = new ProInfo();
  }

  public static class ProFitInfo extends GxqBaseJsonBean {
    @JSONBeanField(name = "incomeTitle")
    public String incomeTitle;
    @JSONBeanField(name = "expectYearProfitRate")
    public String expectYearProfitRate;
    @JSONBeanField(name = "extraProfitRate")
    public String extraProfitRate;
  }

  public static class ProInfo extends GxqBaseJsonBean {
    @JSONBeanField(name = "productName")
    public String productName;
    @JSONBeanField(name = "productTag")
    public String productTag;
    /**
     * tagList maps the JSON key productAttr; both lists in ProInfo start empty.
     */
    @JSONBeanField(name = "productAttr")
    public List<String> tagList = new ArrayList<>();
    @JSONBeanField(name = "showLabel")
    public String showLabel;
    @JSONBeanField(name = "attrJump")
    public List<AttrInfo> attrJump = new ArrayList<>();
  }

  public static class AttrInfo extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "detail")
    public List<String> detail = new ArrayList<>();
  }
}
