/*
 * Hosts one view helper per activity, picked by an integer event id passed in the launching intent
 * and obtained from the application's view helper manager. The helper's main view becomes the
 * content view. The activity forwards its lifecycle, back presses, touches, activity results and
 * permission results to the helper. The manager is told when the helper is attached and detached
 * under the current event id, around creation, new intents and destruction. Saving state stores
 * that id so the helper can be rebuilt on restore.
 */
package com.melronix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melronix.context.IJfzApplication;
import com.melronix.viewhelper.IJfzViewHelper;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.viewhelper.IViewHelperManager;

public class JfzViewHelperActivity<JfzAppInfoManager, JfzUserInfoManager, JfzApplicationT extends IJfzApplication<JfzAppInfoManager, JfzUserInfoManager>>
        extends AppCompatActivity {

    private static final String TAG = "JfzViewHelperActivity";

    protected IJfzViewHelper mViewHelper;

    /**
     * Event id the helper is currently attached under; onNewIntent changes it, so each detach must
     * use the value the matching attach used.
     */
    protected int mEventId;
    private IViewHelperManager<Integer> mVhm;

    /**
     * Serves as the key both for the intent extra that selects the helper and for the id kept in
     * saved state.
     */
    public static final String EVENT_ID_KEY = "ap_event_id_key";

    /**
     * 设置 状态栏 icon 颜色 黑色 或白色
     */
    public boolean needLightStatusBar() {
        return true;
    }

    private void initNormalStatusBar(int statusColor) {
        AndroidUtils.setStatusBarColor(this, statusColor);
    }

    /**
     * Final, so subclasses hook in through onInitActivity; attach runs last because it does
     * nothing until onInitViewHelper has set mViewHelper.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitActivity();
        onInitViewHelper();
        onAttachViewHelper();
    }

    protected void onInitActivity() {
    }

    protected boolean needInitStatusBar() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected JfzApplicationT getJfzApplication() {
        return (JfzApplicationT)getApplication();
    }

    /**
     * A missing extra gives id 0, which is still passed to the manager. If the manager is null
     * nothing is shown; if it returns no helper the activity finishes.
     */
    protected void onInitViewHelper() {
        int vhId = getViewHelperId(getIntent());
        JfzApplicationT app = getJfzApplication();
        IViewHelperManager<Integer> vhManager = app.getViewHelperManager();
        if (vhManager != null) {
            mViewHelper = (IJfzViewHelper) vhManager.getViewHelper(vhId, this);
            if (mViewHelper != null) {
                mEventId = vhId;
                mViewHelper.init();

                // A view can have only one parent, so a main view still held by an earlier
                // container is detached first; setContentView would otherwise throw.
                // removeAllViews also drops that container's other children.
                if (null != mViewHelper.getMainView() && null != mViewHelper.getMainView().getParent()) {
                    ViewGroup vg = (ViewGroup) (mViewHelper.getMainView().getParent());
                    vg.removeAllViews();
                }

                mViewHelper.getMainView().setFitsSystemWindows(true);

                setContentView(mViewHelper.getMainView());

                if (needInitStatusBar()) {
                    initNormalStatusBar(mViewHelper.statusBarColor());
                }
                mViewHelper.requestRefreshView(vhId);
            } else {
                finish();
            }
        }
    }

    private void onAttachViewHelper() {
        if (mViewHelper != null) {
            IViewHelperManager<Integer> vhm = getJfzApplication().getViewHelperManager();
            if (vhm != null) {
                vhm.viewHelperAttached(mEventId, mViewHelper);
            }
        }
    }

    private void onDepatchViewHelper() {
        if (mViewHelper != null) {
            IViewHelperManager<Integer> vhm = getJfzApplication().getViewHelperManager();
            if (vhm != null) {
                vhm.viewHelperDepatched(mEventId, mViewHelper);
            }
        }
    }

    /**
     * The same helper instance is reused: it is detached under the old id, switched to the new one
     * and reattached. An intent without the extra sets the id to 0, skips the refresh but still
     * reattaches.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (mViewHelper != null) {
            int id = getViewHelperId(intent);
            onDepatchViewHelper();
            mEventId = id;
            if (id!=0)
            mViewHelper.requestRefreshView(id);
            onAttachViewHelper();
        }
        super.onNewIntent(intent);
    }

    /**
     * Returns 0 when the extra is absent or reading it throws, for example on a null intent.
     */
    private int getViewHelperId(Intent intent) {
        int id = 0;
        try {
            id = intent.getIntExtra(EVENT_ID_KEY, 0);
        } catch (Exception e) {
        }
        return id;
    }

    private void onRecycleViewHelper() {
        if (mViewHelper != null) {
            mViewHelper.recycle();
            mViewHelper = null;
        }
    }

    /**
     * Detach must run before recycle, which sets mViewHelper to null; in the other order the
     * manager would never be told of the detach.
     */
    @Override
    protected void onDestroy() {
        onDepatchViewHelper();
        onRecycleViewHelper();
        onRecycleActivity();
        super.onDestroy();
    }

    protected void onRecycleActivity() {
    }

    protected void onActivitySaveInstanceState(Bundle outState) {
        if (mViewHelper != null) {
            mViewHelper.saveInstanceState(outState);
            outState.putInt(EVENT_ID_KEY, mEventId);
        }
    }

    private void removeParent(View v) {
        ViewGroup vp = (ViewGroup) v.getParent();
        if (null != vp) {
            vp.removeAllViews();
        }
    }

    /**
     * A value of -1 means no id was saved. The framework calls this after onStart, so the rebuilt
     * helper is started here explicitly before its saved state is handed to it.
     */
    protected void onActivityRestoreInstanceState(Bundle savedInstanceState) {
        mEventId = savedInstanceState.getInt(EVENT_ID_KEY, -1);
        if (-1 != mEventId) {
            JfzApplicationT app = getJfzApplication();
            IViewHelperManager<Integer> vhManager = app.getViewHelperManager();
            if (vhManager != null) {
                mViewHelper = (IJfzViewHelper) vhManager.getViewHelper(mEventId, this);
                if (mViewHelper != null) {
                    mViewHelper.init();
                    removeParent(mViewHelper.getMainView());
                    mViewHelper.getMainView().setFitsSystemWindows(true);
                    setContentView(mViewHelper.getMainView());
                    mViewHelper.start();
                    mViewHelper.restoreInstanceState(mEventId, savedInstanceState);
                }
            }
        }
        onAttachViewHelper();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        onActivitySaveInstanceState(outState);
        AndroidUtils.DEBUG(TAG, "onSaveInstanceState()", "bundle:", outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AndroidUtils.DEBUG(TAG, "onRestoreInstanceState()", "bundle:", savedInstanceState);
        onActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        if (mViewHelper != null) {
            mViewHelper.pause();
        }
        super.onPause();
    }

    /**
     * Stays false until the first onResume and nothing resets it; until then every touch is
     * swallowed by dispatchTouchEvent.
     */
    private boolean mCanAcceptTouch = false;

    @Override
    protected void onResume() {
        super.onResume();
        mCanAcceptTouch = true;
        if (mViewHelper != null) {
            mViewHelper.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mViewHelper != null) {
            mViewHelper.start();
        }
    }

    @Override
    protected void onStop() {
        if (mViewHelper != null) {
            mViewHelper.stop();
        }
        super.onStop();
    }

    /**
     * The helper gets the back press first; true from backPress means it was handled. Exceptions
     * from the default handling are swallowed.
     */
    @Override
    public void onBackPressed() {
        if (mViewHelper != null && mViewHelper.backPress()) {
            return;
        }
        try {
            super.onBackPressed();
        }catch (Exception e){

        }
    }

    /**
     * When the helper does not accept multi-touch, events with a nonzero pointer index are
     * consumed without dispatch: a second finger's ACTION_POINTER_DOWN carries index 1 in the
     * masked bits, giving 0x100, and is dropped. An IllegalArgumentException from dispatch is
     * swallowed and the event reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanAcceptTouch) {
            if (mViewHelper == null || mViewHelper.isMultiMotionEvent() || (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) <= 0) {
                try {
                    return super.dispatchTouchEvent(ev);
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewHelper != null) {
            mViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mViewHelper != null) {
            mViewHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
