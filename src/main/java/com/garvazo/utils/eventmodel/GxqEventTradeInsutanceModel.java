/*
 * Runs insurance events in the range 10300 to 10399 that onModel claims. The product list is open
 * to anyone; every other id needs a logged-in user. APPLAY_INSURAN shows loading and sends an
 * authorization request built from the product id and name. Both callbacks end APPLAY_INSURAN and
 * post a loading close. On success the response type picks a message dialog or toast (1), the
 * native order screen (2) or a web page (3), each posted with a delay of 400. On failure an error
 * message is shown.
 */
package com.garvazo.utils.eventmodel;

import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqGetSafeUserAuthParam;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.insruance.GxqInsuranceOrderViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

public class GxqEventTradeInsutanceModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {
    /**
     * Band base 10300. The declared ids are 10301 to 10309 and 10316.
     */
    protected static final int INSURAN_MODEL = 10300;
    /**申购**/
    public static final int APPLAY_INSURAN = INSURAN_MODEL + 1;
    public static final int APPLAY_INSURAN_ORDER_NATIVE = INSURAN_MODEL + 2;
    public static final int APPLAY_INSURAN_ORDER_INFO = INSURAN_MODEL + 3;

    public static final int APPLAY_INSURAN_ORDER_INFO_CONFIRM = INSURAN_MODEL + 4;
    /**赎回**/
    public static final int REDEEM_LIST_INSURAN = INSURAN_MODEL + 5;

    public static final int REDEEM_ORDER_INFO_INSURAN = INSURAN_MODEL + 6;
    public static final int REDEEM_INSURAN = INSURAN_MODEL + 7;
    public static final int REDEEM_INSURAN_SUCCEED = INSURAN_MODEL + 8;

    /**购买**/

    public static final int APPLAY_INSURAN_PAY = INSURAN_MODEL + 9;

    /**产品列表**/

    public static final int MARKET_PRD_LIST = INSURAN_MODEL + 16;




    GxqEventTradeInsutanceModel(GxqEventManager manager) {
        super(manager, INSURAN_MODEL);
    }


    /**
     * Claims the whole band from 10300 inclusive up to 10400 exclusive. For example, 10316 matches
     * and 10400 does not.
     */
    @Override
    protected boolean onModel(int eventId) {
        return eventId >= INSURAN_MODEL && eventId < INSURAN_MODEL + 100;
    }


    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        int eventID = event.getEventId();
        // Checked before the login test, so the product list opens without a logged-in user.
        if (MARKET_PRD_LIST == eventID) {
            return super.onDoEvent(event);
        } else if (!mManager.checkUserLogin(event)) {
            return 0;
        } else if (APPLAY_INSURAN == eventID) {
            GxqGetSafeUserAuthParam mGxqGetSafeUserAuthParam = new GxqGetSafeUserAuthParam();
            // Casts the event param twice. It must be an InsutanceApplayPrdParam, and prdName is
            // null if the one-argument constructor built it.
            mGxqGetSafeUserAuthParam.setParams(((InsutanceApplayPrdParam) event.getParam()).prdId,
                    ((InsutanceApplayPrdParam) event.getParam()).prdName);
            mGxqGetSafeUserAuthParam.setOnHttpRequestParamListener(this);
            // Loading is opened before the request is sent. Both callbacks close it with
            // STATE_CLOSE.
            mManager.doEvent(GxqEventNormalModel.EVENT_LOAD,
                    new GxqLoadingViewHelper.GxqLoadingDialogParam("加载中..."));

            mManager.requestHttp(mGxqGetSafeUserAuthParam);
        } else {
            return super.onDoEvent(event);
        }
        // Returns 0 for APPLAY_INSURAN; the outcome arrives later through the callbacks.
        return 0;
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        if (params instanceof GxqGetSafeUserAuthParam) {
            mManager.eventOver(APPLAY_INSURAN, 0, null);
            GxqGetSafeUserAuthParam p = (GxqGetSafeUserAuthParam) params;
            mManager.postDelayedEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            GxqGetSafeUserAuthParam.Bean data = p.getStringBean();
            // Only types 1, 2 and 3 post anything. Any other type ends after the loading close
            // with no further event.
            switch (data.type) {
                case 1: {
                    String msg = data.data.message;
                    // An empty message falls back to a failure toast with a generic network text.
                    // Otherwise the message shows in a one-button dialog.
                    if (TextUtils.isEmpty(msg)){
                        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam("网络异常");
                        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
                        mManager.postDelayedEvent(GxqEventNormalModel.EVENT_TOAST, param, null, 400L);
                    }else {
                        GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam param = new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(msg, "知道了");
                        mManager.postDelayedEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, param, null, 400L);
                    }
                    break;
                }
                case 2: {
                    // Passes the whole response bean plus the product id and name stored on the
                    // request param.
                    mManager.postDelayedEvent(APPLAY_INSURAN_ORDER_NATIVE,
                            new GxqInsuranceOrderViewHelper.GxqInsuranceTradeOrderParam(data,
                                    p.prdId, p.prdName),null,400L);
                    break;
                }
                case 3:{
                    // Opens data.data.url through the P2P web action, with null as the second
                    // argument.
                    mManager.postDelayedEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION,new GxqP2pWebViewHelper.GxqP2pWebParam(data.data.url,null),null,400L);
                    break;
                }
            }
        }
    }

    /**
     * Returns true only for the authorization request, which it has handled. Any other param
     * returns false untouched. The shown message prefers the server's text when the request param
     * holds a nonzero error code.
     */
    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        if (params instanceof GxqGetSafeUserAuthParam) {
            mManager.eventOver(APPLAY_INSURAN, 0, null);
            GxqGetSafeUserAuthParam p = (GxqGetSafeUserAuthParam) params;
            mManager.postDelayedEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            if (p.getErrorCode() != 0) {
                mManager.showErrorMsg(p.getErrorMsg());
            } else {
                mManager.showErrorMsg("网络不给力");
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Event param that APPLAY_INSURAN reads its product id and name from. The one-argument
     * constructor leaves prdName null.
     */
    public static class InsutanceApplayPrdParam implements IEventFlower.IEventParam {
        public String prdId,prdName;

        public InsutanceApplayPrdParam(String prdId) {
            this.prdId = prdId;
        }

        public InsutanceApplayPrdParam(String prdId,String prdName) {
            this.prdId = prdId;
            this.prdName = prdName;
        }
    }


}
