/*
 * Tests ClearEditText in three ways. Detaching and reattaching the field must not stack text
 * watchers. limitDecimaLLength must cap the digits after the decimal point at two while still
 * allowing digits before it. The static whichType must tell Chinese text, letters and digits
 * apart.
 */
package com.melronix.app.utils.views;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearEditTextTest {

    /**
     * Counts calls to resfreshDrawable, which the field's text watcher runs on each text change.
     */
    private int refreshes;

    @Test
    public void reattachedFieldRefreshesOncePerChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        ClearEditText field = new ClearEditText(activity) {
            @Override
            public void resfreshDrawable() {
                refreshes++;
                super.resfreshDrawable();
            }
        };
        parent.addView(field);
        // Reattaching must not register a second watcher. With two watchers, one appended
        // character would count four refreshes instead of two.
        parent.removeView(field);
        parent.addView(field);
        field.setClearD(garvazo.glibrary.R.drawable.abs_clear_normal);

        // One watcher: onTextChanged and afterTextChanged refresh once each.
        refreshes = 0;
        field.append("1");
        assertEquals(2, refreshes);
    }

    @Test
    public void amountWithTwoDecimalsTakesDigitsBeforeTheDotOnly() {
        ClearEditText field = new ClearEditText(Robolectric.buildActivity(Activity.class).setup().get());
        field.limitDecimaLLength();
        field.setText("1.25");
        // Index 4 is after "1.25", so a third decimal digit would result and the filter drops it.
        field.getText().insert(4, "5");
        assertEquals("1.25", field.getText().toString());
        // A digit inserted before the dot is allowed: "1.25" becomes "31.25".
        field.getText().insert(0, "3");
        assertEquals("31.25", field.getText().toString());
    }

    @Test
    public void whichTypeNamesLettersDigitsAndChinese() {
        assertEquals(ClearEditText.TYPE_CHAR, ClearEditText.whichType("基金"));
        assertEquals(ClearEditText.TYPE_ENG, ClearEditText.whichType("abc"));
        assertEquals(ClearEditText.TYPE_NUM, ClearEditText.whichType("123"));
    }
}
