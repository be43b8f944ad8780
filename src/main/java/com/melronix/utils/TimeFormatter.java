/*
 * Formats epoch-millisecond timestamps with android.text.format.DateFormat using fixed patterns or
 * a caller's own. Results are CharSequence, so callers needing a String call toString.
 */
package com.melronix.utils;

import android.text.format.DateFormat;

public class TimeFormatter {

    static public final String FORMAT_DATE_YMD = "yyyy-MM-dd";

    static public final String FORMAT_DATE_MD_HM = "MM-dd kk:mm";

    static public final String FORMAT_DATE_YMD_HM = "yyyy-MM-dd kk:mm";

    static public final String FORMAT_YYYY_MM_DD = "yyyy年MM月dd日";

    /**
     * 将毫秒时间格式化为 yyyy-mm-dd
     * @param timeMillion 毫秒级别时间
     * @return
     */
    static public CharSequence formatTimeYMD(long timeMillion) {
        // Uses the device's default time zone, so the same millis can print as different dates on
        // different devices.
        return DateFormat.format(FORMAT_DATE_YMD, timeMillion);
    }

    static public CharSequence formatTimeYMD_HM(long timeMillion) {
        return DateFormat.format(FORMAT_DATE_YMD_HM, timeMillion);
    }

    /**
     * 格式化为  MM-dd kk:mm
     * 样式为  01-02 12:00
     * @param timeMillion
     * @return
     */
    static public CharSequence formatTimeMD_HM(long timeMillion) {
        return DateFormat.format(FORMAT_DATE_MD_HM, timeMillion);
    }

    static public CharSequence formatTimeYYYYMMDD(long timeMillion) {
        return DateFormat.format(FORMAT_YYYY_MM_DD, timeMillion);
    }

    /**
     * Accepts any DateFormat pattern, for example FORMAT_YYYY_MM_DD for a date with Chinese year,
     * month and day markers.
     */
    static public CharSequence formatTime(String timeToFormat, long timeMillion) {
        return DateFormat.format(timeToFormat, timeMillion);
    }
}
