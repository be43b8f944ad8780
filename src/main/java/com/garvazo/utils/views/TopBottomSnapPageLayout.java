package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages, one above the other. Pulling up past the end of the top page, or down past
 * the start of the bottom page, drags the layout; on release it switches page when the drag went
 * past a fifth of the height, else it springs back.
 */
public class TopBottomSnapPageLayout extends ViewGroup {

    /**
     * One page. isAtTop/isAtBottom tell whether its own content can still scroll that way; only when
     * it cannot does a drag move the pages.
     */
    public interface McoySnapPage {
        View getPageView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public static final int PAGE_TOP = 0;
    public static final int PAGE_BOTTOM = 1;

    private McoySnapPage mTopPage, mBottomPage;
    private int mCurrentPage = PAGE_TOP;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;

    public TopBottomSnapPageLayout(Context context) {
        this(context, null);
    }

    public TopBottomSnapPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBottomSnapPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces both pages and shows the top one.
     */
    public void setSnapPages(McoySnapPage topPage, McoySnapPage bottomPage) {
        mTopPage = topPage;
        mBottomPage = bottomPage;
        removeAllViews();
        addPageView(topPage.getPageView());
        addPageView(bottomPage.getPageView());
        mCurrentPage = PAGE_TOP;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void addPageView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * The drag distance that switches the page.
     */
    protected int getSnapThreshold() {
        return getHeight() / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (changed && mScroller.isFinished()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    /**
     * True when a move by dy (positive: finger going down) should drag the pages.
     */
    private boolean canDrag(float dy) {
        if (mTopPage == null || mBottomPage == null) {
            return false;
        }
        if (mCurrentPage == PAGE_TOP) {
            return dy < -mTouchSlop && mTopPage.isAtBottom();
        }
        return dy > mTouchSlop && mBottomPage.isAtTop();
    }

    /**
     * A new touch first finishes a snap still running, so drags always start from a page.
     */
    private void finishSnap() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            scrollTo(0, mScroller.getCurrY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                finishSnap();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canDrag(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                finishSnap();
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canDrag(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                if (mDragging) {
                    int pageTop = mCurrentPage * getHeight();
                    int y = (int) (getScrollY() + mLastY - ev.getY());
                    // The drag stays between the two pages and never goes the wrong way.
                    y = mCurrentPage == PAGE_TOP ? Math.max(0, Math.min(y, getHeight()))
                            : Math.max(0, Math.min(y, pageTop));
                    scrollTo(0, y);
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int moved = Math.abs(getScrollY() - mCurrentPage * getHeight());
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved > getSnapThreshold()) {
                        mCurrentPage = mCurrentPage == PAGE_TOP ? PAGE_BOTTOM : PAGE_TOP;
                    }
                    smoothScrollToPage();
                }
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollToPage() {
        int dy = mCurrentPage * getHeight() - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
