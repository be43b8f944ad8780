/*
 * Contract a screen helper offers on top of IViewHelper: starting events with optional params and
 * callbacks for an int status, reporting an event's end with a result code, and forwarding
 * lifecycle, saved state, activity and permission results.
 */
package com.melronix.viewhelper;

import android.content.Intent;
import android.os.Bundle;

import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.viewhelper.IViewHelper;

public interface IJfzViewHelper extends IViewHelper {
    int doEvent(int eventId);
    int doEvent(int eventId, IEventFlower.IEventParam eventParam);
    int doEvent(int eventId, IEventFlower.OnEventCallback cb);
    int doEvent(int eventId, IEventFlower.IEventParam eventParam, IEventFlower.OnEventCallback cb);

    void eventOver(IEventFlower.IEventParam eventParam, int resultCode);
    IHttpRequester getHttpRequester();

    void restoreInstanceState(int eventId, Bundle savedInstanceState);
    void saveInstanceState(Bundle outState);
    void start();
    void stop();

    boolean isMultiMotionEvent();
    void requestRefreshView(int eventId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    int statusBarColor();
}
