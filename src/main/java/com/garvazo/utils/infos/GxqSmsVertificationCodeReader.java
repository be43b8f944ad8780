/*
 * SMS observer that takes messages containing one of the keyword strings, pulls out a verification
 * code (first 6-character alphanumeric run, otherwise first 4-character run) and writes it into
 * the given TextView. onReceivedSms returns true only when a code was written.
 */
package com.garvazo.utils.infos;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixmevio.utils.ISmsObserverManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取短信验证码的解析单元。
 *
 */
public class GxqSmsVertificationCodeReader implements ISmsObserverManager.SmsObserver {

    private static final Pattern Pattern_4 = Pattern.compile("[a-zA-Z0-9]{4}");
    private static final Pattern Pattern_6 = Pattern.compile("[a-zA-Z0-9]{6}");

    // 短信包含其中任一字符串才解析
    private static final String[] Verification_Code = {"示例理财", "用户"};

    /**
     * Target view; setText is called from onReceivedSms, so it must be usable on the thread
     * delivering SMS callbacks.
     */
    private TextView mTextView;

    /**
     * 构造函数
     *
     * @param tv 待显示验证码的对象
     */
    public GxqSmsVertificationCodeReader(TextView tv) {
        mTextView = tv;
    }

    /**
     * 利用正则表达式解析验证码，优先匹配6位，其次4位
     *
     * @param smsBody
     * @return
     */
    public static String getVertificationCode(String smsBody) {
        String vertCode = null;
        // find() returns the leftmost match. Example: "验证码123456" yields "123456"; "验证码4821" has
        // no 6-run, so the 4-character pattern yields "4821". A null body would throw here, which
        // onReceivedSms prevents by checking for emptiness first.
        Matcher m = Pattern_6.matcher(smsBody);
        if (m.find()) {
            vertCode = m.group(0);
        }

        if (vertCode == null) {
            m = Pattern_4.matcher(smsBody);
            if (m.find()) {
                vertCode = m.group(0);
            }
        }
        return vertCode;
    }

    /**
     * 是否包含特定的字符串，判断是不是我们需要的短信
     *
     * @param smsBody
     * @return
     */
    private boolean isGxqMessage(String smsBody) {
        boolean bInclude = false;
        for (String code : Verification_Code) {
            // Plain substring check; any single keyword is enough.
            if (smsBody.contains(code)) {
                bInclude = true;
                break;
            }
        }
        return bInclude;
    }

    @Override
    public boolean onReceivedSms(String address, String content) {
        // Empty or null content is skipped before any matching runs.
        if (!TextUtils.isEmpty(content) && isGxqMessage(content)) {
            String vertCode = getVertificationCode(content);
            if (vertCode != null) {
                mTextView.setText(vertCode);
                return true;
            }
        }
        return false;
    }

}
