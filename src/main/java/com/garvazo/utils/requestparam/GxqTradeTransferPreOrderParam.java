/*
 * Builds the transfer pre-order request and keeps every argument, so the same order details can be
 * passed on as a GxqTradeP2pPreOrderParam.GxqOrderBean. setParams sends uid and sid, then the
 * transfer id, then identity, bank card, branch, amount and coupon data as data[...] entries, and
 * calls createMd5 last. Unlike the order request, it sends no action and no top-level prdId, only
 * data[productId].
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "p2p/Trade/TransferPreOrder", requestType = 18)
public class GxqTradeTransferPreOrderParam extends GxqBaseRequestParam<GxqTradeP2pPreOrderParam.Action> {
    private String transferId;
    private String amount;
    private String ID;
    private String prdId;
    private String realName;
    private String bankId;
    private String bankcardId;
    private String bankPhone;
    private String bankSupportAddr;
    private String bankSupportName;
    private String couponId;
    private String couponUniqueId;

    /**
     * amount arrives as a double and is sent as a double. It is stored as text for the getters and
     * the order bean.
     */
    public void setParams(String transferId, String prdId, String ID, String realName, String bankId, String bankcardId, String bankPhone, String bankSupportAddr, String bankSupportName, double amount, String couponId, String couponUniqueId) {
        resetParams();
        GxqBaseApplication application = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        addParam("uid", application.getUserInfo().getUid());
        addParam("sid", application.getUserInfo().getSid());
        addParam("transferId", transferId);
        addParam("data[identityCardNumber]", ID);
        // The contact phone comes from the logged-in user's user name, not from an argument.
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
        // Double.toString decides the stored text: 100 becomes "100.0" and 12345678.0 becomes
        // "1.2345678E7". So getAmount may not read the way the caller wrote the number.
        this.amount = Double.toString(amount);
        this.transferId = transferId;
        this.prdId = prdId;
        this.ID = ID;
        this.realName = realName;
        this.bankId = bankId;
        this.bankcardId = bankcardId;
        this.bankPhone = bankPhone;
        this.bankSupportAddr = bankSupportAddr;
        this.bankSupportName = bankSupportName;
        this.couponId = couponId;
        this.couponUniqueId = couponUniqueId;
        createMd5();
    }

    /**
     * Passes the stored fields in the constructor's positional order, with the transfer id first
     * and the coupon unique id last. Every field is null before setParams runs. Swapping two
     * String arguments here would still compile, so the order must match the constructor.
     */
    public GxqTradeP2pPreOrderParam.GxqOrderBean getGxqOrderBean() {
        return new GxqTradeP2pPreOrderParam.GxqOrderBean(getTransferId(), getPrdId(), getID(), getRealName(), getBankId(), getBankcardId(), getBankPhone(), getBankSupportAddr(), getBankSupportName(), getAmount(), getCouponId(), getCouponUniquId());
    }

    public String getTransferId() {
        return transferId;
    }


    public String getCouponUniqueId() {
        return couponUniqueId;
    }


    public String getPrdId() {
        return prdId;
    }


    public String getID() {
        return ID;
    }


    public String getBankId() {
        return bankId;
    }


    public String getBankcardId() {
        return bankcardId;
    }


    public String getBankPhone() {
        return bankPhone;
    }


    public String getBankSupportAddr() {
        return bankSupportAddr;
    }


    public String getBankSupportName() {
        return bankSupportName;
    }


    public String getAmount() {
        return amount;
    }


    public String getRealName() {
        return realName;
    }


    public String getCouponId() {
        return couponId;
    }

    /**
     * Returns the same field as getCouponUniqueId.
     */
    public String getCouponUniquId() {
        return couponUniqueId;
    }


}
