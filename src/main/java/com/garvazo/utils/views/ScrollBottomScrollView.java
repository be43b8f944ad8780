/*
 * A ScrollView that calls a listener when a finger is lifted after scrolling or pulling past the
 * bottom. At construction it uses reflection to swap ScrollView's private bottom edge effect for a
 * subclass that adds up pull amounts. onScrollChanged records how far the last child's bottom is
 * from the visible bottom. On ACTION_UP, either measure past its threshold fires the listener, and
 * ACTION_UP and ACTION_CANCEL both reset the two measures.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class ScrollBottomScrollView extends ScrollView {

    private float mDeltaDistance = 0;
    private float mTouchYDistanceY = 0;
    private ScrollBottomListener scrollBottomListener;

    // 定义一个接口
    public interface ScrollBottomListener {
        void scrollBottom();
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScrollBottomScrollView(Context context) {
        this(context, null);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    private void init() {
        // Looks for the private field by name; if it is not found, nothing is replaced and only
        // the distance check in onTouchEvent can fire.
        Field[] declaredFields = ScrollView.class.getDeclaredFields();
        for (Field field : declaredFields) {
            if (!field.getName().equals("mEdgeGlowBottom"))
                continue;
            field.setAccessible(true);
            try {
                field.set(this, new MyEdgeEffect(getContext()));
            } catch (IllegalAccessException e) {
                // Failure is only logged, and the view keeps working without pull tracking.
                e.printStackTrace();
            }
            break;
        }
    }

    class MyEdgeEffect extends EdgeEffect {

        public MyEdgeEffect(Context context) {
            super(context);
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            super.onPull(deltaDistance, displacement);
            // Pull amounts add up over one gesture, as fractions of the view size. They are reset
            // on ACTION_UP and ACTION_CANCEL.
            mDeltaDistance += deltaDistance;
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content left below the visible area is the child bottom minus (height + scrollY); e.g.
        // bottom 2000, height 800 and scrollY 1500 give -300, which means scrolled past the end.
        mTouchYDistanceY = getChildAt(getChildCount() - 1).getBottom();
        mTouchYDistanceY -= getHeight() + getScrollY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The pull sum is checked first against 0.33 of the view size; otherwise a distance
            // below -300 px also fires the listener.
            if (mDeltaDistance > 0.33F && scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            } else if (mTouchYDistanceY < -300 && scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }
            mDeltaDistance = 0;
            mTouchYDistanceY = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDeltaDistance = 0;
            mTouchYDistanceY = 0;
        }
        // Every event still goes to ScrollView, so normal scrolling is unchanged.
        return super.onTouchEvent(ev);
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

}
