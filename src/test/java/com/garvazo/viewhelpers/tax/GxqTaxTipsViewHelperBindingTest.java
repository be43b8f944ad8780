/*
 * Checks that ButterKnife binds GxqTaxTipsViewHelper's fields to the views of the tax info layout,
 * inflated outside any activity under a plain Application. The views are matched by identity with
 * assertSame while bound. After the Unbinder runs, the title field is null again.
 */
package com.garvazo.viewhelpers.tax;

import android.app.Application;
import android.view.View;

import com.garvazo.activity.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GxqTaxTipsViewHelperBindingTest {

    @Test
    public void butterKnifeBindsTheScreensViewsThroughItsViewBinding() {
        // The layout is inflated with no parent, so no activity or window is needed.
        View body = View.inflate(RuntimeEnvironment.getApplication(), R.layout.gxq_tax_info_collcetion_layout, null);
        GxqTaxTipsViewHelper helper = new GxqTaxTipsViewHelper();

        // As the screen's onInit does.
        Unbinder unbinder = ButterKnife.bind(helper, body);

        assertSame(body.findViewById(R.id.textView), helper.mTitleView);
        assertSame(body.findViewById(R.id.give_up), helper.mGiveUp);
        // unbind clears the bound fields, checked here on the title view.
        unbinder.unbind();
        assertNull(helper.mTitleView);
    }
}
