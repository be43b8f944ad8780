/*
 * Base activity that records Umeng session resume and pause, reads the status bar height from the
 * platform dimension resource, and lays full-screen loading and error views over the window's
 * decor view. The protected show and dismiss methods forward to an inner helper created in
 * onCreate, so they work only after onCreate has run. The helper keeps one view of each kind plus
 * a flag saying whether it is attached. Showing removes and re-adds an attached view so it ends up
 * on top. Dismissing detaches the view and drops it, so the next show inflates a fresh one.
 */
package com.renvavel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GxqGifView;
import com.umeng.analytics.MobclickAgent;

public abstract class GxqBaseActivity extends AppCompatActivity {

    /**
     * Pixel height of the status bar, left at 0 when the platform has no status_bar_height
     * dimension; subclasses read it.
     */
    protected int mStatusHeight = 0;
    /**
     * Set in onCreate; the loading and error methods below throw NullPointerException if called
     * before that.
     */
    private GxqProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new GxqProgressDialog(getWindow());
        //获取statusBar高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, so a zero id keeps mStatusHeight
        // at 0.
        if (resourceId > 0) {
            mStatusHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Does nothing below API 21, where setStatusBarColor does not exist; any exception, such as an
     * unknown colour resource, is printed and swallowed.
     */
    protected void setWindowStatusBarColor(@ColorRes int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The window must draw the system bar backgrounds for the status bar colour to
                // take effect.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLoading(int toolbarHight) {
        mProgressDialog.showLoading(toolbarHight);
    }

    protected void showError(int toolbarHight, View.OnClickListener clickListener) {
        mProgressDialog.showError(toolbarHight, clickListener);
    }

    protected void dismissLoading() {
        mProgressDialog.dismissLoading();
    }

    protected void dismissError() {
        mProgressDialog.dismissError();
    }

    /**
     * Non-static inner class so the error view's network button can call the activity's
     * startActivity.
     */
    private class GxqProgressDialog {
        /**
         * 根目录
         */
        private final FrameLayout mRootLayout;
        /**
         * 是否加载了error/loading
         */
        private boolean isAddError, isAddLoading;
        private View mErrorView, mLoadingView;

        public GxqProgressDialog(Window window) {
            // The overlays become children of this FrameLayout, so they cover the whole window
            // except the given top margin.
            this.mRootLayout = (FrameLayout) window.getDecorView();
        }

        /**
         * 显示加载中
         */
        protected void showLoading(int toolbarHight) {
            // The view is inflated only when none is kept, and toolbarHight is applied only then;
            // a different height passed while a view is kept is ignored until dismissLoading
            // clears it.
            if (mLoadingView == null) {
                mLoadingView = View.inflate(mRootLayout.getContext(), R.layout.gxq_loadding_layout, null);
                GxqGifView gxqGifView = (GxqGifView) mLoadingView.findViewById(R.id.gxq_activity_loadding_gif);
                gxqGifView.setMovieResource("gif/loading.gif");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = toolbarHight;
                mLoadingView.setLayoutParams(layoutParams);
            }
            // Removing first avoids the IllegalStateException addView throws for a view that
            // already has a parent, and moves the view to the end of the child list so it is drawn
            // above the rest.
            if (isAddLoading) {
                mRootLayout.removeView(mLoadingView);
            }
            mRootLayout.addView(mLoadingView);
            isAddLoading = true;
        }

        /**
         * 显示出错提示界面
         */
        protected void showError(int toolbarHight, View.OnClickListener clickListener) {
            if (mErrorView == null) {
                mErrorView = View.inflate(mRootLayout.getContext(), R.layout.gxq_no_network_layout, null);
                mErrorView.setPadding(0, 0, 0, 0);
                // Opens the system Wi-Fi settings screen.
                mErrorView.findViewById(R.id.check_network).setOnClickListener(v -> {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = toolbarHight;
                mErrorView.setLayoutParams(layoutParams);
            }

            if (isAddError) {
                mRootLayout.removeView(mErrorView);
            }

            //刷新点击事件
            View refresh = mErrorView.findViewById(R.id.refresh_view);
            // Rebound on every call, unlike the settings button, so the listener from the latest
            // call is the one used.
            refresh.setOnClickListener(clickListener);

            mRootLayout.addView(mErrorView);
            isAddError = true;
        }

        /**
         * 隐藏加载中
         */
        protected void dismissLoading() {
            // Calling this when nothing is shown does nothing.
            if (isAddLoading) {
                mRootLayout.removeView(mLoadingView);
                isAddLoading = false;
                // Dropping the view makes the next showLoading inflate a new one and apply its new
                // top margin.
                mLoadingView = null;
            }
        }

        /**
         * 隐藏出错提示界面
         */
        protected void dismissError() {
            if (isAddError) {
                mRootLayout.removeView(mErrorView);
                isAddError = false;
                mErrorView = null;
            }
        }

    }


}
