/*
 * Draws a trend chart that adds, on top of what TrendView draws, a coloured vertical marker at a
 * selected data index and grey vertical grid lines. The marker's position is reported to a
 * listener. onDrawLineTips and onDrawVerticalLine are hooks called from TrendView's drawing, and
 * mTips is set through setTips, which SevenDayTrendViewLayout uses to place its tip box.
 */
package com.garvazo.utils.views.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class SevenDayTrendView extends TrendView {

    /**
     * Receives the selected point in view coordinates, at the top of that index's value, each time
     * the marker is drawn.
     */
    interface ISevenDayTips {
        void show(float x, float y,int index);
    }

    private ISevenDayTips mTips;

    public SevenDayTrendView(Context context) {
        super(context);
    }

    public SevenDayTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SevenDayTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SevenDayTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTips(ISevenDayTips tips){
        mTips = tips;
    }

    @Override
    protected void onDrawLineTips(Canvas canvas, int index) {
        // With no data, nothing is drawn and the listener is not called.
        if (mDataLists == null || mDataLists.size() == 0) {
            return;
        }

        canvas.save();
        // Moves the origin to the chart's axis corner, so upward in the chart is negative y and
        // the marker runs from 0 up to -axisHeight().
        canvas.translate(mOriginalX, mHeight - mOriginalY);

        float where = whereIs(index);
        Paint paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#42cfc8"));
        paintLine.setStrokeWidth(5);
        canvas.drawLine(where, 0, where, -axisHeight(), paintLine);

        float x =where + mOriginalX;
        // Converts back from axis coordinates to view coordinates. For example, with a measured
        // height of 400, a value height of 100 and mOriginalY of 40, y is 260 from the top.
        float y = getMeasuredHeight() - getHeightOfIndex(index) -mOriginalY;

        if(mTips != null){
            mTips.show(x,y,index);
        }

        // Pairs with save() so that the translation does not carry into later drawing.
        canvas.restore();
    }

    @Override
    protected void onDrawVerticalLine(Canvas canvas,float where) {
        // The grey line is drawn after the parent's drawing at the same x, so it sits on top of
        // it.
        super.onDrawVerticalLine(canvas,where);

        Paint p = new Paint();
        p.setColor(Color.parseColor("#dadada"));
        canvas.drawLine(where, 0, where, -axisHeight(), p);
    }
}
