/*
 * Lifecycle-managed registry of SMS observers, each given the sender and content, returning a
 * boolean.
 */
package com.ixmevio.utils;

import com.ixmevio.objects.IObject;

public interface ISmsObserverManager extends IObject{

    void registSmsObserver(SmsObserver observer);
    void unregistSmsObserver(SmsObserver observer);

    interface SmsObserver{
        boolean onReceivedSms(String from, String content);
    }
}
