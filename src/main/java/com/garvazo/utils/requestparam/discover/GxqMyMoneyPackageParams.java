/*
 * Fetches the wallet summary from more/discover/moneyPack, sending only user info and the
 * signature. Coin, coupon and bank card counts are read into MoneyBean as strings. The getters
 * format the counts for display: the card and coupon counts gain the 张 suffix, while the coin
 * count is passed through unchanged.
 */
package com.garvazo.utils.requestparam.discover;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/discover/moneyPack")
public class GxqMyMoneyPackageParams extends GxqBaseRequestParam<GxqMyMoneyPackageParams.MoneyBean> {

    private static final String TAG = GxqMyMoneyPackageParams.class.getSimpleName();


    /**
     * 财币数,优惠券数,银行卡数量
     * 
     */
    public static class MoneyBean extends GxqBaseJsonBean {
        /** 财币数量 */
        @JSONBeanField(name = "scoinCount")
        public String scoinCount;
        /** 优惠券数量 */
        @JSONBeanField(name = "newCouponNu")
        public String newCouponNu;
        /** 银行卡数量 */
        @JSONBeanField(name = "bankCardNu")
        public String bankCardNu;

        public String getBankNum() {
            // Returns an empty string for a null or empty count instead of a bare 张; "3" becomes
            // "3张".
            return TextUtils.isEmpty(bankCardNu) ? "" : bankCardNu + "张";
        }
        
        public String getCoinNum() {
            // No suffix and no empty check here, so a missing count comes back as null.
            return scoinCount;
        }
        
        public String getCouponNum() {
            return TextUtils.isEmpty(newCouponNu) ? "" : newCouponNu + "张";
        }
    }
    
    /** 初始化 */
    public void initParams() {
        resetParams();
        addUserInfo();
        createMd5();
    }
}
