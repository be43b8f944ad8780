/*
 * Handles the TianTian fund events in the 10400–10499 block. TT_PRD_APPLAY and TT_REDEEM_FUND each
 * show loading, end their event at once and send an authorisation request; every other id goes to
 * the base handler. The purchase reply closes the loading. For actionType 4 it opens the order
 * view when the account is already open, or the bind-card view otherwise, both with a delay
 * argument of 400. The redeem reply opens the redeem-method view and closes the loading.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.tiantian.GxqTTAuthParam;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemAuthParam;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.tiantain.GxqFundOrderViewHelper;
import com.garvazo.viewhelpers.tiantain.GxqTTFundBindBankCardViewHelper;
import com.melronix.eventmodel.JfzEventManager;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 天天基金的开户
 */
public class GxqEventTradeTianTianModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {

    /**
     * Key under which TT_PRD_APPLAY stores the product name in the application value store.
     */
    public static final String TT_APPLAY_PRD_NAME = "tt_applay_prd_name";
    /**
     * Equals GxqEventTradeModel.TT_MODEL (10000 + 4 × 100). The ids below are not declared in
     * numeric order; for example TT_PRD_DETAIL_1 is 10401 and TT_PRD_BUY is 10402.
     */
    protected static final int TT_MODEL = 10400;
    //购买天天内部产品重定向
    public static final int TT_PRD_BUY = (TT_MODEL + 2);
    public static final int TT_PRD_DETAIL_1 = (TT_MODEL + 1);
    //购买天天内部产品
    public static final int TT_PRD_DETAIL_2 = (TT_MODEL + 3);
    //购买天天基金产品，可以触发开户流程
    public static final int TT_PRD_APPLAY = (TT_MODEL + 4);
    //购买天天基金
    public static final int TT_PRD_APPLAY_VH = (TT_MODEL + 5);
    //赎回天天基金
    public static final int TT_REDEEM_FUND = (TT_MODEL + 6);
    //赎回天天基金
    public static final int TT_REDEEM_FUND_VH = (TT_MODEL + 7);
    //赎回验证界面
    public static final int TT_REDEEM_VERTIFY_VH = (TT_MODEL + 8);
    //申请下单成功
    public static final int TT_PRD_APPLAY_SUCCESS = (TT_MODEL + 9);
    //绑定银行卡
    public static final int TT_BIND_CARD = (TT_MODEL + 10);
    //开户成功
    public static final int TT_OPEN_ACCOUNT_SUCCESS = (TT_MODEL + 12);
    //处理图片
    public static final int TT_SEND_PIC = (TT_MODEL + 11);
    //处理代发图片
    public static final int TT_ORDER_SEND_PIC = (TT_MODEL + 13);
    //订单进度
    public static final int TT_TRADE_SUCCESS = (TT_MODEL + 14);
    //定投查询收益明细
    public static final int TT_FUND_ASSET_DETAIL_VH = (TT_MODEL + 15);

    //定投查询收益明细_随心取
    public static final int TT_FUND_ASSET_XJB_VH = (TT_MODEL + 17);
    public static final int TT_FUND_ASSET_XJB_TRADING_RECORD = (TT_MODEL + 19);
    public static final int TT_FUND_ASSET_XJB_DETAILS_VH = (TT_MODEL + 18);
    public static final int TT_FUND_ASSET_XJB_REDEEM_VH = (TT_MODEL + 20);

    //天天代发的赎回方式
    public static final int TT_REDEEM_FUND_METHOD_VH = TT_MODEL + 16;
    //计提的利息
    public static final int TT_FUND_JIZHI_VH = TT_MODEL + 21;


    public GxqEventTradeTianTianModel(GxqEventManager manager) {
        super(manager, TT_MODEL);
    }

    @Override
    protected boolean onModel(int event_id) {
        // Half-open range 10400–10499; the highest id declared here is TT_FUND_JIZHI_VH at 10421.
        return (event_id >= TT_MODEL) && (event_id < (TT_MODEL + GxqEventTradeModel.MODEL_STEP));
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        final int event_id = event.getEventId();
        int eventMsg = 0;
        switch (event_id) {
            case TT_PRD_APPLAY: {
                // Loading is shown and the event ended before the request is sent, so the caller
                // gets 0 without waiting for the reply. The loading closes in onReceivedData or
                // onDealingFailed.
                mManager.showLoading(true);
                mManager.eventOver(event, 0, null);
                // The cast requires a GxqTradeFundOrderParam, which the parent's BUY_PRD and
                // buy-all paths supply.
                final GxqTradeFundOrderParam reqParam = (GxqTradeFundOrderParam) event.getParam();
                final JfzEventManager.EventContextParam contextParam = new JfzEventManager.EventContextParam(event);

                // The original event, wrapped in an EventContextParam, and the product name are
                // stored in the application before the request. They therefore stay available
                // after this event has ended.
                mManager.getApplication().putValue("openaccout_event", contextParam);
                mManager.getApplication().putValue(TT_APPLAY_PRD_NAME, reqParam.prdName);
                final GxqTTAuthParam ttAuthParam = new GxqTTAuthParam();
                // The request carries fundCode, the string form of prdType and isTPlus0, which is
                // false unless set.
                ttAuthParam.setParams(reqParam.fundCode, reqParam.prdType, reqParam.isTPlus0);
                startHttpRequest(ttAuthParam);
            }
            break;
            case TT_REDEEM_FUND: {

                mManager.showLoading(true);
                mManager.eventOver(event, 0, null);

                final GxqTradeTTFundRedeemAuthParam paramAuthParam = new GxqTradeTTFundRedeemAuthParam();

                // The parameter must be a GxqFundRedeemVhParam; for prdType 600 the parent's
                // jumpToRedeem forwards RedeemParam.object here.
                final GxqFundRedeemVhParam eventParam = (GxqFundRedeemVhParam) event
                        .getParam();

                paramAuthParam.setParams(eventParam);

                startHttpRequest(paramAuthParam);
            }
            break;
            default:
                eventMsg = super.onDoEvent(event);
                break;
        }

        return eventMsg;
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam param) {

        if (param instanceof GxqTTAuthParam) {
            //1、关闭load
            mManager.postDelayedEvent(GxqEventNormalModel.EVENT_LOAD,
                    new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            //2、判断下一个节点的支付方式

            final GxqTTAuthParam authParam = (GxqTTAuthParam) param;
            final GxqTTAuthParam.TTAuthBean stringBean = authParam.getStringBean();

            GxqTTFundBindBankCardViewHelper.FundAuthParam fundAutharam;
            // The first bound card is used when any exist, otherwise null; bindCards itself must
            // not be null. The values 6 and 1 are passed as they stand in both branches.
            if (stringBean.info.bankInfo.bindCards.size() > 0) {
                final GxqTradeP2pPrdAuthParam.TradeAuthSupportBank enableCard = stringBean.info.bankInfo.bindCards.get(0);
                //已绑定银行卡，取第一张
                fundAutharam = new GxqTTFundBindBankCardViewHelper.FundAuthParam(enableCard,
                        6,
                        1,
                        stringBean.info.isOpenAccount);
            } else {
                // 无绑定银行卡
                fundAutharam = new GxqTTFundBindBankCardViewHelper.FundAuthParam(null,
                        6,
                        1,
                        stringBean.info.isOpenAccount);
            }

            // Only actionType 4 leads on. An open account goes to the order view with the
            // start-income text, otherwise card binding starts; other types end after the loading
            // close above.
            switch (stringBean.actionType) {
                case 4: {
                    if (stringBean.info.isOpenAccount) {//已经开户了
                        mManager.postDelayedEvent(TT_PRD_APPLAY_VH,
                                new GxqFundOrderViewHelper.FundOrderParam(stringBean.info, stringBean.info.showExtraInfo.extraInfo.startIncomeDesc),
                                null, 400);

                    } else {
                        //天天基金绑定银行卡
                        mManager.postDelayedEvent(TT_BIND_CARD, fundAutharam, null, 400);
                    }
                    break;
                }

                default:
                    break;
            }

        } else if (param instanceof GxqTradeTTFundRedeemAuthParam) {
            final GxqTradeTTFundRedeemAuthParam authParam = (GxqTradeTTFundRedeemAuthParam) param;
            // The view parameter comes from the redeem auth request, and the loading closes as the
            // method view is scheduled.
            mManager.delayedEventAndCloseLoadding(TT_REDEEM_FUND_METHOD_VH, authParam.getGxqFundRedeemVhParam(), null);
        }


    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam param, int errorCode,
                                   String errorMsg) {
        // Hides loading after either request fails and returns false for every failure.
        mManager.showLoading(false);
        return false;
    }

    /**
     * Empty common base for this model's event parameters.
     */
    abstract static class AbsGxqTradeParam implements IEventFlower.IEventParam {

    }

    public static class GxqTradeFundOrderParam extends AbsGxqTradeParam {

        public final String prdType;
        public final String prdId;
        /**
         * 场外名称
         */
        public final String prdName;

        public final String fundCode;
        public boolean isTPlus0;
        public final int platformType;

        /**
         * @param fundCode :场外的code
         */
        public GxqTradeFundOrderParam(String prdId, String prdName, Integer prdType, String fundCode) {
            this.prdName = prdName;
            this.prdId = prdId;
            // prdType is kept in string form, so 201 becomes "201"; a null prdType throws here.
            this.prdType = prdType.toString();
            this.fundCode = fundCode;
            // Main type of prdType; GxqEventTradeModel's BUY_PRD routing compares it with TT_MAIN.
            this.platformType = GxqConstantUtils.getMainProductType(prdType);
        }

        /**
         * A setter despite its name; the constructor leaves isTPlus0 false.
         */
        public void isTPlus0(boolean isTPlus0) {
            this.isTPlus0 = isTPlus0;
        }
    }

    /**
     * Input of TT_REDEEM_FUND. The redeem auth request receives it whole, and the reply supplies
     * the parameter for TT_REDEEM_FUND_METHOD_VH.
     */
    public static class GxqFundRedeemVhParam extends AbsGxqTradeParam {
        public final int platform;
        public final String fundCode;
        public final String fundName;
        public final String tradeAcco;
        public final double redeemableNum;
        public final String bankcard;
        public final boolean supportRapid;
        public GxqBaseJsonBean authInfo;
        public final String bankName;
        private boolean isRapid;

        public GxqFundRedeemVhParam(int platform, String fundCode, String fundName, String tradeAcco,
                                    double redeemableNum, String bankcard, boolean supportRapid, String bankName) {
            this.platform = platform;
            this.fundCode = fundCode;
            this.fundName = fundName;
            this.tradeAcco = tradeAcco;
            this.redeemableNum = redeemableNum;
            this.bankcard = bankcard;
            this.supportRapid = supportRapid;
            this.bankName = bankName;
        }

        public boolean isRapidMethod() {
            return isRapid;
        }

        public void setRapidMethod(boolean rapidMethod) {
            isRapid = rapidMethod;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getTradeAcco() {
            return tradeAcco;
        }

        public void setGxqTradeFundRedeemAuthInfo(GxqBaseJsonBean authInfo) {
            this.authInfo = authInfo;
        }

        public String getBankCardName() {
            // Appends the last four characters of bankcard: bankName "Card" with bankcard
            // "1234567890" gives "Card(7890)". bankcard needs at least four characters, or
            // substring throws.
            return bankName + "(" + bankcard.substring(bankcard.length() - 4) + ")";
        }
    }


}
