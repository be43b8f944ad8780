/*
 * Builds the SMS request for a transfer. It adds uid, sid, action, phone and SMS type, then each
 * top-level key of the JSON string data as a data[key] entry, then calls createMd5. Unlike the
 * other transfer requests here, its tag sets no requestType.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

import java.util.Iterator;

import org.json.JSONObject;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/TransferSendSms")
public class GxqTradeTransferSendSmsParam extends GxqBaseRequestParam<GxqBaseJsonBean> {

    public void setParams(int action, String phone, int smsType, String data) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("action", action);
        addParam("phone", phone);
        addParam("smsType", smsType);
        try {

            // If parsing fails, the exception is caught and ignored: all data[...] entries are
            // left out, but createMd5 is still called.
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
