/*
 * Draws a static fan of light rays: 18 thin translucent wedges rotated in 20-degree steps around
 * the view centre. Each wedge spans about 5 degrees and is long enough to reach the corners. The
 * offset field is added to every wedge's angle.
 */
package com.garvazo.utils.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ixmevio.utils.AndroidUtils;

public class GodLightView extends View{
	private final static String TAG = "GodLightView";
	private ValueAnimator mAnimator;
	private int offset = 0;

	public GodLightView(Context context) {
		super(context);
		init();
	}

	public GodLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GodLightView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GodLightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	private void init() {
		startAnim();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void startAnim() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division happens before the float conversion, so a width of 201 gives a px of
		// 100.0.
		float px = getWidth() / 2;
		float py = getHeight() / 2;
		float tipX, tipY;
		// halfDiagonal is half the diagonal, so wedges reach the corners at any angle. Example:
		// 200x100 gives halfDiagonal ≈ 111.8.
		float halfDiagonal = (float) Math.sqrt(Math.pow(px, 2)+ Math.pow(py, 2));
		long start = System.currentTimeMillis();
		Path path = new Path();
		path.moveTo(0, 0); // 此点为多边形的起点
		path.lineTo(0f,  - halfDiagonal);
		// Setting the far edge at halfDiagonal times tan 5° makes each wedge 5 degrees wide; with
		// halfDiagonal at 111.8, tipX is about 9.8.
		tipX = (float) (halfDiagonal * Math.tan( Math.toRadians(5)) );
		tipY = - halfDiagonal;
		path.lineTo(tipX, tipY);
		path.lineTo(0f, 0f);
		Paint wedgePaint = new Paint();
		wedgePaint.setColor(Color.parseColor("#10e5e57f"));
		// 18 steps of 20 degrees cover the full circle, leaving a gap of about 15 degrees between
		// wedges.
		for (int i = 0; i < 18; i++) {
			canvas.save();
			canvas.translate(px, py);
			canvas.rotate((i * 20) + offset);
			canvas.drawPath(path, wedgePaint);
			canvas.restore();
		}
		// Logs how long this draw took in milliseconds.
		AndroidUtils.DEBUG(TAG, "onDraw:  " + (System.currentTimeMillis() - start));
	}

}
