/*
 * Unwraps a server response envelope into its data payload. A failed envelope becomes a
 * ResponseException, and a numeric nonce on the way through records the offset between server and
 * device clocks.
 */
package com.melronix.net.retrofit.rx;

import android.text.TextUtils;

import com.melronix.net.base.HttpResResponse;
import com.melronix.net.base.HttpResponse;
import com.melronix.net.retrofit.TimeDiff;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import retrofit2.converter.gson.ResponseException;

public class DefaultMapFunction<T> implements Function<HttpResponse<T>, T> {
    @Override
    public T apply(@NonNull HttpResponse<T> tHttpResponse) throws Exception {
        HttpResResponse<T> resResponse = tHttpResponse.getRes();
        if (!tHttpResponse.isRet()) {
            // When res is missing, a fixed default message and an empty error code are used.
            throw new ResponseException(resResponse != null ? resResponse.getErrorMsg() : "服务错误", resResponse != null ? resResponse.getErrorCode() : "");
        }

        if (!TextUtils.isEmpty(resResponse.getNonce())) {
            try {
                // nonce is read as server time in seconds: nonce 1700000100 against a local
                // 1700000000 s stores a diff of 100. A non-numeric nonce is logged and the data is
                // still returned.
                long serverTime = Long.parseLong(resResponse.getNonce());
                long currTime = System.currentTimeMillis() / 1000;
                TimeDiff.setDiff(serverTime - currTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tHttpResponse.getRes().getData();
    }
}
