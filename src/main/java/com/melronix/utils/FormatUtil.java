/*
 * Converts strings to numbers leniently: each method returns 0 instead of throwing, skips parsing
 * for text starting with "#", and logs failures at info level.
 */
package com.melronix.utils;

import android.util.Log;

public class FormatUtil {
    public static final String TAG = "FormatUtil";

    /**
     * 将String转化为float类型<br/>
     * 转化失败的话,输出0
     *
     * @param str
     * @return
     */
    public static float getString2Float(String str) {
        // "3.5" gives 3.5f, while "#3.5", "abc" and null all give 0; null fails at startsWith and
        // is caught like a parse error.
        float f = 0;
        try {
            // 以#开头的字符串不做转换
            if (!str.startsWith("#")) {
                f = Float.parseFloat(str);
            }
        } catch (Exception e) {
            Log.i(TAG, "String转float异常信息是" + e);
        }
        return f;
    }

    /**
     * 将String转化为int类型<br/>
     * 转化失败的话,输出0
     *
     * @param str
     * @return
     */
    public static int getString2Int(String str) {
        int i = 0;
        try {
            if (!str.startsWith("#")) {
                i = Integer.parseInt(str);
            }
        } catch (Exception e) {
            // Unlike the other three, this logs the input text and passes the exception as the
            // throwable argument.
            Log.i(TAG, "String转int异常信息是" + str, e);
        }
        return i;
    }

    /**
     * 将String转化为long类型<br/>
     * 转化失败的话,输出0
     *
     * @param str
     * @return
     */
    public static long getString2Long(String str) {
        long i = 0;
        try {
            if (!str.startsWith("#")) {
                i = Long.parseLong(str);
            }
        } catch (Exception e) {
            Log.i(TAG, "String转Long异常信息是" + e);
        }
        return i;
    }

    /**
     * 将String转化为double类型<br/>
     * 转化失败的话,输出0
     *
     * @param str
     * @return
     */
    public static double getString2Double(String str) {
        double d = 0;
        try {
            if (!str.startsWith("#")) {
                d = Double.parseDouble(str);
            }
        } catch (Exception e) {
            Log.i(TAG, "String转double异常信息是" + e);
        }
        return d;
    }

}
