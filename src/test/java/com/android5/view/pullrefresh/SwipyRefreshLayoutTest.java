/*
 * Drives SwipyRefreshLayout with made-up touch drags and records each direction the refresh
 * listener reports. pull() sends a down at y 400, ten evenly spaced moves and an up, so one call
 * is a whole gesture of dy pixels, where a positive dy drags downward. The tests expect a long
 * pull to refresh from the edge it leaves and pulls made while refreshing to be ignored. They also
 * expect a short pull, or one toward an edge that is not enabled, to do nothing.
 */
package com.android5.view.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipyRefreshLayoutTest {

    private SwipyRefreshLayout mLayout;
    private final List<SwipyRefreshLayoutDirection> mRefreshed = new ArrayList<>();

    @Before
    public void setUp() {
        mLayout = new SwipyRefreshLayout(RuntimeEnvironment.getApplication());
        // Content that cannot scroll either way, so it is at both its start and its end.
        mLayout.addView(new View(RuntimeEnvironment.getApplication()));
        // The layout is measured and laid out by hand because it has no window; 480 by 800 gives
        // room for 300 px pulls.
        mLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mLayout.layout(0, 0, 480, 800);
        mLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mRefreshed.add(direction);
            }
        });
    }

    private void pull(float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 400;
        mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
        // For dy 300 the y runs 430, 460 and so on up to 700.
        for (int i = 1; i <= 10; i++) {
            mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, y + dy * i / 10, 0));
        }
        mLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 240, y + dy, 0));
    }

    @Test
    public void pullPastTheTriggerRefreshesFromThatEdge() {
        mLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // A downward pull from the top edge is expected to be reported as TOP.
        pull(300);
        assertTrue(mLayout.isRefreshing());
        // Pulls while refreshing are not taken.
        pull(-300);
        // Refreshing is ended by hand, and the test expects this to add no entry to mRefreshed.
        mLayout.setRefreshing(false);
        // An upward pull now refreshes from the bottom edge.
        pull(-300);
        assertEquals(2, mRefreshed.size());
        assertEquals(SwipyRefreshLayoutDirection.TOP, mRefreshed.get(0));
        assertEquals(SwipyRefreshLayoutDirection.BOTTOM, mRefreshed.get(1));
    }

    @Test
    public void shortPullsAndDisabledEdgesDoNotRefresh() {
        mLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // With only TOP enabled, an upward pull does nothing.
        pull(-300);
        // 60 px down is expected to fall short of the trigger distance.
        pull(60);
        assertFalse(mLayout.isRefreshing());
        assertTrue(mRefreshed.isEmpty());
    }
}
