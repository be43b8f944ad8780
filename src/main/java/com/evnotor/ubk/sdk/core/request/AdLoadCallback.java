/*
 * Handles the result of an ad load request for an AdLoader. A transport failure, a body that does
 * not parse, and a non-OK response code all end in the loader's onLoadFailed. An OK code saves an
 * empty string as the response and then posts message 206 followed by message 208 on the loader's
 * adContext.
 */
package com.evnotor.ubk.sdk.core.request;

import com.evnotor.ubk.sdk.base.net.HttpCallback2;
import com.evnotor.ubk.sdk.core.bean.AdResponse;
import com.evnotor.ubk.sdk.util.ResponseCode;

/**
 * @Description: HTTP callback，处理请求结果.
 */
class AdLoadCallback implements HttpCallback2 {
    final AdLoader owner;

    AdLoadCallback(AdLoader loader) {
        owner = loader;
    }

    @Override
    public void onFail(int i) {
        // The failure code i is not used, so every transport failure takes the same path.
        owner.onLoadFailed();
    }

    @Override
    public void onSuccess(String response) {
        AdResponse adResponse;

        adResponse = new AdResponse();
        int code;
        // A response that does not parse is handled like a network failure.
        if (adResponse.parse(response)) {
            code = ResponseCode.parseCode(adResponse.getCode());
            if (code == ResponseCode.OK) {
                owner.saveResponse("");
                // The two messages are posted in this order, 206 before 208.
                owner.adContext.sendEmptyMessage(206);
                owner.adContext.sendEmptyMessage(208);
            } else {
                owner.onLoadFailed();
            }
        } else {
            owner.onLoadFailed();
        }
    }

}
