/*
 * Requests the app's configurable text for suitability checks and parses it into nested beans:
 * protocol and property explanations, profession categories, and purchase, pledge and
 * pledge-change tip messages. Each TipsBean groups four messages by case: uncertified user, user
 * risk lower than needed, highest product risk and conservative user. setParams builds the request
 * from the current user's info and then calls createMd5.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/getAppTextDetailConfig")
public class GxqCommonSyncAppTextData extends GxqBaseRequestParam<GxqCommonSyncAppTextData.AppTextBean>{

    /**
     * One profession category as a key/value pair from professionTypeList.
     */
    public static class ProfessionBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "key")
        public String key;
        @JSONBeanField(name = "value")
        public String value;
    }

    public static class ContentBean extends  GxqBaseJsonBean {
        @JSONBeanField(name = "content")
        public String content;
    }
    public static class TipsBean extends  GxqBaseJsonBean {
        //未认证
        @JSONBeanField(name = "notCertifiedUser")
        public ContentBean notCertifiedUser = new ContentBean();
        //用户风险低
        @JSONBeanField(name = "userRiskLower")
        public ContentBean userRiskLower = new ContentBean();
        //产品风险高
        @JSONBeanField(name = "productMaxRisk")
        public ContentBean productMaxRisk = new ContentBean();
        //保守型
        @JSONBeanField(name = "conservativeUser")
        public ContentBean conservative = new ContentBean();
    }

    public static class AppConfigBean extends GxqBaseJsonBean{
        //省心投-适当性-协议的文案
        @JSONBeanField(name = "protocolDetail")
        public String protocolDetail;
        //适当性-财产状况说明
        @JSONBeanField(name = "propertyDetail")
        public String propertyDetail;
        // "职业分类说明"
        @JSONBeanField(name = "professionTypeList")
        public List<ProfessionBean> professionTypeList = new ArrayList<>();

        //购买时提示
        @JSONBeanField(name = "purchaseTips")
        public TipsBean purchaseTips = new TipsBean();

        //质押时提示
        @JSONBeanField(name = "pledgeTips")
        public TipsBean pledgeTips = new TipsBean();

        //修改质押时提示
        @JSONBeanField(name = "pledgeModifyTips")
        public TipsBean pledgeModifyTips = new TipsBean();

    }
    public static class AppTextBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "versionId")
        public String versionId;
        @JSONBeanField(name = "version")
        public String version;
        /**
         * Pre-created so suitablyConfig and its nested tip beans are not null before a parse.
         */
        @JSONBeanField(name = "suitablyConfig")
        public AppConfigBean suitablyConfig = new AppConfigBean();

    }

    @Override
    public void setParams() {
        // Order matters: parameters are reset, user info is added, and createMd5 runs last so it
        // comes after every added parameter.
        resetParams();
        addUserInfo();
        createMd5();
    }
}
