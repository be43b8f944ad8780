/*
 * Handles the fund-purchase block of event ids, 70000 to 79999. Most ids go on to the base
 * handler, and onDoEvent intercepts a few. Opening an account and the directional setting start
 * HTTP requests with the loading dialog shown. onReceivedData routes each reply by request type,
 * and openAccount turns the account's open status into the next event to post. Purchase and
 * bank-card binding first pass checkUserAuthed, which redirects to the open-account event when the
 * user is not authorised, and the dispatch event picks one of two fund detail pages by product
 * type.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeAuthParams;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqFundOpenAccountInfoParam;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundAuthAccountViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDetailsViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDirectionalVH;
import com.garvazo.viewhelpers.fundpurchase.GxqFundOpenAccountViewHelper;
import com.melronix.eventmodel.JfzEventManager;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

public class GxqEventFundPurchaseModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener {
    /**
     * Equals GXQ_FUND_PURCHASE_MODEL, 70000. Every id below is this base plus an offset that must
     * stay under GXQ_MODEL_STEP to pass onModel; offsets are declared out of order, so check for a
     * clash before adding one.
     */
    public static final int MODEL_ID = GxqEventManager.GXQ_FUND_PURCHASE_MODEL;

    /**
     * 普通基金列表
     */
    public static final int EVENT_NROMAL_FUND_PURCHASE_LIST = MODEL_ID + 2;
    /**
     * 普通基金详情——用户资产
     * <p>
     * EVENT_NROMAL_FUND_PURCHASE_LIST -> EVENT_NROMAL_FUND_PURCHASE_DETAIL
     * <p>
     * 网络请求：判断开户
     */
    public static final int EVENT_NROMAL_FUND_PURCHASE_DETAIL = MODEL_ID + 3;
    /**
     * 普通基金申购——基金详情
     * <p>
     * EVENT_NROMAL_FUND_PURCHASE_DETAIL -> EVENT_NROMAL_FUND_PURCHASE -> EVENT_NROMAL_FUND_PURCHASE_DETAIL
     * <p>
     * 网络请求：判断开户
     */
    public static final int EVENT_NROMAL_FUND_PURCHASE = MODEL_ID + 4;
    /**
     * 普通基金搜索二级界面
     */
    public static final int GXQ_FUND_SEARCH_MODEL_VH = MODEL_ID + 5;
    /**
     * 普通基金热门
     */
    public static final int GXQ_FUND_HOT_LIST_VH = MODEL_ID + 6;
    /**
     * 自选基金页面
     */
    public static final int GXQ_FUND_OPTIONAL_VH = MODEL_ID + 7;

    /**
     * 普通基金申购界面
     */
    @Deprecated
    public static final int GXQ_FUND_APPLY = MODEL_ID + 8;
    /**
     * 开户
     */
    public static final int EVENT_NROMAL_FUND_OPEN_ANCCOUNT = MODEL_ID + 10;

    /**
     * 开户详情
     */
    public static final int EVENT_NROMAL_FUND_OPEN_ANCCOUNT_DETAIL = MODEL_ID + 9;

    /**
     * 绑定银行卡
     */
    public static final int EVENT_USER_BIND_BANK_CARD = MODEL_ID + 11;

    /**
     * 认证授权中间帐号 0： 空闲，1：正在使用，2：异常
     */
    public static final int EVENT_NROMAL_FUND_AUTH_ACCOUNT_DETAIL = MODEL_ID + 12;
    /**
     * 修改基金交易密码
     */
    public static final int EVENT_NROMAL_FUND_RESET_PWD = MODEL_ID + 14;

    /**
     * 基金详情
     * <p>
     * EVENT_NROMAL_FUND_PURCHASE_DETAIL -> EVENT_NROMAL_FUND_PURCHASE -> EVENT_NROMAL_FUND_PURCHASE_DETAIL
     * <p>
     * 网络请求：name not null
     */
    public static final int EVENT_NROMAL_FUND_DETAILS = MODEL_ID + 18;

    /**
     * 当前持仓界面
     */
    public static final int EVENT_CURRENT_TAKE = MODEL_ID + 33;

    /**
     * 定投日历
     */
    public static final int EVENT_FUND_DAY_PROFIT = MODEL_ID + 30;
    /**
     * 修改基金交易密码
     */
    public static final int EVENT_NROMAL_FUND_RESET_DEAL_PWD = MODEL_ID + 17;

    /**
     * 定投
     */
    public static final int EVENT_TPlus0_ORDER_VH = MODEL_ID + 32;
    /**
     * 基金通用动作for v2
     */
    public static final int EVENT_FUND_DETAILS_DISPATCH = MODEL_ID + 27;
    /**
     * 定向检测
     */
    @Deprecated
    public static final int EVENT_FUND_DIRECTIONAL_DETECT = MODEL_ID + 24;
    /**
     * 定向列表
     */
    public static final int EVENT_FUND_DIRECTIONAL_MY_LIST = MODEL_ID + 19;
    /**
     * 定向自动设置
     */
    @Deprecated
    public static final int EVENT_FUND_DIRECTIONAL_PRE_SETTING = MODEL_ID + 21;
    /**
     * 定向持仓记录区间选择
     */
    public static final int EVENT_FUND_DIRECTIONAL_DATE_PICK_VH = MODEL_ID + 23;
    /**
     * 定向质押详情页
     */
    public static final int EVENT_FUND_PLEDGE_DETAILS = MODEL_ID + 22;
    /**
     * 定向设置
     * GxqFundDirectionalVH.PreDirectionalEventParams
     */
    public static final int EVENT_FUND_DIRECTIONAL_SETTING = MODEL_ID + 25;
    /**
     * 极智类基金详情
     */
    public static final int EVENT_JIZHI_FUND_DETAILS = MODEL_ID + 41;

    /**
     * 基金超市预约
     */
    public static final int EVENT_FUND_SUPER_MARKET = MODEL_ID + 26;
    /**
     * 基金交易记录
     */
    public static final int EVENT_FUND_TRANSLATE_RECORD = MODEL_ID + 28;
    /**
     * application Main弹窗
     */
    public static final int FUND_MAIN_POP_WINDOWS = MODEL_ID + 40;
    /**
     * 基金服务信息
     */
    public static final int EVENT_FUND_SERVICE_AGREEMENT = MODEL_ID + 29;

    /**
     * 基金运营活动
     */
    public static final int EVENT_FUND_ACTIVITY = MODEL_ID + 31;

    /**
     * 团队出单活动数据页
     */
    public static final int EVENT_CURRENT_REDNNM = MODEL_ID + 34;
    public static final int EVENT_USER_TOTAL_PROFIT = MODEL_ID + 35;

    /**
     * 基金最佳跟投
     */
    public static final int EVENT_BEST_FUND = MODEL_ID + 36;

    /**
     * 设置环境
     */
    public static final int EVENT_ENVIRONMENT_SETTING = MODEL_ID + 45;
    /**
     * 基金智能票选
     */
    public static final int EVENT_FUND_SMART_VOTE = MODEL_ID + 42;
    /**
     * 基金智能票选-票选部分更多
     */
    public static final int EVENT_FUND_SMART_VOTE_VIEW_MORE = MODEL_ID + 43;
    /**
     * Package-private; GxqEventManager.init creates it and passes itself as manager.
     */
    GxqEventFundPurchaseModel(GxqEventManager manager) {
        super(manager, MODEL_ID);
    }

    /**
     * Returns false after redirecting: the current event is reset and the open-account event is
     * started with the current event wrapped as context, so callers just return 0.
     */
    private boolean checkUserAuthed(AbsEventFlower.Event event) {
        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        if (!app.getUserInfo().isFundPurchaseAuthed()) {
            mManager.resetEvent(event.getEventId());
            mManager.doEvent(EVENT_NROMAL_FUND_OPEN_ANCCOUNT,new JfzEventManager.EventContextParam(event));
            return false;
        }
        return true;
    }
    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        final int eventID = event.getEventId();
        switch (eventID) {
            case EVENT_NROMAL_FUND_OPEN_ANCCOUNT:
                // The open-account event is closed with state 0 at once, before the login check;
                // its real result comes later through onReceivedData or onDealingFailed.
                mManager.eventOver(eventID,0,null);
                // When the user is not logged in, checkUserLogin has already started the login
                // event, so no request is made and 0 is still returned.
                if(mManager.checkUserLogin(event)){
                    GxqFundOpenAccountInfoParam mGxqFundOpenAccountInfoParam = new GxqFundOpenAccountInfoParam();
                    mGxqFundOpenAccountInfoParam.setParams(event.getParam());
                    // The loading dialog stays up until openAccount or onDealingFailed hides it.
                    mManager.showLoading(true);
                    startHttpRequest(mGxqFundOpenAccountInfoParam);
                }
                return 0;
            case EVENT_USER_BIND_BANK_CARD:
            // Both ids share the authorisation gate. An authorised user goes on to the base
            // handler; otherwise 0 is returned after the redirect.
            case EVENT_NROMAL_FUND_PURCHASE:
                if (checkUserAuthed(event)) {
                    return super.onDoEvent(event);
                }
                return 0;
            case EVENT_FUND_DETAILS_DISPATCH:{

                // The param must be a ProductDetailEventParam or the cast throws; a null extraInfo
                // gives empty profitKey and tplId rather than an error.
                GxqEventPrdModel.ProductDetailEventParam prdParam = (GxqEventPrdModel.ProductDetailEventParam) event.getParam();
                FundExtraInfo info = (FundExtraInfo) prdParam.extraInfo;
                GxqFundDetailsViewHelper.FundDetailsEventParam p =new GxqFundDetailsViewHelper.FundDetailsEventParam(prdParam.prdId, prdParam.prdName,info!=null?info.profitKey:"",info!=null?info.tplId:"", prdParam.prdType);
                // 极智类产品类型
                if (prdParam.prdType == GxqPrdType.FundType.FUND_28 || prdParam.prdType == GxqPrdType.FundType.FUND_BALANCE || prdParam.prdType == GxqPrdType.FundType.FUND_BALANCE_2) {
                    mManager.doEvent(EVENT_JIZHI_FUND_DETAILS, p);
                }else {
                    mManager.doEvent(EVENT_NROMAL_FUND_DETAILS, p);
                }

                // The dispatch event only redirects, so it is reset once the target event has been
                // started.
                mManager.resetEvent(eventID);
            }
            return 0;
            case EVENT_FUND_DIRECTIONAL_SETTING:
                // Any other param type falls through to the default branch, because this case has
                // no break.
                if (event.getParam() instanceof GxqFundDirectionalVH.PreDirectionalEventParams) {
                    mManager.showLoading(true);
                    GxqFundPledgeAuthParams pledgeAuthParams = new GxqFundPledgeAuthParams();
                    GxqFundDirectionalVH.PreDirectionalEventParams param = (GxqFundDirectionalVH.PreDirectionalEventParams) event.getParam();
                    pledgeAuthParams.setParams(param.fundCode, param.planNo, param.strategyType);
                    pledgeAuthParams.setOnHttpRequestParamListener(this);
                    startHttpRequest(pledgeAuthParams);
                    // Returns 502 while the pledge-auth request runs; the settings event is posted
                    // again from onReceivedData when the reply arrives.
                    return 502;
                }
            default:
                return super.onDoEvent(event);
        }
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params ) {
        // Replies are told apart by request class; any other request type is ignored.
        if (params instanceof GxqFundOpenAccountInfoParam){
            openAccount((GxqFundOpenAccountInfoParam)params);
        } else if (params instanceof GxqFundPledgeAuthParams) {
            // Re-posts the directional setting id with the auth data from the reply. Through
            // delayedEventAndCloseLoadding, the event runs after 400 ms and loading closes after
            // 800 ms.
            mManager.delayedEventAndCloseLoadding(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_SETTING, new GxqFundDirectionalVH.DirectionalEventAuthParams(((GxqGetFundAuthParam.AuthBean) ((GxqFundPledgeAuthParams)params).getStringBean()).data), null);
        }
    }
    /**
     * Hides loading first, then chooses the next event from userInfo.openStatus; a value other
     * than 0, 1 or 2 posts nothing.
     */
    private void openAccount(GxqFundOpenAccountInfoParam params) {
        mManager.showLoading(false);
        GxqFundOpenAccountInfoParam.Bean bean = params.getStringBean();
        IEventFlower.IEventParam fundEvent = params.fundEvent;
        //开户状态 0: '未开户',1: '开户已激活',2: '已开户待授权',
        if (bean.userInfo.openStatus == 0) {
            // Account not yet opened: the open-account detail page gets the reply bean and the
            // pending fund event.
            mManager.postDelayedEvent(EVENT_NROMAL_FUND_OPEN_ANCCOUNT_DETAIL, new GxqFundOpenAccountViewHelper.GxqOpenAnccountParam(bean, fundEvent));
        } else if (bean.userInfo.openStatus == 1) {

            // Account opened and active: the cached user data is marked with openAccountStatus 1
            // before any follow-up event.
            GxqUserDataBean beans = new GxqUserDataBean();
            beans.openAccountStatus = 1;
            ((GxqApplication) GxqApplication.getPackageApplication()).setUserStringBeanInfo(beans);
            // Without a pending fund event, the activity center shows the open-account service
            // document; with one, the pending event is posted again instead.
            if (fundEvent == null){
                mManager.postDelayedEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(((GxqAppInfoManager)mManager.getApplication().getJfzAppInfoManager()).getOpenAccountServiceDoc()));
            }
            else{
                mManager.postDelayedEvent(-40000,fundEvent);
            }
        } else if (bean.userInfo.openStatus == 2) {
            // Account opened but awaiting authorisation: the auth account page gets the real name,
            // id number, company tips and the pending fund event.
            mManager.postDelayedEvent(EVENT_NROMAL_FUND_AUTH_ACCOUNT_DETAIL, new GxqFundAuthAccountViewHelper.GxqAuthAccountParam(bean.userInfo.realName, bean.userInfo.idNumber, bean.authOpenCompanyTips, fundEvent));
        }
    }
    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        // Every failure hides loading, shows a toast built from the request's error code and
        // message, and returns true to report the failure as handled.
        mManager.showLoading(false);
        mManager.showErrorMsg(params);
        return true;
    }


    /**
     * Extra product info read by the dispatch case. The constructor replaces the empty-string
     * defaults with whatever it receives, null included.
     */
    public static class FundExtraInfo extends GxqEventPrdModel.BaseExtraInfo{
        public String tplId = "";
        public String profitKey = "";

        public FundExtraInfo(String tplId,String profitKey) {
            this.tplId = tplId;
            this.profitKey = profitKey;
        }



    }
}
