/*
 * Passes itself to WxActionManager.handleWxIntent as soon as it is created and sets no layout of
 * its own.
 */
package com.garvazo.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selvavio.wx.WxActionManager;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxActionManager.handleWxIntent(this);
    }
}
