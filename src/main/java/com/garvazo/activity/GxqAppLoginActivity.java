/*
 * Startup activity that builds the login view helper, gets three storage and phone-state
 * permissions granted on API 23 and above, then starts the application. appStart runs
 * mApplication.init and registers a callback for the appInitOverAction event; that callback marks
 * the app started and then initializes and refreshes the view helper. onDestroy unregisters the
 * callback. A denied permission leads back into requestBasePermission, both from the permission
 * result and from the return of the settings dialog.
 */
package com.garvazo.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvazo.utils.permissions.PermissionsChecker;
import com.garvazo.viewhelpers.GxqAppLoginViewHelper;
import com.melronix.utils.PermissionUtils;
import com.ixmevio.eventflower.IEventCallBackerManager;

/**
 * 程序启动初始化Activity 在此完成核心服务的初始化操作
 */
public class GxqAppLoginActivity extends GxqViewHelperActivity {

    /**
     * Request code for the runtime permission prompt; it differs from mRequestSetting, so
     * onActivityResult reacts only to the settings dialog.
     */
    private static final int mBasePermissionRequest = 4;
    private static final int mRequestSetting = 8;
    private IEventCallBackerManager.IEventCallBacker mEventCallBacker = (action, msg) -> {
        mApplication.appStarted();
        mViewHelper.init();
        mViewHelper.requestRefreshView(0);
    };

    @Override
    protected void onInitActivity() {
        super.onInitActivity();
        mApplication.setMainActivity(this);
        initStatus();
    }

    private void initStatus() {
        // From API 21, content is laid out behind a transparent status bar and the navigation bar,
        // which is tinted with normal_navigation_color; API 19 and 20 get only a translucent
        // status bar, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //这里就是实现沉浸式状态栏的方法
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.normal_navigation_color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected boolean needInitStatusBar() {
        return false;
    }

    @Override
    protected void onInitViewHelper() {
        // Replaces the inherited view-helper setup without calling super, so this screen builds
        // its own helper.
        normalInit();
    }

    private void normalInit() {
        mViewHelper = new GxqAppLoginViewHelper();
        mViewHelper.setAll(this);
        setContentView(mViewHelper.getMainView());
        // Runtime permissions exist only from API 23; on older versions startup begins at once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestBasePermission();
        } else {
            appStart();
        }
    }

    @TargetApi(23)
    private void requestBasePermission() {
        String[] stillRequestPermissions = PermissionsChecker.getUnAvailablePermission(this, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // shouldShowRequestPermissionRationale is false both before the first prompt and after a
        // permanent denial, and the saved local flag, set whenever the rationale flag was once
        // true, tells the two apart. Example: a first denial saves true; if the rationale flag
        // later reads false, the system prompt can no longer appear, so the settings dialog is
        // shown instead.
        for (String p : stillRequestPermissions) {
            boolean cp = ActivityCompat.shouldShowRequestPermissionRationale(this, p);
            boolean cpLocal = PermissionUtils.getPermissionStatus(this, p);
            if (cp) {
                PermissionUtils.savePermissionStatus(this, p, true);
            }
            if (!cp && cpLocal) {
                PermissionUtils.showPermissionRequestDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GxqAppLoginActivity.this.finish();
                    }
                }, mRequestSetting);
                // Returning stops the check here; the next attempt comes from onActivityResult
                // with mRequestSetting, and the listener passed in dismisses the dialog and
                // finishes the activity.
                return;
            }
        }
        // If nothing is missing, startup proceeds; otherwise one system prompt asks for all
        // remaining permissions together.
        if (stillRequestPermissions == null || stillRequestPermissions.length == 0) {
            appStart();
        } else {
            ActivityCompat.requestPermissions(this, stillRequestPermissions, mBasePermissionRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mRequestSetting && Build.VERSION.SDK_INT >= 23) {
            requestBasePermission();
        }
    }

    private void appStart() {
        mApplication.init();
        // The callback is registered after init, and it is the callback that calls appStarted and
        // builds the view helper once the application raises the event.
        mApplication.regiestEventCallBacker("appInitOverAction", mEventCallBacker);
    }

    /**
     * 动态权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so every permission result arrives here; a failed
        // verification re-enters requestBasePermission, which prompts again or shows the settings
        // dialog.
        boolean verify = PermissionsChecker.verifyPermissions(grantResults);
        if (verify) {
            appStart();
        } else {
            requestBasePermission();
        }
    }

    @Override
    protected void onDestroy() {
        mApplication.unregiestEventCallBacker("appInitOverAction", mEventCallBacker);
        super.onDestroy();
    }

    @Override
    protected boolean isCheckOnAppState() {
        // Returns false, so resuming this startup screen skips the application's CheckOnState.
        return false;
    }
}
