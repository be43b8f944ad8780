package com.melronix.net.retrofit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server of one API interface: made as an anonymous subclass, e.g.
 * {@code new SubServer<UploadApi>(baseUrl) {}}, so that the interface can be read from its type
 * argument. Answers are parsed with gson, and every request is signed by {@link TokenInterceptor}.
 */
public abstract class SubServer<T> extends BaseServer<T> {

    public SubServer(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Override
    protected OkHttpClient getClient(boolean isOnline) {
        // Keeps the retry flag and read timeout of the base client.
        return super.getClient(isOnline).newBuilder()
                .addInterceptor(new TokenInterceptor())
                .build();
    }
}
