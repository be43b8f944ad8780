/*
 * Masks personal data for display, each method keeping a fixed head or tail and replacing the rest
 * with asterisks.
 */
package com.melronix.utils;

import android.text.TextUtils;

public class SecUtils {
    /**
     * 手机号的中间4位数字进行遮蔽。
     *
     * @param phone 原始手机号
     * @return 安全的手机号
     */
    public static String getSafePhone(String phone) {
        // Each run of eleven digits has its middle four masked: "13812345678" becomes
        // "138****5678".
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

    /**
     * 生成安全的发单人姓名
     * 屏蔽前7位元素
     * @param originPhone
     * @return
     */
    public static String getSafeSenderName(String originPhone) {
        // Only input longer than seven characters is stripped and masked; "138-1234-5678" strips
        // to "13812345678" and becomes "*******5678".
        if (!TextUtils.isEmpty(originPhone) && originPhone.length() > 7) {
            originPhone = originPhone.replace(" ", "");
            originPhone = originPhone.replace("-", "");

            if (originPhone.length() >= 7) {
                originPhone = "*******" + originPhone.substring(7);
            }

        } else if (originPhone == null) {
            originPhone = "";
        }

        return originPhone;
    }

    /**
     * 输出安全的银行卡号
     *
     * @param bankNo
     * @return
     */
    public static String getSafeBankcardNo(String bankNo) {
        String safeBankcardNo = "";
        if (!TextUtils.isEmpty(bankNo) && bankNo.length() >= 4) {
            // "6222021234567890" gives "**** **** **** 7890"; fewer than four characters give "".
            String tailText = bankNo.substring(bankNo.length() - 4);
            safeBankcardNo = "**** **** **** " + tailText;
        }
        return safeBankcardNo;
    }


    /**
     * 输出安全的用户姓名
     * 去掉空格并遮蔽第一个字符
     *
     * @param userName
     * @return
     */
    public static String getSafeUsername(String userName) {
        String safeUserName = "";
        if (TextUtils.isEmpty(userName)) {
            safeUserName = "";
        } else {
            userName = userName.replace(" ", "");
            StringBuilder stringBuilder = new StringBuilder(userName);
            // Spaces are removed first, so "张 三" becomes "*三"; input of only spaces becomes "*".
            stringBuilder.replace(0, 1, "*");
            safeUserName = stringBuilder.toString();
        }
        return safeUserName;
    }

    /**
     * 获取安全的身份证号码表示
     * 保留前6位和后2位，中间10位掩码
     * @param number 原始身份证号码
     * @return 标准的安全表示
     */
    public static String getSafeUserIdentityNumber(String number) {
        String result = "";
        if (!TextUtils.isEmpty(number) && number.length() >= 18) {
            // "110101199001011234" becomes "110101**********34"; anything shorter than 18 gives
            // "".
            result = number.replaceAll("(\\d{6})\\d{10}(\\w{2})", "$1**********$2");
        }
        return result;
    }

    /**
     * 对身份证号第7到16位做掩码
     * @param number 原始身份证号码
     * @return 掩码后安全的身份证号码
     */
    public static String formatUserIdentityNumber(String number) {
        String result = "";
        if (!TextUtils.isEmpty(number) && number.length() >= 16) {
            StringBuilder sb = new StringBuilder(number);
            // Indices 6 to 15 are replaced whatever they hold, so this needs only 16 characters.
            sb.replace(6, 16, "**********");
            result = sb.toString();
        }
        return result;
    }
}
