/*
 * Tests AbsEventFlower through an anonymous subclass whose onDoEvent fails only for event id 9. It
 * also tests DefaultEventCallBackerManager's register, send and unregister by string id. The
 * flower's hooks, the callback and the callbackers all append to one log, so a single list
 * comparison fixes the order of do, over and callback calls. init is called on each object before
 * it is used.
 */
package com.ixmevio.eventflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An event runs until it is over and then calls back; a running id is busy; a failing start
 * ends at once; messages reach the callbackers registered for their id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsEventFlowerTest {

    /**
     * Shared by every hook and callbacker, so its contents record call order.
     */
    private final List<String> mLog = new ArrayList<>();

    private final AbsEventFlower mFlower = new AbsEventFlower() {
        @Override
        protected int onDoEvent(Event event) {
            mLog.add("do " + event.getEventId());
            // Only id 9 fails its start; every other id starts successfully.
            return event.getEventId() == 9 ? STATE_FAILED : STATE_OK;
        }

        @Override
        protected void onEventOver(int eventId, IEventParam params, int state) {
            mLog.add("over " + eventId + " " + state);
        }
    };

    private final IEventFlower.OnEventCallback mCallback = new IEventFlower.OnEventCallback() {
        @Override
        public boolean onEventOver(int eventId, boolean success, int state, IEventFlower.IEventParam params) {
            mLog.add("cb " + eventId + " " + success);
            return true;
        }
    };

    @Test
    public void eventRunsUntilOverThenCallsBack() {
        mFlower.init();
        IEventFlower.DefaultEventParam param = new IEventFlower.DefaultEventParam(1, "fund");

        // doEvent returns OK while event 2 stays running until eventOver is called for it.
        assertEquals(IEventFlower.STATE_OK, mFlower.doEvent(2, param, mCallback));
        // The parameter given to doEvent is the very object returned for the running event.
        assertSame(param, mFlower.getFlowEventParams(2, false));
        // A second start of running id 2 is refused as busy and never reaches onDoEvent: the log
        // holds one "do 2".
        assertEquals(IEventFlower.STATE_FAILED_BUSY, mFlower.doEvent(2));

        // Ending the event calls onEventOver and then the callback with success true, and removes
        // the event.
        mFlower.eventOver(2, IEventFlower.STATE_OK, null);
        assertFalse(mFlower.hasEvent(2));

        // A failing start ends at once without eventOver: the log shows "over 9 500" and "cb 9
        // false", and the event is gone.
        assertEquals(IEventFlower.STATE_FAILED, mFlower.doEvent(9, mCallback));
        assertFalse(mFlower.hasEvent(9));

        // The log shows STATE_OK arriving as 0 and STATE_FAILED as 500.
        assertEquals(List.of("do 2", "over 2 0", "cb 2 true", "do 9", "over 9 500", "cb 9 false"), mLog);
    }

    @Test
    public void messagesReachTheCallbackersOfTheirId() {
        DefaultEventCallBackerManager manager = new DefaultEventCallBackerManager();
        manager.init();
        IEventCallBackerManager.IEventCallBacker login = (id, msg) -> mLog.add("login " + msg.what);
        IEventCallBackerManager.IEventCallBacker other = (id, msg) -> mLog.add("other " + msg.what);
        // Each id gets its own callbacker; "logout"'s never receives a message.
        manager.regiestEventCallBacker("login", login);
        manager.regiestEventCallBacker("logout", other);

        Message msg = Message.obtain();
        msg.what = 1;
        // Only the callbacker for "login" receives what = 1; after unregistering, the second send
        // reaches no one.
        manager.sendMessageToEventCallBacker("login", msg);
        manager.unregiestEventCallBacker("login", login);
        manager.sendMessageToEventCallBacker("login", msg);

        assertEquals(List.of("login 1"), mLog);
    }
}
