/*
 * Event model for the user, bank card and asset screens, with ids counted from MODEL_ID. onDoEvent
 * either re-sends the event through the manager under another id, chosen from its param, or passes
 * it to the base model's handling. Except for the login entry screens and the two re-dispatching
 * ids, each screen first goes through mManager.checkUserLogin. The re-sent ids land back here in
 * the default case, so they get the login check too. The nested param classes carry the data these
 * events need, and handlers read them back by casting event.getParam().
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.requestparam.GxqUserAssetParam;
import com.garvazo.viewhelpers.asset.trade.GxqAssetTradeRecordsDetailViewHelper;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 用户事件集合（20000 起）：用户、银行卡与资产的界面。
 * <p>
 * Most ids open their view helper directly. The ones below choose the screen from their param.
 */
public class GxqEventUserModel extends AbsGxqEventModel {
    /**
     * Each id below is this base plus a fixed offset, e.g. USER_ASSET_PRD_DETAIL is MODEL_ID +
     * 105.
     */
    public static final int MODEL_ID = GxqEventManager.GXQ_USER_EVENT_MODEL;

    /**
     * 资产中某个产品的详情，按产品类型分发
     */
    public static final int USER_ASSET_PRD_DETAIL = MODEL_ID + 105;
    /**
     * Targets of USER_ASSET_PRD_DETAIL. They are reached through doEvent again and so pass the
     * default case's login check.
     */
    public static final int USER_ASSET_PRD_FUND = MODEL_ID + 106;
    public static final int USER_ASSET_PRD_P2P = MODEL_ID + 107;
    public static final int USER_ASSET_NEW_USER_PLAN = MODEL_ID + 109;
    public static final int USER_ASSET_PRD_INSURANCE = MODEL_ID + 115;
    public static final int USER_ASSET_ZDB = MODEL_ID + 122;

    /**
     * 交易记录详情，公募基金走时间轴界面
     */
    public static final int USER_TRADE_RECORD_DETAIL = MODEL_ID + 116;
    /**
     * The two targets of USER_TRADE_RECORD_DETAIL: the first for public funds, the second for
     * every other product type.
     */
    public static final int USER_FUND_TRADE_RECORD_DETAIL_VH = MODEL_ID + 133;
    public static final int USER_TRADE_RECORD_DETAIL_VH = MODEL_ID + 134;

    /**
     * 需要登录的活动页
     */
    public static final int USER_ACTIVITY_CENTER = MODEL_ID + 36;

    /**
     * Package-private, so only code in this package can create the model.
     */
    GxqEventUserModel(GxqEventManager manager) {
        super(manager, MODEL_ID);
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        switch (event.getEventId()) {
            case USER_ASSET_PRD_DETAIL: {
                // The param must be a UserAssetPrdDetailParam; any other type throws
                // ClassCastException here.
                UserAssetPrdDetailParam p = (UserAssetPrdDetailParam) event.getParam();
                int eventId;
                // The exact type P2P_ZDB is tested before the main type, so it gets its own screen
                // whatever main type it belongs to.
                if (p.prdType == GxqPrdType.P2pType.P2P_ZDB) {
                    eventId = USER_ASSET_ZDB;
                } else {
                    // Other types go by their main type. A type whose main type is 3 is re-sent as
                    // USER_ASSET_PRD_INSURANCE, 5 as USER_ASSET_NEW_USER_PLAN, P2P_MAIN as the P2P
                    // screen, and every other main type as the fund screen.
                    switch (GxqConstantUtils.getMainProductType(p.prdType)) {
                        case GxqPrdType.P2pType.P2P_MAIN:
                            eventId = USER_ASSET_PRD_P2P;
                            break;
                        case 3:
                            eventId = USER_ASSET_PRD_INSURANCE;
                            break;
                        case 5:
                            eventId = USER_ASSET_NEW_USER_PLAN;
                            break;
                        default:
                            eventId = USER_ASSET_PRD_FUND;
                            break;
                    }
                }
                // The same event object is re-sent under the chosen id, so its param reaches the
                // target screen, and the target's result is returned.
                return mManager.doEvent(eventId, event);
            }
            case USER_TRADE_RECORD_DETAIL: {
                GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam p = (GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam) event.getParam();
                // publicFund is true only when the product type's main type equals FUND_MAIN.
                boolean publicFund = GxqConstantUtils.getMainProductType(p.getProductType()) == GxqPrdType.FundType.FUND_MAIN;
                return mManager.doEvent(publicFund ? USER_FUND_TRADE_RECORD_DETAIL_VH : USER_TRADE_RECORD_DETAIL_VH, event);
            }
            case USER_ACTIVITY_CENTER:
                // Only a logged-in user is sent on to the normal model's activity centre;
                // otherwise 0 is returned.
                if (mManager.checkUserLogin(event)) {
                    return mManager.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, event);
                }
                return 0;
            // These entry screens open without a login check, as they are the way to log in.
            case 20001: // 输入手机号
            case 20002: // 登录
            case 20003: // 注册
            case 20004: // 找回密码
            case 20301: // 手势密码登录
            case 20303: // 指纹登录
                return super.onDoEvent(event);
            default:
                // 其余用户界面需要登录：未登录时先去登录，登录后再打开
                return mManager.checkUserLogin(event) ? super.onDoEvent(event) : 0;
        }
    }

    /**
     * 资产详情
     */
    public static class UserAssetDetailParam implements IEventFlower.IEventParam {
        public final GxqUserAssetParam.UserAsset asset;

        public UserAssetDetailParam(GxqUserAssetParam.UserAsset asset) {
            this.asset = asset;
        }
    }

    /**
     * 当前收益合计
     */
    public static class UserAssetCurrentIncomeAll implements IEventFlower.IEventParam {
        public final String incomeAll;

        public UserAssetCurrentIncomeAll(String incomeAll) {
            this.incomeAll = incomeAll;
        }
    }

    /**
     * 某个产品的收益
     */
    public static class UserAssetPrdParam implements IEventFlower.IEventParam {
        public final String prdName;
        public final String prdCode;
        public final int prdType;

        public UserAssetPrdParam(String prdName, String prdCode, int prdType) {
            this.prdName = prdName;
            this.prdCode = prdCode;
            this.prdType = prdType;
        }
    }

    /**
     * 某个持有产品的详情：持有资产与累计收益是界面上显示的文字。
     */
    public static class UserAssetPrdDetailParam extends UserAssetPrdParam {
        public final String holdAsset;
        public final String incomeAll;
        /**
         * Which platform the held product belongs to, passed on to the detail screen together with
         * the display texts.
         */
        public final int platformType;

        public UserAssetPrdDetailParam(String prdName, String prdCode, int prdType, String holdAsset, String incomeAll, int platformType) {
            super(prdName, prdCode, prdType);
            this.holdAsset = holdAsset;
            this.incomeAll = incomeAll;
            this.platformType = platformType;
        }
    }

    /**
     * 某个平台的银行卡
     */
    public static class UserBankParam implements IEventFlower.IEventParam {
        public final int platformType;
        public final String bankId;
        /**
         * For the card-id constructor this is always true.
         */
        public final boolean isOpenAccount;

        /**
         * Without a card id, the caller states whether the account is opened.
         */
        public UserBankParam(int platformType, boolean isOpenAccount) {
            this(platformType, null, isOpenAccount);
        }

        /**
         * Naming a card implies an opened account, so isOpenAccount is set to true.
         */
        public UserBankParam(int platformType, String bankId) {
            this(platformType, bankId, true);
        }

        private UserBankParam(int platformType, String bankId, boolean isOpenAccount) {
            this.platformType = platformType;
            this.bankId = bankId;
            this.isOpenAccount = isOpenAccount;
        }
    }
}
