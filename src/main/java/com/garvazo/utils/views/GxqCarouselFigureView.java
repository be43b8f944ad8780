/*
 * A banner carousel that overlays a row of page-indicator dots on a full-size BannerView pager.
 * The dot row is rebuilt from the adapter's count whenever the adapter, a dot setting or the
 * selected page changes. Page-change events from the pager update mSelectIndex and are also
 * forwarded to at most one outside listener. Dot sizes, margins and drawables can be set one by
 * one or all at once through a Builder passed to setBuilder. startCarousel turns auto-scrolling on
 * only when there is more than one page.
 */
package com.garvazo.utils.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.views.banner.BannerView;

/**
 * Description: 轮播图
 */

public class GxqCarouselFigureView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "GxqCarouselFigureView";
    private BannerView mViewPager;
    private RelativeLayout mDotView;

    /**
     * Kept here so that dot counts and range checks can use getCount(). It stays null until
     * setAdapter is called.
     */
    private PagerAdapter mAdapter;
    private int mDotMargin = 20;//点的边距
    private int mDotMarginBottom = 20; //底部点距离底部的边距
    private int mDotHeight = 20; //点的高度
    private int mDotWidth = 20; //默认点的宽度
    /**
     * Size of the selected dot. It can only be changed through setBuilder, so other dots can be
     * shown at a different size from the current one.
     */
    private int mDotSelectWidth = 20;
    private int mDotSelectHeight = 20;
    private int mDelayMillis = 2000; //轮播间隔
    private boolean mDotCanClick = true; //小点是否能点击

    private int mDefaultDotColor = R.drawable.gxq_fund_carousel_dot_view_nor_bg; //默认显示的颜色
    private int mSelectedDotColor = R.drawable.gxq_fund_carousel_dot_view_sel_bg; //选中显示的颜色
    /**
     * Page whose dot is drawn as selected. Before an adapter is set, setCurrentItem writes it
     * directly, and afterwards onPageSelected keeps it in step with the pager.
     */
    private int mSelectIndex = 0;

    /**
     * Only one outside listener is kept. A second call to addOnPageChangeListener replaces the
     * first.
     */
    private OnPageChangeListener mPageChangeListener;

    public GxqCarouselFigureView(Context context) {
        super(context);
        initView();
    }

    public GxqCarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GxqCarouselFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GxqCarouselFigureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(@NonNull PagerAdapter adapter) {
        this.mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        reSetDotted();
    }

    public void notifyDataSetChanged() {
        mViewPager.notifyDataSetChanged();
    }

    private void initView() {
        initViewPager();
        // The dot container is added after the pager, so the FrameLayout draws it on top of the
        // pages.
        initDottedView();
    }

    private void initViewPager() {
        mViewPager = new BannerView(getContext());
        FrameLayout.LayoutParams vpParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(vpParams);
        this.addView(mViewPager);
        // Every pager event goes through this forwarder so that the dots and mSelectIndex stay in
        // step with the visible page.
        mViewPager.addOnPageChangeListener(new ForwardOnPageChangeListener());
    }

    /**
     * Throws away the old dot row and builds a new one with one dot per page. For example, with 3
     * pages and mSelectIndex 1, dots 0 and 2 use the default size and drawable, and dot 1 uses the
     * selected size and drawable. With no adapter, or a count of 0, an empty row is added.
     */
    private void reSetDotted() {
        int size = 0;
        if (mAdapter != null) {
            size = mAdapter.getCount();
        }
        mDotView.removeAllViews();
        LinearLayout layout = getDotCenterView();
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            if (i == mSelectIndex) {
                layout.addView(getCurrentDot(i));
            } else {
                layout.addView(getDotView(i));
            }
        }
        mDotView.addView(layout);
    }

    private LinearLayout getDotCenterView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Wraps its content in width, so the centered gravity of mDotView places the row in the
        // middle.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    /**
     * 小点中间的间距
     *
     * @param margin
     */
    public void setDotMargin(int margin) {
        this.mDotMargin = margin;
        reSetDotted();
    }

    /**
     * 小点距离底部的距离
     *
     * @param px
     */
    public void setDotMarginBottom(int px) {
        this.mDotMarginBottom = px;
        // The bottom margin belongs to the container's layout params, so the container is
        // recreated before the dots are rebuilt.
        initDottedView();
        reSetDotted();
    }

    /**
     * 小点的高度
     *
     * @param height
     */
    public void setDotHeight(int height) {
        this.mDotHeight = height;
        // The container's height equals mDotHeight, so it has to be recreated as well. A width
        // change only needs the dots rebuilt.
        initDottedView();
        reSetDotted();
    }

    /**
     * 小点的宽度
     *
     * @param width
     */
    public void setDotWidth(int width) {
        this.mDotWidth = width;
        reSetDotted();
    }

    /**
     * 设置当前选中的页
     */
    public void setCurrentItem(int i) {
        // Without an adapter, the index is only stored and is used when setAdapter builds the
        // dots. With an adapter, indexes outside 0 to count-1 are ignored, and mSelectIndex is
        // updated later through onPageSelected.
        if (mAdapter == null) {
            this.mSelectIndex = i;
        } else {
            if (i >= 0 && i < mAdapter.getCount()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 清除小点的状态
     */
    private void clearDotStatus() {
        // The dot row is always the only child of mDotView, because reSetDotted removes everything
        // before adding a new row.
        LinearLayout dotViews = (LinearLayout) mDotView.getChildAt(0);
        if (dotViews != null) {
            for (int i = 0; i < dotViews.getChildCount(); i++) {
                View dot = dotViews.getChildAt(i);
                dot.setBackgroundResource(mDefaultDotColor);
            }
        }
    }

    /**
     * 选中某个小点
     *
     * @param i
     */
    private void selectDot(int i) {
        LinearLayout dotViews = (LinearLayout) mDotView.getChildAt(0);
        // Indexes past the last dot are ignored.
        if (dotViews != null && i < dotViews.getChildCount()) {
            View dot = dotViews.getChildAt(i);
            dot.setBackgroundResource(mSelectedDotColor);
        }
    }

    /**
     * 小点默认颜色
     *
     * @param color
     */
    public void setDotDefaultColor(@DrawableRes int color) {
        this.mDefaultDotColor = color;
        reSetDotted();
    }

    /**
     * 选中小点的颜色
     *
     * @param color
     */
    public void setSelectDotColor(@DrawableRes int color) {
        this.mSelectedDotColor = color;
        reSetDotted();
    }

    /**
     * 设置点能否点击
     *
     * @param canClick
     */
    public void setDotClickEnable(boolean canClick) {
        this.mDotCanClick = canClick;
    }


    private View getCurrentDot(int index) {
        View dot = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mDotSelectWidth, mDotSelectHeight);
        layoutParams.leftMargin = mDotMargin;
        layoutParams.rightMargin = mDotMargin;
        dot.setLayoutParams(layoutParams);
        dot.setBackgroundResource(mSelectedDotColor);
        dot.setOnClickListener(this);
        // The tag holds the page index of the dot, which onClick can read.
        dot.setTag(index);
        return dot;
    }

    private View getDotView(int index) {
        View dot = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mDotWidth, mDotHeight);

        layoutParams.leftMargin = mDotMargin;
        layoutParams.rightMargin = mDotMargin;

        dot.setLayoutParams(layoutParams);
        if (index == mSelectIndex) {
            dot.setBackgroundResource(mSelectedDotColor);
        } else {
            dot.setBackgroundResource(mDefaultDotColor);
        }
        dot.setOnClickListener(this);
        dot.setTag(index);
        return dot;
    }


    /**
     * With an adapter of one page or fewer, looping stops and the dots are hidden. With no
     * adapter, only the delay is stored.
     */
    public void startCarousel(int delayMillis) {
        this.mDelayMillis = delayMillis;
        if (mAdapter != null) {
            if (mAdapter.getCount() > 1) {
                mViewPager.startLooper(delayMillis);
                mDotView.setVisibility(VISIBLE);
            } else {
                mViewPager.stopLooper();
                mDotView.setVisibility(GONE);
            }
        }
    }

    /**
     * 初始化分页视图
     */
    private void initDottedView() {
        if (mDotView != null) {
            // The old container is removed first, so repeated calls never stack dot rows.
            removeView(mDotView);
        }
        mDotView = new RelativeLayout(getContext());

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mDotHeight);
        frameParams.gravity = Gravity.BOTTOM;
        // The container is as tall as one dot, pinned to the bottom and raised by
        // mDotMarginBottom.
        frameParams.bottomMargin = mDotMarginBottom;
        mDotView.setLayoutParams(frameParams);
        this.addView(mDotView);
        mDotView.setGravity(Gravity.CENTER);
    }

    public void addOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (mDotCanClick) {
        }
    }

    private class ForwardOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
            // The selection is updated after the outside listener runs, and the whole dot row is
            // then rebuilt to move the highlight.
            mSelectIndex = position;
            clearDotStatus();
            reSetDotted();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }


    /**
     * Collects dot settings to apply all at once through setBuilder. A selected size of -1 means
     * it has not been set yet.
     */
    public static class Builder {

        public int dotH;
        public int dotW;
        public int dotSW = -1;
        public int dotSH = -1;
        public int dotMargin;
        public int dotMarginBottom;
        public int selRes = 0;
        public int norRes = 0;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder dotW(int width) {
            this.dotW = width;
            // The first dotW call also sets the selected width unless dotSW was already called.
            // For example, dotW(20).dotW(25) leaves dotSW at 20, while dotW(20).dotSW(30) ends
            // with 30.
            if (this.dotSW == -1) {
                this.dotSW = width;
            }
            return this;
        }

        public Builder dotH(int height) {
            this.dotH = height;
            if (this.dotSH == -1) {
                this.dotSH = height;
            }
            return this;
        }

        public Builder dotSH(int height) {
            this.dotSH = height;
            return this;
        }

        public Builder dotSW(int width) {
            this.dotSW = width;
            return this;
        }

        public Builder dotMargin(int dotMargin) {
            this.dotMargin = dotMargin;
            return this;
        }

        public Builder dotMarginBottom(int dotMarginBottom) {
            this.dotMarginBottom = dotMarginBottom;
            return this;
        }

        public Builder norRes(@DrawableRes int norRes) {
            this.norRes = norRes;
            return this;
        }

        public Builder selRes(@DrawableRes int selRes) {
            this.selRes = selRes;
            return this;
        }


    }

    /**
     * Copies every size and margin from the builder, including zeros for fields that were never
     * set. It then recreates the dot container and the dots so that the new height and margins
     * take effect.
     */
    public void setBuilder(Builder builder) {

        this.mDotWidth = builder.dotW;
        this.mDotHeight = builder.dotH;
        // A resource id of 0 means the drawable was not set, so the current one is kept.
        if (builder.norRes != 0) {
            this.mDefaultDotColor = builder.norRes;
        }
        if (builder.selRes != 0) {
            this.mSelectedDotColor = builder.selRes;
        }
        this.mDotHeight = builder.dotH;
        this.mDotMarginBottom = builder.dotMarginBottom;
        this.mDotMargin = builder.dotMargin;

        this.mDotSelectHeight = builder.dotSH;
        this.mDotSelectWidth = builder.dotSW;

        this.initDottedView();
        this.reSetDotted();
    }
}
