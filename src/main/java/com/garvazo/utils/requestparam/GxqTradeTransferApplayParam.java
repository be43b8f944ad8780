/*
 * Builds the transfer-payment request. It adds uid and sid from the application's user info, then
 * the action, phone, SMS type and SMS code. Next it adds one data[key] entry for each top-level
 * key of the JSON string data, and calls createMd5 last.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.Iterator;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/TransferPayment", requestType = 18)
public class GxqTradeTransferApplayParam extends GxqBaseRequestParam<GxqTradeP2pApplayParam.GxqTradeP2pApplay> {


    public void setParams(int action, String phone, int smsType, String smsCode, String data) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("action", action);
        addParam("phone", phone);
        addParam("smsType", smsType);
        addParam("sms_code", smsCode);
        try {

            // If parsing data throws, the exception is caught and ignored, so the request has no
            // data[...] entries but still gets createMd5. Non-string values are sent as their
            // text: {"n":1,"o":{"a":2}} gives data[n]=1 and data[o]={"a":2}.
            JSONObject orderInfo = new JSONObject(data);
            Iterator<String> keys = orderInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = orderInfo.optString(key);
                // 每个键按 data[key] 的形式提交
                addParam("data[" + key + "]", value);
            }
        } catch (Exception e) {

        }
        createMd5();

    }


}
