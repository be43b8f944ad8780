/*
 * Builds the transfer order request and calls createMd5 last. It sends the user's uid and sid, the
 * action and the transfer id, and then the buyer's identity, bank card, branch, amount and coupon
 * details as data[...] entries. Some of the arguments are also kept in fields, so callers can read
 * back the chosen action, bank, card, amount and coupon once the request is built.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/TransferOrder", requestType = 18)
public class GxqTradeTransferOrderParam extends GxqBaseRequestParam<GxqActionOrderBean> {
    private String transferId;
    private String amount;
    private String bankId;
    private String bankcardId;
    private int action;
    private String couponId;
    private String couponUniqueId;


    /**
     * prdId is sent twice, as prdId and as data[productId]. bankId goes out under data[bankCode]
     * and bankcardId under data[cardNum]. ID, realName, bankPhone and the branch fields are sent
     * but not kept.
     */
    public void setParams(int action, String transferId, String prdId, String ID, String realName, String bankId, String bankcardId, String bankPhone, String bankSupportAddr, String bankSupportName, String amount, String couponId, String couponUniqueId) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("prdId", prdId);
        addParam("action", action);
        addParam("transferId", transferId);
        addParam("data[identityCardNumber]", ID);
        // The contact phone is not an argument; it is taken from the logged-in user's user name.
        addParam("data[relateTel]", application.getUserInfo().getUserName());
        addParam("data[name]", realName);
        addParam("data[bankCode]", bankId);
        addParam("data[productId]", prdId);
        addParam("data[cardNum]", bankcardId);
        addParam("data[bankPhoneNum]", bankPhone);
        addParam("data[bankProvinceAndCity]", bankSupportAddr);
        addParam("data[bankBranchName]", bankSupportName);
        addParam("data[amount]", amount);

        addParam("data[couponId]", couponId);
        addParam("data[couponUniqueId]", couponUniqueId);

        // These copies let the getters return the values from the most recent setParams call.
        // Before any call the strings are null and action is 0.
        this.amount = amount;
        this.bankId = bankId;
        this.transferId = transferId;
        this.bankcardId = bankcardId;
        this.action = action;
        this.couponId = couponId;
        this.couponUniqueId = couponUniqueId;
        createMd5();
    }


    public int getAction() {
        return action;
    }


    public String getBankcardId() {
        return bankcardId;
    }


    public String getAmount() {
        return amount;
    }


    public String getBankId() {
        return bankId;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * Returns couponUniqueId despite the shorter getter name.
     */
    public String getCouponUniqId() {
        return couponUniqueId;
    }
}
