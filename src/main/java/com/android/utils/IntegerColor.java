/*
 * Parses a string into an ARGB color int and writes it back as hex. The base parser uses
 * FormatUtil.getString2Int, while the nested subclass reads "#" forms with Color.parseColor and
 * anything else as hex, and it also reports success. Both keep the raw input for isNull.
 */
package com.android.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.melronix.utils.FormatUtil;
import com.selvavio.stringbean.IStringBean;

public class IntegerColor implements IStringBean {
    private String mStr;
    protected int mColor = 0;

    public int getColor() {
        return mColor;
    }

    @Override
    public boolean parserString(String str) {
        mStr = str;
        mColor = 0;
        try {
            mColor = FormatUtil.getString2Int(str);
            // A nonzero value below 0x01000000 has no alpha byte, so alpha is forced opaque:
            // 0x336699 becomes 0xff336699. Zero stays 0.
            if (mColor != 0 && Math.abs(mColor) < 0x01000000) {
                mColor |= 0xff000000;
            }
        } catch (Exception e) {
            mColor = 0;
        }
        // Returns false on every path; the result is read through getColor.
        return false;
    }

    @Override
    public Object packToObject() {
        return null;
    }

    @Override
    public String packString() {
        // Gives lower-case hex with no "#" and no leading zeros: 0xff336699 gives "ff336699", and
        // 0 gives "0".
        return Integer.toHexString(mColor);
    }

    public boolean isNull() {
        return TextUtils.isEmpty(mStr);
    }

    public static class IntegerColor16 extends IntegerColor {

        private boolean isSuccess = false;

        @Override
        public boolean parserString(String str) {
            boolean parsed = true;
            super.parserString(str);
            // The base parse is kept only for its record of mStr; its color is discarded and the
            // string is parsed again here.
            mColor = 0;
            try {
                // Both the "#" branch and the hex branch set isSuccess on success.
                if (str.startsWith("#")) {
                    mColor = Color.parseColor(str);
                    isSuccess = true;
                } else {
                    if (str.startsWith("0x")) {
                        str = str.replaceFirst("0x", "");
                    }
                    // Eight hex digits with a high alpha, such as "ff336699", are parsed as a long
                    // so that the alpha byte is kept.
                    mColor = (int) Long.parseLong(str, 16);
                    if (mColor != 0 && Math.abs(mColor) < 0x01000000) {
                        mColor |= 0xff000000;
                    }
                    isSuccess = true;
                }
            } catch (Exception e) {
                // Any failure, including null input, gives opaque black and a false result.
                mColor = Color.BLACK;
                isSuccess = false;
                parsed = false;
            }
            return parsed;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
