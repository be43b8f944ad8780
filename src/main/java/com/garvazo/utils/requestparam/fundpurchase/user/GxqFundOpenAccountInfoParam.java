/*
 * Requests a user's account-opening info and models the reply. Bean nests UserInfo, which holds
 * the open status, the ID-card field switch, the real name and the ID number. It also nests
 * BankInfo, which holds the supported banks and the user's bound cards. setParams adds only the
 * user info before createMd5. It also stores the caller's event in fundEvent, which stays on the
 * instance and is not sent.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取开户信息
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/OpenAccountInfo", requestType = 17)
public class GxqFundOpenAccountInfoParam extends GxqBaseRequestParam<GxqFundOpenAccountInfoParam.Bean>
{
    public static class UserInfo extends GxqBaseJsonBean
    {
        /**
         * openStatus and idCardShowSwitch are Integers with no default, so they start as null
         * rather than 0.
         */
        @JSONBeanField(name = "openStatus")
        public Integer  openStatus;            //状态 0未开户 1已开户
        @JSONBeanField(name = "idCardShowSwitch")
        public Integer  idCardShowSwitch;      //是否展示身份证输入框 0否 更新 1是
        @JSONBeanField(name = "realName")
        public String   realName;               //真名
        @JSONBeanField(name = "idNumber")
        public String   idNumber;               //身份证
    }

    public static class BankInfo extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "supportBank")
        public List<BankInfoBean> supportBank     = new ArrayList<BankInfoBean>();
        @JSONBeanField(name = "userBank")
        public List<BankInfoBean.BankCardInfoBean> userBank = new ArrayList<BankInfoBean.BankCardInfoBean>();
    }

    /**
     * userInfo and bankInfo, and both lists inside BankInfo, start as empty objects, while
     * authOpenCompanyTips starts null.
     */
    public static class Bean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "authOpenCompanyTips")
        public String authOpenCompanyTips;
        @JSONBeanField(name = "userInfo")
        public UserInfo userInfo = new UserInfo();
        @JSONBeanField(name = "bankInfo")
        public BankInfo bankInfo = new BankInfo();
    }

    /**
     * Assigned by setParams after createMd5. It never goes through addParam, so it is not one of
     * the request params.
     */
    public IEventFlower.IEventParam fundEvent = null;

    public void setParams(IEventFlower.IEventParam event)
    {
        resetParams();
        addUserInfo();
        createMd5();

        fundEvent = event;
    }
}
