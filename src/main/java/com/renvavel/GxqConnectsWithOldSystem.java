/*
 * Static helpers that route work to the application's event system. doEvent forwards to the
 * GxqBaseApplication instance. The toast helpers build a toast parameter with the message and send
 * it through doEvent with no callback. reportEventToUmeng logs a named event and records it with
 * Umeng analytics.
 */
package com.renvavel;

import android.content.Context;
import android.text.TextUtils;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.melronix.app.util.JLog;
import com.ixmevio.eventflower.IEventFlower;
import com.umeng.analytics.MobclickAgent;

/**
 * 此类用于新老系统之间的联系<br/>
 */
public final class GxqConnectsWithOldSystem {

    public static void doEvent(int eventId, IEventFlower.IEventParam param, IEventFlower.OnEventCallback cb) {
        // The callback may be null, as each toast helper passes.
        GxqBaseApplication.getInstance().doEvent(eventId, param, cb);
    }

    /**
     * 显示toast
     */
    public static void showErrorToast(String message) {
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        // All three toast helpers use event EVENT_TOAST (201). Only the type set here differs.
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
        GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
    }

    /**
     * 显示toast
     */
    public static void showSucceedToast(String message) {
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_SUCCEED);
        GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
    }

    /**
     * 显示toast
     */
    public static void showToast(String message) {
        // No toast type is set, so the parameter keeps the type its constructor gives.
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(message);
        GxqConnectsWithOldSystem.doEvent(GxqEventNormalModel.EVENT_TOAST, param, null);
    }

    /**
     * 使用友盟记录事件类型
     */
    public static void reportEventToUmeng(Context context, String eventId) {
        // Null or empty ids are skipped, so nothing is logged or sent for them.
        if (!TextUtils.isEmpty(eventId)) {
            JLog.d("report", eventId);
            MobclickAgent.onEvent(context, eventId);
        }
    }

}
