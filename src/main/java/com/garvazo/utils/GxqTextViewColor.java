/*
 * Parses a profit string into a coloured SpannableStringBuilder for a TextView. parserString picks
 * a colour for positive, zero, negative and unparsable input, and puts a '+' in front of positive
 * values. It hands the text and colour to render, which subclasses can override. renderToTextView
 * then shows the result.
 */
package com.garvazo.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melronix.utils.FormatUtil;
import com.selvavio.stringbean.IStringBean;

/**
 * TextView样式控件,收益为-则为绿色，+则为红色
 * 
 */
public class GxqTextViewColor implements IStringBean {

    /**
     * Null until parserString runs, so renderToTextView called before then shows empty text.
     */
    protected SpannableStringBuilder style;

    private String mStr;

    CharSequence getTextViewColor() {
        return style;
    }

    @Override
    public boolean parserString(String string) {
        mStr = null;
        int mProfitColor;
        Float mProfit;
        try {
            // For example, '3.5' becomes '+3.5', '0.00' keeps its text with the zero colour, and
            // '-1' stays '-1'. A null result is unboxed at the comparison and throws, which the
            // catch turns into the fallback colour.
            mProfit = FormatUtil.getString2Float(string);
            if (mProfit > 0) {
                mProfitColor = 0xFFFF5E34;
                mStr = "+"+string;
            } else if (Float.compare(0, mProfit) == 0) {
                mProfitColor = 0xFF606060;
                mStr = string;
            } else {
                mProfitColor = 0xFF4EAE57;
                mStr = string;
            }
        } catch (Exception e) {
            mStr = string;
            mProfitColor = 0xFF999999;
        }
        render(mStr, mProfitColor);
        // Returns true for every input, the fallback branch included.
        return true;
    }

    protected void render(String str, int color) {
        style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public Object packToObject() {
        return null;
    }

    @Override
    public String packString() {
        return mStr;
    }

    public void renderToTextView(TextView tv) {
        tv.setText(style);
    }
}
