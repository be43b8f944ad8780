/*
 * Base activity that links screen lifecycle events to the application object and to the analytics
 * and push SDKs. onInitActivity caches the application and onRecycleActivity clears it. In
 * between, onResume and onStop ask it to check on and off state, each step gated by an overridable
 * hook. Resume also reports to MobclickAgent and restarts JPush if it was stopped, and lifting the
 * finger anywhere on the screen hides the soft keyboard.
 */
package com.garvazo.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.melronix.activity.JfzViewHelperActivity;
import com.melronix.app.util.JLog;
import com.ixmevio.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

public class GxqActivity extends JfzViewHelperActivity<GxqAppInfoManager, GxqUserInfoManager, GxqBaseApplication> {

    protected GxqBaseApplication mApplication;

    @Override
    protected void onInitViewHelper() {
        super.onInitViewHelper();
    }

    @Override
    protected void onInitActivity() {
        mApplication = (GxqBaseApplication) getApplication();
    }

    @Override
    protected void onRecycleActivity() {
        mApplication = null;
    }

    @Override
    protected void onStop() {
        // The null check covers a stop that comes before onInitActivity or after
        // onRecycleActivity; subclasses return false from isCheckOffAppState to skip this step.
        if (mApplication != null && isCheckOffAppState()) {
            mApplication.CheckOffState();
        }
        super.onStop();
    }

    protected boolean isCheckOnAppState() {
        return true;
    }

    protected boolean isCheckOffAppState() {
        return true;
    }

    @Override
    protected void onResume() {
        // An exception from the SDK calls or the state check is only logged, so super.onResume,
        // which Android requires, still runs.
        try {
            MobclickAgent.onResume(this);
            if (mApplication != null && isCheckOnAppState()) {
                mApplication.CheckOnState();
            }
            if (JPushInterface.isPushStopped(GxqApplication.getPackageApplication())) {
                JPushInterface.resumePush(GxqApplication.getPackageApplication());
            }
        } catch (Exception e) {
            JLog.d(e.getLocalizedMessage());
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so only the last finger leaving the screen matches
        // ACTION_UP; a secondary finger lifting arrives as ACTION_POINTER_UP.
        final int what = event.getAction() & MotionEvent.ACTION_MASK;
        switch (what) {
            case MotionEvent.ACTION_UP:
                if (mViewHelper != null) {
                    final View mainView = mViewHelper.getMainView();
                    AndroidUtils.hideInputSoftKeyboard(mainView);
                }
                break;
            default:
                break;
        }
        // Returns true for every event, so the activity consumes all touches that reach it.
        return true;
    }

    public void reportEventToUmeng(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }
}
