/*
 * Builds the bank-card identity confirmation request, sending only the user info and one position
 * id, and maps its reply to NullStringBean.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.webtools.NullStringBean;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "user/BankCard/BankCardConfirmIdentity",
        requestType = 2)
public class GxqUploadOpenAccountRecords extends GxqBaseRequestParam<NullStringBean> {

    public void setParams(String positionId) {
        resetParams();
        addUserInfo();
        addParam("positionId", positionId);
        createMd5();
    }

}
