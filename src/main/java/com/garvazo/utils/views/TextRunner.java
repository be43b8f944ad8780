/*
 * Advances a float on a Handler loop and hands each new value to a subclass. start turns a
 * per-second rate into a per-tick step and schedules the first tick. Each run adds the step, wraps
 * values above 1000, calls onNumberChanged and reschedules while running.
 */
package com.garvazo.utils.views;

import android.os.Handler;

public abstract class TextRunner implements Runnable {

    private Handler iHandler;
    private int iIntervalTime;
    private float iStepNumber;
    private float iRealNumber;
    private boolean isRunning;

    public TextRunner() {
        iIntervalTime = 100;
        // The Handler uses the constructing thread's looper, so ticks run on that thread.
        iHandler = new Handler();
    }

    public void setIntervalTime(int intervalTime) {
        iIntervalTime = intervalTime;
    }

    public void start(float stepPerSecond, int number) {
        isRunning = true;
        iRealNumber = number;
        // E.g. a 100 ms interval and 5 per second give 0.5 per tick.
        iStepNumber = iIntervalTime * stepPerSecond / 1000F;
        // Removes a pending tick so calling start twice does not run two loops.
        iHandler.removeCallbacks(this);
        iHandler.postDelayed(this, iIntervalTime);
    }

    public void stop() {
        isRunning = false;
    }


    @Override
    public final void run() {
        iRealNumber += iStepNumber;
        if (iRealNumber > 1000f) {
            // E.g. 1000.4 becomes 0.4; exactly 1000 is not wrapped.
            iRealNumber %= 1000f;
        }
        onNumberChanged(iRealNumber);
        if (isRunning) {
            iHandler.postDelayed(this, iIntervalTime);
        }
    }

    protected abstract void onNumberChanged(float number);

}
