/*
 * Draws a circular progress indicator. It paints a light grey filled disc, then a smaller white
 * disc inside it, then an orange ring arc that starts at 12 o'clock and sweeps clockwise by
 * mFinalAngle degrees. The sweep comes from setProgress, as a share of mTotolProgress, or from a
 * touch point through setPoint. onLayout fits the radius to the shorter side. Every shape is
 * centred at mCircleRadius + mStrokWidth on both axes, so the figure sits in the top-left square
 * of the view.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GxqCircleProgressBar extends View {

	private float mCircleRadius = 300;// 圆形半径

	private float mStrokWidth = 40;// 圆环的宽度

	private int mCircleColor = Color.WHITE; // 中心圆的颜色

	private int mRingColor = 0xFFFF9125; // 圆环的颜色

	private Paint mCirclePaint;

	private Paint mBigCirclePaint;

	private Paint mRingPaint;

	private float mTotolProgress = 100; // 总共的进度

	private float mCurrentProgress = 40; // 当前的进度

	private float MARGIN_DISTANCE = 10;// 大圆与背景白圈的距离

	/**
	 * Sweep of the ring arc in degrees. It is 0 until setProgress or setPoint assigns it.
	 */
	private float mFinalAngle;
	private int mBigCircleColor = 0xFFF1F1F1;

	private float mTextSize;

	private CharSequence mText;

	private Paint mTextPaint;

	private float mRingRadius;

	public GxqCircleProgressBar(Context context) {
		super(context);
		initAttribute();
	}

	public GxqCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute();
	}

	public GxqCircleProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttribute();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The radius is refit only when the bounds actually changed.
		if (changed) {
			// 根据传入的控件的大小获取最合适的圆的半径
			float width = getWidth();
			float height = getHeight();
			float shorterSide;
			if (width > height) {
				shorterSide = height;
			} else {
				shorterSide = width;
			}
			// The radius fits the shorter side, less one stroke width. For example, 200x300 px
			// gives 200 / 2 - 40 = 60. It is recomputed when the bounds or the stroke width change.
			mCircleRadius = shorterSide / 2 - mStrokWidth;
		}
	}

	/**
	 * postInvalidate, unlike invalidate, may be called off the UI thread.
	 */
	public void setmText(CharSequence text) {
		this.mText = text;
		postInvalidate();
	}

	/**
	 * Builds the four paints from the current field values. Field initialisers run before each
	 * constructor calls this, so the ring gets the 40 px stroke and the orange colour. The text
	 * paint starts at size 0 until setmTextSize is called.
	 */
	public void initAttribute() {
		mCirclePaint = new Paint();
		mCirclePaint.setColor(mCircleColor);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setAntiAlias(true);

		mBigCirclePaint = new Paint();
		mBigCirclePaint.setColor(mBigCircleColor);
		mBigCirclePaint.setStyle(Paint.Style.FILL);
		mBigCirclePaint.setAntiAlias(true);

		mRingPaint = new Paint();
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStrokeWidth(mStrokWidth);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setAntiAlias(true);

		mTextPaint = new Paint();
		mTextPaint.setColor(mRingColor);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);

	}

	public void setmTextSize(float textSize) {
		this.mTextSize = textSize;
		mTextPaint.setTextSize(textSize);
	}

	/**
	 * Uses the same radius rule as onLayout, but only once the view has a size. Before the first
	 * layout, onLayout computes it.
	 */
	public void setStrokWidth(float strokeWidth) {
		this.mStrokWidth = strokeWidth;
		mRingPaint.setStrokeWidth(strokeWidth);
		if (getWidth() > 0 && getHeight() > 0) {
			mCircleRadius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
		}
		postInvalidate();
	}

	public void setmBigCircleColor(int color) {
		this.mBigCircleColor = color;
		mBigCirclePaint.setColor(color);
		postInvalidate();
	}

	/**
	 * Only the paint changes; the mCircleColor field keeps its default.
	 */
	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
		postInvalidate();
	}

	/**
	 * Unlike the other colour setters this does not call postInvalidate, so the colour appears
	 * only on the next redraw triggered elsewhere.
	 */
	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setRingColor(int color) {
		mRingPaint.setColor(color);
		postInvalidate();
	}

	public void setProgress(float currentProgress) {
		this.mCurrentProgress = currentProgress;
		mFinalAngle = getTangle();
		postInvalidate();
	}

	/**
	 * 根据圆心相对于移动的点算角度
	 */
	private float getAngleByPoint(float x, float y) {
		// Offsets are taken from the drawing centre. With a 200 px shorter side the centre is
		// (100, 100). The point (150, 100) gives atan2(50, 0) = 90 degrees (3 o'clock), and (50,
		// 100) gives -90, returned as 270.
		float currentX = x - (mCircleRadius + mStrokWidth);
		float currentY = y - (mCircleRadius + mStrokWidth);

		// Measured clockwise from 12 o'clock, in 0..360 degrees.
		double atan = Math.atan2(currentX, -currentY);
		float angle = (float) (atan / Math.PI * 180);
		return angle < 0 ? angle + 360 : angle;
	}

	/**
	 * x and y are in this view's coordinates. The sweep follows the point directly and leaves
	 * mCurrentProgress unchanged.
	 */
	public void setPoint(float x, float y) {
		mFinalAngle = getAngleByPoint(x, y);
		postInvalidate();
	}

	/**
	 * With the defaults, 40 / 100 * 360 = 144 degrees. A progress above mTotolProgress gives a
	 * sweep beyond 360.
	 */
	private float getTangle() {
		float fraction = mCurrentProgress / mTotolProgress;
		return fraction * 360;
	}

	private void drawBigCircle(Canvas canvas) {
		// Background disc. With a 200 px shorter side its radius is 100 - 10 / 2 = 95 around (100,
		// 100).
		canvas.drawCircle(mCircleRadius + mStrokWidth, mCircleRadius
				+ mStrokWidth, mCircleRadius + mStrokWidth - MARGIN_DISTANCE
				/ 2, mBigCirclePaint);
	}

	private void drawCircle(Canvas canvas) {
		// White inner disc, radius 60 - 5 = 55 in the same example, drawn over the grey one.
		canvas.drawCircle(mCircleRadius + mStrokWidth, mCircleRadius
				+ mStrokWidth, mCircleRadius - MARGIN_DISTANCE / 2, mCirclePaint);
	}

	private void drawRingCircle(Canvas canvas) {
		// In that example the box runs from 10 to 190, so the arc has radius 90 about the same
		// centre, and the 40 px stroke straddles it from 70 to 110.
		RectF rect = new RectF(MARGIN_DISTANCE, MARGIN_DISTANCE,
				(mCircleRadius + mStrokWidth - MARGIN_DISTANCE / 2) * 2,
				(mCircleRadius + mStrokWidth - MARGIN_DISTANCE / 2) * 2);
		// A start of -90 puts the arc at 12 o'clock, and Android sweeps positive angles clockwise,
		// which matches getAngleByPoint.
		canvas.drawArc(rect, -90, mFinalAngle, false, mRingPaint);
	}

	/**
	 * Centres mText on the view's width and height. mText must be non-null, since it is
	 * dereferenced without a check.
	 */
	private void drawText(Canvas canvas) {
		// Ascent is negative. With ascent -30 and descent 8 the baseline is height / 2 - 8 + 19 =
		// height / 2 + 11, which centres the glyph box vertically.
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		float textWidth = mTextPaint.measureText(mText.toString());
		// 计算文字的垂直位置
		float textCenterVerticalBaselineY = getHeight() / 2 - fontMetrics.descent
				+ (fontMetrics.descent - fontMetrics.ascent) / 2;
		// 计算文字的起始位置
		float textCenterX = getWidth() / 2f - textWidth / 2;
		// 绘制文字到屏幕上
		canvas.drawText(mText, 0, mText.length(), textCenterX,
				textCenterVerticalBaselineY, mTextPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		// Order matters because each shape paints over the previous one: the white disc covers the
		// grey disc's middle, and the arc goes on top.
		super.draw(canvas);
		drawBigCircle(canvas);
		drawCircle(canvas);
		drawRingCircle(canvas);
	}

}
