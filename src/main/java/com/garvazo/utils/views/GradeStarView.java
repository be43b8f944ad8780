/*
 * Draws a five-slot rating row: five empty-background bitmaps side by side, then filled star
 * bitmaps painted over the first N slots. Bitmaps come either from styled attributes in the
 * three-argument constructor, converted from drawables, or from resource ids via the setters. Each
 * setter calls invalidate so onDraw repaints, and returns the view so calls can be chained.
 * destory recycles both bitmaps.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garvazo.activity.R;
import com.melronix.app.util.JLog;

public class GradeStarView extends View {

    /**
     * Count of filled stars drawn, kept within 0..5 by setStarNumber; starts at 0, so only empty
     * slots show at first.
     */
    private int mStarNumebr = 0;
    /**
     * Horizontal spacing in pixels added after each slot.
     */
    private int mBitmapGap = 0;
    //五角星图片
    private Bitmap mStarBitmap;
    //空背景图片
    private Bitmap mEmptyBitmap;
    private Paint mPaint;

    public GradeStarView(Context context) {
        this(context,null);

    }

    public GradeStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradeStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.grade_star);
        // 0: gap, 1: empty image, 2: star image
        mBitmapGap = (int) typedArray.getDimension(0, 0);
        mEmptyBitmap = drawableToBitmap(typedArray.getDrawable(1));
        mStarBitmap = drawableToBitmap(typedArray.getDrawable(2));
        // Returns the TypedArray to the framework, so it must come after all reads.
        typedArray.recycle();
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, or returns null for a null
     * drawable, which onDraw then skips; opaque drawables use RGB_565 at 2 bytes per pixel instead
     * of 4.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap, or the drawable draws into whatever bounds it already
            // had.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //首先绘制随便背景 按照规定上限进行绘制
        for (int i = 0; i < 5; i++) {
            if (mEmptyBitmap != null) {
                // Slot x is (width + gap) * i; with width 40 and gap 8, slot 2 starts at x = 96,
                // with every slot at y = 0.
                canvas.drawBitmap(mEmptyBitmap, (mEmptyBitmap.getWidth() + mBitmapGap) * i, 0, mPaint);
            }

        }
        //然后绘制星星
        for (int i = 0; i < mStarNumebr; i++) {
            if (mStarBitmap != null) {
                canvas.drawBitmap(mStarBitmap, (mStarBitmap.getWidth() + mBitmapGap) * i, 0, mPaint);
            }
        }

    }

    //对外提供一个接口进行五角星的设置
    public GradeStarView setStarNumber(@IntRange(from = 0, to = 5) int number) {
        // Out-of-range values keep the previous count, but the view still redraws.
        if (number >= 0 && number <= 5) {
            mStarNumebr = number;
        }
        invalidate();
        return this;
    }

    //自定义实心
    public GradeStarView setStarImage(@DrawableRes int res) {
        try {
            // The old bitmap is recycled before decoding the new one, and errors are only logged,
            // so the call still returns this.
            if (mStarBitmap != null && !mStarBitmap.isRecycled()) {
                mStarBitmap.recycle();
            }
            mStarBitmap = BitmapFactory.decodeResource(getResources(), res);
        }catch (OutOfMemoryError e){
            JLog.e("内存不足。。。");
        }catch (Exception e){
            JLog.e(e.getLocalizedMessage());
        }
        invalidate();
        return this;
    }

    //自定义空心
    public GradeStarView setEmptyImage(@DrawableRes int res) {
        try {
            if (mEmptyBitmap != null && !mEmptyBitmap.isRecycled()) {
                mEmptyBitmap.recycle();
            }
            mEmptyBitmap = BitmapFactory.decodeResource(getResources(), res);
        }catch (OutOfMemoryError e){
            JLog.e("内存不足。。。");
        }catch (Exception e){
            JLog.e(e.getLocalizedMessage());
        }
        invalidate();
        return this;
    }

    public void destory() {
        if (mStarBitmap != null && !mStarBitmap.isRecycled()) {
            mStarBitmap.recycle();
        }
        if (mEmptyBitmap != null && !mEmptyBitmap.isRecycled()) {
            mEmptyBitmap.recycle();
        }
    }
}
