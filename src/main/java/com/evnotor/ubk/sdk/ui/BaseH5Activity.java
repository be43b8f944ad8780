/*
 * Activity that hosts a BannerPage for the AdRequest passed in the intent extra "AdReq". It builds
 * the page only when AdTimingConfig.ENABLED is 0 and the API level is above 10; otherwise it
 * finishes at once. Resume and destroy are passed on to the page, and key presses go back within
 * it.
 */
package com.evnotor.ubk.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.evnotor.ubk.sdk.api.AdRequest;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.env.AdTimingConfig;
import com.evnotor.ubk.sdk.util.Logger;

/**
 * @Description: Activity use to show advertiser webpage.
 */
public class BaseH5Activity extends Activity implements View.OnClickListener {

    private static String TAG = "BaseH5Activity";

    private AdRequest mAdRequest = null;
    private AdContext mAdManager = null;
    private BannerPage mLandingPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdManager = AdContext.getInstance(getApplicationContext());
        // The platform requires window features to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.i(TAG, "onCreate");

        loadRequest();

        if (AdTimingConfig.ENABLED == 0 && Build.VERSION.SDK_INT > 10) {
            createPage();
        } else {
            finish();
        }

    }

    private void createPage() {
        mLandingPage = new BannerPage(this, mAdManager, mAdRequest);

    }

    private void loadRequest() {
        Intent intent = getIntent();
        if (intent != null) {
            // mAdRequest stays null when the intent carries no such extra.
            mAdRequest = intent.getParcelableExtra("AdReq");
        }
    }

    @Override
    protected void onDestroy() {
        if (mLandingPage != null) {
            mLandingPage.destroy();
        }
        super.onDestroy();
        Logger.i(TAG, "BaseH5Activity onDestroy");
    }

    @Override
    protected void onResume() {
        if (mLandingPage != null) {
            // Sets the page to its resume state before the platform's own resume handling runs.
            mLandingPage.setState(BannerPage.STATE_RESUME);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mLandingPage.webView == null) {
            finish();
        } else {
            mLandingPage.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
