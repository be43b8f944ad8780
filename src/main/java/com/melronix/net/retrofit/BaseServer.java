/*
 * Generic base for Retrofit services, where a subclass fixes the API interface type. getApi lazily
 * builds one Retrofit instance and one API proxy, then returns the same objects on every later
 * call. Building runs getClient, getConverterFactory and hookBuilder in that order, so subclasses
 * customise the client, the converter and extra builder settings by overriding them.
 */
package com.melronix.net.retrofit;

import com.ixmevio.utils.ClassUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 泛型网络请求基类
 *
 * @param <T>
 */
public abstract class BaseServer<T> {
    private static final String TAG = "AppServer";

    protected static final int TIMEOUT = 30;
    private String mBaseUrl;
    private Retrofit retrofit;
    private T mApi;

    public BaseServer(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    private Retrofit getRetrofit(boolean isOnline) {
        if (retrofit==null) {
            retrofit=buildRetrofit(isOnline);
        }
        return retrofit;
    }

    /**
     * The isOnline flag only takes effect on the first call; once mApi exists, a different value
     * is ignored.
     */
    public T getApi(boolean isOnline) {
        if (mApi==null) {
            mApi=(T) getRetrofit(isOnline).create(getApiClass());
        }
        return mApi;
    }

    private Class getApiClass(){
        return ClassUtils.getParameterizedClassClass(getClass());
    }
    //具体配置，子类需要的一些特有的配置
    private Retrofit buildRetrofit(boolean isOnline) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getClient(isOnline));
        builder.addConverterFactory(getConverterFactory());
        //钩子函数，给用户处理特殊情况
        hookBuilder(builder);
        // The base URL is set after the hook, so any base URL set inside hookBuilder is replaced
        // by mBaseUrl.
        return builder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(mBaseUrl)
                .build();
    }
    //钩子函数，给用户处理特殊情况
    protected void hookBuilder(Retrofit.Builder builder) {
    }

    //子类覆盖实现
    protected Converter.Factory getConverterFactory(){
        return null;
    }

    //子类实现, 使用该Client的时候加入拦截器
    protected OkHttpClient getClient(boolean isOnline){
        return new OkHttpClient.Builder()
                // 同接口失败重试
                .retryOnConnectionFailure(true)
                // 应用层读取超时
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }
}
