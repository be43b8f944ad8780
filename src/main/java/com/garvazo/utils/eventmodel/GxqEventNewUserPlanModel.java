/*
 * Handles the new-user plan block, ids 40000 to 49999. Every event except the red-package dialog
 * first passes the login check. The registration callback records the source, logs, and may run an
 * app jump 200 ms later with an analytics event, while other ids go to the base handler. HTTP
 * replies are accepted but not acted on.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.viewhelpers.newuserplan.GxqNewUserProCardVH;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

public class GxqEventNewUserPlanModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {
    private static final String TAG ="GxqEventNewUserPlanModel" ;
    protected static final int NEW_USER_PLAN_MODEL = GxqEventManager.GXQ_NEW_NEWER_PLAN_EVENT_MODEL;
    public static final int NEW_USER_PLAN_DETAIL = NEW_USER_PLAN_MODEL + 1;
    /**
     * 实名认证
     */
    public static final int NEW_USER_PLAN_IDENTIFY = NEW_USER_PLAN_MODEL + 2;
    /**
     * 绑定银行卡
     */
    public static final int NEW_USER_PLAN_ADD_BANK = NEW_USER_PLAN_MODEL + 3;
    /**
     * 进入新手活动页面
     */
    public static final int NEW_USER_PLAN_WEB = NEW_USER_PLAN_MODEL + 4;
    /**
     * 银行列表
     */
    public static final int NEW_USER_PLAN_BANK_LIST = NEW_USER_PLAN_MODEL + 5;

    /**
     * 银行列表详情
     */
    public static final int NEW_USER_PLAN_BANK_LAYER = NEW_USER_PLAN_MODEL + 6;
    /**
     * 活动详情
     */
    @Deprecated
    public static final int NEW_USER_PLAN_DETAIL_WEB = NEW_USER_PLAN_MODEL + 7;
    public static final int NEW_USER_REG_CALLBACK_V39 = NEW_USER_PLAN_MODEL + 8;
    public static final int NEW_USER_REG_CALLBACK_V39_VH = NEW_USER_PLAN_MODEL + 10;

    /**
     * 发红包预提示弹框
     */
    public static final int NEW_USER_REG_RED_PACKAGE_DIALOG = NEW_USER_PLAN_MODEL + 11;
    /**
     * 新人任务页面
     */
    public static final int NRE_USER_TASK = NEW_USER_PLAN_MODEL + 12;
    public GxqEventNewUserPlanModel(GxqEventManager manager) {
        super(manager, NEW_USER_PLAN_MODEL);
    }

    @Override
    protected boolean onModel(int eventId) {
        // Same bounds as the base check, written with the next block's base: for 40000 these are
        // 40000 to 49999.
        return eventId >= NEW_USER_PLAN_MODEL && eventId < GxqEventManager.GXQ_TARGET_SAVE_EVENT_MODEL;
    }
    @Override
    protected int onDoEvent(final AbsEventFlower.Event event) {
        int state;
        int key = event.getEventId();
        switch (key){
            case NEW_USER_REG_CALLBACK_V39:
                // A logged-out user is redirected to login and nothing else happens here.
                if (!mManager.checkUserLogin(event))
                    return 0;
                GxqNewUserProCardVH.regiestFromNew(mManager.getApplication(),"hot_float");
                AndroidUtils.DEBUG(TAG,"注册回调");
                IEventFlower.IEventParam params = event.getParam();
                // A missing or wrongly typed param logs an error and returns 0, but the
                // registration source was already recorded above.
                if (params == null||!(params instanceof GxqBehaviorParam)){
                    AndroidUtils.ERROR(TAG,"请求参数不对");
                    state = 0;
                    break;
                }
                final GxqBehaviorParam regCall= (GxqBehaviorParam) event.getParam();
                // The jump runs only when mJump is set and not empty. It is posted 200 ms later on
                // the main thread and followed by the analytics event; regCall is final so the
                // Runnable can use it.
                if (regCall.mJump !=null && !regCall.mJump.isEmpty())
                    mManager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            regCall.mJump.doAppJumpAction();
                            MobclickAgent.onEvent(mManager.getApplication(),"V4_T1_MONEY_09_014");
                        }
                    },200);
                state = 0;
                break;
            // The red-package dialog skips the login check and goes straight to the base handler.
            case NEW_USER_REG_RED_PACKAGE_DIALOG:
                state = super.onDoEvent(event);
                break;
            default:
                // All other ids, including those without a case, need login before the base
                // handler runs.
                if (!mManager.checkUserLogin(event)) {
                    return 0;
                }
                state = super.onDoEvent(event);
        }
        return state;
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params ) {


    }
    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        return false;
    }

    /**
     * Unlike startHttpRequest there is no null check, so param must not be null.
     */
    private void requestHttp(IHttpRequester.IHttpRequestParam param) {
        param.setOnHttpRequestParamListener(this);
        mManager.requestHttp(param);
    }

    /**
     * Event param for the registration callback. The one-argument constructor leaves mJump null,
     * which onDoEvent checks before jumping; beHavior defaults to NORMAL_EVENT.
     */
    public static class GxqBehaviorParam implements IEventFlower.IEventParam {
        public String newUserAreaUrl = "";
        public static final int NORMAL_EVENT = 0;
        public static final int CLEAR_EVENT = 1;
        public int beHavior = NORMAL_EVENT;
        public AppJumpBean mJump;
        public GxqBehaviorParam( int beHavior) {
            this.beHavior = beHavior;
        }
        public GxqBehaviorParam(AppJumpBean jump, int beHavior) {
            mJump = jump;
            this.beHavior = beHavior;
        }

    }

}
