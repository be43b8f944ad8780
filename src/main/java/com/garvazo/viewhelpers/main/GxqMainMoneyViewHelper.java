/*
 * Runs the money tab of the main screen. It stacks a logged-in view and a logged-out view in one
 * frame and shows one of them, choosing again after each successful login or logout. A draggable
 * floating entry saves its position to static coordinates when a drag ends, and that position is
 * restored on resume. A home popup image is loaded from a local cache folder or downloaded into it
 * first. The resulting bean is shown right away if mSelectCurrentView is true, otherwise it is
 * held until the tab is selected, and it is cleared once the popup reports back. After screen-lock
 * verification finishes, the user may be offered fingerprint unlock.
 */
package com.garvazo.viewhelpers.main;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqAppScreenLocker;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqJPushUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqDiscoverGoodFundEntryParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.more.GxqAppActionFinishedReportParams;
import com.garvazo.utils.requestparam.more.GxqHomepagePopupParams;
import com.garvazo.utils.views.GxqMainLoginViews;
import com.garvazo.utils.views.GxqMainNoLoginViews;
import com.garvazo.utils.views.GxqTouchMoveView;
import com.garvazo.viewhelpers.GxqHomePopupVH;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.filegetter.HttpFileGetParams;
import com.selvavio.http.filegetter.IHttpFileGetter;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

import java.io.File;
import java.io.IOException;

public class GxqMainMoneyViewHelper extends AbsGxqSubMainViewHelper
{
    /**
     * Preference key written by onUserLogin after a successful login; isNewUser tests only whether
     * the key exists.
     */
    private static final String FIRST_INSTALL_VERSION = "first_install_version";

    /**
     * Returns true until a successful login has stored FIRST_INSTALL_VERSION; the stored value is
     * never read.
     */
    public static boolean isNewUser(Context context){
        return !PreferenceManager.getDefaultSharedPreferences(context).contains(FIRST_INSTALL_VERSION);
    }

    private ViewGroup       mMainView;
    private FrameLayout mContentLayout;
    private GxqMainLoginViews mLoginView;
    private GxqMainNoLoginViews mNoLoginView;

    /**
     * True while the tab is selected or resumed: setTabSelected and onResume set it, onPause
     * clears it. It decides whether a ready popup shows at once or waits in mPupwindowBean.
     */
    private boolean         mSelectCurrentView = false;

    GxqMainMoneyViewHelper(GxqMainViewHelper mvh, View tabView)
    {
        super(mvh, tabView);
    }
    /**
     * Floating entry that can be dragged; its offsets are shared through the static
     * GxqTouchMoveView.mMoveCoordinate array.
     */
    private GxqTouchMoveView mFundEnterView;
    @Override
    public View getMainView()
    {
        return mMainView;
    }

    @Override
    protected void onInit()
    {
        super.onInit();
        // Inflated with a null parent; the caller attaches the view returned by getMainView.
        mMainView = (ViewGroup) View.inflate(mActivity, R.layout.gxq_main_money_layout, null);
        mContentLayout = (FrameLayout) mMainView.findViewById(R.id.money_main_layout);

        int depressionWidth = getMainView().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_26);
        mFundEnterView = (GxqTouchMoveView) mMainView.findViewById(R.id.gxq_found_fund_enter);
        mFundEnterView.setMoveState(mEnterMoveStateListener);
        mFundEnterView.setDepressionWidth(depressionWidth);

        mLoginView = new GxqMainLoginViews(this);
        mNoLoginView = new GxqMainNoLoginViews(this);

        // Both views fill the frame, with the logged-in view added last so it sits on top; only
        // the visibility set by addContentLayout decides which one the user sees.
        mContentLayout.addView(mNoLoginView.getMainView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout.addView(mLoginView.getMainView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        addContentLayout();
        // The user id is read when verification finishes, not when onInit runs, so the fingerprint
        // guide uses whoever is logged in at that point.
        GxqAppScreenLocker.jumpVerificationView(new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam) {
                showFingerGuide(GxqBaseApplication.getInstance().getUserInfo().getUid());
                return true;
            }
        });
    }

    private void showFingerGuide(final String uid) {
        // The prompt is posted 500 ms later and only when needGuideFinger allows it for this uid.
        if(FingerprintVerificationDialog.needGuideFinger(mActivity,uid)){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否开启指纹解锁", "暂不开启", "开启"), new IEventFlower.OnEventCallback() {
                        @Override
                        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam) {
                            // State 0 opens the fingerprint check; any other state closes the
                            // prompt and changes nothing.
                            if(state == 0){
                                new FingerprintVerificationDialog(mActivity).setContentMessage("验证已有手机指纹开启指纹解锁").setOnVerifivationListener(new FingerprintVerificationDialog.VerificationResult() {
                                    @Override
                                    public void verificationSuccess() {
                                        // Fingerprint unlock is turned on for this uid only after
                                        // the dialog reports that verification succeeded.
                                        FingerprintVerificationDialog.openFingerprint(mActivity,uid);
                                        showSucceedToast("开启指纹成功");
                                    }

                                    @Override
                                    public void verificationFaile(String msg) {
                                        // A failed verification turns fingerprint unlock off for
                                        // this uid.
                                        FingerprintVerificationDialog.cloaseFingerprint(mActivity,uid);
                                    }
                                }).show();
                            }
                            return true;
                        }
                    });
                }
            },500);
        }
    }

    /**
     * Exactly one view ends up visible. Only the logged-out view gets start() here; the logged-in
     * view is resumed in onResume.
     */
    private void addContentLayout(){
        if(mApplication.getUserInfo().isLogin()){
            mLoginView.setVisibility(View.VISIBLE);
            mNoLoginView.setVisibility(View.GONE);
        }else{
            mNoLoginView.setVisibility(View.VISIBLE);
            mNoLoginView.start();
            mLoginView.setVisibility(View.GONE);
        }
    }

    public int getBottomHight()
    {
        return mMainVh.getBottomHight();
    }

    private GxqTouchMoveView.MoveState mEnterMoveStateListener = new GxqTouchMoveView.MoveState() {
        @Override
        public void move(float x, float y) {
            // The bottom limit is taken from the main helper on the first move, while it is still
            // unset (zero or less).
            if(mFundEnterView.getBottomHeight() <= 0){
                mFundEnterView.setBottomHeight(getBottomHight());
            }
        }

        @Override
        public void end() {
            // Kept in a static array so the dragged position outlives this view; onResume
            // reapplies it.
            GxqTouchMoveView.mMoveCoordinate[0] = mFundEnterView.getTranslationX();
            GxqTouchMoveView.mMoveCoordinate[1] = mFundEnterView.getTranslationY();
        }
    };

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam)
    {
        super.onRequestRefreshView(eventParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam requestParam)
    {
    }

    /**
     * Every failure is reported back as true, with no other work done.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam requestParam, int errorCode, String errorMessage)
    {
        return true;
    }

    public void showPopUpWindows(GxqHomepagePopupParams.HomepagePopupBean homepopup)
    {
        // The cache name is built from the URL plus its extension. For example, a URL ending in
        // "a.png" gives "<name>.png". A URL with no extension gives an empty extension, so the
        // name ends in a bare dot.
        String src = homepopup.img_url;

        String fileName = JavaUtils.createFileNameByUrl(src);
        String extension = MimeTypeMap.getFileExtensionFromUrl(src);
        String file = fileName + "." + extension;

        final AppJumpBean jump = homepopup.jump_command;
        final String actionId = homepopup.actionId;

        final String path = GxqBaseApplication.getInstance().getAppBasePath() + "/bmp/";
        final File iFile = new File(path, file);
        // A cached file is reused only if it is non-empty; a zero-length file goes through the
        // download path again.
        if (iFile.exists() && iFile.length() != 0)
        {
            mPupwindowBean = new PopwindowBean(jump, iFile.getAbsolutePath(), actionId);
            if(mSelectCurrentView){
                showPopDialog();
            }
            return;
        }

        IHttpFileGetter fileGetter = GxqBaseApplication.getInstance().getHttpFileGetter();
        // With no file getter available, the popup is quietly skipped.
        if (fileGetter != null)
        {
            fileGetter.httpFileGet(new HttpFileGetParams(src)
            {
                @Override
                public void onSucceed(Object result)
                {
                    try
                    {
                        File dst = JavaUtils.createFile(iFile);
                        File file = new File(result.toString());
                        // The downloaded file is moved into the cache path. If the move fails, dst
                        // is deleted and no bean is set, so the popup is dropped for this call.
                        if (!file.renameTo(dst))
                        {
                            dst.delete();
                            return;
                        }
                        // Same path as the cache-hit branch, so a later call with the same URL
                        // skips the download.
                        mPupwindowBean = new PopwindowBean(jump, iFile.getAbsolutePath(), actionId);
                        if(mSelectCurrentView){
                            showPopDialog();
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean onFailed(int errorCode, String what)
                {
                    // Removes any partial cache file so the next call downloads again, then lets
                    // the base class handle the error.
                    if (iFile.exists())
                        iFile.delete();
                    return super.onFailed(errorCode, what);
                }
            });
        }
    }

    public boolean isCurrentView()
    {
        return mSelectCurrentView;
    }

    public void enableClickTab(boolean isEnabled)
    {
        mMainVh.enableClickTab(isEnabled);
    }

    public void hideGoodFundEnter(){
        if(mFundEnterView != null && mFundEnterView.getVisibility() == View.VISIBLE){
            mFundEnterView.setVisibility(View.GONE);
        }
    }

    public void showGoodFundEnter(final GxqDiscoverGoodFundEntryParam.DiscoverBean bean){
        //红包弹框优先
        if(((mLoginView.getMainView().getVisibility() == View.VISIBLE && mLoginView.isShowHongBao()))){
            return;
        }
        // The tag marks the entry as configured; the private showGoodFundEnter only hides an entry
        // that has a tag.
        mFundEnterView.setTag("1");
        // Only positions 1 and 2 show the entry; every other value hides it.
        if (bean.position == 1 || bean.position == 2)
        {
            mFundEnterView.setVisibility(View.VISIBLE);
            // The view is measured with unspecified specs so its height is known before layout.
            mFundEnterView.measure(0,0);
            ViewGroup.LayoutParams param = mFundEnterView.getLayoutParams();
            FrameLayout.LayoutParams enterLp = (FrameLayout.LayoutParams) param;
            // The bottom margin is one third of the screen height minus the entry's height. For
            // example, a 1920 px screen and a 120 px entry give 640 − 120 = 520. The result goes
            // negative if the entry is taller than a third of the screen.
            enterLp.bottomMargin =  (getActivity().getResources().getDisplayMetrics().heightPixels/3 - mFundEnterView.getMeasuredHeight());
            mFundEnterView.setLayoutParams(enterLp);
            mFundEnterView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks do nothing when the jump is empty; otherwise the jump runs and an
                    // analytics event is reported.
                    if (!bean.jump.isEmpty())
                    {
                        bean.jump.doAppJumpAction();
                        reportEventToUmeng("V5_T3_discover_01");
                    }
                }
            });

        } else
            mFundEnterView.setVisibility(View.GONE);

        // Applies the preference check below right after the entry has been configured.
        showGoodFundEnter();
    }

    private void showGoodFundEnter(){
        //红包弹框优先
        if(((mLoginView.getMainView().getVisibility() == View.VISIBLE && mLoginView.isShowHongBao()))){
            return;
        }
        // A visible, tagged entry is hidden unless the "_new_user_lead_" preference is true. Since
        // the preference defaults to false, the entry stays only once that flag has been set.
        if(mFundEnterView.getVisibility() == View.VISIBLE && mFundEnterView.getTag() != null && mFundEnterView.getVisibility() == View.VISIBLE
                && !(PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("_new_user_lead_",false))){
            mFundEnterView.setVisibility(View.GONE);
        }
    }

    private PopwindowBean mPupwindowBean;

    /**
     * Does nothing when no popup is pending. The callback reports the action id and the result
     * code p.what, but only for a DefaultEventParam. It then clears the bean in every case, so
     * each popup shows at most once.
     */
    private void showPopDialog(){
        if(mPupwindowBean != null){
            doEvent(GxqEventNormalModel.EVENT_NROMAL_GXQ_HOME_POPUP_WINDOWS, new GxqHomePopupVH.PopUpWindowsParams(mPupwindowBean.path,mPupwindowBean.jump), new IEventFlower.OnEventCallback()
            {
                @Override
                public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam eventParam)
                {
                    if(eventParam != null && eventParam instanceof IEventFlower.DefaultEventParam){
                        IEventFlower.DefaultEventParam p = (IEventFlower.DefaultEventParam) eventParam;
                        GxqAppActionFinishedReportParams params = new GxqAppActionFinishedReportParams();
                        params.setParams(mPupwindowBean.action,p.what + "");
                        requestHttpParam(params);
                    }
                    mPupwindowBean = null;
                    return true;
                }
            });
        }
    }

    @Override
    public void onUserLogin(boolean isSucceed)
    {
        if (isSucceed)
        {
            // Stores FIRST_INSTALL_VERSION so isNewUser returns false from then on. commit()
            // writes it synchronously before the layout swaps.
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString(FIRST_INSTALL_VERSION, "---").commit();
            addContentLayout();
        }
    }

    @Override
    public void onUserLogout(boolean isSucceed)
    {
        if (isSucceed)
        {
            // The logged-in view is reset first, then addContentLayout swaps to the logged-out
            // view.
            if(mLoginView != null){
                mLoginView.onUserLogout(true);
            }
            addContentLayout();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Once paused, a popup whose download finishes is kept until the tab is selected again.
        mSelectCurrentView = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mSelectCurrentView = true;

        // Restores the saved drag offsets only if the entry is still visible after the preference
        // check.
        showGoodFundEnter();
        if(mFundEnterView.getVisibility() == View.VISIBLE){
            mFundEnterView.setTranslationX(GxqTouchMoveView.mMoveCoordinate[0]);
            mFundEnterView.setTranslationY(GxqTouchMoveView.mMoveCoordinate[1]);
        }

        // A pending push id is opened together with the verification view. The id is then reset to
        // 0 in every case, so each push is handled once.
        if(GxqJPushUtils.getRecrentId() != 0){
            GxqJPushUtils.JPushOpen(GxqJPushUtils.getRecrentId());
            GxqAppScreenLocker.jumpVerificationView();
        }
        GxqJPushUtils.setRecrentId(0);

        // Only the view that matches the current login state is resumed.
        if(mApplication.getUserInfo().isLogin()){
            if(mLoginView != null){
                mLoginView.onResume();
            }
        }else{
            if(mNoLoginView != null){
                mNoLoginView.onResume();
            }
        }
    }

    @Override
    public int statusBarColor()
    {
        return mActivity.getResources().getColor(R.color.gxq_color_ff2ba0d5);
    }

    @Override
    protected void onRecycle()
    {
        super.onRecycle();
    }

    @Override
    void setTabSelected(boolean isSelected)
    {
        // Selecting the tab shows any popup that arrived while it was not current.
        mSelectCurrentView = isSelected;
        if (isSelected)
        {
            if(mPupwindowBean != null){
                showPopDialog();
            }
        }

        JfzImageView tabView = (JfzImageView)mTabView.findViewById(R.id.main_activity_hot_btn);
        TextView titleView = (TextView)mTabView.findViewById(R.id.main_tv_hot_name);
        titleView.setTextColor(isSelected ? 0xFF13C0B8 : 0xFF999999);
        GxqCommonSyncAppData.FestivalLogo logo = mApplication.getAppData().festivalLogo;
        // Without the festival skin, the tab icon stays visible and swaps between the selected and
        // unselected backgrounds. With the skin on, selecting hides the tab icon and loads the
        // selected logo into main_v_hot. Deselecting hides main_v_hot and loads the unselected
        // logo into the tab icon.
        if(!mApplication.getAppData().isOpenFestivalSkin()){
            tabView.setVisibility(View.VISIBLE);
            tabView.setBackgroundResource(isSelected ? R.drawable.gxq_main_hot_btn_bg_selected : R.drawable.gxq_main_hot_btn_bg_unselected);
        }else{
            tabView.setVisibility(isSelected?View.INVISIBLE:View.VISIBLE);
            JfzImageView tab = (JfzImageView) mMainVh.findViewById(R.id.main_v_hot);
            tab.setVisibility(isSelected?View.VISIBLE:View.INVISIBLE);
            if(isSelected){
                tab.showImage(new ImageLoaderOptions.Builder().setLoadObj(logo.mainTabLogo.hot.getItemUrl(true)).build());
            }else{
                tabView.showImage(new ImageLoaderOptions.Builder().setLoadObj(logo.mainTabLogo.hot.getItemUrl(false)).build());
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // Close is passed only to the view that matches the current login state.
        if(mApplication.getUserInfo().isLogin()){
            if(mLoginView != null){
                mLoginView.close();
            }
        }else{
            if(mNoLoginView != null){
                mNoLoginView.close();
            }
        }
    }


    /**
     * Holds a pending popup: the jump to run, the local image path, and the action id used when
     * reporting the result.
     */
    class PopwindowBean{
        AppJumpBean jump;
        String action;
        String path;
        public PopwindowBean(AppJumpBean jump,String path,String action){
            this.jump = jump;
            this.path = path;
            this.action = action;
        }
    }

}
