/*
 * Adds the same sign as GxqTextViewColor but no colour: positive numbers gain a leading '+', other
 * numbers are kept as given, and unparsable input leaves mStr null. The text is read back through
 * getTextViewColor or packString.
 */
package com.garvazo.utils;

import com.melronix.utils.FormatUtil;
import com.selvavio.stringbean.IStringBean;

/**
 * TextView带正负号符
 * 
 */
public class GxqTextViewSymbol implements IStringBean {

    private String mStr;

    public CharSequence getTextViewColor() {
        return mStr;
    }

    @Override
    public boolean parserString(String string) {
        mStr = null;
        Float mProfit;
        try {
            mProfit = FormatUtil.getString2Float(string);
            if (mProfit > 0) {
                mStr = "+" + string;
            } else {
                mStr = string;
            }
        } catch (Exception e) {
            // Unparsable input, including a null parse result that fails at the comparison, leaves
            // no text.
            mStr = null;
        }
        // Returns false whatever the input, even when mStr was set.
        return false;
    }

    @Override
    public Object packToObject() {
        return null;
    }

    @Override
    public String packString() {
        return mStr;
    }
}
