/*
 * Shows profit values as percentages. render appends '%' to numeric text before the parent colours
 * the whole string. renderProfit then shrinks the text from the '%' to the end to half the
 * TextView's size.
 */
package com.garvazo.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * 收益百分比样式控件,收益为-则为绿色，+则为红色
 *
 */
public class GxqProfitString extends GxqTextViewColor {

    private static final String TAG = "GxqProfitString";

    @Override
    protected void render(String str, int color) {
        // Only text GxqUtils accepts as a number gets the '%'; text that already has one, or that
        // failed to parse, is coloured unchanged.
        if (GxqUtils.isNumber(str)) {
            str = str + "%";
        }
        super.render(str, color);
    }

    public void renderToTextView(TextView tv) {
        renderProfit(tv);
    }

    private void renderProfit(TextView tv) {
        String str = this.getTextViewColor().toString();
        if (str.contains("%")) {
            CharSequence charSequence = this.getTextViewColor();
            int index = str.indexOf("%");
            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
            // The span runs from the first '%' to the end; e.g. '+3.5%' in a 40 px TextView keeps
            // '+3.5' at 40 px and shows '%' at 20 px.
            ssb.setSpan(new AbsoluteSizeSpan((int) (tv.getTextSize() / 2)), index, charSequence.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        } else {
            // With no '%' the coloured text is shown at full size, as in the parent.
            tv.setText(style);
        }
    }
}
