/*
 * After the inherited view-helper setup, stops touches outside the window from finishing this
 * activity.
 */
package com.garvazo.activity;

public class GxqLoadDialogActivity extends GxqViewHelperActivity {
    @Override
    protected void onInitViewHelper() {
        super.onInitViewHelper();
        setFinishOnTouchOutside(false);
    }
}
