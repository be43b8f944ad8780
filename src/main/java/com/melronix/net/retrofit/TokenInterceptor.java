/*
 * Intercepts each outgoing request, merges shared client parameters, login ids and a time-based
 * nonce into it, signs the merged set with TokenUtils and forwards the rewritten request. GET
 * requests carry everything as query parameters. Form bodies are rebuilt with the parameters as
 * fields, and multipart bodies keep their parts and gain form-data parts. JSON bodies stay as they
 * are, while the parameters and sign go into the query. The shared parameters are read from
 * BaseEnvironment once per interceptor instance.
 */
package com.melronix.net.retrofit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melronix.net.model.UserInfo;
import com.melronix.utils.TokenUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class TokenInterceptor implements Interceptor {
    /**
     * Filled lazily by initCommonParams; volatile so that a map assigned under the lock is fully
     * visible to threads that check for null without locking.
     */
    private volatile HashMap<String, String> commonParams;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();

        if (commonParams==null) {
            initCommonParams();
        }

        // A per-request copy keeps login ids and the nonce out of the shared map.
        HashMap<String, String> allParams = new HashMap<>(commonParams);
        if (UserInfo.isLogin()) {
            allParams.put("uid", UserInfo.getUid());
            allParams.put("sid", UserInfo.getSid());
        }
        // The nonce is local Unix seconds plus the offset, so local 1000 with diff 5 gives "1005".
        allParams.put("c_nonce", String.valueOf(TimeDiff.getDiff() + System.currentTimeMillis() / 1000));

        //GET请求
        if (TextUtils.equals("GET", request.method())) {
            String url = request.url().toString();
            //GET请求本身的参数
            Map<String, String> requestQueryParams = TokenUtils.getParams(url);
            // Existing query keys are removed and then re-added from allParams; because putAll
            // runs after the common values, a request's own parameter wins over a common one with
            // the same key.
            for (Map.Entry<String, String> entry : requestQueryParams.entrySet()) {
                builder.removeAllQueryParameters(entry.getKey());
            }

            allParams.putAll(requestQueryParams);

            //添加所有参数
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            //生成签名
            String sign = TokenUtils.generateSign(request.url().toString(),request.method(), allParams);
            //添加sign
            HttpUrl httpUrl = builder.addQueryParameter("sign", sign).build();
            request = request.newBuilder().url(httpUrl).build();
        }
        //非GET请求
        else {
            RequestBody body = request.body();
            //表单格式
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;

                //普通的表单，请求本身带来的参数
                for (int i = 0; i < formBody.size(); i++) {
                    // Form fields overwrite common parameters of the same name before signing.
                    allParams.put(formBody.name(i), formBody.value(i));
                }

                //生成签名
                String sign = TokenUtils.generateSign(request.url().toString(),request.method(), allParams);

                //表单重新生成
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : allParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                //添加sign
                formBuilder.add("sign",sign);

                request = request.newBuilder()
                        .url(request.url())
                        .method(request.method(), formBuilder.build())
                        .build();
            }
            //MultipartBody（通常是上传文件的时候，可以带普通表单参数）
            else if (body instanceof MultipartBody) {
                // The sign covers only the common, login and nonce parameters; the existing parts
                // are copied without being read.
                MultipartBody multipartBody = (MultipartBody) body;

                //生成签名
                String sign = TokenUtils.generateSign(request.url().toString(),request.method(), allParams);

                //表单重新生成
                MultipartBody.Builder formBuilder = new MultipartBody.Builder(multipartBody.boundary());
                for (MultipartBody.Part part : multipartBody.parts()) {
                    formBuilder.addPart(part);
                }

                for (Map.Entry<String, String> entry : allParams.entrySet()) {
                    formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                //添加sign
                formBuilder.addFormDataPart("sign",sign);

                formBuilder.setType(MultipartBody.FORM);

                request = request.newBuilder()
                        .url(request.url())
                        .method(request.method(), formBuilder.build())
                        .build();
            }
            //请求体是json类型
            else if (body != null && body.contentType() != null) {
                //如果是json，我们通过contenttype判断
                String contentType = body.contentType().subtype();
                if (contentType.contains("json")){//如果是json请求
                    // The sign is computed before it is put in the map, then sent with the other
                    // parameters as query values, while the JSON body passes through unchanged.
                    allParams.put("sign",TokenUtils.generateSign(request.url().toString(),request.method(), allParams));
                    for (Map.Entry<String, String> entry : allParams.entrySet()) {
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                    request = request.newBuilder().url(builder.build()).method(request.method(), body).build();
                }
            }
        }
        // Non-GET requests with no body, or with a body of another type, reach this point
        // unchanged.
        return chain.proceed(request);
    }

    /**
     * Writes a body into a buffer and reads it as UTF-8; a null body yields an empty string and an
     * IOException yields a fixed message.
     */
    private String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch(final IOException e) {
            return "did not work";
        }
    }

    //生成全局公共参数
    private void initCommonParams(){
        // The second null test stops two threads that both saw null from each building the map.
        synchronized (this) {
            if (commonParams==null) {
                commonParams = BaseEnvironment.getAppEnvironment();
            }
        }
    }
}
