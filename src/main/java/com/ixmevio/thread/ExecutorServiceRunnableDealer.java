package com.ixmevio.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ExecutorServiceRunnableDealer implements IRunnableDealer {

    private ExecutorService executorService;

    public ExecutorServiceRunnableDealer(int threadCount) {
        executorService = Executors.newFixedThreadPool(threadCount);
    }

    @Override
    public boolean addRunnable(Runnable runnable) {
        // Returns false if the executor no longer accepts tasks. The Future is dropped, so exceptions
        // thrown by the runnable are not seen here.
        try {
            executorService.submit(runnable);
        } catch (RejectedExecutionException e) {
            return false;
        }
        return true;
    }

    @Override
    public void init() {

    }

    @Override
    public void recycle() {
        // Queued tasks still run, but later submits are rejected.
        executorService.shutdown();
    }

}
