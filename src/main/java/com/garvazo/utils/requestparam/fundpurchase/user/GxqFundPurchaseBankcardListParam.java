/*
 * Requests the list of pre-bound cards. setParams sends nothing beyond the user info before
 * createMd5. The reply fills BindListBean with the user's cards and the supported banks.
 */
package com.garvazo.utils.requestparam.fundpurchase.user;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;

/**
 * 获取预绑卡列表
 *
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "publicfunds/User/PreBindCardList")
public class GxqFundPurchaseBankcardListParam extends GxqBaseRequestParam<GxqFundPurchaseBankcardListParam.BindListBean>
{
    public static class BindListBean extends GxqBaseJsonBean
    {
        @JSONBeanField(name = "bankCardList")
        public ArrayList<BankInfoBean.BankCardInfoBean> bankCardList = new ArrayList<BankInfoBean.BankCardInfoBean>(3);
        /**
         * Filled from the supportBank key even though the field is named bankList. The capacity of
         * 3 in both lists is only an initial size, not a limit.
         */
        @JSONBeanField(name = "supportBank")
        public ArrayList<BankInfoBean> bankList = new ArrayList<BankInfoBean>(3);
    }

    public void setParams()
    {
        resetParams();

        addUserInfo();

        createMd5();
    }
}
