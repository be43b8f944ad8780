/*
 * Main activity that initializes the application and registers itself as the main activity on
 * creation. On recycle it posts a close-loading-dialog event through the default EventBus and
 * tells the application it has closed.
 */
package com.garvazo.activity;

import com.garvazo.viewhelpers.GxqLoadingViewHelper;

import org.greenrobot.eventbus.EventBus;

public class GxqMainActivity extends GxqViewHelperActivity {

    private final static String TAG = "GxqMainActivity";

    @Override
    protected void onInitActivity() {
        super.onInitActivity();
        mApplication.init();
        mApplication.setMainActivity(this);
    }

    @Override
    protected void onInitViewHelper() {
        super.onInitViewHelper();

    }

    @Override
    protected void onRecycleActivity() {
        EventBus.getDefault().post(new GxqLoadingViewHelper.CloseLoadingDialogEvent());
        // Must run before super.onRecycleActivity, which sets mApplication to null.
        mApplication.appClosed();
        super.onRecycleActivity();
    }
}
