package com.jockeyjs;

/**
 * Called when the web page has handled an event that the app sent with this callback.
 */
public interface JockeyCallback {
    void call();
}
