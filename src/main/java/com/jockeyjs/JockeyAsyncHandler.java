package com.jockeyjs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A handler whose doPerform runs on a background thread; completion is reported on the main
 * thread afterwards.
 */
public abstract class JockeyAsyncHandler extends JockeyHandler {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public final void perform(final String payload, final OnCompletedListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doPerform(payload);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        completed(listener);
                    }
                });
            }
        });
    }
}
