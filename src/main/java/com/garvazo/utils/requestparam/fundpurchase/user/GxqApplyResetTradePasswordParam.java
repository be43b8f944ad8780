/*
 * Builds the request for the ApplyResetTradePassword action and reads its reply, an applyId and a
 * phone number that getPhone turns into a masked, coloured prompt. setParams must run before
 * sending. It clears earlier params, adds uid and sid from the application's current user info
 * plus the verification code, and calls createMd5 only after every param is added.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * @class describe 申请修改交易密码
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/ApplyResetTradePassword")
public class GxqApplyResetTradePasswordParam extends GxqBaseRequestParam<GxqApplyResetTradePasswordParam.ApplyResetTradePasswordBean>
{

    public static class ApplyResetTradePasswordBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "applyId")
        public String    applyId       = "";

        @JSONBeanField(name = "phone")
        public String    phone         = "";

        //获取发送手机号
        public CharSequence getPhone(){
            // Keeps the first three characters and everything from index 7 on, with four asterisks
            // between them, so "12345678901" gives 已向手机123****8901发送验证码. A phone shorter than
            // seven characters makes substring throw.
            String str = "已向手机"+phone.substring(0,3)+"****"+phone.substring(7,phone.length())+"发送验证码";
            SpannableString sp = new SpannableString(str);
            // The span starts after the four-character prefix 已向手机. The masked number is as long
            // as phone (3 + 4 + length - 7), so the span ends exactly at its last character.
            sp.setSpan(new ForegroundColorSpan(0xffff9125), 4, 4+phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sp;
        }
    }

    public void setParams(final String verifyCode)
    {
        resetParams();
        GxqBaseApplication app = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("verifyCode", verifyCode);              //验证码

        createMd5();
    }
}
