/*
 * Handles the fund trade events, whose ids run from FUND_MODEL up to, but not including,
 * FUND_MODEL + MODEL_STEP. For buy and the two redeem events, onDoEvent builds an auth request
 * from the event's param, and requestAuth shows loading, resets the event and sends the request; 0
 * is returned at once. When the answer arrives, onReceivedData tells the request types apart and
 * opens the order or redeem screen as a delayed event carrying the returned bean, closing the
 * loading. A failed request hides loading and shows the error. The directional setting and all
 * other ids go straight on without a request.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.requestparam.fundpurchase.strategy.balance.FundBalanceRedeemAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqRedeemAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.garvazo.viewhelpers.fundpurchase.GxqFundOrderViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundRedemptionViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;

/**
 * 公募基金的交易（10500 起）：购买、定投设置与赎回先向服务器取授权，再打开对应的界面。
 */
public class GxqFundTradeModel extends AbsGxqEventModel {
    /**
     * 10500 equals the trade model's FUND_MODEL, 10000 + 5 × 100.
     */
    protected static final int FUND_MODEL = GxqEventTradeModel.FUND_MODEL;

    //购买基金：BuyPrdParam
    public static final int FUND_BUY = FUND_MODEL + 1;
    //定投设置：GxqFundDirectionalVH.PreDirectionalEventParams
    public static final int FUND_DIRECTIONAL = FUND_MODEL + 2;
    //余额赎回界面
    public static final int FUND_BALANCE_REDEEM_VH = FUND_MODEL + 5;
    //组合赎回（710、711）：GxqEventTradeModel.FundRedeemParams
    public static final int FUND_BALANCE_REDEEM = FUND_MODEL + 7;
    //赎回一张银行卡上的基金：GxqFundRedemptionViewHelper.RedemptionBean
    public static final int FUND_REDEEM = FUND_MODEL + 8;
    //赎回界面
    public static final int FUND_REDEEM_VH = FUND_MODEL + 10;

    GxqFundTradeModel(GxqEventManager manager) {
        super(manager, FUND_MODEL);
    }

    @Override
    protected boolean onModel(int event_id) {
        // The upper bound is exclusive, so the first id of the next block is left to its own
        // model.
        return (event_id >= FUND_MODEL) && (event_id < (FUND_MODEL + GxqEventTradeModel.MODEL_STEP));
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        switch (event.getEventId()) {
            case FUND_BUY: {
                // The param must be a BuyPrdParam; its product id, T+0 flag and bank id form the
                // auth request.
                GxqEventTradeModel.BuyPrdParam p = (GxqEventTradeModel.BuyPrdParam) event.getParam();
                GxqGetFundAuthParam auth = new GxqGetFundAuthParam();
                auth.setParams(p.prdId, p.isTPlus0, p.bankId);
                requestAuth(event, auth);
                // The screen opens later from onReceivedData, not from this call.
                return 0;
            }
            case FUND_DIRECTIONAL:
                // No auth request here: the event is re-sent with the same param to the fund
                // purchase model's directional setting id.
                return mManager.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING, event);
            case FUND_BALANCE_REDEEM: {
                GxqEventTradeModel.FundRedeemParams p = (GxqEventTradeModel.FundRedeemParams) event.getParam();
                FundBalanceRedeemAuthParams auth = new FundBalanceRedeemAuthParams();
                // Only FundBalanceParams carry a bank number; any other FundRedeemParams sends an
                // empty string in its place.
                auth.setParams(p.getCode(), p instanceof GxqEventTradeModel.FundBalanceParams
                        ? ((GxqEventTradeModel.FundBalanceParams) p).getBankNo() : "");
                requestAuth(event, auth);
                return 0;
            }
            case FUND_REDEEM: {
                GxqFundRedemptionViewHelper.RedemptionBean p = (GxqFundRedemptionViewHelper.RedemptionBean) event.getParam();
                GxqRedeemAuthParams auth = new GxqRedeemAuthParams();
                auth.setParams(p.code, p.bank, p.strategyType);
                requestAuth(event, auth);
                return 0;
            }
            default:
                return super.onDoEvent(event);
        }
    }

    /**
     * Loading shows until the answer; the event is over once the request is sent.
     */
    private void requestAuth(AbsEventFlower.Event event, IHttpRequester.IHttpRequestParam auth) {
        // Loading goes up before the request starts, so it is already showing when any answer
        // arrives.
        mManager.showLoading(true);
        mManager.resetEvent(event.getEventId());
        startHttpRequest(auth);
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        if (params instanceof GxqGetFundAuthParam) {
            GxqGetFundAuthParam.AuthBean bean = ((GxqGetFundAuthParam) params).getStringBean();
            // A bean whose actionType is not ACTION_TYPE_APP_FUND does not open the order screen;
            // loading is closed and the error message for the request is shown instead.
            if (bean.actionType == GxqGetFundAuthParam.AuthBean.ACTION_TYPE_APP_FUND) {
                mManager.delayedEventAndCloseLoadding(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE,
                        new GxqFundOrderViewHelper.FundAuthParam(bean), null);
            } else {
                mManager.showLoading(false);
                mManager.showErrorMsg(params);
            }
        } else if (params instanceof FundBalanceRedeemAuthParams) {
            // The redeem answers go straight to their screens; unlike the buy answer, no action
            // type is checked.
            mManager.delayedEventAndCloseLoadding(FUND_BALANCE_REDEEM_VH,
                    ((FundBalanceRedeemAuthParams) params).getStringBean(), null);
        } else if (params instanceof GxqRedeemAuthParams) {
            mManager.delayedEventAndCloseLoadding(FUND_REDEEM_VH,
                    ((GxqRedeemAuthParams) params).getStringBean(), null);
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // A failure of any of the three auth requests ends the same way, and the method returns
        // true.
        mManager.showLoading(false);
        mManager.showErrorMsg(params);
        return true;
    }
}
