/*
 * Static helpers for money-style Android screens: they format numbers and percentages, colour
 * TextViews by the sign of a value, mask ID, name and card strings, turn second-based timestamps
 * into dates, check input with regular expressions, and encrypt strings to Base64 with DES or an
 * RSA key read from assets. Push notifications take two steps: addNotification starts an
 * asynchronous image download, and only its success callback calls setBitmap, which builds and
 * posts the notification. The RSA path runs encryptRSA, then readKey to strip the PEM armor, then
 * loadPublicKey. The update dialogs in updateApp write the shared static flag
 * GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog. The class keeps no mutable state of its
 * own, only three status strings.
 */
package com.garvazo.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.requestparam.GxqPostGetPushMessageInfoParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.utils.FormatUtil;
import com.selvavio.http.filegetter.HttpFileGetParams;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidEncryptUtil;
import com.ixmevio.utils.AndroidUtils;

import garvazo.glibrary.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GxqUtils {

    /**
     * These status strings match what setTextColor compares against: "0" and "1" get their own
     * colours, and any other non-empty value, such as this one, takes the last colour.
     */
    public static final String STATUS_DECLINE = "-1"; // 下跌
    public static final String STATUS_RISE = "1";  // 上涨
    public static final String STATUS_FLAT_PLATE = "0"; // 平盘

    /**
     * 转换小数
     *
     * @param str
     * @return String
     */
    public static String exchangeDecimal(double str) {
        // Returned unchanged if formatting throws.
        String data = "0.00";
        try {
            // The pattern groups thousands, keeps at most two fraction digits and drops trailing
            // zeros, using DecimalFormat's default HALF_EVEN rounding; 1234.5 becomes "1,234.5".
            DecimalFormat df = new DecimalFormat("###,###.##");
            data = df.format(str);
            // Only whole numbers are padded: 1234 formats as "1,234" and becomes "1,234.00", while
            // a value with one decimal keeps one decimal.
            if (!data.contains(".")) {
                data = data + ".00";
            } else {
                // The pattern has no required integer digit, so 0.5 formats as ".5"; this step
                // turns it into "0.5".
                if (data.startsWith(".")) {
                    data = "0" + data;
                }
            }
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * 处理ListItem的“+”,“%”的符号大小问题
     *
     * @param view
     */
    public static void dealTextViewSign(TextView view) {
        if (view == null) {
            return;
        }
        String textString = view.getText().toString();

        if (textString == null || TextUtils.isEmpty(textString)) {
            return;
        }

        SpannableString ss = new SpannableString(textString);

        // Collects the position of every '%' character; '+' signs are left at full size.
        if (textString.contains("%")) {
            List<Integer> indexs = new ArrayList<Integer>();
            for (int i = 0; i < textString.length(); i++) {
                if (textString.charAt(i) == '%') {
                    indexs.add(i);
                }
            }
            for (int i = 0; i < indexs.size(); i++) {
                int index = indexs.get(i);
                // AbsoluteSizeSpan(int) is in pixels, like getTextSize, so a 30px text gets 15px
                // percent signs.
                ss.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize() / 2)), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(ss);
        return;
    }

    /**
     * 今日收益率，累计收益，持有收益赋值
     *
     * @param context
     * @param view
     * @param values
     */
    public static void setTextViewText(Context context, TextView view, Float... values) {
        if (view == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = values.length;
        // With a single value, both the sign and the colour follow the value; zero also gets a
        // "+", so 0.0f shows as "+0.0%".
        if (size == 1) {
            sb.append((values[0] < 0 ? "" : "+") + values[0] + "%");
            if (values[0].floatValue() == 0) {
                view.setTextColor(context.getResources().getColor(R.color.gxq_color_ff333333));
            } else if (values[0] < 0) {
                view.setTextColor(context.getResources().getColor(com.garvazo.activity.R.color.gxq_color_ff4eae57));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.gxq_color_ffff5e34));
            }
        } else {
            // With several values, the positive colour is always used and the parts are joined by
            // " + "; (1.5f, 2.0f) gives "1.5% + 2.0%".
            view.setTextColor(context.getResources().getColor(R.color.gxq_color_ffff5e34));
            for (int i = 0; i < size; i++) {
                sb.append((i == 0 ? "" : " + ") + values[i] + "%");
            }
        }
        String sourceString = sb.toString();
        // Only the first '+', the first '%' and the last '%' are shrunk, so with three values the
        // middle '%' stays full size; with one value the first and last '%' are the same character
        // and get the same span twice.
        int firstAddSymble = sourceString.indexOf("+");
        int firstPrecentSymble = sourceString.indexOf("%");
        int lastPrecentSymble = sourceString.lastIndexOf("%");
        SpannableString spannableString = new SpannableString(sourceString);
        if (firstAddSymble > -1) {
            // The cast runs before the multiply, so a 40.5px text size gives 40 * 3 / 5 = 24px.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize()) * 3 / 5), firstAddSymble,
                    firstAddSymble + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (firstPrecentSymble > -1) {
            spannableString.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize()) * 3 / 5), firstPrecentSymble,
                    firstPrecentSymble + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (lastPrecentSymble > -1) {
            spannableString.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize()) * 3 / 5), lastPrecentSymble,
                    lastPrecentSymble + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannableString);
    }

    /**
     * 累计收益、持有收益赋值
     *
     * @param context
     * @param view
     * @param desc
     * @param profit
     */
    public static void setTextViewText(Context context, TextView view, String desc, String profit) {
        if (view == null) {
            return;
        }

        float value = 0f;
        try {
            // If parsing fails, value stays 0, so the profit is shown in the zero colour with no
            // added sign.
            value = FormatUtil.getString2Float(profit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "+" is added only for strictly positive values; desc "Total: " and profit "12.5" give
        // "Total: +12.5", with the grey span over the first 7 characters and the sign colour over
        // the rest.
        SpannableString ss = new SpannableString(desc + (value > 0 ? "+" : "") + profit);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jfz_999999)), 0, desc.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (value == 0) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gxq_color_ff333333)), desc
                    .length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (value < 0) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.garvazo.activity.R.color.gxq_color_ff4eae57)), desc
                    .length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gxq_color_ffff5e34)), desc
                    .length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(ss);
    }

    /**
     * 设置数据的正负符号
     */
    public static String toSymbolString(String string) {
        try {
            // Null or empty input returns an empty string.
            if (TextUtils.isEmpty(string))
                return "";

            // The parse only checks the input; text already ending in "%" fails to parse and is
            // returned unchanged. "3.2" becomes "+3.2%", "-1" becomes "-1%", and "5%" stays "5%".
            Float.parseFloat(string);
            if (!string.endsWith("%")) {
                string = string + "%";
            }
            if (!string.startsWith("-") && !string.startsWith("+")) {
                string = "+" + string;
            }
        } catch (Exception e) {
            return string;
        }
        return string;
    }

    /**
     * 设置颜色
     */
    public static void setTextViewColor(Context context, TextView text, String textString) {
        if (TextUtils.isEmpty(textString) || text == null) {
            return;
        }

        // A leading '-' always picks the negative colour, even for "-0".
        if (textString.startsWith("-")) {
            text.setTextColor(context.getResources().getColor(com.garvazo.activity.R.color.gxq_color_ff4eae57));
        } else {
            // Signs and percent marks are removed, then the result is compared with the zero
            // spellings of up to three decimals; "0.0000" or "00" fall through to the positive
            // colour.
            String tmp = textString.replaceAll("%", "").replaceAll("[+]", "").replaceAll("-", "");
            if("0".equals(tmp) || "0.0".equals(tmp) || "0.00".equals(tmp) || "0.000".equals(tmp)){
                text.setTextColor(context.getResources().getColor(R.color.gxq_color_ff333333));
            }else {
                text.setTextColor(context.getResources().getColor(R.color.gxq_color_ffff5e34));
            }
        }
        text.setText(textString);
    }

    /**
     * 根据String类型的数字设置颜色
     */
    public static void setTextViewColorByString(Context context, TextView text, String textString, boolean isAddSymble,
            boolean isShow) {
        // Any exception, including one from a null textString, leads to the catch branch, which
        // shows the raw text or the mask and leaves the colour unchanged.
        try {
            double d = FormatUtil.getString2Double(textString);

            if (textString.startsWith("-")) {
                text.setTextColor(context.getResources().getColor(com.garvazo.activity.R.color.gxq_color_ff4eae57));
            } else {
                if (d == 0) {
                    text.setTextColor(context.getResources().getColor(R.color.gxq_color_ff333333));
                } else {
                    // The "+" is added only for non-zero, non-negative values, so zero is shown
                    // bare.
                    if (isAddSymble) {
                        textString = "+" + textString;
                    }
                    text.setTextColor(context.getResources().getColor(R.color.gxq_color_ffff5e34));
                }
            }

            // The colour is set even when the value is masked.
            if (isShow) {
                text.setText(textString);
            } else {
                text.setText("****");
            }
        } catch (Exception e) {
            if (isShow) {
                text.setText(TextUtils.isEmpty(textString) ? "" : textString);
            } else {
                text.setText("****");
            }
        }
    }

    /**
     * Sets the text and one of three fixed opaque colours chosen by status; a null view, empty
     * text or empty status leaves the view unchanged.
     */
    public static void setTextColor(TextView tv, String text, String status) {
        if (tv == null) {
            return;
        }
        // String.equals matches only when the view's current text is a String with the same
        // characters; in that case neither the text nor the colour is touched.
        if (TextUtils.isEmpty(text) || text.equals(tv.getText())) {
            return;
        }
        if (TextUtils.isEmpty(status)) {
            return;
        }

        tv.setText(text);
        if ("0".equals(status)) {
            tv.setTextColor(0xFF999999);
        } else {
            // "1" gets the first colour; any other non-empty status, including STATUS_DECLINE
            // "-1", gets the second.
            tv.setTextColor("1".equals(status) ? 0xFFFF9125 : 0xFF59B20A);
        }
    }

    public static int getTwoDoubleCompare(double d1, double d2) {
        // BigDecimal.valueOf goes through Double.toString, and compareTo ignores scale, so 0.1 and
        // 0.10 compare equal; the result is -1, 0 or 1. NaN or infinite input throws
        // NumberFormatException.
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.compareTo(b2);
    }

    public static void formatTextViewNumber(TextView text, String number) {
        if (text == null || TextUtils.isEmpty(number)) {
            return;
        }
        try {
            String symbol = "";
            // 检查输入的合法性并格式化
            String s = number.replace("，", "").replace(",", "").replaceAll("^(0+)(?=\\d)", "");
            // The sign is removed and remembered, then put back in front of the formatted digits.
            if (s.startsWith("+")) {
                s = s.replaceFirst("[+]", "");
                symbol = "+";
            }
            if (s.startsWith("-")) {
                s = s.replaceFirst("-", "");
                symbol = "-";
            }
            // Used only as a check; non-numeric input throws into the empty catch and leaves the
            // view as it was.
            Double.parseDouble(s);

            // ---------- 数字转换格式 ---------- //
            String[] tmpString = new String[2];

            if (s.contains(".")) {
                tmpString = s.split("\\.");
            } else {
                tmpString[0] = s;
            }

            // ".5" splits into "" and "5", and is shown as "0.5".
            if (TextUtils.isEmpty(tmpString[0])) {
                tmpString[0] = "0";
            }

            // 数字大于3则需要添加逗号
            if (tmpString[0].length() > 3) {
                // The integer part is reversed and a comma is inserted after every third digit:
                // "1234567" reversed is "7654321", which becomes "765,4321", then "765,432,1", and
                // reversing again gives "1,234,567".
                StringBuilder tmp = new StringBuilder(tmpString[0]).reverse();
                int index = 3;
                int count = 0;
                do {
                    // The count makes up for commas already inserted, and the bound stops a comma
                    // at the very end: "123456" gives "123,456", not ",123,456".
                    if ((index + count) < tmp.length()) {
                        tmp.insert(index + count, ",");
                    }
                    index = index + 3;
                    count++;
                } while (index <= tmpString[0].length());
                tmpString[0] = tmp.reverse().toString();
            }

            // An empty fraction is dropped, so "1234" shows as "1,234" with no dot.
            if (!TextUtils.isEmpty(tmpString[1])) {
                text.setText(symbol + tmpString[0] + "." + tmpString[1]);
            } else {
                text.setText(symbol + tmpString[0]);
            }

        } catch (Exception e) {

        }
    }

    public static void formatTextViewNumber(TextView text, int number) {
        // Goes through the string overload, so -12345 shows as "-12,345".
        formatTextViewNumber(text, number + "");
    }

    /**
     * 将用户的身份证部分用*号隐藏
     */
    public static void setIdCardFormat(TextView text, String idcardString) {
        // Needs more than 7 characters; shorter or null input leaves the view unchanged. The
        // result keeps the first five and last two characters and puts stars between, so 18
        // characters become 5 + 11 stars + 2.
        if (idcardString != null && idcardString.length() > 7) {
            String omission = idcardString.substring(idcardString.length() - 2, idcardString.length());
            for (int j = 0; j < idcardString.length() - 7; j++) {
                omission = "*" + omission;
            }
            text.setText(idcardString.substring(0, 5) + omission);
        }
    }

    /**
     * 用加*将用户名称隐藏
     */
    public static void setUserNameFormat(TextView text, String userName) {
        // Only the last character stays visible: "abc" becomes "**c", and a single character is
        // shown as it is.
        if (!TextUtils.isEmpty(userName)) {
            String omission = userName.substring(userName.length() - 1, userName.length());
            for (int j = 0; j < userName.length() - 1; j++) {
                omission = "*" + omission;
            }
            text.setText(omission);
        }
    }

    /**
     * 设置格式银行卡号：前四位、后四位明文，其他个位数字以*替换
     */
    public static void setBankNumberFormat(TextView text, String bankNumber) {
        if (bankNumber != null) {
            // A 16-digit number shows its first four and last four digits with 8 stars between;
            // input shorter than 4 characters makes substring throw
            // StringIndexOutOfBoundsException.
            String omission1 = bankNumber.substring(0, 4);
            String omission2 = bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
            String result = "";
            int len = bankNumber.length() - omission1.length() - omission2.length();
            for (int j = 0; j < len; j++) {
                result += "*";
            }
            result = omission1 + result + omission2;
            text.setText(result);
        }
    }

    /**
     * 格式化为至少两位的整数字符串
     *
     * @param str
     * @return String
     */

    public static String exchangeIntergeDecimal(long str) {
        // The "00" pattern sets a minimum of two integer digits: 5 becomes "05", 123 stays "123",
        // and -5 becomes "-05".
        DecimalFormat df = new DecimalFormat("00");
        String data = df.format(str);

        return data;
    }

    /**
     * 获取最后更新时间
     */
    public static String getLastUpdatetime() {
        SimpleDateFormat dateFromat = new SimpleDateFormat("MM-dd HH:mm");
        // Uses the device's default time zone and locale, with a new formatter on each call.
        return dateFromat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 时间转换
     *
     * @param str
     * @return
     */
    public static String stampToYearDayDate(String str) {
        String day = "";
        if (!TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The input is in seconds; appending "000" turns it into milliseconds, so "90" becomes
            // 90000 ms. Non-digit input makes Long.valueOf throw NumberFormatException, and the
            // date is printed in the default time zone.
            day = simpleDateFormat.format(new Date(Long.valueOf(str + "000")));
        }
        return day;
    }

    /**
     * 时间转换
     *
     * @param str
     * @return
     */
    public static String stampToYearMonthDate(String str) {
        String day = "";
        if (!TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            // Same conversion from seconds to milliseconds as stampToYearDayDate, printing only
            // year and month.
            day = simpleDateFormat.format(new Date(Long.valueOf(str + "000")));
        }

        return day;
    }

    /**
     * 时间转换
     */
    public static String stampToMonthDate(String str) {
        String day = "";
        if (!TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
            // Same conversion from seconds to milliseconds, printing only the two-digit month.
            day = simpleDateFormat.format(new Date(Long.valueOf(str + "000")));
        }

        return day;
    }

    /**
     * 转换字符串
     */
    public static String getStringForList(List<String> s) {
        String words = "";
        // A null or empty list gives an empty string.
        if (s == null || s.size() <= 0) {
            return words;
        }
        for (int i = 0; i < s.size(); i++) {
            // Items are joined with no trailing separator, so ["a", "b"] gives "a\nb"; a null item
            // is added as the text "null".
            words += s.get(i);
            if (i != s.size() - 1) {
                words += "\n";
            }
        }
        return words;
    }

    /**
     * 两个Float数相加
     *
     * @param v1
     * @param v2
     * @return float
     */
    public static float add(float v1, float v2) {
        // Building each BigDecimal from Float.toString uses the short decimal form, so 0.1f + 0.2f
        // is computed as 0.1 + 0.2 = 0.3 exactly before converting back to 0.3f. NaN or infinite
        // input throws NumberFormatException.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    /**
     * 两个Float数相减
     *
     * @param v1
     * @param v2
     * @return float
     */
    public static float sub(float v1, float v2) {
        // Same decimal-string method as add, so 1.0f - 0.9f gives 0.1f.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * 限制输入框只能输入两位小数
     */
    public static InputFilter[] getInputDeceimFilter() {
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source means a deletion, which is always allowed; returning null keeps
                // the input as typed.
                if (!"".equals(source.toString())) {
                    String[] splitArray = dest.toString().split("\\.");
                    // Only limits edits made after an existing dot; digits typed before the dot
                    // are not limited here.
                    if (splitArray.length > 1 && dstart > dest.toString().indexOf(".")) {
                        String dotValue = splitArray[1];
                        // diff is the current fraction length minus one, which assumes one
                        // character per keystroke. With dest "12.3" and "4" typed, diff is 0 and
                        // the result is "12.34"; with dest "12.34" and "5" typed, diff is 1 and
                        // subSequence gives an empty string, so the key is rejected.
                        int diff = dotValue.length() + 1 - 2;
                        if (diff > 0) {
                            return source.subSequence(start, end - diff);
                        }
                    }
                }
                return null;
            }
        };
        // The decimal filter runs first, then the whole text is capped at 12 characters.
        return new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(12) };
    }

    /**
     * 转换字符串:换行
     */
    public static String getHtmlStringForList(List<String> s) {
        String words = "";
        if (s == null || s.size() <= 0) {
            return words;
        }
        for (int i = 0; i < s.size(); i++) {
            words += s.get(i);
            if (i != s.size() - 1) {
                // Uses HTML line breaks for Html.fromHtml: ["a", "b"] gives "a<br />b".
                words += "<br />";
            }
        }
        return words;
    }

    /**
     * 判断网络是否断开
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is isAvailable of
        // the active network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getJpushRegistrationID(Context context) {
        // Returns the registration ID that JPush holds for this device.
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 判断应用是否在后台运行
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task; returns true when its top activity belongs to a different
        // package, and false when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断Activity是否位于栈顶
     */
    public static boolean isTopActivity(Activity mActivity) {
        // Compares the class name of the top task's top activity with the runtime class of the
        // given activity; get(0) throws IndexOutOfBoundsException if no task is returned.
        ActivityManager mActivityManager = (ActivityManager) mActivity.getApplicationContext().getSystemService(
                Activity.ACTIVITY_SERVICE);
        // 获取当前任务栈
        ActivityManager.RunningTaskInfo topTask = mActivityManager.getRunningTasks(1).get(0);
        String activityName = topTask.topActivity.getClassName();
        return TextUtils.equals(activityName, mActivity.getClass().getName()) ? true : false;
    }

    /**
     * DES算法加密
     *
     * @param message 要加密的内容
     * @param key     加密key
     * @return String 进行base64转码后的DES加密结果
     * @throws Exception
     */
    public static String encryptDESCBC(String message, String key, String iv) throws Exception {

        String algorithm = "DES";

        // Key and IV bytes come from the platform default charset; DES needs 8 bytes of key
        // material and CBC needs an 8-byte IV, otherwise init throws.
        IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
        SecretKeySpec skey = new SecretKeySpec(key.getBytes(), algorithm);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey, zeroIv);

        // NO_WRAP gives a single line with no line breaks, unlike the RSA method, which uses
        // DEFAULT.
        return Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.NO_WRAP);
    }

    /**
     * RSA算法加密 APP端
     *
     * @return String 进行base64转码后的RSA加密结果
     * @throws Exception
     */
    public static String encryptRSA(Context context, String message) throws Exception {

        // The PEM file is read from the app's assets and fully consumed by readKey.
        InputStream inPublic = context.getResources().getAssets().open("supports/fund_publickey.pem");
        PublicKey publicKey = loadPublicKey(readKey(inPublic));

        inPublic.close();

        // PKCS#1 v1.5 padding limits the message to the key size in bytes minus 11, for example
        // 117 bytes with a 1024-bit key; a longer message throws IllegalBlockSizeException. The
        // random padding makes each output different.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // DEFAULT adds a newline every 76 output characters and at the end.
        return Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.DEFAULT);
    }

    public static String encryptRSA(String message) throws Exception {
        // Uses the application context returned by GxqBaseApplication.getPackageApplication().
        return encryptRSA(GxqBaseApplication.getPackageApplication(), message);
    }

    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Expects the Base64 body of a PEM key with the armor lines removed, decoded as an X.509
        // SubjectPublicKeyInfo.
        byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    private static String readKey(InputStream in) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        String readLine = null;
        StringBuilder sb = new StringBuilder();
        while ((readLine = br.readLine()) != null) {
            // Lines starting with '-' are the PEM BEGIN and END armor and are skipped; the other
            // lines are joined with '\r'.
            if (readLine.charAt(0) == '-') {
                continue;
            } else {
                sb.append(readLine);
                sb.append('\r');
            }
        }
        br.close();
        return sb.toString();
    }

    /**
     * 获取密码：数米
     *
     * @return String
     * @throws Exception
     */
    public static String encryptDESShumiUserTradePassword(String data) throws Exception {
        // Delegates to AndroidEncryptUtil.encryptDESCBC with a fixed key and IV string.
        return AndroidEncryptUtil.encryptDESCBC(data, "XXXXXXXX", "12345678");
    }

    /**
     * 压缩文件
     *
     * @param filePath
     * @return Boolean
     */
    public static boolean compressBmpToFile(String filePath) {
        // A missing or undecodable file returns false without touching the file.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        if (bmp == null) {
            return false;
        }
        File file = new File(filePath);
        boolean tag = false;
        // 压缩后写回原文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 20 out of 100; whatever the original format, the same path afterwards holds
        // JPEG bytes.
        int options = 20;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        FileOutputStream fos = null;
        try {
            // The image is compressed into memory first, then the original file is truncated and
            // overwritten; tag becomes true only after the write and flush succeed.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            tag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bmp != null) {
                // Recycled in finally, so the bitmap is released whether or not the write
                // succeeded.
                bmp.recycle();
            }
        }

        return tag;
    }

    /**
     * 设置颜色TextView
     */
    public static void setColorText(TextView text, String s) {
        // Un-escapes &lt; and &gt; so escaped markup from the server is parsed as tags:
        // "&lt;b&gt;x&lt;/b&gt;" shows a bold x. A null s throws NullPointerException.
        text.setText(Html.fromHtml(s.replace("&lt;", "<").replace("&gt;", ">")));

    }

    public static CharSequence createHtmlText(String notSpanned) {
        // The replaceAll patterns contain no regex metacharacters, so this behaves like the
        // replace calls in setColorText.
        return Html.fromHtml(notSpanned.replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
    }

    /**
     * 变色文字
     */
    public static String colorText(String texts) {
        // Returns the un-escaped markup without parsing it; the caller has to run Html.fromHtml
        // itself.
        return texts.replace("&lt;", "<").replace("&gt;", ">");
    }


    /**
     * 判断intent页面是否能够被跳转到。
     * <p/>
     * return true，如果intent能够被跳转到，否则返回false。
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True when at least one activity resolves the intent, so startActivity will not throw
        // ActivityNotFoundException for it.
        return list.size() > 0;
    }

    /**
     * 密码不能包含空格
     */
    public static boolean passWordLimit(String key) {
        boolean isExist = false;
        // Returns true when the key is valid, meaning it has no ASCII space: "ab c" gives false,
        // while a tab still passes. A null key throws NullPointerException.
        int m = key.indexOf(" ");
        if (m == -1) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 统一客服呼叫
     */
    public static void doCustomerServiceCall(final AbsGxqViewHelper vh, final IEventFlower.OnEventCallback callback) {
        // Records the call event before the dialog opens.
        vh.reportEventToUmeng("V3_T4_EVENT_08");
        // Shows a two-button titled dialog whose body is the server's service-hours text, parsed
        // as HTML.
        vh.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE,
                new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示",
                        createHtmlText(((GxqApplication) GxqApplication.getPackageApplication()).getGxqServerInfo().serviceHours), "取消", "呼叫"),
                new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // State 0 is the path that places the call, to the phone number in the app
                        // data; any other state only records the other event.
                        if (state == 0) {
                            vh.reportEventToUmeng("V3_T4_EVENT_08_02");
                            GxqBaseApplication app = GxqBaseApplication.getInstance();
                            AndroidUtils.startPhoneCall(vh.getActivity(), app.getAppData().serviceInfo.getPhone());
                        } else {
                            vh.reportEventToUmeng("V3_T4_EVENT_08_01");
                        }
                        // The caller's callback decides the return value; with no callback, true
                        // is returned.
                        if (callback != null) {
                            return callback.onEventOver(eventId, isSucceed, state, param);
                        }
                        return true;
                    }
                });
    }

    /**
     * 添加通知
     */
    public static boolean addNotification(final Context context, final GxqPostGetPushMessageInfoParam.Bean bean) {
        HttpFileGetParams mBitmapHttpRequesterParam = new HttpFileGetParams() {
            @Override
            public boolean onFailed(int code, String msg) {
                return super.onFailed(code, msg);
            }

            @Override
            public void onSucceed(Object obj) {
                // On success, obj is used as the local path of the downloaded image; it is decoded
                // and passed to setBitmap, so a notification is posted only after a successful
                // download.
                Bitmap bmp = BitmapFactory.decodeFile((String) obj);
                setBitmap(context, bean, bmp);
                super.onSucceed(obj);
            }
        };

        // Requests the notification icon URL; the second argument is passed through as given.
        mBitmapHttpRequesterParam.setParams(bean.notificationInfo.notificationIconUrl, 1);
        IHttpFileGetter mAndroidHttpFileGetter = ((GxqApplication) GxqApplication.getPackageApplication())
                .getHttpFileGetter();
        mAndroidHttpFileGetter.httpFileGet(mBitmapHttpRequesterParam);
        // Returns true as soon as the download is requested, before any result arrives.
        return true;
    }

    /**
     * 获取开发者后台的字体颜色
     */
    public static int getValueColor(String valueColor) {
        int color;
        // Empty input gives 0, fully transparent; a null string throws NullPointerException.
        if (valueColor.isEmpty()) {
            color = 0x00000000;
        } else {
            // Parsing as a Long accepts 8-digit values above the int range, and the cast keeps the
            // low 32 bits. "ff0000" gives 0x00FF0000, whose alpha byte is 0, so full alpha is
            // added to make 0xFFFF0000; "80ff0000" has a non-zero alpha and is kept. A leading '#'
            // throws NumberFormatException.
            color = (int) Long.parseLong(valueColor, 16);
            if ((color >> 24) == 0)
                color |= 0xff000000;
        }
        return color;
    }

    /**
     * 验证邮箱
     */
    public static boolean isNameAdressFormat(String email) {
        boolean isExist = false;
        Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(email);
        boolean b = m.matches();
        if (b) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 验证邮编
     */
    public static boolean isZipNO(String zipString) {
        String str = "^[0-9]{6}$";
        // Matches exactly six ASCII digits; the pattern is compiled on each call.
        return Pattern.compile(str).matcher(zipString).matches();
    }

    /**
     * 汉字验证
     */
    public static boolean isChinese(String word, int lenght) {

        int amount = 0;
        // Covers the CJK ideograph range U+4E00 to U+9FA5; matching characters are counted
        // anywhere in the word and need not be next to each other.
        String str = "[\u4e00-\u9fa5]";
        for (int i = 0; i < word.length(); i++) {

            boolean matches = Pattern.matches(str, word.charAt(i) + "");
            if (matches) {
                // Returns true as soon as the count reaches lenght: with lenght 2, "a中b文" is true
                // at the second ideograph. A lenght of 0 or less never matches, so the result is
                // false.
                if (amount == lenght - 1) {

                    return true;
                }
                amount++;
            }
        }
        return false;
    }

    /**
     * 数字验证
     */
    public static boolean isIntNO(String zipString) {
        // The '*' also matches an empty string, so "" gives true, "12a" gives false, and signs are
        // not allowed.
        String str = "[0-9]*";
        return Pattern.compile(str).matcher(zipString).matches();
    }

    /**
     * 数值验证
     */
    public static boolean isNumber(String num) {
        // An optional sign, optional integer digits and a dot are allowed, but the string must end
        // with a digit: "1.5", ".5" and "-3" pass, while "1." and "" fail.
        String str = "^[-+]?[0-9]*\\.?[0-9]+$";
        return Pattern.compile(str).matcher(num).matches();
    }

    /**
     * 设置通知推通知栏内容
     * 将bmp作为ImageView作为自定义 RemoteView 的ImageView
     *
     * @param context
     * @param bean
     * @param bmp
     */
    synchronized
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBitmap(Context context, GxqPostGetPushMessageInfoParam.Bean bean, Bitmap bmp) {

        // The method is static synchronized, so concurrent download callbacks build and post
        // notifications one at a time under the class lock. A tap is sent as a broadcast with
        // JPush's notification-opened action and the notification id as an extra.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        Bundle bundle = new Bundle();
        bundle.putInt("cn.jpush.android.NOTIFICATION_ID", bean.notificationId);
        intent.putExtras(bundle);
        // Using the notification id as the request code gives each id its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, bean.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Type 2 uses the big-picture style and type 1 a custom layout; any other type posts
        // nothing.
        if (bean.notificationInfo.notificationType == 2) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(com.garvazo.activity.R.drawable.gxq_launcher).setContentTitle(bean.notificationInfo.notificationTitle)
                    .setContentText(bean.notificationInfo.notificationContent).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(pendIntent);

            NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
            picStyle.bigPicture(bmp);
            // The downloaded bitmap appears only when the notification is expanded.
            mBuilder.setStyle(picStyle);

            NotificationManager mNotifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting with an id already in use replaces that notification.
            mNotifyManager.notify(bean.notificationId, mBuilder.build());

        } else if (bean.notificationInfo.notificationType == 1) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), com.garvazo.activity.R.layout.gxq_custom_notification); // 指定定义的xml文件
            remoteView.setTextViewText(com.garvazo.activity.R.id.gxq_custom_notification_title, bean.notificationInfo.notificationTitle);
            remoteView.setTextViewText(com.garvazo.activity.R.id.gxq_custom_notification_text, bean.notificationInfo.notificationContent);
            remoteView.setImageViewBitmap(com.garvazo.activity.R.id.gxq_custom_notification_image, bmp);

            mBuilder.setSmallIcon(com.garvazo.activity.R.drawable.gxq_launcher).setWhen(System.currentTimeMillis()).setTicker("示例理财")
                    .setPriority(Notification.PRIORITY_DEFAULT).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(pendIntent).setContent(remoteView);

            Notification mNotification = mBuilder.build();

            // The custom view is also set directly on the built Notification; bigContentView is
            // set only on API 16 and above, so the expanded view uses the same layout there.
            mNotification.contentView = remoteView;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNotification.bigContentView = remoteView;
            }

            NotificationManager mNotifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            mNotifyManager.notify(bean.notificationId, mNotification);
        }

    }

    /**
     * 获取剪切板管理器
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
                .getSystemService(context.CLIPBOARD_SERVICE);
        // Puts the content on the clipboard as a plain-text clip with the label "text".
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    public static int getProfitColor(String profit) {
        // Null or empty gives 0; "--", even with spaces between the dashes, gives grey; any text
        // with a '-' gives 0xFF4eae57, such as "-1.2%"; anything else gives 0xFFff5e34, such as
        // "3%".
        return TextUtils.isEmpty(profit) ?

        0
                : (profit.trim().matches("^-\\s*-$") ?

                0xFF999999
                        : (profit.contains("-") ?

                        0xFF4eae57
                                : 0xFFff5e34));
    }

    /**
     * 打开理财app
     *
     * @param ctx
     */
    public static void openFinancialApp(Context ctx) {
        if (ctx != null) {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent; that
                // is caught and nothing is launched. GET_UNINSTALLED_PACKAGES also finds packages
                // that were uninstalled but kept their data.
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo("com.financial.activity",
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if (info != null) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.financial.activity", "com.financial.activity.GxqAppLoginActivity"));
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Only NameNotFoundException is caught; an ActivityNotFoundException from this
                    // call propagates to the caller.
                    ctx.startActivity(intent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 更新app对话框
     *
     * @param vh
     * @param info
     */
    public static void updateApp(final AbsGxqViewHelper vh, final GxqPostCheckUpgradeParam.UpdateInfo info) {
        // Same dialogs with no CloseDialog callback.
        updateApp(vh, info, null);
    }

    /**
     * 更新app对话框
     *
     * @param vh
     * @param info
     * @param cb
     */
    public static void updateApp(final AbsGxqViewHelper vh, final GxqPostCheckUpgradeParam.UpdateInfo info, final CloseDialog cb) {
        // A null helper or null info does nothing.
        if (vh == null || info == null) {
            return;
        }

        // Nothing is shown unless the update info asks for a notice.
        if (info.isUpdateNotice()) {
            if (info.isForceUpgrade()) {

                // Only the forced branch sets this static flag to true; both callbacks reset it to
                // false once a button has been handled.
                GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog = true;
                // Back is disabled, so the forced dialog can be left only through its button.
                GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam param = new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("检测到最新版本：V"
                        + info.version + "\n" + info.modify, "马上更新")
                        .enableBack(false);
                vh.doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, param, new IEventFlower.OnEventCallback() {

                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // Any button event opens the download URL with ACTION_VIEW; if no handler
                        // exists or the URL fails, a toast is shown instead.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(info.url));
                            vh.getActivity().startActivity(intent);
                        } catch (Exception ex) {
                            Toast.makeText(vh.getActivity(), "该机型暂不支持下载功能",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The forced path finishes the current screen whether or not the download
                        // view opened, then runs cb.
                        vh.finish();
                        if (cb != null) {
                            cb.close();
                        }
                        GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog = false;
                        return true;
                    }
                });
            } else {
                GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam param = new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("检测到最新版本：V"
                        + info.version + "\n" + info.modify, "取消", "马上更新");
                IEventFlower.OnEventCallback callback = new IEventFlower.OnEventCallback() {

                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // State 0 starts the download; other states only close the dialog.
                        if (state == 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(info.url));
                                vh.getActivity().startActivity(intent);
                            } catch (Exception ex) {
                                Toast.makeText(vh.getActivity(), "该机型暂不支持下载功能",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (cb != null) {
                            cb.close();
                        }
                        GxqPostCheckUpgradeParam.UpdateInfo.isShowUpdateDialog = false;
                        return true;
                    }
                };
                vh.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, param, callback);
            }
        }
    }

    /**
     * 关闭对话框接口
     *
     */
    public interface CloseDialog {
        /**
         * Called from both updateApp dialogs after the button is handled, just before the
         * update-dialog flag is reset.
         */
        void close();
    }

    /**
     * 获取显示内容 数据
     *
     * @param content
     * @param proRisk
     * @param userRisk
     * @param userColor
     * @param proColor
     * @return
     */
    public static CharSequence getCharSequenceByRisk(String content, int proRisk, int userRisk, int userColor,
            int proColor) {
        // Each placeholder becomes a font tag whose color attribute is the int written in decimal;
        // a null content throws NullPointerException.
        if (content.contains("{userRisk}")) {
            // The user placeholder uses the investor-type labels, and the product placeholder uses
            // the risk labels.
            String userReskString = getRiskString(userRisk, true);
            content = content.replace("{userRisk}", "<font color='" + userColor + "'>" + userReskString + "</font>");
        }
        if (content.contains("{productRisk}")) {
            String proReskString = getRiskString(proRisk, false);
            content = content.replace("{productRisk}", "<font color='" + proColor + "'>" + proReskString + "</font>");
        }
        return Html.fromHtml(content);
    }

    /**
     * 获取风险等级String
     *
     * @param risk
     * @param isUser
     * @return
     */
    public static String getRiskString(int risk, boolean isUser) {
        String s;
        // Levels 1 to 5 map to labels; any other value, including 0 or a negative number, gets the
        // unknown label of the chosen kind.
        switch (risk) {
            case 1 :
                s = isUser ? "安全型" : "低风险";
                break;
            case 2 :
                s = isUser ? "保守型" : "中低风险";
                break;
            case 3 :
                s = isUser ? "稳健型" : "中等风险";
                break;
            case 4 :
                s = isUser ? "成长型" : "中高风险";
                break;
            case 5 :
                s = isUser ? "进取型" : "高风险";
                break;
            default :
                s = isUser ? "未知型" : "未知风险";
                break;
        }
        return s;
    }

}
