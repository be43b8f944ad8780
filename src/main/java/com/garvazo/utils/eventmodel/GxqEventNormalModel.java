/*
 * Turns event ids in three bands (below 100, 100 to 199, and 200 and up) into screens, dialogs and
 * one network request. onDoEvent first splits on MODEL_STEP. In the low band it opens one of four
 * main tabs, or sends a login-gated request on to the activity center. In the higher bands it
 * opens or closes the loading dialog, or starts the coupon pull-down request with this object as
 * the HTTP listener. Both HTTP callbacks end COUPON_PULL_DOWN and post a loading close. On success
 * they then post COUPON_PRD_DOWN with the parsed data; on failure they show an error. Every other
 * id goes to the base class.
 */
package com.garvazo.utils.eventmodel;

import android.content.Intent;

import com.garvazo.activity.GxqMainActivity;
import com.garvazo.utils.requestparam.coupon.GxqProductCouponListParam;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqPrdCouponViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;

public class GxqEventNormalModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {

    /**
     * Width of each id band. onDoEvent treats anything below 100 as navigation. Dialog ids sit
     * from 100 up (EVENT_DAILOG_CACULATOR = 101) and toast or loading ids from 200 up (EVENT_TOAST
     * = 201).
     */
    private static final int MODEL_STEP = 100;
    /**
     * MODEL_ID is 0, so the navigation ids are plain small numbers, for example
     * EVENT_NROMAL_MAIN_HOT = 2.
     */
    public static final int MODEL_ID = MODEL_STEP * 0;

    /**
     * Dialog band base 100. Offsets are not declared in order: EVENT_GESTURE_CLOSE (106) comes
     * before EVENT_ONE_BUTTON_TITLE (105). Check every used offset before adding one.
     */
    private static final int EVENT_DAILOG_MODEL = MODEL_STEP * 1;
    public static final int EVENT_DAILOG_CACULATOR = EVENT_DAILOG_MODEL + 1;
    public static final int EVENT_TWO_BUTTON_TITLE = EVENT_DAILOG_MODEL + 2;
    public static final int EVENT_ONE_BUTTON = EVENT_DAILOG_MODEL + 3;
    public static final int EVENT_TWO_BUTTON = EVENT_DAILOG_MODEL + 4;
    public static final int EVENT_GESTURE_CLOSE = EVENT_DAILOG_MODEL + 6;
    public static final int EVENT_ONE_BUTTON_TITLE = EVENT_DAILOG_MODEL + 5;
    public static final int EVENT_COMMON_DIALOG_WITH_ONE_BTN = EVENT_DAILOG_MODEL + 7;
    public static final int EVENT_SEND_PICSMS_DIALOG = EVENT_DAILOG_MODEL + 8;
    public static final int NEW_USER_GUIDE_REGISTER_DIALOG = EVENT_DAILOG_MODEL + 11;
    public static final int EVENT_ONE_BUTTON_WEB = EVENT_DAILOG_MODEL + 21;
    /**
     * Built on MODEL_ID rather than the dialog base, so its value is 28 and it falls in the
     * navigation band despite where it is declared.
     */
    public static final int EVENT_USER_MY_ACTIVITY = MODEL_ID + 28;
    public static final int EVENT_RISK_DIALOG = EVENT_DAILOG_MODEL + 24;

    public static final int COUPON_DONATION = EVENT_DAILOG_MODEL + 23;
    public static final int EVENT_NO_BUTTON_TITLE = EVENT_DAILOG_MODEL + 22;
    public static final int EVENT_NROMAL_GXQ_HOME_POPUP_WINDOWS = EVENT_DAILOG_MODEL + 12;
    public static final int EVENT_TWO_BUTTON_TITLE_TIP = EVENT_DAILOG_MODEL + 16;
    public static final int COUPON_EXCHANGE_CODE = EVENT_DAILOG_MODEL + 15;
    public static final int COUPON_PULL_DOWN = EVENT_DAILOG_MODEL + 25;//首页下拉优惠券
    /**
     * A string key, not an int event id, so the numeric dispatch in onDoEvent never sees it.
     */
    public static final String EVENT_NROMAL_SEND_PICSMS_CLOSE = "send_picsms_close";
    public static final int P2P_NEWER_PLAN_BANK = EVENT_DAILOG_MODEL + 20;

    /**
     * Chained off COUPON_PULL_DOWN (125), so this is 126, and the following constants take 127 to
     * 130. A new dialog offset from 26 to 30 would collide with them.
     */
    public static final int COUPON_PRD_DOWN = COUPON_PULL_DOWN + 1;//优惠券下拉产品列表

    public static final int FIRST_BUY_STOCK_PRIZE = COUPON_PRD_DOWN + 1;

    public static final int EVENT_CUSTOM_SERVER_VH = FIRST_BUY_STOCK_PRIZE + 1;

    public static final int WX_LOGIN_TEST = EVENT_CUSTOM_SERVER_VH + 1;

    public static final int EVENT_SCREEN_SHOT = WX_LOGIN_TEST + 1;

    public static final int EVENT_ZDB_MORE_RULE = EVENT_DAILOG_MODEL + 17;
    public static final int EVENT_ZDB_GUESS = EVENT_DAILOG_MODEL + 18;
    public static final int EVENT_ZDB_RESULT = EVENT_DAILOG_MODEL + 19;

    /**
     * Toast band base 200, giving EVENT_TOAST 201, EVENT_LOAD 202, EVENT_TEST 203 and
     * EVENT_SHARE_SNS 204.
     */
    private static final int EVENT_TOAST_MODEL = MODEL_STEP * 2;
    public static final int EVENT_TOAST = EVENT_TOAST_MODEL + 1;

    public static final int EVENT_LOAD = EVENT_TOAST_MODEL + 2;

    public static final int EVENT_NROMAL_MAIN_HOT = MODEL_ID + 2;
    public static final int EVENT_NROMAL_MAIN_MARKET = MODEL_ID + 3;
    public static final int EVENT_NROMAL_MAIN_ASSET = MODEL_ID + 4;
    public static final int EVENT_NROMAL_MAIN_MORE = MODEL_ID + 5;
    public static final int EVENT_NROMAL_MAIN_FUND = MODEL_ID + 6;

    public static final int EVENT_NROMAL_SCALE_IMG = MODEL_ID + 7;
    public static final int EVENT_NROMAL_ACTIVITY_CENTER = MODEL_ID + 8;
    public static final int EVENT_NROMAL_ABOUT_GXQ = MODEL_ID + 9;
    public static final int EVENT_NROMAL_SERVER = MODEL_ID + 10;
    public static final int EVENT_NROMAL_SNOW_COIN_TASK = MODEL_ID + 11;
    public static final int EVENT_NROMAL_CONTACT_US = MODEL_ID + 12;
    public static final int EVENT_NROMAL_FAQ = MODEL_ID + 13;
    public static final int EVENT_NROMAL_VIEW_PROFILE = MODEL_ID + 14;
    public static final int EVENT_NROMAL_VIEW_LEADER = MODEL_ID + 15;
    public static final int EVENT_NROMAL_FAQ_SEARCH = MODEL_ID + 16;
    public static final int EVENT_NROMAL_AREA_PICK = MODEL_ID + 17;
    public static final int PRO_ALARM_FIRST_SHOW = MODEL_ID + 18;
    public static final int EVENT_NROMAL_MULTI_WEB_VIEW = MODEL_ID + 27;
    public static final int EVENT_NROMAL_ACTIVITY_PRODUCT = MODEL_ID + 19;
    public static final int EVENT_NROMAL_ACTIVITY_NO_CACHE = MODEL_ID + 21;
    public static final int EVENT_NROMAL_ACTIVITY_CENTER_SHARE = MODEL_ID + 22;
    public static final int EVENT_NROMAL_ARRAY_PICK = MODEL_ID + 23;
    public static final int EVENT_NROMAL_GXQWEBVIEW = MODEL_ID + 24;
    public static final int EVENT_NROMAL_FAQ_SECOND = MODEL_ID + 26;
    public static final int EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER = MODEL_ID + 25;
    /**
     * Declared among the navigation ids but built on the toast base, so its value is 204.
     */
    public static final int EVENT_SHARE_SNS = EVENT_TOAST_MODEL + 4;

    public static final int EVENT_TEST = EVENT_TOAST_MODEL + 3;

    /**
     * Passes the manager and MODEL_ID 0 to the base class. Package-private, so only code in this
     * package can create it.
     */
    GxqEventNormalModel(GxqEventManager manager) {
        super(manager, MODEL_ID);
    }

    /**
     * Handles only the ids listed in the two switches and returns their result. Every other id,
     * including EVENT_NROMAL_MAIN_MORE (5), reaches super.onDoEvent at the end.
     */
    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        int eventId = event.getEventId();
        if (eventId < MODEL_STEP) {
            switch (event.getEventId()) {
                case EVENT_NROMAL_MAIN_HOT:
                case EVENT_NROMAL_MAIN_MARKET:
                case EVENT_NROMAL_MAIN_ASSET:
                case EVENT_NROMAL_MAIN_FUND: {
                    Intent intent = new Intent();
                    intent.setClass(mManager.getApplication(), GxqMainActivity.class);
                    // CLEAR_TOP makes the tab switch reuse an existing main activity and drop any
                    // activities stacked above it, instead of opening a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return mManager.startViewHelper(event.getEventId(), intent);
                }
                case EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER:
                    // If checkUserLogin returns false, the result is 0 and nothing is sent on.
                    // Otherwise the same event is sent on as EVENT_NROMAL_ACTIVITY_CENTER (8).
                    if (mManager.checkUserLogin(event)) {
                        return mManager.doEvent(EVENT_NROMAL_ACTIVITY_CENTER, event);
                    } else {
                        return 0;
                    }
            }
        } else {
            switch (eventId) {
                case EVENT_LOAD: {
                    //state为2时关闭load——dialog，否则打开
                    GxqLoadingViewHelper.GxqLoadingDialogParam Loadingparam = (GxqLoadingViewHelper.GxqLoadingDialogParam) mManager.getApplication().getFlowEventParams(eventId, false);
                    // A missing param takes the same open path as any state other than 2. Only an
                    // explicit state of 2 closes the dialog.
                    if (Loadingparam != null) {
                        if (Loadingparam.state == 2) {
                            EventBus.getDefault().post(new GxqLoadingViewHelper.CloseLoadingDialogEvent());
                            // Closing goes through EventBus to the live dialog and never starts a
                            // view helper; 502 is this branch's own return code.
                            return 502;
                        } else {
                            Intent intent = new Intent();
                            // SINGLE_TOP keeps repeated loading requests from stacking a second
                            // loading view on top of one already showing.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            return mManager.startViewHelper(event.getEventId(), intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        return mManager.startViewHelper(event.getEventId(), intent);
                    }
                }
                case COUPON_PULL_DOWN: {
                    if (mManager.checkUserLogin(event)) {
                        GxqProductCouponListParam mCouponListParams = new GxqProductCouponListParam();
                        // Assumes the event carries a DefaultEventParam whose obj is set. The
                        // obj's toString() becomes the request argument.
                        IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) event.getParam();
                        mCouponListParams.setParams(p.obj.toString());
                        // The listener is set before the request goes out, so both callbacks come
                        // back to this object.
                        mCouponListParams.setOnHttpRequestParamListener(this);
                        mManager.requestHttp(mCouponListParams);
                        // This loading dialog is closed in both callbacks by posting EVENT_LOAD
                        // with STATE_CLOSE.
                        mManager.doEvent(EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("加载中..."));
                    }
                    // Returns 0 whether or not the user is logged in. When not logged in, no
                    // request is sent and no callback will call eventOver.
                    return 0;
                }
            }
        }
        return super.onDoEvent(event);
    }

    /**
     * Acts only on the coupon list request and ignores any other param. The order is: end
     * COUPON_PULL_DOWN, post the loading close, then post the coupon list screen with the parsed
     * bean.
     */
    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        if(params instanceof GxqProductCouponListParam){
            mManager.eventOver(COUPON_PULL_DOWN,0,null);
            GxqProductCouponListParam p = (GxqProductCouponListParam) params;
            mManager.postDelayedEvent(EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            // Posted as a delayed event rather than run inline, so the coupon view opens outside
            // this callback.
            mManager.postDelayedEvent(COUPON_PRD_DOWN, new GxqPrdCouponViewHelper.GxqPrdCouponParam(p.getStringBean()));
        }
    }

    /**
     * Prefers the server's message when the request param holds a nonzero error code. Otherwise it
     * shows a generic network text. It reads the param's own error fields, not the errorCode and
     * errorMsg arguments, and returns false in every case.
     */
    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        if(params instanceof GxqProductCouponListParam){
            mManager.eventOver(COUPON_PULL_DOWN,0,null);
            GxqProductCouponListParam p = (GxqProductCouponListParam) params;
            mManager.postDelayedEvent(EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            if (p.getErrorCode()!=0){
                mManager.showErrorMsg(p.getErrorMsg());
            }else {
                mManager.showErrorMsg("网络不给力");
            }
        }
        return false;
    }

}
