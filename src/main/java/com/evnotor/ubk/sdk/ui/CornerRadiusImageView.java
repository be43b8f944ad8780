package com.evnotor.ubk.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.base.net.ImageLoadCallback;
import com.evnotor.ubk.sdk.base.net.ImageLoader;
import com.evnotor.ubk.sdk.base.net.ImageResult;
import com.evnotor.ubk.sdk.base.net.ubk.ImageDownListener;
import com.evnotor.ubk.sdk.base.net.ubk.ImageError;

/**
 * An ImageView with rounded corners that loads its image from a url. Of several urls set, the
 * last one's image is shown, an earlier one's only until it comes. The metric is the size it takes
 * where its layout leaves it free.
 */
public class CornerRadiusImageView extends ImageView {

	/** Corner radii as Path.addRoundRect wants them: top left, top right, bottom right, bottom left. */
	private final float[] radii = new float[8];
	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private int metricWidth = 0;
	private int metricHeight = 0;
	private String imageUrl = null;
	private ImageDownListener mImageDownFinish = null;

	public CornerRadiusImageView(Context context) {
		super(context);
	}

	public void setRadiusTopLeft(float radius) {
		radii[0] = radii[1] = radius;
		invalidate();
	}

	public void setRadiusTopRight(float radius) {
		radii[2] = radii[3] = radius;
		invalidate();
	}

	public void setRadiusBottomRight(float radius) {
		radii[4] = radii[5] = radius;
		invalidate();
	}

	public void setRadiusBottomLeft(float radius) {
		radii[6] = radii[7] = radius;
		invalidate();
	}

	public void setMetric(int width, int height) {
		metricWidth = width;
		metricHeight = height;
		requestLayout();
	}

	public void setmImageDownFinish(ImageDownListener listener) {
		mImageDownFinish = listener;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(final String url, ImageLoader loader) {
		imageUrl = url;
		loader.load(url, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(ImageResult imageResult, boolean isCached) {
				if (url.equals(imageUrl)) {
					setImageBitmap(imageResult.getBitmap());
					if (mImageDownFinish != null) {
						mImageDownFinish.onImageDownFinish(true);
					}
				} else if (getDrawable() == null) {
					// an earlier url's image stands in until the last one's comes
					setImageBitmap(imageResult.getBitmap());
				}
			}

			@Override
			public void onImageFailed(ImageError error) {
				if (url == null || url.equals(imageUrl)) {
					if (mImageDownFinish != null) {
						mImageDownFinish.onImageLoadFailed(error);
					}
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (metricWidth > 0 && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
			width = View.resolveSize(metricWidth, widthMeasureSpec);
		}
		if (metricHeight > 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
			height = View.resolveSize(metricHeight, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean rounded = false;
		for (float r : radii) {
			rounded |= r > 0;
		}
		if (rounded) {
			bounds.set(0, 0, getWidth(), getHeight());
			clip.reset();
			clip.addRoundRect(bounds, radii, Path.Direction.CW);
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
	}
}
