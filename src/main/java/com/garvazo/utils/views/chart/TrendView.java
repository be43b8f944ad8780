package com.garvazo.utils.views.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmevio.utils.AndroidUtils;

import java.util.List;

/**
 * Line chart of ChartSingleData, evenly spaced along x in list order. The y range is the data's,
 * or what setMaxMin makes of it. A tap or drag selects the nearest point, draws its marker and tip
 * and tells the OnTapListener.
 *
 * Drawing works from the origin, the left end of the x axis: mOriginalX from the left edge,
 * mOriginalY from the bottom edge. whereIs gives a point's x and getHeightOfIndex its height above
 * the axis, both relative to the origin.
 */
public class TrendView extends View {

    private static final int Y_LABEL_COUNT = 5;

    protected List<IChartContract.ChartSingleData> mDataLists;
    protected float mOriginalX, mOriginalY;
    protected int mWidth, mHeight;
    protected float mMax, mMin;

    private IChartContract.IMaxMin mMaxMin;
    private IChartContract.IFormatAxis mFormatAxis;
    private IChartContract.OnTapListener mOnTapListener;
    private IChartContract.ITipShow mTipShow;
    private int mSelected = -1;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mTextSize;
    protected float mTopSpace, mRightSpace;

    public TrendView(Context context) {
        super(context);
        init();
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mTextSize = AndroidUtils.dip2px(getContext(), 10);
        mTopSpace = AndroidUtils.dip2px(getContext(), 30);
        mRightSpace = AndroidUtils.dip2px(getContext(), 10);
        mPaint.setTextSize(mTextSize);
    }

    public void setData(List<IChartContract.ChartSingleData> data) {
        mDataLists = data;
        mSelected = -1;
        requestLayout();
        invalidate();
    }

    public void setMaxMin(IChartContract.IMaxMin maxMin) {
        mMaxMin = maxMin;
        invalidate();
    }

    public void setFormatAxis(IChartContract.IFormatAxis formatAxis) {
        mFormatAxis = formatAxis;
        invalidate();
    }

    public void setOnTapListener(IChartContract.OnTapListener listener) {
        mOnTapListener = listener;
    }

    public void setTipsShow(IChartContract.ITipShow tipShow) {
        mTipShow = tipShow;
        invalidate();
    }

    /**
     * Selects a point without telling the listener; -1 selects none.
     */
    public void setDefaultSelected(int index) {
        mSelected = index;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    public String getTips(int index, String x, float y) {
        return mTipShow != null ? mTipShow.getTips(index, x, y) : getYbyValue(y);
    }

    public String getXbyValue(String x, int index) {
        return mFormatAxis != null ? mFormatAxis.formatX(x, index) : x;
    }

    public String getYbyValue(float y) {
        return mFormatAxis != null ? mFormatAxis.formatY(y) : String.valueOf(y);
    }

    /**
     * 180dp high unless the layout fixes the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(AndroidUtils.dip2px(getContext(), 180), heightMeasureSpec));
    }

    protected int dataSize() {
        return mDataLists == null ? 0 : mDataLists.size();
    }

    /**
     * Works out the y range and the origin for the current data and size.
     */
    protected void measureAxis() {
        mWidth = getWidth();
        mHeight = getHeight();
        float max = 0, min = 0;
        for (int i = 0; i < dataSize(); i++) {
            float y = mDataLists.get(i).yData;
            if (i == 0 || y > max) max = y;
            if (i == 0 || y < min) min = y;
        }
        if (mMaxMin != null) {
            mMax = mMaxMin.getMax(max, min);
            mMin = mMaxMin.getMin(max, min);
        } else {
            mMax = max;
            mMin = min;
        }
        float labelWidth = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(getYbyValue(yOfLabel(i))));
        }
        mOriginalX = labelWidth + AndroidUtils.dip2px(getContext(), 6);
        mOriginalY = mTextSize + AndroidUtils.dip2px(getContext(), 8);
    }

    private float yOfLabel(int i) {
        return mMin + (mMax - mMin) * i / (Y_LABEL_COUNT - 1);
    }

    protected float axisWidth() {
        return mWidth - mOriginalX - mRightSpace;
    }

    protected float axisHeight() {
        return mHeight - mOriginalY - mTopSpace;
    }

    /**
     * x of a point, from the origin.
     */
    protected float whereIs(int index) {
        int n = dataSize();
        return n <= 1 ? axisWidth() / 2 : index * axisWidth() / (n - 1);
    }

    /**
     * Height of a point above the x axis. A value outside the range is kept at its edge.
     */
    protected float getHeightOfIndex(int index) {
        return heightOf(mDataLists.get(index).yData);
    }

    protected float heightOf(float value) {
        if (mMax == mMin) {
            return 0;
        }
        float h = (value - mMin) / (mMax - mMin) * axisHeight();
        return Math.max(0, Math.min(h, axisHeight()));
    }

    /**
     * The point whose x is nearest to x, given from the left edge.
     */
    protected int indexAt(float x) {
        int index = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dataSize(); i++) {
            float d = Math.abs(whereIs(i) + mOriginalX - x);
            if (d < best) {
                best = d;
                index = i;
            }
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataSize() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = indexAt(event.getX());
                if (index != mSelected || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mSelected = index;
                    if (mOnTapListener != null) {
                        mOnTapListener.onTapEvent(index, mDataLists.get(index).yData);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mOnTapListener != null) {
                    mOnTapListener.onTapCancel();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureAxis();
        if (axisWidth() <= 0 || axisHeight() <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(mOriginalX, mHeight - mOriginalY);
        onDrawAxis(canvas);
        for (int i = 0; i < dataSize(); i++) {
            onDrawVerticalLine(canvas, whereIs(i));
        }
        if (dataSize() > 0) {
            onDrawData(canvas);
        }
        canvas.restore();
        if (mSelected >= 0 && mSelected < dataSize()) {
            onDrawLineTips(canvas, mSelected);
        }
    }

    /**
     * Dashed grid lines with their y labels, and the x labels that are not empty. The canvas is at
     * the origin.
     */
    protected void onDrawAxis(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = -axisHeight() * i / (Y_LABEL_COUNT - 1);
            mPaint.setColor(Color.parseColor("#f1f1f1"));
            canvas.drawLine(0, y, axisWidth(), y, mPaint);
        }
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            String label = getYbyValue(yOfLabel(i));
            float y = -axisHeight() * i / (Y_LABEL_COUNT - 1);
            canvas.drawText(label, -mPaint.measureText(label) - AndroidUtils.dip2px(getContext(), 3), y + mTextSize / 3, mPaint);
        }
        for (int i = 0; i < dataSize(); i++) {
            String label = getXbyValue(mDataLists.get(i).xData, i);
            if (label == null || label.length() == 0) {
                continue;
            }
            float w = mPaint.measureText(label);
            // Centred under the point, but kept inside the view.
            float x = Math.max(-mOriginalX, Math.min(whereIs(i) - w / 2, axisWidth() + mRightSpace - w));
            canvas.drawText(label, x, mOriginalY - AndroidUtils.dip2px(getContext(), 4), mPaint);
        }
    }

    /**
     * Called for each point's x with the canvas at the origin.
     */
    protected void onDrawVerticalLine(Canvas canvas, float where) {
    }

    /**
     * The line through the points, with a faint fill down to the axis. The canvas is at the origin.
     */
    protected void onDrawData(Canvas canvas) {
        Path line = new Path();
        Path fill = new Path();
        fill.moveTo(whereIs(0), 0);
        for (int i = 0; i < dataSize(); i++) {
            float x = whereIs(i);
            float y = -getHeightOfIndex(i);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            fill.lineTo(x, y);
        }
        fill.lineTo(whereIs(dataSize() - 1), 0);
        fill.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#f89a37"));
        mPaint.setAlpha(0x11);
        canvas.drawPath(fill, mPaint);
        mPaint.setAlpha(0xff);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(AndroidUtils.dip2px(getContext(), 1.5f));
        canvas.drawPath(line, mPaint);
    }

    /**
     * The selected point: a guide line, a marker and its tip above it. The canvas is not translated.
     */
    protected void onDrawLineTips(Canvas canvas, int index) {
        canvas.save();
        canvas.translate(mOriginalX, mHeight - mOriginalY);
        float x = whereIs(index);
        float y = -getHeightOfIndex(index);
        int color = Color.parseColor("#42cfc8");
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(x, 0, x, -axisHeight(), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        float r = AndroidUtils.dip2px(getContext(), 3);
        canvas.drawCircle(x, y, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        canvas.drawCircle(x, y, r, mPaint);

        String tip = getTips(index, mDataLists.get(index).xData, mDataLists.get(index).yData);
        if (tip != null && tip.length() > 0) {
            float pad = AndroidUtils.dip2px(getContext(), 4);
            float w = mPaint.measureText(tip) + pad * 2;
            float h = mTextSize + pad * 2;
            float left = Math.max(-mOriginalX, Math.min(x - w / 2, axisWidth() + mRightSpace - w));
            float top = Math.max(-axisHeight() - mTopSpace, y - r - pad - h);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(left, top, left + w, top + h), pad, pad, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(tip, left + pad, top + pad + mTextSize * 0.85f, mPaint);
        }
        canvas.restore();
    }
}
