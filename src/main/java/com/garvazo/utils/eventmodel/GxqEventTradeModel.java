/*
 * Routes trade events with ids from 10000 upward. It handles the buy, buy-all and redeem entry
 * events itself. Any other id goes to the first of its four sub-models whose onModel claims it,
 * and to the base model when none does. init must run before events arrive, since it creates and
 * initialises the sub-models in order, and recycle tears them down and empties the list. Buy-all
 * and redeem turn a generic parameter into a platform-specific one, dispatch it again through the
 * manager and reset the original event. The one HTTP request made here, a T+0 redeem
 * authorisation, uses the shared mRedeemAuth instance for both the request and its reply in
 * onReceivedData.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqCurrentReemAuthParams;
import com.garvazo.viewhelpers.dialog.GxqXJBRedeemViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 交易事件集合
 */
public class GxqEventTradeModel extends AbsGxqEventModel {
    /**
     * Base id of this block. Sub-models get consecutive blocks of MODEL_STEP ids: for example
     * P2P_MODEL = 10000 + 2 × 100 = 10200, the start of the range that
     * GxqEventTradeP2pModel.onModel claims (10200–10299).
     */
    public static final int MODEL_ID = 10000;
    /**
     * Width of each sub-model id block; the P2P and TianTian sub-models use it as the exclusive
     * upper bound in onModel.
     */
    static final int MODEL_STEP = 100;

    private static final String TAG = "GxqEventTradeModel";

    /**
     * Event 10001, which onDoEvent dispatches by the runtime type of its parameter, not by a
     * product type field.
     */
    @Deprecated
    public static final int BUY_PRD = (MODEL_ID + 1);

    public static final int REDEEM = (MODEL_ID + 2);

    /**
     * Event 10003; it needs login and a RedeemParam, see jumpToRedeem.
     */
    public static final int REDEEM_FUND = (MODEL_ID + 3);

    /**
     * Event 10004; it needs login and a BuyPrdParam, see jumpToBuyPrd.
     */
    public static final int BUY_PRD_ALL = (MODEL_ID + 4);


    /**
     * shumi
     */
    @Deprecated
    static final int SHUMI_MODEL = MODEL_ID + MODEL_STEP * 1;

    /**
     * p2p
     */
    static final int P2P_MODEL = MODEL_ID + MODEL_STEP * 2;

    /**
     * insurance
     */
    @Deprecated
    static final int INSURANCE_MODEL = MODEL_ID + MODEL_STEP * 3;

    /**
     * tiantian
     */
    static final int TT_MODEL = MODEL_ID + MODEL_STEP * 4;

    /**
     * fund
     */
    static final int FUND_MODEL = MODEL_ID + MODEL_STEP * 5;

    /**
     * models
     */
    private ArrayList<AbsGxqEventModel> mTradeModels = new ArrayList<AbsGxqEventModel>();

    //当前赎回授权参数
    private GxqCurrentReemAuthParams mRedeemAuth = new GxqCurrentReemAuthParams();

    GxqEventTradeModel(GxqEventManager manager) {
        super(manager, MODEL_ID);
    }

    /**
     * Initialises the sub-model before registering it, so the list never holds an uninitialised
     * model. List order decides which sub-model wins in onDoEvent and onEventOver.
     */
    private void addModel(AbsGxqEventModel model) {
        model.init();
        mTradeModels.add(model);
    }

    @Override
    public void init() {
        // Base initialisation runs before any sub-model is created.
        super.init();
        addModel(new GxqEventTradeP2pModel(mManager));
        addModel(new GxqEventTradeInsutanceModel(mManager));
        addModel(new GxqEventTradeTianTianModel(mManager));
        addModel(new GxqFundTradeModel(mManager));
    }

    @Override
    public void recycle() {
        // Children are recycled first. The list is then cleared so a later init starts empty
        // instead of adding a second set of sub-models.
        for (AbsGxqEventModel model : mTradeModels) {
            model.recycle();
        }
        mTradeModels.clear();
        super.recycle();
    }

    @Override
    protected int onEventOver(int event_id, IEventFlower.IEventParam eventParam, int eventMsg) {
        int switchModel;
        // The first sub-model whose onModel accepts the id handles the completion, and its result
        // is returned unchanged; ids no child claims go to the base handler.
        for (AbsGxqEventModel model : mTradeModels) {
            if (model.onModel(event_id)) {
                switchModel = model.onEventOver(event_id, eventParam, eventMsg);
                return switchModel;
            }
        }
        switchModel = super.onEventOver(event_id, eventParam, eventMsg);
        return switchModel;
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        int eventMsg = 0;
        final int event_id = event.getEventId();
        // Only the three entry events are handled here; every other id, and a BUY_PRD that breaks
        // out below, reaches the sub-model loop.
        switch (event_id) {
            case REDEEM_FUND: {
                // Without login nothing is dispatched and 0 is returned.
                if (mManager.checkUserLogin(event)) {
                    jumpToRedeem(event);
                }
            }
            return eventMsg;
            case BUY_PRD: { //跳转到购买产品
                if (!mManager.checkUserLogin(event)) {
                    return eventMsg;
                }
                IEventFlower.IEventParam eventParam = event.getParam();

                // The parameter type picks the platform: a TianTian order of main type TT_MAIN
                // goes to TT_PRD_APPLAY, a P2P order to APPLAY_P2P and an insurance parameter to
                // APPLAY_INSURAN, each reusing this same event object.
                if (eventParam instanceof GxqEventTradeTianTianModel.GxqTradeFundOrderParam) {
                    GxqEventTradeTianTianModel.GxqTradeFundOrderParam fundOrderParam = (GxqEventTradeTianTianModel.GxqTradeFundOrderParam) eventParam;
                    int platform = fundOrderParam.platformType;
                    switch (platform) {
                        case GxqPrdType.TTFund.TT_MAIN:
                            //天天基金活动统计
                            MobclickAgent.onEvent(mManager.getApplication(), "V3_T2_EVENT_07_001");
                            return mManager.doEvent(GxqEventTradeTianTianModel.TT_PRD_APPLAY, event);
                        // A TianTian order of another main type leaves the inner switch, hits the
                        // break after this block and so continues to the sub-model loop.
                        default:
                            // 其他平台交给子模块处理
                            break;
                    }
                } else if (eventParam instanceof GxqP2pOrderViewHelper.GxqP2pTradeOrderParam) {
                    return mManager.doEvent(GxqEventTradeP2pModel.APPLAY_P2P, event);
                } else if (eventParam instanceof GxqEventTradeInsutanceModel.InsutanceApplayPrdParam) {
                    return mManager.doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN, event);
                } else {
                    // Any other parameter type ends the event with code 500 and returns the same
                    // 500 to the caller.
                    mManager.eventOver(event_id, 500, null);
                    return 500;
                }
            }
            break;
            case BUY_PRD_ALL: { //跳转到购买全部
                if (mManager.checkUserLogin(event)) {
                    jumpToBuyPrd(event);
                }
            }
            return eventMsg;
            default:
                break;
        } //switch

        for (AbsGxqEventModel model : mTradeModels) {
            if (model.onModel(event_id)) {
                return model.doEvent(event);
            }
        }
        return super.onDoEvent(event);
    }

    /**
     * 创建购买某个产品的入口
     */
    private void jumpToBuyPrd(AbsEventFlower.Event event) {
        // The cast requires a BuyPrdParam; any other parameter throws ClassCastException.
        BuyPrdParam eventParam = (BuyPrdParam) event.getParam();
        IEventFlower.IEventParam tEventMessage = null;
        final int prdType = eventParam.prdType;
        int eventId = -1;
        final String prdId = eventParam.prdId;
        // The main type picks the target. The P2P, TianTian, main type 3 and fund branches each
        // build their own parameter and fire a new event with the original callback.
        final int mainProductType = GxqConstantUtils.getMainProductType(prdType);
        switch (mainProductType) {
            case GxqPrdType.P2pType.P2P_MAIN:
                tEventMessage = new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(eventParam.prdName, prdId, prdType);
                eventId = GxqEventTradeP2pModel.APPLAY_P2P;

                mManager.doEvent(eventId, tEventMessage, event.getOnEventCallback());
                break;

            case GxqPrdType.TTFund.TT_MAIN:
                // prdId is passed both as the product id and as the fund code.
                tEventMessage = new GxqEventTradeTianTianModel.GxqTradeFundOrderParam(prdId, eventParam.prdName, prdType, prdId);
                eventId = GxqEventTradeTianTianModel.TT_PRD_APPLAY;
                mManager.doEvent(eventId, tEventMessage, event.getOnEventCallback());
                break;

            case 3:
                tEventMessage = new GxqEventTradeInsutanceModel.InsutanceApplayPrdParam(prdId);
                eventId = GxqEventTradeInsutanceModel.APPLAY_INSURAN;

                mManager.doEvent(eventId, tEventMessage, event.getOnEventCallback());
                break;
            case GxqPrdType.FundType.FUND_MAIN:
                // The fund branch forwards the BuyPrdParam itself instead of building a new
                // parameter.
                tEventMessage = eventParam;
                eventId = GxqFundTradeModel.FUND_BUY;

                mManager.doEvent(eventId, tEventMessage, event.getOnEventCallback());
                break;

            default:
                // An unknown main type is only logged, so tEventMessage stays null.
                AndroidUtils.DEBUG("GxqEventTradeModel", "onDoEvent:  没有找到主产品类型为：", mainProductType, " 的处理方式");
                break;
        }

        // The event is reset only when something was dispatched; for an unknown main type the
        // original event is left as it is.
        if (tEventMessage != null) {
            //重置事件
            mManager.resetEvent(event.getEventId());
        }
    }

    /**
     * 创建赎回的入口
     */
    private void jumpToRedeem(AbsEventFlower.Event event) {
        Object eventParam = event.getParam();
        // A wrong parameter type throws instead of quietly ending the event.
        if (!(eventParam instanceof RedeemParam)) {
            throw new IllegalArgumentException("event REDEEM_FUND must have args with RedeemParam");
        }
        RedeemParam redeemParam = (RedeemParam) eventParam;
        // Each branch forwards only the wrapped object, not the RedeemParam. For prdType 600 it
        // goes to TT_REDEEM_FUND, whose handler casts it to GxqFundRedeemVhParam.
        switch (redeemParam.prdType) {
            case 600:
                mManager.doEvent(GxqEventTradeTianTianModel.TT_REDEEM_FUND, redeemParam.object);
                break;

            case GxqPrdType.FundType.FUND_BALANCE:
            case GxqPrdType.FundType.FUND_BALANCE_2:
                mManager.doEvent(GxqFundTradeModel.FUND_BALANCE_REDEEM, redeemParam.object);
                break;

            case GxqPrdType.FundType.FUND_T_PLUS_0: {
                // Loading shown here is hidden again in onReceivedData or onDealingFailed.
                mManager.showLoading(true);
                // For this type the wrapped object must be a RedemptionBean. Its code and bank,
                // together with the fixed third value "1", fill the shared mRedeemAuth before it
                // is sent.
                RedemptionBean redemptionBean = (RedemptionBean) redeemParam.object;
                mRedeemAuth.setParams(redemptionBean.code, redemptionBean.bank, "1");
                startHttpRequest(mRedeemAuth);
                break;
            }

            default:
                // Any other type goes to event 10509, which lies in the FUND_MODEL block
                // 10500–10599.
                mManager.doEvent(10509, redeemParam.object);
                break;
        }

        //重置重复进入问题
        mManager.resetEvent(event.getEventId());
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        // Only the T+0 redeem authorisation is handled. The reply is read from the same
        // mRedeemAuth that was sent, and its bean becomes the XJB redeem view parameter.
        if (params instanceof GxqCurrentReemAuthParams) {
            mManager.showLoading(false);
            mManager.delayedEventAndCloseLoadding(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_REDEEM_VH,
                    new GxqXJBRedeemViewHelper.XJBRedeemParams(mRedeemAuth.getStringBean()), null);
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // Hides the loading shown by the T+0 branch of jumpToRedeem and returns false for every
        // failure.
        mManager.showLoading(false);
        return false;
    }

    /**
     * 交易的参数
     */
    public static final class BuyPrdParam implements IEventFlower.IEventParam {
        /**
         * Raw product type. jumpToBuyPrd maps it to a main type for routing and also passes it
         * unchanged into the P2P and TianTian parameters.
         */
        public final int prdType;
        public final String prdId;
        public final String bankId;
        public boolean isTPlus0 = false;
        /**
         * Defaults to an empty string, which jumpToBuyPrd passes on when setPrdName was never
         * called.
         */
        public String prdName = "";

        public BuyPrdParam(int prdType, String prdId, String bankId, boolean isTPlus0) {
            this.prdType = prdType;
            this.prdId = prdId;
            this.bankId = bankId;
            this.isTPlus0 = isTPlus0;
        }

        public void setPrdName(String prdName) {
            this.prdName = prdName;
        }

    }

    /**
     * prdType selects the jumpToRedeem branch, and object is what that branch forwards; for
     * FUND_T_PLUS_0 the object must be a RedemptionBean.
     */
    public static final class RedeemParam implements IEventFlower.IEventParam {

        public int prdType;

        public IEventFlower.IEventParam object;

        public RedeemParam(int prdType, IEventFlower.IEventParam obj) {
            this.prdType = prdType;
            this.object = obj;
        }
    }

    /**
     * Input for the T+0 redeem authorisation; code and bank are copied into mRedeemAuth.
     */
    public static class RedemptionBean implements IEventFlower.IEventParam {
        public String code;
        public String bank;

        public RedemptionBean(String code, String bank) {
            this.code = code;
            this.bank = bank;
        }
    }

    /**
     * Holds a fund code behind a getter; FundBalanceParams adds a bank number.
     */
    public static class FundRedeemParams implements IEventFlower.IEventParam {
        private String code;

        public FundRedeemParams(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public static class FundBalanceParams extends FundRedeemParams {

        private String bankNo;

        public FundBalanceParams(String code, String bankNo) {
            super(code);
            this.bankNo = bankNo;
        }

        public String getBankNo() {
            return bankNo;
        }

    }
}
