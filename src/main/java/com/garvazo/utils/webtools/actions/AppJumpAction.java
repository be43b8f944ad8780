/*
 * Turns a web page's "pushToViewWithId" command into native navigation. A raw JSON string is
 * parsed into an ActionBean, and the inherited doAction flow calls onDoAction, which hands control
 * to that bean. The bean may first finish the parent view helper. It then builds the nested class
 * name Action_ plus the viewId, creates it by reflection, reports the EVENT_ID to Umeng and lets
 * that action parse viewProperty into its own annotated fields. Each action then fires an app
 * event through GxqApplication.doEvent, shows a dialog or starts an activity. A new jump target
 * needs a nested class named to match its id that extends AbsAction.
 */
package com.garvazo.utils.webtools.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqPrdShare;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.tiantian.GxqUploadOpenAccountRecords;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.GxqCouponDonationViewHelper;
import com.garvazo.viewhelpers.GxqMultiWebViewVH;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.asset.GxqAssetFundDayProfitViewHelper;
import com.garvazo.viewhelpers.cash.CashTradeRecordVH;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundActivityViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDirectionalVH;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDynamicServiceAgreementViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundDynmicApplyTradeViewHelper;
import com.garvazo.viewhelpers.fundpurchase.GxqFundMyDirectionalVH;
import com.garvazo.viewhelpers.fundpurchase.GxqFundPledgeDetailViewHelper;
import com.garvazo.viewhelpers.more.GxqMoreContactUsViewHelper;
import com.garvazo.viewhelpers.newuserplan.GxqNewUserProCardVH;
import com.garvazo.viewhelpers.p2p.GxqP2pDetail1ViewHelper;
import com.melronix.utils.FormatUtil;
import com.renvavel.act.rankingAct.achievementAct.AchievementRankActivity;
import com.renvavel.act.rankingAct.rankingAct.RankingActivity;
import com.renvavel.act.rankingAct.sellAndThemePageAct.HotSellAndThemePageActivity;
import com.renvavel.act.rankingAct.themeFundAct.ThemeFundActivity;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.ClassUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：app跳转功能
 */
public class AppJumpAction extends AbsWebAction<AppJumpAction.ActionBean> {
    /**
     * Command name handed to the base class through super(ACTION); every instance answers to this
     * one name.
     */
    private static final String ACTION = "pushToViewWithId";
    /**
     * View helper that hosts the web page. It may be null, in which case closeWebView has nothing
     * to finish and Action_10028 shares without a callback.
     */
    private AbsGxqViewHelper mParentViewHelper;

    /**
     * Leaves the parent view helper null until setAbsGxqViewHelper is called.
     */
    public AppJumpAction() {
        this(null);
    }

    public AppJumpAction(AbsGxqViewHelper vh) {
        super(ACTION);
        mParentViewHelper = vh;
    }

    /**
     * Lets the host attach or replace the parent helper after construction. Jumps run after this
     * call see the new value.
     */
    public void setAbsGxqViewHelper(AbsGxqViewHelper vh) {
        mParentViewHelper = vh;
    }

    /**
     * Read by ActionBean when closing and by actions that need the host, such as Action_10028 when
     * choosing a share callback.
     */
    public AbsGxqViewHelper getGxqViewHelper() {
        return mParentViewHelper;
    }

    /**
     * Entry point for a raw JSON string. If parsing yields null the call returns quietly, so
     * malformed input never reaches any action.
     */
    public final void doActionWithData(String data) {
        ActionBean bean = parserString(data);
        if (bean != null) {
            doAction(bean);
        }
    }

    /**
     * Single-argument route. The bean resolves and runs the matching Action_ class.
     */
    @Override
    protected void onDoAction(ActionBean data) {
        data.doAction(this);
    }

    /**
     * Route with extra parameters. Only actions that override the three-argument hook use them;
     * the others fall back to the empty deprecated default.
     */
    @Override
    protected void onDoAction(ActionBean data, Object additionalParams) {
        data.doAction(this, additionalParams);
    }

    /**
     * Outer envelope of the command. Its fields pick the target and the analytics id, while
     * viewProperty stays a raw JSON string for the chosen action to parse.
     */
    public static class ActionBean extends JSONBean {
        public static final int CMD_TYPE_NULL = 0;
        /**
         * Binary-name prefix, using '$' because Class.forName names nested classes that way. For
         * example, viewId 10023 becomes "...AppJumpAction$Action_10023". Renaming the outer class,
         * its package or an Action_ class silently breaks that id.
         */
        private static final String SUB_ACTION = "com.garvazo.utils.webtools.actions.AppJumpAction$Action_";

        /**
         * Stays 0 when viewId is absent. None of the nested classes is named Action_0, so such a
         * command runs no action.
         */
        @JSONBeanField(name = "viewId")
        public int jumpType = CMD_TYPE_NULL;

        /**
         * Analytics event id. An empty value skips reporting.
         */
        @JSONBeanField(name = "EVENT_ID")
        public String U_MENG = "";

        /**
         * JSON object string passed unchanged to the chosen action's parser. The default "{}"
         * gives that action an empty object, so its fields keep their initial values.
         */
        @JSONBeanField(name = "viewProperty")
        public String viewProperty = "{}";

        /**
         * When true, the parent helper is finished before the lookup. It is finished even if the
         * viewId matches no class.
         */
        @JSONBeanField(name = "closeWebView")
        private boolean closeViewHelper = false;

        /**
         * Order matters here. Closing happens first, then the class lookup, then reporting, then
         * the action runs. Ids that do not resolve are closed but never reported. The boolean from
         * action.doAction is ignored, so a parse failure is invisible to the caller.
         */
        private void doAction(AppJumpAction jumpAct) {
            if (closeViewHelper) {
                AbsGxqViewHelper vh = jumpAct.getGxqViewHelper();
                if (vh != null) {
                    vh.finish();
                }
            }
            Class<?> actionCls = null;
            try {
                // Unknown ids land in the empty catch below and leave actionCls null.
                actionCls = Class.forName(SUB_ACTION + jumpType);
            } catch (ClassNotFoundException e) {
                // unknown viewId: nothing to do
            }
            if (actionCls != null) {
                // The instanceof test below is false for null, so a failed instantiation also runs
                // nothing.
                Object actionObj = ClassUtils.newInstanceofClass(actionCls);
                // Keeps only AbsAction subclasses, so an unrelated class that happens to match the
                // name pattern is never run.
                if (actionObj instanceof AbsAction) {
                    AbsAction action = (AbsAction) actionObj;
                    // Reporting comes before parsing, so the event is counted even when
                    // viewProperty then fails to parse and the action does not run.
                    reportToUMeng();
                    action.doAction(jumpAct, viewProperty);
                }
            }
        }

        /**
         * Sends U_MENG through MobclickAgent with the base application as context, and writes the
         * same id to the debug log.
         */
        protected void reportToUMeng() {
            if (!TextUtils.isEmpty(U_MENG)) {
                MobclickAgent.onEvent(GxqBaseApplication.getInstance(), U_MENG);
                AndroidUtils.DEBUG("report", U_MENG);
            }
        }

        /**
         * True for null, "" or exactly "{}". A string such as "{ }" with a space counts as
         * non-empty.
         */
        public boolean isPropertyNull() {
            return TextUtils.isEmpty(viewProperty) || "{}".equals(viewProperty);
        }

        /**
         * Same flow as the single-argument doAction, but it forwards additionalParams to the
         * three-argument hook. Of the actions here, only Action_10021 overrides that hook. Any
         * other id reached this way is parsed but runs the base no-op.
         */
        private void doAction(AppJumpAction jumpAct, Object additionalParams) {
            if (closeViewHelper) {
                AbsGxqViewHelper vh = jumpAct.getGxqViewHelper();
                if (vh != null) {
                    vh.finish();
                }
            }

            Class<?> actionCls = null;
            try {
                actionCls = Class.forName(SUB_ACTION + jumpType);
            } catch (ClassNotFoundException e) {
                // unknown viewId: nothing to do
            }
            if (actionCls != null) {
                Object actionObj = ClassUtils.newInstanceofClass(actionCls);
                if (actionObj instanceof AbsAction) {
                    AbsAction action = (AbsAction) actionObj;
                    reportToUMeng();
                    action.doAction(jumpAct, viewProperty, additionalParams);
                }
            }
        }
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so it cannot be read by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetVersion {
        String value() default "3.3";
    }

    private abstract static class AbsAction extends JSONBean {
        /**
         * Returns true only when parsing succeeds, and only then calls the hook. The application
         * comes from the static getPackageApplication and is cast to GxqApplication.
         */
        final boolean doAction(AppJumpAction jumpAct, String data) {
            boolean res = false;
            if (parserString(data)) {
                onDoAction((GxqApplication) GxqApplication.getPackageApplication(), jumpAct);
                res = true;
            }
            return res;
        }

        /**
         * Three-argument twin of the method above. It reaches the deprecated hook, which does
         * nothing unless a subclass overrides it.
         */
        final boolean doAction(AppJumpAction jumpAct, String data, Object additionalParams) {
            boolean res = false;
            if (parserString(data)) {
                onDoAction((GxqApplication) GxqApplication.getPackageApplication(), jumpAct, additionalParams);
                res = true;
            }
            return res;
        }

        /**
         * Package-private hook that each concrete action must implement. This is where the parsed
         * fields turn into an event or an intent.
         */
        abstract void onDoAction(GxqApplication app, AppJumpAction jumpAct);

        /**
         * Default body is empty, so additionalParams are dropped unless a subclass overrides this.
         */
        @Deprecated
        protected void onDoAction(GxqApplication app, AppJumpAction jumpAct, Object additionalParams) {

        }

        /**
         * Fresh intent with FLAG_ACTIVITY_NEW_TASK. Android requires that flag when an activity is
         * started from the application context rather than from an Activity, as Action_10059
         * through Action_10063 do.
         */
        protected Intent getIntent() {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * Defaults to false; Action_10028 overrides it and delegates to its share bean.
         */
        public boolean isNull() {
            return false;
        }
    }

    /* *****************************************************************************************
     *
     * Actions, looked up by name as Action_ + viewId.
     */

    public static class Action_10001 extends AbsAction {
        /**
         * Defaults to "" when the JSON omits the key, so DonationParams receives an empty string
         * rather than null.
         */
        @JSONBeanField(name = "uniqueId")
        public String uniqueId = "";
        @JSONBeanField(name = "couponId")
        public String couponId = "";

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens coupon donation with the two ids parsed from viewProperty.
            app.doEvent(GxqEventNormalModel.COUPON_DONATION, new GxqCouponDonationViewHelper.DonationParams(uniqueId, couponId));
        }
    }

    public static class Action_10002 extends AbsAction {

        /**
         * Fires the main hot event with no parameters. Several actions below extend this class to
         * reuse it through super.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
        }
    }

    /**
     * Extends Action_10002 so super.onDoAction fires the main hot event between the two steps
     * below.
     */
    public static class Action_10003 extends Action_10002 {
        @Override
        protected void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Closes event 20126 with state 0 first, so the later doEvent(20126) starts it again
            // instead of meeting a running one.
            app.eventOver(20126, 0, null);
            super.onDoAction(app, jumpAct);
            // The relaunch is posted 100 ms later on the main-thread handler, so it runs after the
            // main hot event fired just above. The anonymous Runnable captures app, which the
            // language requires to be effectively final.
            app.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.doEvent(20126);
                }
            }, 100);
        }
    }

    /**
     * Overrides without calling super, so only the asset detail event fires and the inherited main
     * hot event does not.
     */
    public static class Action_10004 extends Action_10002 {
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventTradeTianTianModel.TT_FUND_ASSET_DETAIL_VH);
        }
    }

    /**
     * Same close, fire main hot, then delayed relaunch sequence as Action_10003, but for event
     * 70002 and the fund purchase list event.
     */
    public static class Action_10005 extends Action_10002 {
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.eventOver(70002, 0, null);
            super.onDoAction(app, jumpAct);
            app.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST);
                }
            }, 100);
        }
    }

    public static class Action_10006 extends AbsAction {

        /**
         * Fires raw event id 20011 with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(20011);
        }
    }

    public static class Action_10007 extends AbsAction {

        /**
         * Fires raw event id 20110 with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(20110);
        }
    }

    /**
     * Tab id sent as the obj of a DefaultEventParam. It is "" when absent.
     */
    public static class Action_10008 extends AbsAction {
        @JSONBeanField(name = "productMarketTabId")
        private String productMarketTabId = "";

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            IEventFlower.DefaultEventParam p = new IEventFlower.DefaultEventParam();
            p.obj = productMarketTabId;
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_MARKET, p);
        }
    }

    public static class Action_10010 extends AbsAction {

        /**
         * Fires the market product list event with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventTradeInsutanceModel.MARKET_PRD_LIST);
        }
    }

    public static class Action_10011 extends AbsAction {

        /**
         * Fires the creditor product list event with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST);
        }
    }

    public static class Action_10014 extends AbsAction {

        /**
         * Fires the hot fund list event with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_HOT_LIST_VH);
        }
    }

    public static class Action_10015 extends AbsAction{

        /**
         * Fires the optional fund event with no parameters.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_OPTIONAL_VH);
        }
    }

    /**
     * Product detail jump. Only the fields matching the product family are packed into the extra
     * info.
     */
    public static class Action_10016 extends AbsAction {
        @JSONBeanField(name = "productId")
        private String productId;
        @JSONBeanField(name = "productType")
        private int productType;
        @JSONBeanField(name = "productName")
        private String productName;
        @JSONBeanField(name = "profitKey")
        private String profitKey;
        @JSONBeanField(name = "productTplId")
        private String tplId;
        @JSONBeanField(name = "backStruct")
        private AppJumpBean backStruct = new AppJumpBean();

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            GxqEventPrdModel.BaseExtraInfo extraInfo = null;
            switch (productType/100){
                case 7:
                    extraInfo = new GxqEventFundPurchaseModel.FundExtraInfo(tplId,profitKey);
                    break;
                case 4:
                    extraInfo = new GxqP2pDetail1ViewHelper.P2pExtraInfo(backStruct);
                    break;
            }
            app.doEvent(GxqEventPrdModel.PRD_DETAIL_1,new GxqEventPrdModel.ProductDetailEventParam(productId,productType,productName,extraInfo));
        }
    }

    public static class Action_10017 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens target saving with no parameters.
            app.doEvent(GxqEventTargetSaveModel.WENT_TO_TARGET_SAVE);
        }
    }

    public static class Action_10018 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the coin task page with no parameters.
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
        }
    }

    public static class Action_10019 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the new user plan detail with no parameters.
            app.doEvent(GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL);
        }
    }

    /**
     * Two-button dialog whose second button can place a phone call to the parsed number.
     */
    public static class Action_10020 extends AbsAction{
        @JSONBeanField(name = "tips")
        private String tips = "";
        @JSONBeanField(name = "number")
        private String number = "";
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // The lambda is the dialog's result callback. It returns true for every state, and
            // only state 0 leads to the call.
            app.doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE,new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示",tips,"取消","呼叫"),(eventId, isSucceed, state, param) -> {
                if(state == 0){
                    // Removes every non-digit, so "400-123 4567" becomes "4001234567" and a
                    // leading '+' is lost too. An empty number produces the URI "tel:".
                    String phoneString = number.replaceAll("\\D","");
                    // ACTION_CALL dials straight away rather than opening the dialer, so Android
                    // needs the CALL_PHONE permission granted. NEW_TASK is added because the call
                    // starts from the application context.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
                return true;
            });
        }
    }

    /**
     * Opens the activity center page at url, optionally with a share button described by
     * rightButton.
     */
    public static class Action_10021 extends AbsAction{
        @JSONBeanField(name = "url")
        private String url;
        @JSONBeanField(name = "rightButton")
        private RightBtn rightBtn = new RightBtn();
        @JSONBeanField(name = "needLogin")
        private boolean needLogin;
        /**
         * needLogin picks the variant that checks the user first. Both variants receive the same
         * url and share.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(needLogin?GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER:GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(url,rightBtn.share));
        }

        /**
         * Ignores additionalParams and runs the normal path, so this action behaves the same on
         * both routes.
         */
        @Override
        protected void onDoAction(GxqApplication app, AppJumpAction jumpAct, Object additionalParams) {
            onDoAction(app,jumpAct);
        }

        /**
         * Nested bean for the rightButton object; only its share entry is read.
         */
        public static class RightBtn extends GxqBaseJsonBean{
            @JSONBeanField(name = "share")
            public AppJumpBean share;
        }
    }

    public static class Action_10022 extends AbsAction{
        @JSONBeanField(name = "productId")
        private String productId;
        @JSONBeanField(name = "productType")
        private int productType;
        @JSONBeanField(name = "productName")
        public String productName;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name = "isTPlus0")
        public boolean isTPlus0;
        @JSONBeanField(name = "riskLevel")
        public Integer riskLevel = -1;

        /**
         * The Event built here is only handed to the appropriateness check. doEvent is called
         * separately with the same eventParam, and only when the check returns true.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            GxqEventTradeModel.BuyPrdParam eventParam = new GxqEventTradeModel.BuyPrdParam(productType, productId, bankCardNo, isTPlus0);
            AbsEventFlower.Event event = GxqBaseApplication.getInstance().getGxqEventManager().newEvent(GxqEventTradeModel.BUY_PRD_ALL, eventParam, null);
            if (GxqBaseApplication.getInstance().getUserManager().checkAppropriatenessManagement(GxqEventTradeModel.BUY_PRD_ALL, event)) {
                app.doEvent(GxqEventTradeModel.BUY_PRD_ALL, eventParam);
            }
        }
    }

    public static class Action_10023 extends AbsAction{
        /**
         * Bound to the JSON key "tip"; the field name differs.
         */
        @JSONBeanField(name = "tip")
        private String msg;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Shows a toast dialog with the tip; a missing key passes null.
            app.doEvent(GxqEventNormalModel.EVENT_TOAST,new GxqToastViewHelper.GxqToastDialogParam(msg));
        }
    }

    public static class Action_10024 extends AbsAction{
        @JSONBeanField(name = "url")
        private String url;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the user-side activity center at url, always passing true as the second
            // parameter.
            app.doEvent(GxqEventUserModel.USER_ACTIVITY_CENTER,new GxqActivityCenterViewHelper.GxqActivityCenterParam(url,true));
        }
    }

    /**
     * Product id sent as the obj of a DefaultEventParam. It is "" when absent.
     */
    public static class Action_10026 extends AbsAction{
        @JSONBeanField(name = "productId")
        private String productId = "";
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            IEventFlower.DefaultEventParam param = new IEventFlower.DefaultEventParam();
            param.obj = productId;
            app.doEvent(GxqEventNormalModel.COUPON_PULL_DOWN,param);
        }
    }

    /**
     * Registers itself as the event callback. Its parsed positionId and upload request therefore
     * stay alive until the bind card flow calls back.
     */
    public static class Action_10027 extends AbsAction implements IEventFlower.OnEventCallback{
        @JSONBeanField(name = "positionId")
        private String positionId = "";

        private GxqUploadOpenAccountRecords mUploadRecords = new GxqUploadOpenAccountRecords();

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD,this);
        }

        @Override
        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
            boolean isConsume = false;
            if(state != 502){
                GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
                mUploadRecords.setParams(positionId);
                app.getHttpRequester().request(mUploadRecords);
                isConsume = true;
            }
            return isConsume;
        }
    }

    public static class Action_10028 extends AbsAction{
        /**
         * Holds all the share data. Because of the parserString override below, this action's own
         * fields are never filled.
         */
        final GxqPrdShare mGxqPrdShare = new GxqPrdShare();

        @Override
        public boolean parserString(String data) {
            return mGxqPrdShare.parserString(data);
        }

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // If the host helper implements the share callback, it is passed along to get the
            // share result; otherwise the share runs without a callback.
            if(jumpAct.getGxqViewHelper() instanceof GxqPrdShare.IShareCallBack){
                mGxqPrdShare.doShare((GxqPrdShare.IShareCallBack)jumpAct.getGxqViewHelper());
            }else {
                mGxqPrdShare.doShare();
            }
        }

        @Override
        public boolean isNull() {
            return mGxqPrdShare.isNull();
        }
    }

    public static class Action_10029 extends AbsAction{
        @JSONBeanField(name = "sourceType")
        public String sourceType;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens contact us with sourceType as the feedback source; it may be null.
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_CONTACT_US,new GxqMoreContactUsViewHelper.FeedBackParams(sourceType));
        }
    }

    public static class Action_10034 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the main fund page with no parameters.
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_FUND);
        }
    }
    /**
     * Fund pledge detail jump. Its fields are also reused by Action_10036.
     */
    public static class Action_10035 extends AbsAction{
        @JSONBeanField(name = "riskLevel")
        public Integer riskLevel = -1;
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "planNo")
        public String planNo;
        @JSONBeanField(name = "strategyType")
        public String strategyType;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_PLEDGE_DETAILS,new GxqFundPledgeDetailViewHelper.FundPledgeDetailEventParam(planNo,fundCode,strategyType));
        }
    }
    /**
     * Inherits the parsed fields of Action_10035 but runs the directional fund trade instead.
     */
    public static class Action_10036 extends Action_10035{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            IEventFlower.IEventParam eventParam = new GxqFundDirectionalVH.PreDirectionalEventParams(fundCode,planNo,strategyType);
            // Same pattern as Action_10022: the event goes only to the appropriateness check, and
            // the trade starts only when that check passes.
            AbsEventFlower.Event event = GxqBaseApplication.getInstance().getGxqEventManager().newEvent(GxqFundTradeModel.FUND_DIRECTIONAL,eventParam,null);
            if (GxqBaseApplication.getInstance().getUserManager().checkAppropriatenessManagement(GxqFundTradeModel.FUND_DIRECTIONAL, event)) {
                app.doEvent(GxqFundTradeModel.FUND_DIRECTIONAL, eventParam);
            }
        }
    }
    public static class Action_10037 extends AbsAction{
        @JSONBeanField(name = "productType")
        public int productType;
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "fundName")
        public String fundName;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Redeems by fund code alone. productType picks the redeem kind in RedeemParam.
            GxqEventTradeModel.FundRedeemParams buyFundParams = new GxqEventTradeModel.FundRedeemParams(fundCode);
            GxqEventTradeModel.RedeemParam redeemParam = new GxqEventTradeModel.RedeemParam(productType,buyFundParams);
            app.doEvent(GxqEventTradeModel.REDEEM_FUND,redeemParam);
        }
    }
    /**
     * Three parallel lists for a multi-tab web view. This EVENT_ID lives inside viewProperty and
     * is separate from the envelope's EVENT_ID string that ActionBean reports.
     */
    public static class Action_10038 extends AbsAction{
        @JSONBeanField(name = "btnName")
        public ArrayList<String> btnName;
        @JSONBeanField(name = "urlList")
        public ArrayList<String> urlList;
        @JSONBeanField(name = "EVENT_ID")
        public ArrayList<String> EVENT_ID;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventNormalModel.EVENT_NROMAL_MULTI_WEB_VIEW,new GxqMultiWebViewVH.MultiWebViewVHParams(btnName,urlList,EVENT_ID));
        }
    }
    public static class Action_10039 extends AbsAction{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the fund super market with no parameters.
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_SUPER_MARKET);
        }
    }
    public static class Action_10040 extends AbsAction{
        @JSONBeanField(name = "riskLevel")
        public Integer riskLevel = -1;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productType")
        public String productType;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        /**
         * Packs the three values into a string map. Keys missing from the JSON are stored with
         * null values.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            IEventFlower.DefaultEventParam defaultEventParam = new IEventFlower.DefaultEventParam();
            HashMap<String,String> param = new HashMap<>();
            param.put("productId",productId);
            param.put("productType",productType);
            param.put("bankCardNo",bankCardNo);
            defaultEventParam.obj = param;
            // Same appropriateness gate as Action_10022, applied to the fund service agreement.
            AbsEventFlower.Event event = GxqBaseApplication.getInstance().getGxqEventManager().newEvent(GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT, defaultEventParam, null);
            if (GxqBaseApplication.getInstance().getUserManager().checkAppropriatenessManagement(GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT, event)) {
                app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_SERVICE_AGREEMENT, defaultEventParam);
            }
        }
    }
    public static class Action_10041 extends AbsAction{

        @JSONBeanField(name = "productType")
        public String productType;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name = "strategyType")
        public String strategyType;

        /**
         * Opens the fund day profit page; all four strings may be null when their keys are absent.
         */
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DAY_PROFIT,
                    new GxqAssetFundDayProfitViewHelper.FundDayProfitEventParam(productType,productId,bankCardNo,strategyType));
        }
    }
    public static class Action_10042 extends AbsAction{
        @JSONBeanField(name = "couponId")
        public String couponId = "";
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the new-user product card with couponId, which is "" when absent.
            app.doEvent(GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39_VH,new GxqNewUserProCardVH.NewUserPrdParams(couponId));
        }
    }
    public static class Action_10043 extends AbsAction{
        @JSONBeanField(name = "themeType")
        public String themeType;
        @JSONBeanField(name = "title")
        public String title;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the fund activity page for the parsed theme type and title.
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_ACTIVITY,new GxqFundActivityViewHelper.FundActivityEventParam(themeType, title));
        }
    }
    public static class Action_10045 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the customer service helper with empty transparent parameters.
            app.doEvent(GxqEventNormalModel.EVENT_CUSTOM_SERVER_VH, new AbsTransparentVH.TransparentParams());
        }
    }
    public static class Action_10046 extends AbsAction{
        @JSONBeanField(name = "strategyType")
        public String strategyType;

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the user's own directional fund list, filtered by strategyType.
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_MY_LIST,
                    new GxqFundMyDirectionalVH.FundMyDirectionalParam(strategyType));
        }
    }
    public static class Action_10047 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the best fund page with no parameters.
            app.doEvent(GxqEventFundPurchaseModel.EVENT_BEST_FUND);
        }
    }
    public static class Action_10048 extends AbsAction{
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name = "fundCode")
        public String fundCode;

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Uses raw event id 10513 instead of a named constant, passing the card number and
            // fund code.
            app.doEvent(10513,
                    new GxqFundDynmicApplyTradeViewHelper.GxqFundDynmicApplyTradeParam(bankCardNo, fundCode));
        }
    }
    public static class Action_10049 extends AbsAction{
        @JSONBeanField(name = "riskLevel")
        public Integer riskLevel = -1;
        @JSONBeanField(name = "productId")
        public String productId;
        @JSONBeanField(name = "productType")
        public String productType;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Same appropriateness gate as the other trade jumps, on raw event id 10512.
            IEventFlower.IEventParam eventParam = new GxqFundDynamicServiceAgreementViewHelper.GxqDynamicServiceAgreementParam(productId,productType,bankCardNo);
            AbsEventFlower.Event event = GxqBaseApplication.getInstance().getGxqEventManager().newEvent(10512, eventParam, null);
            if (GxqBaseApplication.getInstance().getUserManager().checkAppropriatenessManagement(10512, event)) {
                app.doEvent(10512, eventParam);
            }
        }
    }
    public static class Action_10050 extends AbsAction{
        @JSONBeanField(name = "tip")
        public String tip;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // A null or empty tip shows nothing. Otherwise the one-button dialog renders the tip
            // as HTML, centred.
            if(!TextUtils.isEmpty(tip)){
                app.doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("提示",tip,"我知道了").setHtmlMessage().setCenterMessage(Gravity.CENTER));
            }

        }
    }
    public static class Action_10051 extends AbsAction{
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;
        @JSONBeanField(name = "strategyCode")
        public String strategyCode;
        @JSONBeanField(name = "productType")
        public Integer productType;
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // FundBalanceParams must be a subtype of FundRedeemParams for this assignment to
            // compile. It carries the strategy code and card number into the same REDEEM_FUND
            // event that Action_10037 uses.
            GxqEventTradeModel.FundRedeemParams eventParam = new GxqEventTradeModel.FundBalanceParams(strategyCode,bankCardNo);

            app.doEvent(GxqEventTradeModel.REDEEM_FUND,new GxqEventTradeModel.RedeemParam(productType,eventParam));
        }
    }
    /**
     * Same close, fire main hot, then delayed relaunch sequence as Action_10003, for event 10417
     * and the cash asset page.
     */
    public static class Action_10052 extends Action_10002{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.eventOver(10417, 0, null);
            super.onDoAction(app, jumpAct);
            app.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.doEvent(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_VH);
                }
            }, 100);
        }
    }
    /**
     * Same sequence, for event 10421 and the JIZHI page.
     */
    public static class Action_10053 extends Action_10002{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.eventOver(10421, 0, null);
            super.onDoAction(app, jumpAct);
            app.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    app.doEvent(GxqEventTradeTianTianModel.TT_FUND_JIZHI_VH);
                }
            }, 100);
        }
    }
    public static class Action_10054 extends AbsAction{
        /**
         * A boxed Boolean, so it stays null when the key is absent rather than defaulting to
         * false.
         */
        @JSONBeanField(name = "isDividend")
        public Boolean isDividend;
        @JSONBeanField(name = "fundCode")
        public String fundCode;
        @JSONBeanField(name = "bankCardNo")
        public String bankCardNo;

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {

            app.doEvent(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_TRADING_RECORD,new CashTradeRecordVH.CashTradeRecordParams(fundCode,bankCardNo,isDividend));
        }
    }
    public static class Action_10055 extends AbsAction{
        /**
         * Defaults to "1" and is converted to an int by FormatUtil before it is sent with event
         * 20102.
         */
        @JSONBeanField(name = "tabId")
        public String tabId = "1";
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            app.doEvent(20102,new IEventFlower.DefaultEventParam(FormatUtil.getString2Int(tabId)));
        }
    }
    public static class Action_10056 extends AbsAction{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the smart vote page with no parameters.
            app.doEvent(GxqEventFundPurchaseModel.EVENT_FUND_SMART_VOTE);
        }
    }
    public static class Action_10057 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Fires raw event id 20136 with no parameters.
            app.doEvent(20136);
        }
    }
    public static class Action_10058 extends AbsAction{
        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Opens the fund search page with no parameters.
            app.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
        }
    }
    public static class Action_10059 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // The intent comes from getIntent, so it already carries NEW_TASK, which is needed
            // because it starts from the application context. The class is named by string through
            // setClassName.
            app.getApplicationContext().startActivity(getIntent().setClassName(app.getApplicationContext(), RankingActivity.class.getName()));
        }
    }
    public static class Action_10060 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Same launch pattern as Action_10059, for the theme fund screen.
            app.getApplicationContext().startActivity(getIntent().setClassName(app.getApplicationContext(), ThemeFundActivity.class.getName()));
        }
    }
    public static class Action_10061 extends AbsAction{
        @JSONBeanField(name = "themeCode")
        public String themeCode;
        @JSONBeanField(name = "themeName")
        public String themeName;

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // The STYLE extra selects the theme page, and the code and name extras tell it which
            // theme to show; either may be null.
            Intent intent = getIntent().setClassName(app.getApplicationContext(), HotSellAndThemePageActivity.class.getName());
            intent.putExtra(HotSellAndThemePageActivity.STYLE, HotSellAndThemePageActivity.THEME_PAGE);
            intent.putExtra(HotSellAndThemePageActivity.THEME_CODE, themeCode);
            intent.putExtra(HotSellAndThemePageActivity.THEME_NAME, themeName);
            app.getApplicationContext().startActivity(intent);
        }

    }
    public static class Action_10062 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Same screen as Action_10061 with the hot-sell style and no theme extras.
            Intent intent = getIntent().setClassName(app.getApplicationContext(), HotSellAndThemePageActivity.class.getName());
            intent.putExtra(HotSellAndThemePageActivity.STYLE, HotSellAndThemePageActivity.HOT_SELL);
            app.getApplicationContext().startActivity(intent);
        }
    }
    public static class Action_10063 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
            // Same launch pattern, for the achievement ranking screen.
            app.getApplicationContext().startActivity(getIntent().setClassName(app.getApplicationContext(), AchievementRankActivity.class.getName()));
        }
    }
    public static class Action_10064 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {
        }
    }
    public static class Action_10065 extends AbsAction{

        @Override
        void onDoAction(GxqApplication app, AppJumpAction jumpAct) {

        }
    }
}
