/*
 * Builds the redeem-authorization request for one fund position and carries the parsed reply,
 * which holds separate normal and rapid redeem limits plus dialog and rules texts. The public
 * setParams keeps the caller's model and fills the request from that model's fund code and trade
 * account. getGxqFundRedeemVhParam writes the parsed bean back into that same model and returns
 * it. If setParams has not run, it returns null.
 */
package com.garvazo.utils.requestparam.tiantian;

import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/User/RedeemAuth",
        requestType = 17)
public class GxqTradeTTFundRedeemAuthParam
        extends GxqBaseRequestParam<GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean> {

    private GxqEventTradeTianTianModel.GxqFundRedeemVhParam mParam;

    public void setParams(GxqEventTradeTianTianModel.GxqFundRedeemVhParam param) {
        this.mParam = param;
        setParams(param.getFundCode(), param.getTradeAcco());
    }

    /**
     * Parameters go in a fixed order: reset, user info, the two fields, then createMd5 after every
     * parameter is added. The trade account is sent under the key shareId.
     */
    private void setParams(String fundCode, String tradeAccount) {
        resetParams();
        addUserInfo();
        addParam("fundCode", fundCode);
        addParam("shareId", tradeAccount);
        createMd5();
    }

    public GxqEventTradeTianTianModel.GxqFundRedeemVhParam getGxqFundRedeemVhParam() {
        if (mParam != null) {
            mParam.setGxqTradeFundRedeemAuthInfo(getStringBean());
        }
        return mParam;
    }

    public static class GxqTTFundRedeemAuthBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "normalRedeem")
        public GxqRedeemInfo normalRedeem;
        @JSONBeanField(name = "rapidRedeem")
        public GxqRedeemInfo rapidRedeem;
        @JSONBeanField(name = "dialogRules")
        public String dialogRules;
        @JSONBeanField(name = "dialogTitle")
        public String dialogTitle;
        @JSONBeanField(name = "rapidReedemRules")
        public String rapidReedemRules;

        public float getMinRedeemAmount(boolean fast) {
            // Unboxes the chosen Float. Neither rapidRedeem nor normalRedeem has an initializer,
            // so the branch picked by fast must be non-null.
            return fast ? rapidRedeem.minAmount : normalRedeem.minAmount;
        }

        public float getRedeemAmount(boolean fast, float inputAmount) {
            // subtract the remaining amount and round to two decimals
            int cents = (int) ((inputAmount - (fast ? rapidRedeem : normalRedeem).remainAmount) * 100.0F + 0.5F);
            return cents / 100.0F;
        }

        public boolean canRedeem(boolean fast, float inputAmount) {
            GxqRedeemInfo info = fast ? rapidRedeem : normalRedeem;
            // With min 10 and remain 0.5, the input must be at least 10.5.
            return inputAmount >= (info.minAmount + info.remainAmount);
        }
    }

    public static class GxqRedeemInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "minAmount")
        public Float minAmount = 0f;// 最小赎回金额
        @JSONBeanField(name = "tips")
        public String tips;
        @JSONBeanField(name = "maxAmount")
        public Float maxAmount = 0f;// 最大赎回金额
        @JSONBeanField(name = "remainAmount")
        public Float remainAmount = 0f;// 剩余金额
        @JSONBeanField(name = "desc")
        public String desc;// 描述
        @JSONBeanField(name = "notice")
        public String notice;
    }
}
