/*
 * Updates the user's profession and detailed address, and parses the reply into a profession bean
 * and an address-detail string.
 */
package com.garvazo.utils.requestparam.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppTextData;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 完善个人信息接口
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/profile/updateUserExtraDetail",
        requestType = 2)
public class GxqUpdateUserExtraDetailParams extends GxqBaseRequestParam<GxqUpdateUserExtraDetailParams.UpdateUserExtraDetailBean> {

    // 修改用户个人信息
    public void setParams(String professionId, String detailAddress) {
        resetParams();
        addUserInfo();
        // The professionId argument goes out under the key profession.
        addParam("profession", professionId);
        // The address key is always sent empty; only addressDetail carries the caller's text.
        addParam("address", "");
        addParam("addressDetail", detailAddress);
        this.createMd5();
    }

    public static class UpdateUserExtraDetailBean extends GxqBaseJsonBean {

        /**
         * Both reply fields start non-null: profession as a fresh bean and addressDetail as an
         * empty string.
         */
        @JSONBeanField(name = "profession")
        public GxqCommonSyncAppTextData.ProfessionBean profession = new GxqCommonSyncAppTextData.ProfessionBean(); // 用户职业

        @JSONBeanField(name = "addressDetail")
        public String addressDetail = "";
    }

}
