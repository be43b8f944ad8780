/*
 * Handles the P2P trade events in the 10200–10299 block, each only after a login check. An
 * APPLAY_P2P order sends one of two authorisation requests, chosen by whether it is a creditor
 * transfer, with this model as listener, and then shows a loading dialog. The reply arrives in
 * onReceivedData, which ends APPLAY_P2P and uses the reply's actionType to show a message, the
 * native order view or a web page. A failed request also ends the event and shows an error.
 * APPLAY_P2P_PAY with action 2 opens a web page, and APPLAY_P2P_PAY_WITH_PHONE opens a view in a
 * dialog activity.
 */
package com.garvazo.utils.eventmodel;

import android.text.TextUtils;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.requestparam.GxqTradeTransferAuthParam;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pPayNativeViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;

/**
 * 点点定期
 */
public class GxqEventTradeP2pModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {

    /**
     * Equals GxqEventTradeModel.P2P_MODEL (10000 + 2 × 100); onModel claims ids from here up to
     * 10299.
     */
    protected static final int P2P_MODEL = 10200;

    public static final int APPLAY_P2P = (P2P_MODEL + 1);
    public static final int APPLAY_P2P_PAY = (P2P_MODEL + 2);
    public static final int P2P_WEB_ACTION = (P2P_MODEL + 4);
    public static final int APPLAY_P2P_ORDER_NATIVE = (P2P_MODEL + 5);
    //点点定期的拉去消息验证界面
    public static final int APPLAY_P2P_PAY_WITH_PHONE = (P2P_MODEL + 6);

    //新手引导进入业务定制
    public static final int P2P_WEB_ACTION_NEWER_PLAN = (P2P_MODEL + 7);

    public static final int P2P_UNPAY_ORDER_VH = (P2P_MODEL + 8);

    GxqEventTradeP2pModel(GxqEventManager manager) {
        super(manager, P2P_MODEL);
    }

    @Override
    protected boolean onModel(int event_id) {
        // Half-open range: 10200 is claimed, 10300 is not.
        return (event_id >= P2P_MODEL) && (event_id < (P2P_MODEL + GxqEventTradeModel.MODEL_STEP));
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        final int event_id = event.getEventId();
        int eventMsg = 0;
        // Without login every event returns 0, and neither the branches below nor the base handler
        // run.
        if (mManager.checkUserLogin(event)) {
            if (APPLAY_P2P == event_id) {
                final GxqP2pOrderViewHelper.GxqP2pTradeOrderParam reqParam = (GxqP2pOrderViewHelper.GxqP2pTradeOrderParam) event.getParam();
                // Creditor orders use the transfer authorisation and others the product
                // authorisation. Both carry the order, so the reply can hand it back through
                // getGxqP2pBuyParam.
                if (reqParam.isCreditor()) {
                    final GxqTradeTransferAuthParam transferParam = new GxqTradeTransferAuthParam();
                    transferParam.setParams(reqParam);
                    transferParam.setOnHttpRequestParamListener(this);
                    mManager.requestHttp(transferParam);
                } else {
                    final GxqTradeP2pPrdAuthParam p2pPrdParam = new GxqTradeP2pPrdAuthParam();
                    p2pPrdParam.setParams(reqParam);
                    p2pPrdParam.setOnHttpRequestParamListener(this);
                    mManager.requestHttp(p2pPrdParam);
                }
                // The loading dialog is requested after the HTTP request. APPLAY_P2P stays open
                // until the reply or failure handler ends it, and this branch returns 0 without
                // calling the base handler.
                mManager.doEvent(GxqEventNormalModel.EVENT_LOAD,
                        new GxqLoadingViewHelper.GxqLoadingDialogParam("加载中..."));
            } else {
                if (APPLAY_P2P_PAY == event_id) {
                    final GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam reqParam = (GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam) event.getParam();
                    // Action 2 ends this event with its own parameter and continues as a web
                    // action built from the pay URL and request data; any other action goes to the
                    // base handler.
                    if (reqParam.getAction() == 2) {
                        mManager.eventOver(event_id, 0, reqParam);
                        return mManager.doEvent(P2P_WEB_ACTION,
                                new GxqP2pWebViewHelper.GxqP2pWebParam(reqParam.gePaytUrl(), reqParam.getReqData()));
                    }
                } else if (APPLAY_P2P_PAY_WITH_PHONE == event_id) {
                    // The phone verification step is started as a view helper inside
                    // GxqDialogActivity.
                    return mManager.startViewHelper(event_id, GxqDialogActivity.class);
                }
                eventMsg = super.onDoEvent(event);
            }
        }

        return eventMsg;
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        // APPLAY_P2P is ended before the reply is examined, whatever its actionType.
        mManager.eventOver(APPLAY_P2P, 0, null);
        GxqTradeP2pPrdAuthParam.TradeAuthData reqData = null;
        GxqP2pOrderViewHelper.GxqP2pTradeOrderParam reqParam = null;
        // Both auth types yield a TradeAuthData and the original order parameter, so jumpToApply
        // needs no type check.
        if (params instanceof GxqTradeP2pPrdAuthParam) {
            GxqTradeP2pPrdAuthParam tempParam = (GxqTradeP2pPrdAuthParam) params;
            reqData = tempParam.getStringBean();
            reqParam = tempParam.getGxqP2pBuyParam();
        }
        if (params instanceof GxqTradeTransferAuthParam) {
            GxqTradeTransferAuthParam transferParam = ((GxqTradeTransferAuthParam) params);
            reqData = transferParam.getStringBean();
            reqParam = transferParam.getGxqP2pBuyParam();
        }
        jumpToApply(reqData, reqParam);
    }

    private void jumpToApply(GxqTradeP2pPrdAuthParam.TradeAuthData reqData, GxqP2pOrderViewHelper.GxqP2pTradeOrderParam reqParam) {
        // actionType 1 shows the server message, 2 opens the native order view with the original
        // order, and 3 opens info.url in the web view. Any other value does nothing, and in that
        // case this method does not close the loading dialog.
        switch (reqData.actionType) {
            case 1: {
                final String msg = reqData.info.message;
                // An empty or null message falls back to a failure toast with fixed text instead
                // of an empty dialog.
                if (TextUtils.isEmpty(msg)) {
                    GxqToastViewHelper.GxqToastDialogParam toastDialogParam = new GxqToastViewHelper.GxqToastDialogParam("网络异常");
                    toastDialogParam.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
                    mManager.delayedEventAndCloseLoadding(GxqEventNormalModel.EVENT_TOAST, toastDialogParam, null);
                } else {
                    GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam dialogParam = new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(msg, "知道了");
                    mManager.delayedEventAndCloseLoadding(GxqEventNormalModel.EVENT_ONE_BUTTON, dialogParam, null);
                }
            }
            break;
            //拉去消息验证码
            case 2:
                mManager.delayedEventAndCloseLoadding(APPLAY_P2P_ORDER_NATIVE, reqParam, null);
                break;
            //网址跳转
            case 3:
                // Unlike the APPLAY_P2P_PAY path, the web parameter gets no request data here.
                mManager.delayedEventAndCloseLoadding(P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(reqData.info.url, null), null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // This ends APPLAY_P2P as well. Event 202 with STATE_CLOSE is the same post the fund model
        // marks as closing the loading dialog.
        mManager.eventOver(APPLAY_P2P, 0, null);
        mManager.postDelayedEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        boolean dealingFailed;
        // For both auth types the server message is shown when getErrorCode is non-zero, or a
        // fixed network text otherwise, and true is returned. Other parameter types return false
        // with no message.
        if (params instanceof GxqTradeP2pPrdAuthParam) {
            GxqTradeP2pPrdAuthParam tradeParam = (GxqTradeP2pPrdAuthParam) params;
            if (tradeParam.getErrorCode() != 0) {
                mManager.showErrorMsg(tradeParam.getErrorMsg());
            } else {
                mManager.showErrorMsg("网络不给力");
            }
            dealingFailed = true;
        } else if (params instanceof GxqTradeTransferAuthParam) {
            GxqTradeTransferAuthParam transferParam = (GxqTradeTransferAuthParam) params;
            if (transferParam.getErrorCode() != 0) {
                mManager.showErrorMsg(transferParam.getErrorMsg());
            } else {
                mManager.showErrorMsg("网络不给力");
            }
            dealingFailed = true;
        } else {
            dealingFailed = false;
        }

        return dealingFailed;
    }
}
