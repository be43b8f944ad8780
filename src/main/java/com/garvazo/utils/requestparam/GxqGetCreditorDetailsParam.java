/*
 * Builds the signed request for one transfer's detail page and describes the JSON reply. setParam
 * runs a fixed sequence: resetParams, then the logged-in user's uid and sid from the application
 * object, then the given transferId, and createMd5 last, after every value is added. The reply
 * maps onto CreditorDetails. That class extends the market list's item type from
 * GxqGetCreditorMarkParam, so a detail reply carries every list-item field plus the extra sections
 * declared here.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Product/TransferDetail")
public class GxqGetCreditorDetailsParam extends GxqBaseRequestParam<GxqGetCreditorDetailsParam.CreditorDetails> {
  /**
   * Call this before each request; it keeps the same reset, add, then createMd5 order as every
   * other setter in this package.
   */
  public void setParam(String transferId) {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("uid", baseApplication.getUserInfo().getUid());
    addParam("sid", baseApplication.getUserInfo().getSid());
    addParam("transferId", transferId);
    createMd5();
  }

  /**
   * A title, value and unit triple of strings; both transferDescriptor and transferExtraInfo hold
   * lists of it.
   */
  public static class BaseTVN extends GxqBaseJsonBean {
    @JSONBeanField(name = "title")
    public String title;
    @JSONBeanField(name = "value")
    public String value;
    @JSONBeanField(name = "unit")
    public String unit;
  }

  public static class CreditorPrdInfo extends GxqBaseJsonBean {
    @JSONBeanField(name = "productId")
    public String productId;
    @JSONBeanField(name = "productName")
    public String productName;
    @JSONBeanField(name = "productType")
    public Integer productType;
  }

  public static class PurchaseSchedule extends GxqBaseJsonBean {
    @JSONBeanField(name = "leftLabel")
    public String leftLabel;
    @JSONBeanField(name = "rightLabel")
    public String rightLabel;
    @JSONBeanField(name = "schedule")
    public Double schedule;
  }

  public static class CreditorDetails extends GxqGetCreditorMarkParam.CreditorSingleItemData {
    @JSONBeanField(name = "purchaseSchedule")
    public PurchaseSchedule purchaseSchedule;
    @JSONBeanField(name = "transferDescriptor")
    public ArrayList<BaseTVN> transferDescriptor = new ArrayList<>(4);
    @JSONBeanField(name = "transferTips")
    public ArrayList<String> transferTips = new ArrayList<>();
    @JSONBeanField(name = "productInfo")
    public CreditorPrdInfo productInfo;
    @JSONBeanField(name = "transferExtraInfo")
    public ArrayList<BaseTVN> transferExtraInfo = new ArrayList<>();
    /**
     * Reuses BaseTVUD from the market file, which adds a description string to the title, value
     * and unit found in BaseTVN.
     */
    @JSONBeanField(name = "transferMainInfo")
    public GxqGetCreditorMarkParam.BaseTVUD transferMainInfo;
    @JSONBeanField(name = "buttonTitle")
    public String buttonTitle;
    @JSONBeanField(name = "buttonSubTitle")
    public String buttonSubTitle;
  }
}
