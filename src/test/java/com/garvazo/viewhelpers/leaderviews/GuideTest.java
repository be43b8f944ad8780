/*
 * Checks the guide the launcher shows on the first run and that later starts skip it. The first
 * test pages through the guide's three pages: the enter button stays hidden while the page dots
 * show, a back press only toasts, and on the last page the button finishes the guide and opens the
 * main screen. The second test passes through the guide once with startMain, closes the newcomer
 * popup, then launches again and expects the main screen directly.
 */
package com.garvazo.viewhelpers.leaderviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.GxqMainActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.main.MainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The guide the launcher shows on the first run. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends MainScreenTest {

    @Test
    public void firstRunPagesThroughTheGuideToTheMainScreen() {
        Activity guide = launch();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View enter = guide.findViewById(R.id.new_start_bt);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.new_point_layout).getVisibility());
        assertEquals(View.INVISIBLE, enter.getVisibility());

        // A single back press must only warn, leaving the guide open.
        guide.onBackPressed();
        assertEquals("再按一次，暂别滚雪球", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());

        // Page 2 is the last of the three.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.new_point_layout).getVisibility());
        assertTrue(enter.performClick());
        assertTrue(guide.isFinishing());
        assertTrue(next() instanceof GxqMainActivity);
    }

    @Test
    public void theNextStartGoesStraightToTheMainScreen() {
        startMain();
        // the newcomer's popup shows over it, and is closed
        assertTrue(next(GxqDialogActivity.class).findViewById(R.id.gxq_home_pop_up_close).performClick());
        assertTrue(launch() instanceof GxqMainActivity);
    }
}
