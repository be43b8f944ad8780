/*
 * Handles product events in the 30000 block. PRD_DETAIL_1 picks a detail event from the product's
 * main type and sends the same event on to it. PRD_BUY_STATE_CHECK turns a stored state or message
 * into a one-button dialog. All other ids go to the base class. ProductDetailEventParam carries
 * the product id, type, name and optional extra info. BuyStateCheckParam carries the state code
 * and an optional message.
 */
package com.garvazo.utils.eventmodel;

import android.text.TextUtils;

import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.umeng.analytics.MobclickAgent;

public class GxqEventPrdModel extends AbsGxqEventModel {
    /**
     * Ids are fixed literals from 30000, with no 30009.
     */
    public static final int MODEL_ID = 30000;
    public static final int PRD_DETAIL_FOUND_MONEY_1 = 30001;
    public static final int PRD_DETAIL_P2P_1 = 30002;
    public static final int PRD_DETAIL_1 = 30003;
    public static final int PRD_DETAIL_FOUND_MONEY_2 = 30004;
    public static final int PRD_DETAIL_ZDB = 30005;
    public static final int PRD_DETAIL_SAFE = 30006;
    public static final int PRD_DETAIL_FOUND_BOND_1 = 30007;
    public static final int PRD_DETAIL_INSURANCE_1 = 30008;

    public static final int PRD_DETAIL_FOUND_BOND_2 = 30010;

    /**检查是否能正常购买，未开售等不同情况做不同处理*/
    public static final int PRD_BUY_STATE_CHECK = 30011;

    public static final int PRD_GXQ_ZDB_FREE_PLAY = 30012;
    public static final int PRD_NEWER_PLAN_DETAIL1 = 30013;
    public static final int PRD_GXQ_CREDITOR_MARK_LIST = 30014;
    public static final int PRD_GXQ_CREDITOR_DETAILS = 30015;

    public static final int PRD_GXQ_XJCLUB = 30016;

    /**
     * Passes the manager and MODEL_ID 30000 to the base class.
     */
    GxqEventPrdModel(GxqEventManager manager) {
        super(manager, MODEL_ID);
    }

    /**
     * Only PRD_DETAIL_1 and PRD_BUY_STATE_CHECK get special handling. Every other id, including
     * the detail ids that gotoPrdDetail forwards to, goes to the base class.
     */
    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        int eventID = event.getEventId();
        switch (eventID) {
            case PRD_DETAIL_1:{
                return gotoPrdDetail(eventID,event);
            }
            case PRD_BUY_STATE_CHECK:{
                return checkBuyState(eventID);
            }
            default:{
                return super.onDoEvent(event);
            }
        }
    }

    /**检查产品是否能正常购买，不能购买时弹出提示*/
    private int checkBuyState(int eventID){
        // Reads the param stored under this id. It must be a non-null BuyStateCheckParam, or the
        // cast or the p.message access fails.
        BuyStateCheckParam p = (BuyStateCheckParam) mManager.getFlowEventParams(eventID,true);
        String message = null;
        // A non-empty stored message always wins. Only when it is empty is state mapped to a
        // preset text, and only state 2 has one, so any other state leaves message null.
        if(TextUtils.isEmpty(p.message)){
            switch (p.state) {
                case 2:
                    message = "不要心急，战斗才刚刚开始，火热预售中";
                    break;
            }
        }else {
            message = p.message;
        }

        // State 2 with "" shows the presale text through EVENT_ONE_BUTTON. State 1 with "" shows
        // no dialog and returns 500.
        return message != null ? mManager.doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(message)) : 500;
    }


    /**
     * Returns 502 at once if the param is the wrong type. Otherwise result starts at 511 and stays
     * 511 for unmatched types and for case 1, whose doEvent result is dropped. resetEvent then
     * runs for every path past the type check.
     */
    private int gotoPrdDetail(int eventId, AbsEventFlower.Event event) {
        if (!(event.getParam() instanceof ProductDetailEventParam)) {
            return 502;
        }
        int result = 511;
        ProductDetailEventParam prdParam = (ProductDetailEventParam) event.getParam();
        // Switches on the main type derived from prdType. Java needs distinct constant case
        // labels, so the GxqPrdType constants used here differ from the literals 1, 3 and 5.
        switch (GxqConstantUtils.getMainProductType(prdParam.prdType)) {
            case GxqPrdType.P2pType.P2P_MAIN: {
                result = jumpToP2pDetails(prdParam,event);
                break;
            }
            case 1: {
                GxqAppInfoManager app = (GxqAppInfoManager) mManager.getApplication().getJfzAppInfoManager();
                String url = app.getProductUrl();
                // Fills the {fundCode} placeholder with the product id. For example,
                // "detail?code={fundCode}" with prdId "A1" becomes "detail?code=A1", which then
                // opens in the activity center.
                url = url.replace("{fundCode}", prdParam.prdId);
                mManager.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url));
                break;
            }
            case 3:{
                result = mManager.doEvent(PRD_DETAIL_INSURANCE_1,event);
                break;
            }
            case GxqPrdType.TTFund.TT_MAIN: {
                // The analytics event is logged before dispatch, so it is recorded even if the
                // detail event fails.
                MobclickAgent.onEvent(mManager.getApplication(),"V3_T2_EVENT_07");
                result = mManager.doEvent(GxqEventTradeTianTianModel.TT_PRD_DETAIL_1, event);
                break;
            }
            case GxqPrdType.FundType.FUND_MAIN: {
                result = mManager.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DETAILS_DISPATCH, event);
                break;
            }
            case 5: {
                result = mManager.doEvent(PRD_NEWER_PLAN_DETAIL1, event);
                break;
            }
            default:
        }
        // Clears PRD_DETAIL_1 after routing, whether or not a target was found.
        mManager.resetEvent(eventId);
        return result;
    }

    /**
     * Switches on the raw prdType rather than the main type. ZDB and gold each get their own
     * detail event, and every other P2P subtype falls to the generic P2P detail. Analytics is
     * logged after dispatch for ZDB and the default case only.
     */
    private int jumpToP2pDetails(ProductDetailEventParam prdParam, AbsEventFlower.Event event) {
        int state = 0;
        switch (prdParam.prdType) {
            case GxqPrdType.P2pType.P2P_ZDB:{
                state = mManager.doEvent(PRD_DETAIL_ZDB,event);
                MobclickAgent.onEvent(mManager.getApplication(),"V3_T2_EVENT_04");
                break;
            }
            case GxqPrdType.P2pType.P2P_GOLD: {
                state = mManager.doEvent(PRD_GXQ_XJCLUB,event);
                break;
            }
            default:{
                state = mManager.doEvent(PRD_DETAIL_P2P_1,event);
                MobclickAgent.onEvent(mManager.getApplication(),"V3_T2_EVENT_02_000");
                break;
            }
        }
        return state;
    }

    /**
     * extraInfo stays null unless the four-argument constructor is used.
     */
    public static class ProductDetailEventParam extends IEventFlower.AbsEventParam{
        public String prdId, prdName;
        public int prdType;
        public BaseExtraInfo extraInfo;

        public ProductDetailEventParam(String prdId, int prdType) {
            // Name defaults to "". The argument order differs between constructors: name comes
            // first in the three-argument form and third in the four-argument form.
            this("", prdId, prdType);
        }

        public ProductDetailEventParam(String prdName, String prdId, int prdType) {
            this.prdId = prdId;
            this.prdType = prdType;
            this.prdName = prdName;
        }

        public ProductDetailEventParam(String prdId, int prdType,String prdName,BaseExtraInfo extraInfo) {
            this.prdId = prdId;
            this.prdType = prdType;
            this.prdName = prdName;
            this.extraInfo = extraInfo;
        }
    }

    /**
     * The fields are private but readable by checkBuyState because this class is nested.
     */
    public static class BuyStateCheckParam implements IEventFlower.IEventParam {
        private int state;
        private String message;

        public BuyStateCheckParam(int state) {
            // The empty message makes checkBuyState fall back to its state-based text.
            this(state, "");
        }

        public BuyStateCheckParam(int state, String message) {
            this.state = state;
            this.message = message;
        }
    }


    /**跳转后的额外信息、特殊类型额外信息 参数**/
    public static class BaseExtraInfo{
    }


}
