/*
 * Draws one line of text with its characters spread evenly, so the first starts at the left
 * padding and the last ends near the right padding. Text, size and color come from setters or from
 * the JAutoAdapterTextView attributes. Text and size changes, and every layout pass, rerun
 * caculateText, which works out the step between characters and the baseline. onDraw then places
 * each character one step apart.
 */
package com.android.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import garvazo.glibrary.R;

/**
 * 该文本框，使用字符进行单独的分散对齐.
 * 在<code>onLayout</code>后计算出每个字符的间隔等距水平距离
 * 在onDraw方法中再遍历每个字符进行分散绘制.
 */
public class AutoAdapterTextView extends View {

    private TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mSkipWidth = 0;
    private float mTextY = 0;

    public AutoAdapterTextView(Context context) {
        super(context);
    }

    public AutoAdapterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AutoAdapterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.JAutoAdapterTextView);
        int indexCount = attr.getIndexCount();
        // Attribute order doesn't matter: each setter called here runs before layout, while
        // getWidth is 0, so the spacing waits for onLayout.
        for (int i = indexCount - 1; i >= 0; i--) {
            int attrIndex = attr.getIndex(i);
            if (attrIndex == R.styleable.JAutoAdapterTextView_jText) {
                setText(attr.getString(attrIndex));
            } else if (attrIndex == R.styleable.JAutoAdapterTextView_jTextColor) {
                setTextColor(attr.getColor(attrIndex, mPaint.getColor()));
            } else if (attrIndex == R.styleable.JAutoAdapterTextView_jTextSize) {
                setTextSize(attr.getDimensionPixelSize(attrIndex, 15));
            }
        }
        attr.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        caculateText();
    }

    public void setTextColor(int textColor) {
        // Color doesn't change the spacing, so only a redraw is queued.
        mPaint.setColor(textColor);
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        caculateText();
    }

    public void setText(String text) {
        mText = text;
        caculateText();
    }

    private void caculateText() {
        // Nothing is computed before layout gives a width; onLayout calls this again. With one
        // character mSkipWidth keeps its old value, and the character is drawn at the left
        // padding on the same baseline as longer text.
        if (!TextUtils.isEmpty(mText) && getWidth() != 0) {
            if (mText.length() > 1) {
                float width = mPaint.measureText(mText);
                float totalLen = getWidth() - getPaddingLeft() - getPaddingRight();
                // The step is the free space split over the gaps, plus the mean character width.
                // Content width 100 and "abcd" measuring 40 give a gap of (100 - 40) / 3 = 20, a
                // mean of 10 and a step of 30, so the characters start at 0, 30, 60 and 90.
                float gapWidth = (totalLen - width) / (mText.length() - 1.0f);
                float meanCharWidth = width / mText.length();
                mSkipWidth = gapWidth + meanCharWidth;
            }
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Centers the line vertically, using the text size as its height: view height 40, size
            // 20 and font bottom 5 give a baseline at (40 + 20 - 5) / 2 = 27.5.
            float fontHeight = getHeight() + getFontHeight() - fontMetrics.bottom;
            mTextY = fontHeight / 2.0f;
            postInvalidate();
        }
    }

    private float getFontHeight() {
        return mPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float x = getPaddingLeft();
        int len = mText.length();
        float ix;
        for (int i = 0; i < len; i++) {
            ix = mSkipWidth * i;
            ix += x;
            // Draws one character at a time, each at the left padding plus i steps.
            canvas.drawText(mText, i, i + 1, ix, mTextY, mPaint);
        }
        canvas.restore();
    }

}
