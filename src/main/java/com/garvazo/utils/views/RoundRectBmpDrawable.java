/*
 * Drawable that stretches a bitmap over its bounds, clips it to a rounded rectangle above a
 * background color, then strokes the rounded outline. The rounded path is rebuilt whenever the
 * bounds or radius change and serves as both the clip and the border.
 */
package com.garvazo.utils.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectBmpDrawable extends Drawable {
    private RectF mBounds = new RectF();
    private Path mPath ;
    private Bitmap mBitmap;
    private Paint mPaint ;
    private int mRoundColor = 0xFF888888;
    /**
     * Defaults to 0, fully transparent, so nothing shows behind the bitmap until it is set.
     */
    private int mBgColor;
    private float mRadius = 20;

    public RoundRectBmpDrawable(Bitmap bmp) {
        this.mPath = new Path();
        this.mBitmap = bmp;
        this.mPaint = new Paint();
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // After this, draw skips the image and paints only the border.
        mBitmap = null;
    }

    public void setBackgroundColor(int bgColor){
        this.mBgColor = bgColor;
    }

    public void setRoundColor(int roundColor) {
        this.mRoundColor = roundColor;
    }

    public void setRoundWidth(float width){
        // The paint starts at width 0, a hairline; the stroke is centered on the bounds edge, so
        // half of a wider stroke falls outside.
        mPaint.setStrokeWidth(width);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        mPath.reset();
        // Before the first bounds change mBounds is empty, so the path stays empty until
        // onBoundsChange rebuilds it.
        mPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CCW);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mBounds = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        mPath.reset();
        mPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bmp = mBitmap;
        Path path = this.mPath;
        Paint paint = this.mPaint;

        if (bmp != null) {
            canvas.save();
            canvas.clipPath(path);
            canvas.drawColor(mBgColor);
            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            // The whole bitmap is scaled to the bounds without keeping its aspect ratio. It is
            // drawn with a null paint, so setAlpha and setColorFilter change only the border.
            canvas.drawBitmap(bmp, src, mBounds, null);
            canvas.restore();
        }
        paint.setAntiAlias(true);
        paint.setColor(mRoundColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        Bitmap bm = this.mBitmap;
        // Reports opaque only with a bitmap that has no alpha channel and a fully opaque paint.
        return bm != null && !bm.hasAlpha() && this.mPaint.getAlpha() >= 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
