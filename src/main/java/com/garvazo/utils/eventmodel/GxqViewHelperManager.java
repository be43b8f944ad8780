/*
 * Customizes JfzViewHelperManager for this app. init sets the default host activity class and
 * passes the application, a classes resource path and two package prefixes to the superclass's
 * auto-adding setup. getViewHelper answers the five main-tab event keys with one shared helper and
 * hands every other key to the superclass. After the superclass transition runs,
 * overridePendingTransition looks up the flow event parameter for the key and applies the in/out
 * animations named by a PendingTransition annotation on its class. Starting any activity other
 * than the load dialog posts a close-loading event 400 ms later, and recycle drops the shared
 * helper.
 */
package com.garvazo.utils.eventmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvazo.activity.GxqLoadDialogActivity;
import com.garvazo.activity.GxqViewHelperActivity;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.main.GxqMainViewHelper;
import com.melronix.vhmanager.activity.JfzViewHelperManager;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.viewhelper.IViewHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.EventBus;

public class GxqViewHelperManager extends JfzViewHelperManager {


    private static final String Classes_Path = "classes/classes.txt";

    private static final String[] Package_Name = {"com.garvazo.viewhelpers", "com.melronix.app.viewhelpers"};


    private static final String TAG = "GxqViewHelperManager";

    /**
     * One instance serves all five main-tab keys, so its state is shared among them.
     */
    private IViewHelper mMainViewHelper = new GxqMainViewHelper();

    public GxqViewHelperManager(Context context) {
    }

    @Override
    public void init() {
        super.init();
        setDefaultActivityCls(GxqViewHelperActivity.class);
        setAutoAddingViewHelperWidthResPath(GxqBaseApplication.getPackageApplication(), Classes_Path, Package_Name);
    }

    @Override
    public IViewHelper getViewHelper(Integer vhKey, Object... vhConstructParams) {
        switch (vhKey) {

            // keys shown by the shared main view helper
            case GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT:
            case GxqEventNormalModel.EVENT_NROMAL_MAIN_MARKET:
            case GxqEventNormalModel.EVENT_NROMAL_MAIN_ASSET:
            case GxqEventNormalModel.EVENT_NROMAL_MAIN_MORE:
            case GxqEventNormalModel.EVENT_NROMAL_MAIN_FUND:
                // The same object is returned for each of these keys, with its values set from
                // this call's arguments.
                mMainViewHelper.setAll(vhConstructParams);
                return mMainViewHelper;

        }
        return super.getViewHelper(vhKey, vhConstructParams);
    }

    @Override
    public void overridePendingTransition(Activity act, int vhKey) {
        super.overridePendingTransition(act, vhKey);
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        IEventFlower.IEventParam param = app.getFlowEventParams(vhKey, false);
        if (param != null) {
            AndroidUtils.DEBUG(TAG, "overridePendingTransition:  " + param);
            // Because PendingTransition is RUNTIME-retained and @Inherited, a subclass of an
            // annotated param class also yields the animations.
            PendingTransition anim = param.getClass().getAnnotation(PendingTransition.class);
            if (anim != null) {
                AndroidUtils.DEBUG(TAG, "In Anim=" + anim.in());
                AndroidUtils.DEBUG(TAG, "Out Anim=" + anim.out());
                // The application's current activity is preferred, and act is used only when the
                // application reports none.
                Activity currentAct = app.getCurrentActivity();
                if (currentAct != null) {
                    currentAct.overridePendingTransition(anim.in(), anim.out());
                } else {
                    act.overridePendingTransition(anim.in(), anim.out());
                }
            }
        }
    }

    /**
     * Placed on an event param class to give the enter (in) and exit (out) animation resource ids
     * for the transition to its view helper.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Inherited
    public @interface PendingTransition {
        int in();

        int out();
    }

    @Override
    public void hookStartActivity(Class currentCls) {
        // Starting the load dialog itself posts nothing; for any other class a
        // CloseLoadingDialogEvent is posted on the main thread 400 ms later.
        if (currentCls != GxqLoadDialogActivity.class) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GxqLoadingViewHelper.CloseLoadingDialogEvent());
                }
            }, 400);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        mMainViewHelper = null;
    }
}
