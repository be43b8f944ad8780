/*
 * Wraps response observables in the standard pipeline. The request subscribes on the IO pool and
 * DefaultMapFunction unwraps each envelope on a new thread. Data or a ResponseException then
 * reaches the subscriber on the Android main thread.
 */
package com.melronix.net.retrofit.rx;

import com.melronix.net.base.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class DefaultTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(@NonNull Observable<HttpResponse<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new DefaultMapFunction<T>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
