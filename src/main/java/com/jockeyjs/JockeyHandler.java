package com.jockeyjs;

/**
 * Handles an event that the web page sends: doPerform gets the event's payload (JSON text, or
 * null), and the listener hears when the handler is done, so the page's callback can be run.
 */
public abstract class JockeyHandler {

    public interface OnCompletedListener {
        void onCompleted();
    }

    public void perform(String payload, OnCompletedListener listener) {
        doPerform(payload);
        completed(listener);
    }

    protected final void completed(OnCompletedListener listener) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    protected abstract void doPerform(String payload);
}
