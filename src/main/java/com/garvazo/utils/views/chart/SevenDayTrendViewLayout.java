/*
 * Wraps a SevenDayTrendView and a floating tip box inflated from one layout, and moves and fills
 * that box whenever the chart reports a selected point. init inflates the layout, finds the child
 * views and registers this layout as the chart's tips listener. Callers supply x labels and y
 * values through setXArray and setYArray. show reads both arrays at the same index, so the arrays
 * are expected to line up position by position.
 */
package com.garvazo.utils.views.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.ixmevio.utils.AndroidUtils;

public class SevenDayTrendViewLayout extends RelativeLayout implements SevenDayTrendView.ISevenDayTips {

    private SevenDayTrendView mSevenDayView;
    private LinearLayout mTipsLayout;

    private TextView mDayView;
    private TextView mValueView;

    /**
     * Start as empty arrays, so show returns early until data is set.
     */
    private String[] mArrayX = new String[0];
    private float[] mArrayY = new float[0];

    public SevenDayTrendViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SevenDayTrendViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
        init();
    }

    public SevenDayTrendViewLayout(@NonNull Context context) {
        this(context,null);
    }

    public SevenDayTrendViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SevenDayTrendView getSevenDayView() {
        return mSevenDayView;
    }

    /**
     * Called from the two constructors that call super; the shorter constructors chain into those,
     * so this runs once per instance.
     */
    private void init(){
        inflate(getContext(), R.layout.gxq_seven_day_view_layout,this);
        mSevenDayView = (SevenDayTrendView) findViewById(R.id.seven_day_chart);
        mTipsLayout = (LinearLayout) findViewById(R.id.seven_day_tips_layout);
        mSevenDayView.setTips(this);

        mDayView = (TextView) findViewById(R.id.seven_day_which_day);
        mValueView = (TextView) findViewById(R.id.seven_day_which_value);

    }

    //x轴的所有标签
    public void setXArray(String[] x){
        mArrayX = x;
        // New labels hide the tip until the chart next reports a selection.
        mTipsLayout.setVisibility(GONE);
    }

    // y轴对应的数据源
    public void setYArray(float[] y) {
        mArrayY = y;
    }

    @Override
    public void show(float x, float y, int index) {
        if(mArrayX == null)
            return;

        // An index outside either array leaves the tip as it was.
        if (index <0 || index >= mArrayX.length || index >= mArrayY.length) {
            return;
        }

        mTipsLayout.setVisibility(VISIBLE);

        float lineLeft = x;
        // If the box is wider than the space to the right of the point, it is placed to the left
        // with combined_shape01; otherwise it starts 6dp left of the point with combined_shape.
        // For example, with width 1000, x 900 and a box 200 wide, 200 > 100, so lineLeft = 900 -
        // 200 + 6dp.
        if (mTipsLayout.getMeasuredWidth() > (getMeasuredWidth() - x)) {
            lineLeft -= mTipsLayout.getMeasuredWidth();
            lineLeft += AndroidUtils.dip2px(getContext(), 6);
            mTipsLayout.setBackgroundResource(R.drawable.combined_shape01);
        }else {
            lineLeft -= AndroidUtils.dip2px(getContext(), 6);
            mTipsLayout.setBackgroundResource(R.drawable.combined_shape);
        }

        // x is in the chart's coordinates; adding the chart's left edge converts it into this
        // layout's coordinates, as getTop() does for y below.
        lineLeft += mSevenDayView.getLeft();

        mTipsLayout.setTranslationX(lineLeft);
        // Puts the box's bottom edge at the point's height.
        mTipsLayout.setTranslationY(y - mTipsLayout.getMeasuredHeight() + mSevenDayView.getTop());

        // Both texts are formatted by the chart from the label and value at this index.
        mValueView.setText(mSevenDayView.getTips(index, mArrayX[index], mArrayY[index]));

        mDayView.setText(mSevenDayView.getXbyValue(mArrayX[index], index));
    }
}
