/*
 * Builds the fund/User/BindFundCard request from a bank card number and the user's uid and sid,
 * then calls createMd5. The reply Bean holds merchant and signing fields plus an optional
 * bind-card notice, which hasBincardNotice tests.
 */
package com.garvazo.utils.requestparam;

import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 公募基金绑定银行卡
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "fund/User/BindFundCard")
public class GxqGetUserBindFundCardParam extends  GxqBaseRequestParam<GxqGetUserBindFundCardParam.Bean>{

    public void setParams(String bankNo) {
        this.resetParams();
        // bankCardNo is added before uid and sid, unlike the other setters in this package. All
        // three are in place before createMd5 runs.
        this.addParam("bankCardNo", bankNo);
        GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        this.addParam("uid", app.getUserInfo().getUid());
        this.addParam("sid", app.getUserInfo().getSid());
        this.createMd5();
    }

    static public class Bean extends GxqBaseJsonBean {

        @JSONBeanField(name = "merchantId")
        public String merchantId;

        @JSONBeanField(name = "signingStatusCode")
        public String signingStatusCode;

        @JSONBeanField(name = "merchantOrderTime")
        public String merchantOrderTime;

        @JSONBeanField(name = "chinapaySigning")
        public String chinapaySigning;

        @JSONBeanField(name = "merchantOrderId")
        public String merchantOrderId;

        @JSONBeanField(name = "bindCardNotice")
        public String bindCardNotice;

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so a reply with no bindCardNotice,
         * or an empty one, returns false.
         */
        public boolean hasBincardNotice() {
            return !TextUtils.isEmpty(bindCardNotice);
        }
    }

}
