/*
 * Holds the logged-in user's profile and account status, mapped from JSON keys of the same names.
 * Every field starts non-null. Text fields start as "" or as "0"/"1" flags, the Integer status and
 * count fields start at -1, taxResidentType starts at 0 and isAdmittanceSwitch at true.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.stringbean.JSONBeanField;

public class GxqUserDataBean extends GxqBaseJsonBean {
    /**
     * Held as text, so checks must compare with "0" or "1" as strings.
     */
    @JSONBeanField(name = "isUsedGestPwd")
    public String isUsedGestPwd = "0";//用户是否开启手势密码 0为否 1为是
    @JSONBeanField(name = "idNumber")
    public String idNumber = "";//id身份证号
    @JSONBeanField(name = "realName")
    public String realName = "";//真实姓名
    @JSONBeanField(name = "nickName")
    public String nickName = "";//用户昵称
    @JSONBeanField(name = "tokenKey")
    public String tokenKey = "";//tokenKey
    @JSONBeanField(name = "avatar")
    public String avatar = "";//用户头像
    @JSONBeanField(name = "tokenSecret")
    public String tokenSecret = "";//tokenSecret
    @JSONBeanField(name = "gesturesPassward")
    public String gesturesPassward = "";//如果开启了手势密码 该字段为手势密码
    @JSONBeanField(name = "isGestPwdWarn")
    public String isGestPwdWarn = "1";//下次登录时候是否提示设置手势密码-0为不提示,1为提示
    @JSONBeanField(name = "userRankIco")
    public String userRankIco = "";
    @JSONBeanField(name = "userRank")
    public String userRank = "";
    @JSONBeanField(name = "signupStatus")
    public String signupStatus = "";//1用户未填写,2 用户成功,3失败,4审核中
    @JSONBeanField(name = "riskAssessmentLevel")
    public String riskAssessmentLevel = "";
    @JSONBeanField(name = "investorType")
    public String investorType = "";//对应的投资类型 0为未评测
    @JSONBeanField(name = "investorUrl")
    public String investorUrl = "";//投资人评测入口
    /**
     * Starts as an empty ProfessionBean rather than null.
     */
    @JSONBeanField(name = "profession")
    public GxqCommonSyncAppTextData.ProfessionBean profession = new GxqCommonSyncAppTextData.ProfessionBean();//职业
    @JSONBeanField(name = "address")
    public String address = "";//出生地区
    @JSONBeanField(name = "addressDetail")
    public String addressDetail = "";//出生地区所在详细地址
    /**
     * Starts at -1, as do the three Integer fields below, so a value of 0 from the server can be
     * told apart from the initial value.
     */
    @JSONBeanField(name = "unreadFeedbackMsgNumber")
    public Integer unreadFeedbackMsgNumber = -1;//反馈新消息数
    @JSONBeanField(name = "openAccountStatus")
    public Integer openAccountStatus = -1;//开户状态
    @JSONBeanField(name = "userRiskLevel")
    public Integer userRiskLevel = -1;//风险评测
    @JSONBeanField(name = "admittanceStatus")
    public Integer admittanceStatus = -1;//准入
    /**
     * A primitive int, so unlike the Integer fields it can never be null. 0 is both its initial
     * value and one of the listed answers.
     */
    @JSONBeanField(name = "taxResidentType")
    public int taxResidentType = 0;//非税收居民 0 // 税收居民且仅为美国居民 1 //税收居民且不仅为美国居民 2
    @JSONBeanField(name = "taxResidentDesc")
    public String taxResidentDesc = "";//纳税居民描述
    @JSONBeanField(name = "isAdmittanceSwitch")
    public Boolean isAdmittanceSwitch = true;//用户准入开关是否开启 true开启 false未开启
}
