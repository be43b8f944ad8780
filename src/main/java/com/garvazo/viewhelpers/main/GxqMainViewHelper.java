/*
 * Drives the main screen: a drawer layout whose body shows one of four tab sub-helpers at a time,
 * chosen by the event id given to requestRefreshView. onInit inflates the layout, wires the four
 * tab buttons, builds every sub-helper and schedules an upgrade check. A tab click only raises an
 * event through doEvent. The refresh path selects, swaps in and starts the matching sub-helper,
 * then fetches good-fund entry data that is pushed to the money and fund tabs. Lifecycle calls go
 * to the current sub-helper, onRecycle releases all of them and the shared bitmap loader, and
 * TaskPrize separately requests a treasure-box prize and shows the result.
 */
package com.garvazo.viewhelpers.main;

import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.dialog.GxqXuebiAnimatorDialog;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqBaoXiangPrizeParam;
import com.garvazo.utils.requestparam.GxqDiscoverGoodFundEntryParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.melronix.app.util.CommonUtil;
import com.melronix.viewhelper.BmpLoaderTool;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * @explain 滚雪球主界面
 */
public class GxqMainViewHelper extends AbsGxqViewHelper implements View.OnClickListener, GxqUtils.CloseDialog {



    /**
     * Key under which init stores the app's version code in the default SharedPreferences,
     * rewritten on every init.
     */
    public static final String VERSION_CURRENT = "VERSION_CURRENT";

    private DrawerLayout mMainView;
    private ViewGroup mMenuView;
    private ViewGroup mBodyView;

    /**
     * The sub-helper whose view is in mBodyView; it alone receives start, stop, resume, pause,
     * close and backPress calls.
     */
    private AbsGxqSubMainViewHelper mCurrentViewHelper;
    private AbsGxqSubMainViewHelper mDiscoveryViewHelper, mMyMoneyViewHelper, mFundViewHelper, mFinancialViewHelper;

    private ViewGroup mShadowView;

    /**
     * True for 2000 ms after a first back press; a second press inside that window is not
     * consumed, so the screen can close.
     */
    private boolean isBackApp;

    /**
     * Gate for onClick; while false, tab taps raise no event.
     */
    private boolean enableClickTab = true;

    private BmpLoaderTool mStaticLoadder;
    
    public AbsGxqSubMainViewHelper getCurrentViewHelper() {
        return mCurrentViewHelper;
    }

    /**
     * A null helper is ignored. The status bar color is reapplied on every call, but the swap runs
     * only for a different helper: the old one is deselected and stopped before the new one is
     * selected, put in the body and started. The refresh with mEventId runs even when the helper
     * did not change.
     */
    private void setCurrentViewHelper(AbsGxqSubMainViewHelper viewHelper) {
        if (viewHelper == null) {
            return;
        }
        AndroidUtils.setStatusBarColor(getActivity(), viewHelper.statusBarColor());
        if (mCurrentViewHelper != viewHelper) {
            if (mCurrentViewHelper != null) {
                mCurrentViewHelper.setTabSelected(false);
                mCurrentViewHelper.stop();
            }
            this.mCurrentViewHelper = viewHelper;
            mCurrentViewHelper.setTabSelected(true);
            setbodyView(mCurrentViewHelper.getMainView());
            mCurrentViewHelper.start();
        }
        mCurrentViewHelper.requestRefreshView(mEventId);
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    /**
     * @param isShow 是否显示
     * @param child  内阴影view
     * @explain 显示内阴影
     */
    public void setShadowView(boolean isShow, View child) {
        // The child is replaced only when it differs from the one shown, so repeated calls with
        // the same view avoid a remove and re-add.
        if (mShadowView.getChildAt(0) != child) {
            mShadowView.removeAllViews();
            mShadowView.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mShadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Locks the drawer closed while a shadow is set; hideShadowView unlocks it.
        enableDrawerSlide(false);
    }


    @Override
    public void onUserLogout(boolean isSucceed) {
        super.onUserLogout(isSucceed);
    }

    @Override
    public void onUserLogin(boolean isSucceed) {
        // A successful login triggers a new good-fund entry request, so the money and fund tabs
        // can update their entry for the new user.
        super.onUserLogin(isSucceed);
        if (isSucceed) {
            requestDiscoverFundEntry();
        }
    }

    public boolean isShowShadowView() {
        // isShown is true only when the shadow container and all its ancestors are visible, not
        // just when its own visibility is VISIBLE.
        return mShadowView.isShown();
    }

    public void hideShadowView() {
        enableDrawerSlide(true);
        this.mShadowView.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasEvent() {
        return true;
    }

    @Override
    public final void requestRefreshView(int eventId) {
        // The id is stored before the refresh because onRequestRefreshView switches on mEventId,
        // not on the event parameter.
        mEventId = eventId;
        // hasEvent is overridden to return true here, so the finish branch is not taken in this
        // class.
        if (hasEvent()) {
            this.mEventParam = mApplication.getFlowEventParams(eventId, false);
            onRequestRefreshView(this.mEventParam);
        } else {
            mActivity.finish(); // 如果无事件 ,直接关闭窗口
        }
    }

    @Override
    public void init() {
        super.init();
        // 保存当前版本号
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putInt(VERSION_CURRENT, CommonUtil.getVersionCode(mActivity)).apply();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam iEventParam) {
        // Each case builds its sub-helper only if it is null, which matters after onRecycle has
        // cleared them; onInit already creates all four. For example, event 4 shows the discovery
        // tab, while event 2 or any id other than 3, 4 and 6 falls to the default money tab. Every
        // case locks the drawer closed, and case 6 is the only one that reports no analytics
        // event.
        switch (mEventId) {
            case 3: {
                if (mFinancialViewHelper == null) {
                    mFinancialViewHelper = initViewHelper(new GxqMainRankingViewHelper(this, findViewById(R.id.main_ll_market)));
                }
                setCurrentViewHelper(mFinancialViewHelper);
                reportEventToUmeng("V3_OTHER_EVENT_04");
                enableDrawerSlide(false);
                break;
            }
            case 4: {
                if (mDiscoveryViewHelper == null) {
                    mDiscoveryViewHelper = initViewHelper(new GxqMainDiscoveryVH(this, findViewById(R.id.main_ll_discovery)));
                }
                setCurrentViewHelper(mDiscoveryViewHelper);
                reportEventToUmeng("V3_OTHER_EVENT_05");
                enableDrawerSlide(false);
                break;
            }
            case 6: {
                if (mFundViewHelper == null) {
                    mFundViewHelper = initViewHelper(new GxqMainFundViewHelper(this, findViewById(R.id.main_ll_fund)));
                }
                setCurrentViewHelper(mFundViewHelper);
                enableDrawerSlide(false);
                break;
            }
            default: {
                if (mMyMoneyViewHelper == null) {
                    mMyMoneyViewHelper = initViewHelper(new GxqMainMoneyViewHelper(this, findViewById(R.id.main_ll_hot)));
                }
                setCurrentViewHelper(mMyMoneyViewHelper);
                reportEventToUmeng("V3_OTHER_EVENT_03");
                enableDrawerSlide(false);
                break;
            }
        }
        // Runs after every refresh, whichever tab was chosen, so the entry data is fetched again
        // on each tab switch.
        requestDiscoverFundEntry();
    }

    private void requestDiscoverFundEntry() {
        final GxqDiscoverGoodFundEntryParam params = new GxqDiscoverGoodFundEntryParam();
        params.setParams();
        requestHttpParam(params);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public int getBottomHight() {
        // View height is 0 until the menu bar has been laid out, so callers before the first
        // layout pass get 0.
        return findViewById(R.id.main_activity_menu).getHeight();
    }

    /**
     * Gives the sub-helper the activity before init, then starts it deselected;
     * setCurrentViewHelper is what later selects it.
     */
    private AbsGxqSubMainViewHelper initViewHelper(AbsGxqSubMainViewHelper viewHelper) {
        viewHelper.setAll(mActivity);
        viewHelper.init();
        viewHelper.setTabSelected(false);
        return viewHelper;
    }

    private void setMenuView(View view) {
        mMenuView.removeAllViews();
        mMenuView.addView(view);
    }

    private void initStaticLoadder() {
        // The loader is built from the application's file getter and main-thread handler, and is
        // shared with sub-helpers through getBmpLoadderTools.
        this.mStaticLoadder = new BmpLoaderTool(mActivity, 8388608, mApplication.getHttpFileGetter(), mApplication.getMainThreadHandler());
        this.mStaticLoadder.init();
    }

    private void recycleStaticLoadder() {
        if (mStaticLoadder != null) {
            mStaticLoadder.recycle();
            mStaticLoadder = null;
        }
    }

    /**
     * Package-private; returns null before onInit and after onRecycle.
     */
    BmpLoaderTool getBmpLoadderTools() {
        return mStaticLoadder;
    }

    @Override
    protected void onInit() {
        // The loader is created before initViews so sub-helpers built there can already reach it.
        this.initStaticLoadder();

        // The layout is inflated into mMainView before the findViewById calls below, since those
        // ids belong to this layout.
        mMainView = (DrawerLayout) ViewGroup.inflate(mActivity, R.layout.gxq_main_activity, null);
        mBodyView = (ViewGroup) findViewById(R.id.main_activity_layout_body);
        mMenuView = (ViewGroup) findViewById(R.id.gxq_main_menu);
        mShadowView = (ViewGroup) findViewById(R.id.main_activity_layout_shadows);

        findViewById(R.id.main_ll_discovery).setOnClickListener(this);
        findViewById(R.id.main_ll_fund).setOnClickListener(this);
        findViewById(R.id.main_ll_market).setOnClickListener(this);
        findViewById(R.id.main_ll_hot).setOnClickListener(this);

        // Fills the drawer menu container with an empty TextView, replacing whatever it held.
        setMenuView(new TextView(mActivity));

        initViews();

        // Only schedules the upgrade check; it runs 2000 ms later.
        updateDialog();
    }

    private void initViews() {
        if (mDiscoveryViewHelper == null) {
            mDiscoveryViewHelper = initViewHelper(new GxqMainDiscoveryVH(this, findViewById(R.id.main_ll_discovery)));
        }
        if (mMyMoneyViewHelper == null) {
            mMyMoneyViewHelper = initViewHelper(new GxqMainMoneyViewHelper(this, findViewById(R.id.main_ll_hot)));
        }
        if (mFinancialViewHelper == null) {
            mFinancialViewHelper = initViewHelper(new GxqMainRankingViewHelper(this, findViewById(R.id.main_ll_market)));
        }
        if (mFundViewHelper == null) {
            mFundViewHelper = initViewHelper(new GxqMainFundViewHelper(this, findViewById(R.id.main_ll_fund)));
        }
    }


    /**
     * The body holds exactly one child: the current sub-helper's main view.
     */
    private void setbodyView(View view) {
        mBodyView.removeAllViews();
        mBodyView.addView(view);
    }

    private void enableDrawerSlide(boolean enable) {
        // false maps to LOCK_MODE_LOCKED_CLOSED, so the user cannot swipe the drawer open; true
        // unlocks it.
        mMainView.setDrawerLockMode(!enable ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void actionDrawerSlide() {
        // Toggles the left drawer; calling openDrawer works even while the drawer is locked
        // closed.
        if (mMainView.isDrawerOpen(Gravity.LEFT)) {
            mMainView.closeDrawer(Gravity.LEFT);
        } else {
            mMainView.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onStop() {
        // The current sub-helper is stopped before the base class stops, and onStart below starts
        // it only after the base class has started.
        if (mCurrentViewHelper != null) {
            mCurrentViewHelper.stop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCurrentViewHelper != null) {
            mCurrentViewHelper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentViewHelper != null) {
            mCurrentViewHelper.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentViewHelper != null) {
            mCurrentViewHelper.pause();
        }
    }

    @Override
    public void onClick(View v) {
        if (enableClickTab) {
            // Each tab id maps to a normal-model event; the discovery button raises the ASSET
            // event. Unknown ids are ignored.
            switch (v.getId()) {
                case R.id.main_ll_hot: {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                    break;
                }
                case R.id.main_ll_fund: {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_FUND);
                    break;
                }
                case R.id.main_ll_market: {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_MARKET);
                    break;
                }
                case R.id.main_ll_discovery: {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_ASSET);
                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    protected void onRecycle() {
        // Every sub-helper is recycled and nulled, so a later refresh rebuilds the one it needs
        // through its null check.
        if (mFinancialViewHelper != null) {
            mFinancialViewHelper.recycle();
            mFinancialViewHelper = null;
        }
        if (mFundViewHelper != null) {
            mFundViewHelper.recycle();
            mFundViewHelper = null;
        }
        if (mMyMoneyViewHelper != null) {
            mMyMoneyViewHelper.recycle();
            mMyMoneyViewHelper = null;
        }
        if (mDiscoveryViewHelper != null) {
            mDiscoveryViewHelper.recycle();
            mDiscoveryViewHelper = null;
        }
        // Cleared so lifecycle calls after recycling skip the helper that was just released.
        mCurrentViewHelper = null;
        recycleStaticLoadder();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam httpRequestParam) {
        // The same bean goes to both the money and fund tabs; those fields are cast to their
        // concrete types.
        if (httpRequestParam instanceof GxqDiscoverGoodFundEntryParam) {
            final GxqDiscoverGoodFundEntryParam.DiscoverBean bean = ((GxqDiscoverGoodFundEntryParam) httpRequestParam).getStringBean();
            ((GxqMainMoneyViewHelper)mMyMoneyViewHelper).showGoodFundEnter(bean);
            ((GxqMainFundViewHelper)mFundViewHelper).showGoodFundEnter(bean);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam httpRequestParam, int rspCode, String msg) {
        // Returning false leaves failure handling to the base class.
        return false;
    }

    private void updateDialog() {
        // The update info is read now, when the delay is scheduled, not when the runnable fires.
        final GxqPostCheckUpgradeParam.UpdateInfo info = mApplication.getUpdateInfo();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This helper is passed both as the view context and as the CloseDialog callback.
                GxqUtils.updateApp(GxqMainViewHelper.this, info, GxqMainViewHelper.this);
            }
        }, 2000);
    }

    @Override
    public boolean backPress() {
        boolean innerConsume = false;
        // Only on event 2 does the money tab get the first chance to consume back; on any other
        // tab the exit check runs at once.
        if (mEventId == 2) {
            innerConsume = mMyMoneyViewHelper.backPress();
        }
        if (!innerConsume) {
            // 第一次按返回只提示，两秒内再按才退出
            if (!isBackApp) {
                innerConsume = true;
                isBackApp = true;
                Toast.makeText(mActivity, "再按一次，暂别滚雪球", Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBackApp = false;
                    }
                }, 2000);
            }
        }
        return innerConsume;
    }

    @Override
    public void close() {
        if (mCurrentViewHelper != null) {
            // Close is forwarded only to the current sub-helper; nothing happens before a tab has
            // been shown.
            mCurrentViewHelper.close();
        }
    }

    /**
     * Lets an object supply its own BmpLoaderTool for image loading.
     */
    public interface ISelfLoadingImage {
        public BmpLoaderTool getSelfLoading();
    }

    /**
     * Callers use this to block tab switching, for example while another action is in progress.
     */
    public void enableClickTab(boolean enable) {
        this.enableClickTab = enable;
    }

    /**
     * 请求宝箱奖励
     *
     */
    public static class TaskPrize implements IHttpRequester.OnHttpRequestParamListener {

        /**
         * One request object is reused for every prize request from this instance, and
         * onReceivedData reads its result from this field rather than from the callback argument.
         */
        private GxqBaoXiangPrizeParam mBaoxiangPrizeParams = new GxqBaoXiangPrizeParam();
        /**
         * Optional extra listener; it is called after this class's own success or failure
         * handling.
         */
        private IHttpRequester.OnHttpRequestParamListener mOnHttpRequestParamListener;
        private AbsGxqViewHelper mApp;

        public TaskPrize(AbsGxqViewHelper app) {
            this.mApp = app;
        }

        public void setParamListener(IHttpRequester.OnHttpRequestParamListener listener) {
            this.mOnHttpRequestParamListener = listener;
        }

        /**
         * Opens a loading dialog with a message, then sends the request with this object as its
         * listener, so one of the two callbacks below closes that dialog.
         */
        public void requestPrize(String taskId, String typeId, String isShowMoreTaskBtn) {

            mApp.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在开启宝箱"));

            mBaoxiangPrizeParams.setParams(taskId, typeId, isShowMoreTaskBtn);
            mBaoxiangPrizeParams.setOnHttpRequestParamListener(this);
            mApp.getHttpRequester().request(mBaoxiangPrizeParams);
        }

        @Override
        public void onReceivedData(IHttpRequester.IHttpRequestParam httpRequestParam) {
            // Event 202 is sent again with STATE_CLOSE on both success and failure, so each path
            // answers the loading request made in requestPrize.
            mApp.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            final GxqBaoXiangPrizeParam.Bean bean = mBaoxiangPrizeParams.getStringBean();
            // A dialog appears only when both the bean and its info are present; otherwise the
            // response shows nothing to the user.
            if (bean != null) {
                if (bean.info != null) {
                    final GxqBaoXiangPrizeParam.ShowInfo showInfo = bean.info;
                    GxqXuebiAnimatorDialog dialog = new GxqXuebiAnimatorDialog(mApp.getActivity(), showInfo.tplId).setMessage(showInfo.title, showInfo.desc);
                    // Without redirect info, the dialog gets null text and a null jump target for
                    // its click action.
                    if (showInfo.redirectInfo != null) {
                        dialog.setClickObject(showInfo.redirectInfo.desc, showInfo.redirectInfo.jump);
                    } else {
                        dialog.setClickObject(null, null);
                    }
                    dialog.show();
                }
            }
            if (mOnHttpRequestParamListener != null) {
                mOnHttpRequestParamListener.onReceivedData(httpRequestParam);
            }
        }

        @Override
        public boolean onDealingFailed(IHttpRequester.IHttpRequestParam httpRequestParam, int rspCode, String msg) {
            // Closes the loading dialog first, then shows a failure toast, whatever the response
            // code.
            mApp.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));

            GxqToastViewHelper.GxqToastDialogParam toastParams = new GxqToastViewHelper.GxqToastDialogParam("任务领取失败");
            toastParams.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_FIALED);
            mApp.doEvent(GxqEventNormalModel.EVENT_TOAST, toastParams);

            if (mOnHttpRequestParamListener != null) {
                mOnHttpRequestParamListener.onDealingFailed(httpRequestParam, rspCode, msg);
            }
            // Returning false tells the requester this listener did not fully handle the failure.
            return false;
        }
    }
}
