/*
 * Checks when the two-page snap layout switches between its top and bottom page under a vertical
 * drag. Each page is a plain view whose isAtTop is always true. The bottom page always reports
 * being at its bottom, while the top page does so only while topAtBottom is true, which lets a
 * test make the top page look still scrollable. drag sends a down, ten even moves and an up at a
 * fixed x. The current page carries over from one drag to the next within a test.
 */
package com.garvazo.utils.views;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopBottomSnapPageLayoutTest {

    private TopBottomSnapPageLayout layout;
    /**
     * Read each time the top page is asked, so a test can change it before dragging.
     */
    private boolean topAtBottom = true;

    private TopBottomSnapPageLayout.McoySnapPage page(final boolean top) {
        final View view = new View(RuntimeEnvironment.getApplication());
        return new TopBottomSnapPageLayout.McoySnapPage() {
            @Override
            public View getPageView() {
                return view;
            }

            @Override
            public boolean isAtTop() {
                return true;
            }

            @Override
            public boolean isAtBottom() {
                return !top || topAtBottom;
            }
        };
    }

    @Before
    public void setUp() {
        layout = new TopBottomSnapPageLayout(RuntimeEnvironment.getApplication());
        // Top page first, then bottom page.
        layout.setSnapPages(page(true), page(false));
        // 1000 px high: a drag switches the page past 200 px.
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 1000);
    }

    /**
     * The ten moves split the distance into tenths; for 800 to 550 the finger passes 775, 750 and
     * so on down to 550.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 250,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 250, toY, 0));
    }

    @Test
    public void switchesOnlyPastTheThreshold() {
        // 150 px up, short of 200, stays on the top page; 250 px switches to the bottom one.
        drag(800, 650);
        assertEquals(TopBottomSnapPageLayout.PAGE_TOP, layout.getCurrentPage());
        drag(800, 550);
        assertEquals(TopBottomSnapPageLayout.PAGE_BOTTOM, layout.getCurrentPage());
        // From the bottom page the drag goes down: 150 px stays, 250 px returns to the top.
        drag(300, 450);
        assertEquals(TopBottomSnapPageLayout.PAGE_BOTTOM, layout.getCurrentPage());
        drag(300, 550);
        assertEquals(TopBottomSnapPageLayout.PAGE_TOP, layout.getCurrentPage());
    }

    @Test
    public void topPageThatCanStillScrollKeepsTheDrag() {
        topAtBottom = false;
        // 500 px up leaves the top page in place while it is not at its bottom.
        drag(800, 300);
        assertEquals(TopBottomSnapPageLayout.PAGE_TOP, layout.getCurrentPage());
    }

    @Test
    public void dragTheWrongWayDoesNotSwitch() {
        // A 500 px drag down on the top page does not switch it.
        drag(300, 800);
        assertEquals(TopBottomSnapPageLayout.PAGE_TOP, layout.getCurrentPage());
    }
}
