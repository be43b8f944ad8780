/*
 * Fetches the logged-in user's feedback messages. setParams adds only the uid from the application
 * object, without the sid that several other requests here send, and then signs. Each entry under
 * the reply's "array" key carries time, text, reply and image fields.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/FeedBack/ListMessage")
public class GxqGetFeedBackListMessageParam extends GxqBaseRequestParam<GxqGetFeedBackListMessageParam.Bean> {
  public void setParams() {
    resetParams();
    GxqBaseApplication baseApplication = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
    addParam("uid", baseApplication.getUserInfo().getUid());
    createMd5();
  }

  public static class Bean extends GxqBaseJsonBean {
    /**
     * The Java name contactList maps the JSON key array; the list starts empty.
     */
    @JSONBeanField(name = "array")
    public List<ContactListItem> contactList = new ArrayList<>();
  }

  public static class ContactListItem extends GxqBaseJsonBean {
    @JSONBeanField(name = "time")
    public String time;
    @JSONBeanField(name = "reply")
    public String reply;
    @JSONBeanField(name = "text")
    public String text;
    @JSONBeanField(name = "image")
    public String image;
    @JSONBeanField(name = "thumb")
    public String thumb;
    @JSONBeanField(name = "serviceHeadImage")
    public String serviceHeadImage;
  }
}
