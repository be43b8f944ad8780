/*
 * Hosts a curve chart and a small circle marker, and places a separate tip TextView, supplied by
 * the caller, beside the point the chart reports. The chart is configured once after inflation and
 * calls back through TipsListener. onShowTips moves the marker and tip to the point, and
 * onHideTips hides both. setTipsView has to run before the chart reports a point. setDatas feeds
 * one series along with label arrays for 4 horizontal and 6 vertical lines.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.ixmevio.utils.AndroidUtils;

/**
 * 曲线图与提示框的容器
 */
public class GxqCurveChartViewLl extends RelativeLayout implements
		GxqCurveChartView.TipsListener {

	private View mCircleView;

	private GxqCurveChartView mChartView;

	private TextView mTips;

	private int mLeftTipDrawable;

	private int mRightTipDrawable;

	public GxqCurveChartViewLl(Context context) {
		this(context, null);
	}

	public GxqCurveChartViewLl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GxqCurveChartViewLl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Inflates the layout into this container, so the marker and chart become children found
		// by id.
		inflate(getContext(), R.layout.gxq_curve_chart_ll, this);
		mCircleView = findViewById(R.id.gxq_curve_ll_circle);
		// The marker stays hidden until onShowTips shows it.
		mCircleView.setVisibility(View.INVISIBLE);
		mChartView = (GxqCurveChartView) findViewById(R.id.gxq_curve_ll_chart);
		mChartView.setCurveCount(1);// 初始化曲线图配置
		mChartView.setCurveStatic(true);
		mChartView.setCalibrationLeft(true);
		mChartView.setCalibrationOn(true);
		mChartView.setCalibrationLeft(true);
		mChartView.setCalibrationOn(true);
		mChartView.setMaxHarizonLineCount(4);
		mChartView.setMaxVerticalLineCount(6);
		mChartView.setTipsListener(this);
	}

	/**
	 * This must be called before the chart reports any tip, because mTips is only set here. rightRes
	 * is the background used when the tip opens to the right of the point, leftRes when it flips to
	 * the left.
	 */
	public void setTipsView(TextView tip, int rightRes, int leftRes) {
		mTips = tip;
		mTips.setVisibility(View.INVISIBLE);
		mRightTipDrawable = rightRes;
		mLeftTipDrawable = leftRes;
	}

	public void setUnitString(String unitString) {
		mChartView.setUnitString(unitString);
	}

	public void setDatas(float[] datas, String[] datasStrings,
			String[] horiStrings) {
		// Null or empty data is ignored, and the chart keeps its previous data and labels.
		if (null != datas && datas.length > 0) {
			mChartView.setMaxHarizonLineCount(4, datasStrings);
			mChartView.setMaxVerticalLineCount(6, horiStrings);
			mChartView.setData(0, datas);
		}
	}

	@Override
	public void onHideTips() {
		mTips.setVisibility(View.INVISIBLE);
		mCircleView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onShowTips(String time, String data, float vData,
			float relativeX, float relativeY) {
		// The tip is offset by the container's own left and top, so it is placed in the parent's
		// coordinates. The marker is a child and uses relativeX and relativeY directly.
		float absoluteX = relativeX + getLeft();
		float circleX = relativeX - (mCircleView.getWidth() / 2);
		mTips.setVisibility(View.VISIBLE);
		mCircleView.setVisibility(View.VISIBLE);
		mTips.setText(time + "\n" + data);
		// Flips when the tip would overflow the right edge. In a 300 px wide container, a 120 px
		// tip at relativeX 200 needs 320 > 300, so it moves left by its width minus 10 dp and uses
		// the left-hand background.
		if (mTips.getWidth() + relativeX > getWidth()) {
			// 需要向左调整的情况
			absoluteX = absoluteX - mTips.getWidth()
					+ AndroidUtils.dip2px(getContext(), 10);
			mTips.setBackgroundResource(mLeftTipDrawable);
		} else {
			// Otherwise the tip starts 10 dp left of the point.
			absoluteX -= AndroidUtils.dip2px(getContext(), 10);
			mTips.setBackgroundResource(mRightTipDrawable);
		}
		mTips.setTranslationX(absoluteX);
		// Puts the tip's bottom edge 7 dp above the point, corrected for the container's top
		// padding.
		mTips.setTranslationY(relativeY - mTips.getHeight() + getTop()
				- getPaddingTop() - AndroidUtils.dip2px(getContext(), 7));
		// Half the marker's size is subtracted on both axes so that its centre lands on the point.
		mCircleView.setTranslationX(circleX);
		mCircleView.setTranslationY(relativeY - (mCircleView.getHeight() / 2));
	}

}
