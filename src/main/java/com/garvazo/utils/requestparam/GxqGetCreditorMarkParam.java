/*
 * Builds the signed request for the transfer market list and describes its reply. setParam sends
 * only the logged-in user's uid and sid, read from the application object, and ends with
 * createMd5. The reply is CreditorData: a list of CreditorSingleItemData entries plus one banner.
 * GxqGetCreditorDetailsParam extends CreditorSingleItemData and reuses BaseTVUD, so any change to
 * those two nested classes also changes the detail reply.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Product/TransferMarket")
public class GxqGetCreditorMarkParam extends GxqBaseRequestParam<GxqGetCreditorMarkParam.CreditorData> {
  public void setParam() {
    this.resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    createMd5();
  }

  public static class BaseTVUD extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "value")
    public String value;
    @JSONBeanField(name = "unit")
    public String unit;
    @JSONBeanField(name = "description")
    public String description;
  }

  /**
   * Has the same title, value and unit shape as BaseTVN, plus a cornerLabel string.
   */
  public static class RemainingTerm extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "value")
    public String value;
    @JSONBeanField(name = "unit")
    public String unit;
    @JSONBeanField(name = "cornerLabel")
    public String cornerLabel;
  }

  /**
   * Unlike the other title, value and unit types, value here is a Double rather than a string.
   */
  public static class TransferValue extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "value")
    public Double value;
    @JSONBeanField(name = "unit")
    public String unit;
  }

  public static class TransferLabel extends GxqBaseJsonBean {
    @JSONBeanField(name = "rightCorner")
    public String rightCorner;
    @JSONBeanField(name = "leftTips")
    public String leftTips;
  }

  /**
   * One market entry; transferValue holds its amount as a Double, while expectProfit and
   * remainingTerm keep their values as strings.
   */
  public static class CreditorSingleItemData extends GxqBaseJsonBean {
    @JSONBeanField(name = "transferId")
    public String transferId;
    @JSONBeanField(name = "expectProfit")
    public BaseTVUD expectProfit;
    @JSONBeanField(name = "transferState")
    public Integer transferState;
    @JSONBeanField(name = "transferLabel")
    public TransferLabel transferLabel;
    @JSONBeanField(name = "transferProductName")
    public String transferProductName;
    @JSONBeanField(name = "transferValue")
    public TransferValue transferValue;
    @JSONBeanField(name = "remainingTerm")
    public RemainingTerm remainingTerm;
  }

  public static class CreditorBanner extends GxqBaseJsonBean {
    @JSONBeanField(name = "imageUrl")
    public String imageUrl;
    @JSONBeanField(name = "jumpUrl")
    public String jumpUrl;
  }

  /**
   * Both fields start non-null: data as an empty list and banner as a CreditorBanner with no
   * fields set.
   */
  public static class CreditorData extends GxqBaseJsonBean {
    @JSONBeanField(name = "data")
    public ArrayList<CreditorSingleItemData> data = new ArrayList<>();
    @JSONBeanField(name = "banner")
    public CreditorBanner banner = new CreditorBanner();
  }

}
