/*
 * After the inherited view-helper setup, keeps the activity open when the user touches outside its
 * window.
 */
package com.garvazo.activity;

public class GxqDialogActivity extends GxqViewHelperActivity {

    @Override
    protected void onInitViewHelper() {
        super.onInitViewHelper();
        setFinishOnTouchOutside(false);
    }
}
