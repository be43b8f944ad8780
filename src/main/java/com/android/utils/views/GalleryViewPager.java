/*
 * Backs a ViewPager with a list of ready-made page views held in mPages. setPagerVeiws replaces
 * that list, and the built-in adapter adds and removes those same views as the pager asks. Every
 * touch first goes through a GestureDetector, so a confirmed single tap on the current page
 * reaches the OnItemClickListener. Interception is held back while that page is a zoomed
 * TouchImageView.
 */
package com.android.utils.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager of picture pages: a tap on a page goes to its OnItemClickListener, and a zoomed
 * {@link TouchImageView} keeps the drag for itself.
 */
public class GalleryViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * The page views, in order. The adapter reads this list directly.
     */
    private final List<View> mPages = new ArrayList<View>();
    private OnItemClickListener mOnItemClickListener;
    private final GestureDetector mTapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = getCurrentItem();
                // The size check keeps a tap from indexing past an empty or shorter list.
                if (mOnItemClickListener != null && position < mPages.size()) {
                    mOnItemClickListener.onItemClicked(mPages.get(position), position);
                }
                return true;
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mPages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged remove and re-add all
                // pages, so views from a new list replace the old ones.
                return POSITION_NONE;
            }
        });
    }

    public void setPagerVeiws(List<? extends View> views) {
        mPages.clear();
        mPages.addAll(views);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, so taps are found even when a page
        // consumes the touch.
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int position = getCurrentItem();
        // While the current page is zoomed, the pager never intercepts, so a drag moves the
        // picture instead of changing pages.
        if (position < mPages.size() && mPages.get(position) instanceof TouchImageView
                && ((TouchImageView) mPages.get(position)).isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
