/*
 * Central event dispatcher: it splits event ids into blocks of GXQ_MODEL_STEP, one per model, and
 * registers the models in init. Models call back into it for shared services: HTTP through a
 * lazily fetched requester, toast and loading dialogs raised as events, delayed events on the
 * main-thread handler, login redirects and saved event contexts. onDoEvent adds a tap guard: once
 * event 20301 runs, every event is refused for about one second.
 */
package com.garvazo.utils.eventmodel;

import android.os.CountDownTimer;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.melronix.context.JfzApplication;
import com.melronix.eventmodel.JfzEventManager;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

import java.util.HashMap;

public class GxqEventManager extends JfzEventManager<GxqAppInfoManager,GxqUserInfoManager> {
    /**
     * Block bases: normal 0, trade 10000, user 20000, products 30000, new-user plan 40000, target
     * save 50000, stocks 60000, fund purchase 70000, asset 80000. Each model owns the ids from its
     * base up to the next base.
     */
    public static final int GXQ_MODEL_STEP = 10000;
    public static final int GXQ_NORMAL_EVENT_MODEL = 0;

    /**
     * events for trade
     */
    public static final int GXQ_TRADE_EVENT_MODEL = GXQ_NORMAL_EVENT_MODEL+ GXQ_MODEL_STEP;
    /**
     * events for User
     */
    public static final int GXQ_USER_EVENT_MODEL = GXQ_TRADE_EVENT_MODEL+ GXQ_MODEL_STEP;

    /**
     * events for products
     */
    public static final int GXQ_PRD_EVENT_MODEL= GXQ_USER_EVENT_MODEL+ GXQ_MODEL_STEP;
    /**
     * events for New newer plan
     */
    public static final int GXQ_NEW_NEWER_PLAN_EVENT_MODEL= GXQ_PRD_EVENT_MODEL+ GXQ_MODEL_STEP;
    /**
     * events for Target Save
     */
    public static final int GXQ_TARGET_SAVE_EVENT_MODEL= GXQ_NEW_NEWER_PLAN_EVENT_MODEL+ GXQ_MODEL_STEP;
    /**
     * events for Stocks
     */
    public static final int GXQ_STOCKS_EVENT_MODEL= GXQ_TARGET_SAVE_EVENT_MODEL+ GXQ_MODEL_STEP;

    /**
     * events for fund purchase
     */
    public static final int GXQ_FUND_PURCHASE_MODEL= GXQ_STOCKS_EVENT_MODEL+ GXQ_MODEL_STEP;
    /**
     * events for 资产模块
     */
    public static final int GXQ_ASSET_MODEL = GXQ_FUND_PURCHASE_MODEL + GXQ_MODEL_STEP;

    public static final int STATE_CLOSS = 10;
    /**
     * 触发登录状态后返回
     */
    public static final int STATE_LOGIN_BACK = 4;
    /**
     * 登录成功
     */
    public static final int STATE_LOGIN_SUSSES = 5;
    /**
     * 未处理的错误
     */
    public static final int STATE_FAILED_NOT_DEALING = 510;

    /**
     * 未找到事件
     */
    public static final int STATE_FAILED_NOT_FOUND = 511;

    /**
     * 连点开关
     */
    private boolean even_swith = false;

    /**
     * cache event callback
     */
    private HashMap<String,EventContextParam> mEventContexts=new HashMap<>();
    /**
     * Reads the requester from the application on every call; createRequester keeps the first
     * result in mRequester.
     */
    private IHttpRequester getRequester() {
        return ((GxqApplication) GxqApplication.getPackageApplication()).getHttpRequester();
    }

    /**
     * A null event removes the key; otherwise a new context replaces any earlier one under that
     * key.
     */
    void saveEventContext(String key,AbsEventFlower.Event e){
        if(e!=null)
            mEventContexts.put(key,new EventContextParam(e));
        else
            mEventContexts.remove(key);
    }
    public void backToEventContext(String key){
        // An unknown key does nothing. A found context is replayed with its id, param and callback
        // but stays stored, so a second call replays it again.
        EventContextParam e=mEventContexts.get(key);
        if(e!=null){
            doEvent(e.eventId,e.param,e.cb);
        }
    }
    /**
     * 防连续点开关
     */
    private void setEven(boolean even_swith) {
        this.even_swith = even_swith;
    }

    /**
     * Runs for one second and ignores the 500 ms ticks; only onFinish matters, clearing the tap
     * guard that onDoEvent set.
     */
    private CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            setEven(false);
        }
    };

    /**
     * Default constructor.
     *
     * @param app  管理的Application
     */
    public GxqEventManager(JfzApplication<GxqAppInfoManager,GxqUserInfoManager> app) {
        super(app);
    }

    private IHttpRequester mRequester;
    private void createRequester(){
        if (mRequester == null) {
            mRequester= getRequester();
        }
    }
    boolean checkUserId(AbsEventFlower.Event event) {
        return true;
    }

    final boolean  requestHttp(IHttpRequester.IHttpRequestParam param){
        createRequester();
        // Returns the requester's own result; the requester is created on first use.
        return mRequester.request(param);
    }
    void showErrorMsg(IHttpRequester.IHttpRequestParam params) {
        // params must be a GxqBaseRequestParam or the cast throws. Error code 0 gives the fixed
        // network message; any other code gives the request's own message.
        GxqBaseRequestParam gbp = (GxqBaseRequestParam) params;
        if (gbp.getErrorCode() != 0) {
            showErrorMsg(gbp.getErrorMsg());
        } else {
            showErrorMsg("网络不给力");
        }
    }
    void showErrorMsg(String msg){
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(msg);
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
        // The toast is raised as EVENT_TOAST after the default 350 ms delay rather than shown
        // directly.
        postDelayedEvent(GxqEventNormalModel.EVENT_TOAST, param);
    }

    void showSucceedMsg(String msg){
        GxqToastViewHelper.GxqToastDialogParam param = new GxqToastViewHelper.GxqToastDialogParam(msg);
        param.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_SUCCEED);
        postDelayedEvent(GxqEventNormalModel.EVENT_TOAST, param);
    }
    /**
     * delayed event by posting Message
     */
    void postDelayedEvent(int eventId){
        postDelayedEvent(eventId,null);
    }
    /**
     * delayed event by posting Message
     */
    void postDelayedEvent(final int eventId, final IEventFlower.IEventParam param){
        postDelayedEvent(eventId,param,null);
    }
    void postDelayedEvent(final int eventId, final IEventFlower.IEventParam param,final IEventFlower.OnEventCallback cb){
        // Default delay of 350 ms for every overload that gives none.
        postDelayedEvent(eventId, param, cb, 350);
    }
    /**
     * delayed event by posting Message
     */
    void postDelayedEvent(final int eventId, final IEventFlower.IEventParam param,final IEventFlower.OnEventCallback cb,long delayMillis){

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // doEvent runs later on the main thread, so the caller returns before the event is
                // handled.
                doEvent(eventId, param, cb);
            }
        }, delayMillis);
    }

    void showLoading(boolean bool) {
        showLoading(bool, "加载中...");
    }

    void showLoading(boolean bool, String loaddingMsg) {
        // Showing is immediate, but closing is posted with the 350 ms delay, so a close issued
        // right after a show still comes after it.
        if (bool) {
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(loaddingMsg));
        } else {
            postDelayedEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        }
    }

    void delayedEventAndCloseLoadding(final int eventId, final IEventFlower.IEventParam param,final IEventFlower.OnEventCallback cb) {

        // Loading closes at 800 ms while the event runs at 400 ms, so the event starts while the
        // dialog is still up.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        }, 800);
        postDelayedEvent(eventId, param, cb, 400);
    }

    void postDelayed(Runnable r, long delayMillis){
        getApplication().getMainThreadHandler().postDelayed(r,delayMillis);
    }
    @Override
    public void init() {
        super.init();
        addEventModel(new GxqEventNormalModel(this));
        addEventModel(new GxqEventPrdModel(this));
        addEventModel(new GxqEventTradeModel(this));
        addEventModel(new GxqEventUserModel(this));
        addEventModel(new GxqEventNewUserPlanModel(this));
        addEventModel(new GxqEventTargetSaveModel(this));
        addEventModel(new GxqEventFundPurchaseModel(this));

    }
    /**
     * 传递事件
     * @param eventId  事件id
     * @param e     事件
     */
    int doEvent(int eventId,AbsEventFlower.Event e){
        // Resets the incoming event's id, then starts the new id with that event's param and
        // callback.
        resetEvent(e.getEventId());
        return doEvent(eventId,e.getParam(),e.getOnEventCallback());
    }
    @Override
    public void recycle() {
        super.recycle();
    }

    boolean checkUserLogin(AbsEventFlower.Event event){
        final GxqApplication app=(GxqApplication)GxqApplication.getPackageApplication();
        // When the user is logged out, the current event is reset and id 20001, in the user block,
        // is started with the event wrapped as context; false tells the caller to stop.
        if(!app.getUserInfo().isLogin()){
            resetEvent(event.getEventId());
            doEvent(20001,new EventContextParam(event));
            return false;
        }
        return true;
    }
    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        int state;
        // Tap guard: while even_swith is set, events return STATE_FAILED_NOT_DEALING without
        // dispatch. Example: 20301 at 0 ms arms it, an event at 600 ms is refused, and one after
        // the timer finishes near 1000 ms runs.
        if (even_swith) {
            state = STATE_FAILED_NOT_DEALING;
        } else {
            if (event.getEventId() == 20301) {
                even_swith = true;
                timer.start();
            }
            state = super.onDoEvent(event);
        }
        return state;
    }

}
