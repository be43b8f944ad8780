/*
 * EditText for a fixed-length code that accepts at most 6 characters. Instead of the text, it
 * draws 5 divider lines splitting its width into 6 cells and a filled dot centered in each cell
 * that holds a character. onLayout sizes the cells and dot radius, onDraw paints them, and a focus
 * listener keeps the caret at the end.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PswEditText extends EditText {
    private int mMaxTxtCounts = 6;
    private float mItemWidth = 0;
    private int mRectColor = 0xffe4e4e4;
    private int mCircleColodr = 0xff333333;
    private Paint mPainter = new Paint();
    private float mCircleRadius;


    public PswEditText(Context context) {
        super(context);
        init();
    }

    public PswEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PswEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnFocusChangeListener(mFocusListener);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxTxtCounts)});
        setCursorVisible(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = getWidth();
        // A 300 px width gives 50 px cells; the dot radius is height/10 in integer math, so 45 px
        // tall gives 4.
        mItemWidth = width / mMaxTxtCounts;
        mCircleRadius = getHeight() / 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mPainter.setStyle(Paint.Style.STROKE);
        mPainter.setColor(mRectColor);
        final int size = mMaxTxtCounts;
        final int height = getHeight();
        // Only inner dividers are drawn, at i = 1..5; there is no outer border.
        for (int i = 1; i < size; i++) {
            final float w = mItemWidth * i;
            canvas.drawLine(w, 0, w, height, mPainter);
        }
        // Clamped to 6 so dots never go past the last cell.
        final int txtSize = getText().length() > mMaxTxtCounts ? mMaxTxtCounts : getText().length();
        if (txtSize > 0) {
            mPainter.setStyle(Paint.Style.FILL);
            mPainter.setColor(mCircleColodr);
            mPainter.setAntiAlias(true);
            // 每个已输入字符绘制一个点
            final float py = getHeight() / 2f;
            final float hItemWidth = mItemWidth / 2f;
            for (int i = 0; i < txtSize; i++) {

                // Cell center: the third dot with 50 px cells sits at x = 125.
                float px = i * mItemWidth + hItemWidth;
                canvas.drawCircle(px, py, mCircleRadius, mPainter);
            }

        }
        canvas.restore();
    }

    private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFous) {
            if (isFous) {

                // Moves the caret to the end on focus so typing appends rather than inserts.
                PswEditText.this.setSelection(PswEditText.this.getText().length());

            }
        }
    };


}
