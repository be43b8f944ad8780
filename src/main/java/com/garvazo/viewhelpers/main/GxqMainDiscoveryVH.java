/*
 * Drives the discovery tab of the main screen: it requests GxqDiscoverParams on every resume and
 * on pull-to-refresh, and feeds the returned bean into a tree of UI controllers. DiscoverUI owns
 * the page layout and nests HeaderUi (user header and check-in), TopUi (one big and two small
 * activity tiles) and a DiscoverActivityUiController (hot activities), passing data, resume/pause
 * and login/logout down to them. Red-dot states for tiles and list items are kept as booleans in
 * the default SharedPreferences, written on click and read on each bind. mUi is only created in
 * onInit, so every other override relies on onInit having run first.
 */
package com.garvazo.viewhelpers.main;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.MQUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.discover.GxqDiscoverParams;
import com.garvazo.utils.uicontrolller.DiscoverActivityUiController;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.DeviceUtils;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.PhoneInfo;

import java.util.List;

/**
 * 首页发现vh
 */
class GxqMainDiscoveryVH extends AbsGxqSubMainViewHelper {
    private static final String TAG = "GxqMainDiscoveryVH";

    GxqMainDiscoveryVH(GxqMainViewHelper mvh, View tabView) {
        super(mvh, tabView);
    }


    @Override
    protected void onInit() {
        super.onInit();
        // Building the UI here also builds every nested controller and attaches their views, so it
        // must happen before onResume, getMainView or any network callback uses mUi.
        mUi = new DiscoverUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is re-fetched on every resume, before the nested activity controller resumes, so
        // the page refreshes each time the tab comes back.
        startRequest();
        mUi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUi.onPause();
    }

    /**
     * One params object is reused for every request, including pull-to-refresh, and initParams
     * resets it before each send.
     */
    private GxqDiscoverParams mParams = new GxqDiscoverParams();

    /**
     * The answer comes back through onReceivedSucceed or onReceivedFailed, both of which end the
     * pull-to-refresh spinner.
     */
    private void startRequest() {
        mParams.initParams();
        requestHttpParam(mParams);
    }


    @Override
    void setTabSelected(boolean isSelected) {
        JfzImageView tabIcon = (JfzImageView) mTabView.findViewById(R.id.main_activity_discovery_btn);
        TextView tabName = (TextView) mTabView.findViewById(R.id.main_tv_discovery_name);
        // Only the label colour depends on the selection; the icon handling below depends on
        // whether the festival skin is open.
        tabName.setTextColor(isSelected ? 0xFF13C0B8 : 0xFF999999);

        GxqCommonSyncAppData.FestivalLogo festivalData = mApplication.getAppData().festivalLogo;
        // Without the festival skin, the tab icon stays visible and only swaps between the
        // selected and unselected background drawables.
        if (!mApplication.getAppData().isOpenFestivalSkin()) {
            //需要展示之前的icon
            tabIcon.setVisibility(View.VISIBLE);
            tabIcon.setBackgroundResource(isSelected ? R.drawable.gxq_main_asset_btn_bg_selected : R.drawable.gxq_main_asset_btn_bg_unselected);
        } else {
            // With the festival skin, exactly one of two images is visible: when selected the main
            // view's main_v_discovery shows the selected logo URL and the tab icon is hidden; when
            // unselected the tab icon shows the unselected logo URL instead.
            tabIcon.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
            JfzImageView mainVDiscovery = (JfzImageView) mMainVh.findViewById(R.id.main_v_discovery);
            mainVDiscovery.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            if (isSelected) {
                mainVDiscovery.showImage(new ImageLoaderOptions.Builder()
                        .setLoadObj(festivalData.mainTabLogo.property.getItemUrl(true))
                        .build());
            } else {
                tabIcon.showImage(new ImageLoaderOptions.Builder()
                        .setLoadObj(festivalData.mainTabLogo.property.getItemUrl(false))
                        .build());
            }
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Only discovery responses update this page; any other params type passes through the
        // superclass unchanged.
        if (params instanceof GxqDiscoverParams) {
            GxqDiscoverParams discoverHttpRequestParam = (GxqDiscoverParams) params;
            mUi.convertData(discoverHttpRequestParam.getStringBean());
            // The spinner is stopped after the data is bound, so a refresh ends with the new
            // content already shown.
            mUi.stopRequestStatus();
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // The spinner is stopped before the superclass handles the failure, and the superclass
        // result is returned as is.
        mUi.stopRequestStatus();
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    public void onUserLogin(boolean isSucceed) {
        super.onUserLogin(isSucceed);
        // Login results are forwarded after the superclass, so the header can reload the avatar,
        // nickname and masked phone.
        mUi.onUserLogin(isSucceed);
    }

    @Override
    public void onUserLogout(boolean isSucceed) {
        super.onUserLogout(isSucceed);
        mUi.onUserLogout(isSucceed);
    }

    @Override
    public void recycle() {
        super.recycle();
        // The superclass recycles first, then the UI tree.
        mUi.recycle();
    }

    @Override
    public View getMainView() {
        // The tab's content view is the root view of DiscoverUI, not the tab button passed to the
        // constructor.
        return mUi.getView();
    }

    private DiscoverUI mUi;

    /**
     * Preference key for the invite-friends red dot; unlike the tile keys it defaults to true when
     * read in onConvertData.
     */
    public static final String IOCAL_SMALL_RED_DOT = "iocal_small_red_dot";

    private boolean getFromSP(String key) {
        // A missing key reads as false, so a state counts as seen only after setSP has stored true
        // for it.
        return PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(key, false);
    }

    private void setSP(String key, boolean state) {
        // apply writes in the background, but later reads in the same process already see the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(key, state).apply();
    }

    /**
     * Binds the user header: avatar, nickname and masked phone when logged in, a login prompt
     * otherwise, plus the check-in button from the sign bean.
     */
    private class HeaderUi extends DataCoverUiController<GxqDiscoverParams.DiscoverBean.SignBean> {
        /**
         * Stored as true once the header user area is clicked; until then the first-use notice
         * stays visible.
         */
        private static final String HAS_CHECKED_POINT = "has_clicked";

        private HeaderUi() {
            super(GxqMainDiscoveryVH.this.mMainVh.getActivity(), R.layout.gxq_discover_header);

            // Defaults are bound right away, so the header shows login state before any network
            // data arrives.
            initDefault();
        }

        JfzImageView mUserHead;

        private boolean needShowPoint() {
            // True until the header has been clicked once on this device, because the key defaults
            // to false.
            return !getFromSP(HAS_CHECKED_POINT);
        }

        private void initDefault() {
            mUserHead = (JfzImageView) findView(R.id.gxq_user_header);
            // The notice is only ever made visible here; saveStatusAndRemovePoint hides it and
            // stores the flag so later binds skip this branch.
            if (needShowPoint()) {
                findView(R.id.gxq_user_first_notice).setVisibility(View.VISIBLE);
            }

            GxqBaseApplication application = GxqBaseApplication.getInstance();
            // The login state at bind time chooses between filling user info and resetting to the
            // logged-out look.
            if (application.getUserInfo().isLogin()) {
                initUserInfo();
            } else {
                clearInfo();
            }

            // This listener is set again on each call, so every onConvertData replaces it rather
            // than adding a second one.
            findView(R.id.gxq_discover_header_user).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // The event key chosen below depends on the login state at click time, not at
                    // bind time.
                    doEvent(20129);
                    GxqBaseApplication application = GxqBaseApplication.getInstance();
                    if (application.getUserInfo().isLogin()) {
                        reportEventToUmeng("V4_T4_DISCOVER_03");
                    } else {
                        reportEventToUmeng("V4_T4_DISCOVER_01");
                    }
                    // 保存状态
                    saveStatusAndRemovePoint();
                }
            });
        }

        private void initUserInfo() {
            GxqBaseApplication application = GxqBaseApplication.getInstance();
            //头像加载
            if (application.getUserInfo().isLogin()) {
                String notNormalIndexAvatarUrl = application.getUserInfo().getAvatar();
                mUserHead.showImage(new ImageLoaderOptions.Builder()
                        .setLoadObj(notNormalIndexAvatarUrl)
                        .setImageType(1)
                        .setPlaceHolder(R.drawable.ico_user_header)
                        .build());
                findView(R.id.gxq_user_name).setVisibility(View.VISIBLE);
                TextView userName = (TextView) findView(R.id.gxq_user_name);
                // An empty nickname shows the "设置昵称" prompt instead of a blank name.
                userName.setText(TextUtils.isEmpty(application.getUserInfo().getNickName()) ? "设置昵称" : application.getUserInfo().getNickName());
                TextView userPhone = (TextView) findView(R.id.gxq_user_phone);
                userPhone.setText(application.getUserInfo().getPhoneNumWithHide());
            }
        }

        private void saveStatusAndRemovePoint() {
            // The flag is stored before the notice is hidden, so it stays gone on later builds of
            // the header as well.
            setSP(HAS_CHECKED_POINT, true);
            findView(R.id.gxq_user_first_notice).setVisibility(View.GONE);
        }

        public void onUserLogin(boolean isSucceed) {
            // A failed login resets the header to the logged-out look rather than leaving old user
            // data on screen.
            if (isSucceed) {
                initUserInfo();
            } else {
                clearInfo();
            }
        }

        public void onUserLogout(boolean isSucceed) {
            // A failed logout changes nothing, since the user is still logged in.
            if (isSucceed) {
                clearInfo();
            }
        }

        private void clearInfo() {
            TextView userPhone = (TextView) findView(R.id.gxq_user_phone);
            userPhone.setText("点击登录");
            findView(R.id.gxq_user_name).setVisibility(View.GONE);
            // Only a placeholder is set and no load object, so the default avatar shows instead of
            // the last user's image.
            mUserHead.showImage(new ImageLoaderOptions.Builder()
                    .setImageType(1)
                    .setPlaceHolder(R.drawable.ico_user_header)
                    .build());
        }

        @Override
        protected void onConvertData(final GxqDiscoverParams.DiscoverBean.SignBean signBean) {
            View checkInStatus = findView(R.id.gxq_user_status);
            // A true status picks the gxq_check_in_pre drawable, false picks gxq_check_in_nor;
            // signBean must not be null here.
            if (signBean.status) {
                loadResViewBgBmp(R.drawable.gxq_check_in_pre, checkInStatus);
            } else {
                loadResViewBgBmp(R.drawable.gxq_check_in_nor, checkInStatus);
            }
            // The click target follows the latest sign bean, because the listener is replaced on
            // every bind.
            checkInStatus.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    signBean.jump.doAppJumpAction();
                }
            });

            // Re-running the defaults after each bind refreshes the user info and notice against
            // the current login and preference state.
            initDefault();
        }
    }


    /**
     * Shows one large activity tile and two small tiles, starting from built-in defaults and
     * replaced by the first three server activities.
     */
    class TopUi extends DataCoverUiController<List<GxqDiscoverParams.DiscoverBean.ActivityBean>> {
        /**
         * Preference keys for each tile's red dot; a tile counts as seen once its key holds true.
         */
        private static final String BIG_KEY = "big_1";
        private static final String SMALL_KEY_1 = "small_1";
        private static final String SMALL_KEY_2 = "small_2";

        private TopUi() {
            super(GxqMainDiscoveryVH.this.mMainVh.getActivity(), R.layout.gxq_discover_top);
            initDefault();
        }

        private void initDefault() {
            // Defaults have no jump bean and an empty image URL, so clicking only stores the key
            // and hides the dot, and the local drawable icon stays.
            bindSmallBaseData("理财圈", "一手信息", R.drawable.ico_info, false, findView(R.id.gxq_discover_small_1), null, SMALL_KEY_1, "");
            bindSmallBaseData("猜大盘", "股神争霸", R.drawable.ico_gress_a, false, findView(R.id.gxq_discover_small_2), null, SMALL_KEY_2, "");
        }

        public void onUserLogin(boolean isSucceed) {

        }

        /**
         * Binds text, icon and click handling for a small tile; canShowPoint decides the red dot
         * and key is the preference entry stored on click.
         */
        private void bindSmallBaseData(final String title, String desc, @DrawableRes int imgRes, boolean canShowPoint, View smallBase, final AppJumpBean bean, final String key, final String imgUrl) {
            TextView titleView = (TextView) smallBase.findViewById(R.id.gxq_discover_top_small_title);
            titleView.setText(title);
            TextView descView = (TextView) smallBase.findViewById(R.id.gxq_discover_top_small_desc);
            descView.setText(desc);
            // The local drawable is set as a background first; a non-empty imgUrl later loads an
            // image over it on the same view.
            smallBase.findViewById(R.id.gxq_discover_top_small_ico).setBackgroundResource(imgRes);

            smallBase.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // Only the second small tile whose title matches "月月赛" (case-insensitive)
                    // shows a centred toast; it performs no jump and stores no state.
                    if (v.getId() == R.id.gxq_discover_small_2
                            && "月月赛".equalsIgnoreCase(title)) {
                        Toast toast = Toast.makeText(v.getContext(), "活动已经下架", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // A null or empty jump bean skips navigation, but the click still stores
                        // the key and hides the dot below.
                        if (bean != null && !bean.isEmpty()) {
                            bean.doAppJumpAction();
                        }
                        // 本地保存状态
                        setSP(key, true);
                        v.findViewById(R.id.gxq_discover_top_small_point).setVisibility(View.GONE);
                    }
                }
            });
            // 判断是否需要显示小红点
            if (canShowPoint && !"月月赛".equalsIgnoreCase(title)) {
                // The dot shows only while allowed and the title is not "月月赛", so that tile never
                // shows it even when unseen.
                smallBase.findViewById(R.id.gxq_discover_top_small_point).setVisibility(View.VISIBLE);
            } else {
                smallBase.findViewById(R.id.gxq_discover_top_small_point).setVisibility(View.GONE);
            }

            // An empty or null URL keeps the local drawable as the icon.
            if (!TextUtils.isEmpty(imgUrl)) {
                JfzImageView iconIv = (JfzImageView) smallBase.findViewById(R.id.gxq_discover_top_small_ico);
                iconIv.showImage(new ImageLoaderOptions.Builder().setLoadObj(imgUrl).build());
            }
        }

        private void bindSmallBase(GxqDiscoverParams.DiscoverBean.ActivityBean activityBean, View base, @DrawableRes int default_img_res, String key) {
            // The dot is allowed while the key is not yet true; e.g. a fresh install reads false
            // for "small_1", so !false gives true and the dot shows until that tile is clicked.
            bindSmallBaseData(activityBean.name, activityBean.desc, default_img_res, !getFromSP(key), base, activityBean.jumpBean, key, activityBean.icon);
        }

        /**
         * Binds the first server activity into the large tile; its jump bean must not be null, as
         * the click calls it directly.
         */
        private void bindBigBase(GxqDiscoverParams.DiscoverBean.ActivityBean bigBase) {
            TextView title = (TextView) findView(R.id.gxq_big_title);
            title.setText(bigBase.name);
            TextView desc = (TextView) findView(R.id.gxq_big_desc);
            GxqBaseApplication application = GxqBaseApplication.getInstance();
            // When logged in, the description gets a leading icon sized to 15.3dp square; when
            // logged out, all compound drawables are cleared.
            if (application.getUserInfo().isLogin()) {
                Drawable drawable = GxqMainDiscoveryVH.this.getActivity().getResources().getDrawable(R.drawable.ico_gxq_snow_png);
                drawable.setBounds(0, 0, AndroidUtils.dip2px(GxqMainDiscoveryVH.this.getActivity(), 15.3f), AndroidUtils.dip2px(GxqMainDiscoveryVH.this.getActivity(), 15.3f));
                desc.setCompoundDrawables(drawable, null, null, null);
            } else {
                desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            desc.setText(bigBase.desc);
            // A click jumps first and then stores BIG_KEY and hides the big tile's dot.
            findView(R.id.gxq_discover_big_container).setOnClickListener(view -> {
                bigBase.jumpBean.doAppJumpAction();
                setSP(BIG_KEY, true);
                findView(R.id.gxq_discover_big_point).setVisibility(View.GONE);

            });

            JfzImageView iconIv = (JfzImageView) findView(R.id.gxq_discover_big_ico);
            // The ico_market placeholder shows until the activity icon loads or if it fails.
            iconIv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bigBase.icon).setPlaceHolder(R.drawable.ico_market).build());
        }

        @Override
        protected void onConvertData(List<GxqDiscoverParams.DiscoverBean.ActivityBean> activityBeen) {
            // Fewer than three activities, or a null list, leaves the previous tiles as they were;
            // entries past the third are ignored.
            if (activityBeen != null && activityBeen.size() >= 3) {
                // big base
                bindBigBase(activityBeen.get(0));
                //small_base_1
                bindSmallBase(activityBeen.get(1), findView(R.id.gxq_discover_small_1), R.drawable.ico_info, SMALL_KEY_1);
                //small_base_2
                bindSmallBase(activityBeen.get(2), findView(R.id.gxq_discover_small_2), R.drawable.ico_gress_a, SMALL_KEY_2);
            }
        }

    }

    /**
     * Root controller of the discovery page: it builds and attaches the header, hot-activity, top
     * and list sections, sets up pull-to-refresh and fans out data and lifecycle calls.
     */
    class DiscoverUI extends DataCoverUiController<GxqDiscoverParams.DiscoverBean> {
        private HeaderUi innerHeader;
        private TopUi innerTop;
        private DiscoverActivityUiController innerRecommendActivityUi;

        private DiscoverUI() {
            super(GxqMainDiscoveryVH.this.mMainVh.getActivity(), R.layout.gxq_main_discover_vh);
            // Sections are built in the order header, hot activities, top tiles, list, refresh;
            // each is added into its container in the page layout.
            initDefault();
        }

        public void onUserLogin(boolean isSucceed) {
            // Both the header and the top tiles get the login result; logout below only reaches
            // the header.
            innerHeader.onUserLogin(isSucceed);
            innerTop.onUserLogin(isSucceed);
        }

        protected void onResume() {
            innerRecommendActivityUi.onResume();
        }

        protected void onPause() {
            innerRecommendActivityUi.onPause();
        }

        public void onUserLogout(boolean isSucceed) {
            innerHeader.onUserLogout(isSucceed);
        }

        private void initDefault() {
            initHeader();
            initDiscoverActivity();
            initTopBar();
            initList();
            initRefresh();
        }

        private void initRefresh() {
            SwipyRefreshLayout2 swipyRefreshLayout2 = (SwipyRefreshLayout2) findView(R.id.gxq_discover_refresh);
            swipyRefreshLayout2.setDirection(SwipyRefreshLayoutDirection.TOP);
            // A pull from the top re-sends the shared discovery request; the spinner stays until a
            // success or failure callback stops it.
            swipyRefreshLayout2.setOnRefreshListener(direction -> startRequest());
        }

        /**
         * Called from both response callbacks so a refresh gesture always ends, whether or not
         * data arrived.
         */
        private void stopRequestStatus() {
            ((SwipyRefreshLayout2) findView(R.id.gxq_discover_refresh)).setRefreshing(false);
        }


        private void initHeader() {
            // The null checks create each nested controller once, so re-running these methods
            // would reattach the existing view rather than build a new one.
            if (innerHeader == null) {
                innerHeader = new HeaderUi();
            }
            ViewGroup container = (ViewGroup) findView(R.id.gxq_discover_header);
            container.addView(innerHeader.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        private void initDiscoverActivity() {
            if (innerRecommendActivityUi == null) {
                // The nested controller needs init before its view is taken and attached.
                innerRecommendActivityUi = new DiscoverActivityUiController(GxqMainDiscoveryVH.this);
                innerRecommendActivityUi.init();
            }
            ViewGroup container = (RelativeLayout) findView(R.id.gxq_hot_activity);
            container.addView(innerRecommendActivityUi.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        private void initTopBar() {
            if (innerTop == null) {
                innerTop = new TopUi();
            }
            ViewGroup container = (ViewGroup) findView(R.id.gxq_discover_top);
            container.addView(innerTop.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }


        private void doEventAfterLogin() {
        }

        private void initList() {

            final GxqApplication application = (GxqApplication) GxqApplication.getPackageApplication();
            final GxqAppInfoManager infoManager = application.getJfzAppInfoManager();
            // The customer service item shows the server time from the app info manager as its
            // extra text.
            bindDefaultData(findView(R.id.gxq_discover_customer_service), R.drawable.ico_customer_service, "客服", infoManager.getServerTime(), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // 打开私人客服
                    doEvent(GxqEventNormalModel.EVENT_CUSTOM_SERVER_VH, new AbsTransparentVH.TransparentParams());
                    reportEventToUmeng("V4_T4_DISCOVER_10");
                }
            });
            PhoneInfo phoneInfo = new PhoneInfo(getView().getContext());
            // The about item shows "V" followed by the APK version, and its click opens the team
            // URL in the activity centre with the about title.
            bindDefaultData(findView(R.id.gxq_discover_about_us), R.drawable.ico_about_us, "关于我们", "V" + phoneInfo.getApkVersion(), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    String teamUrl = mApplication.getGxqServerInfo().teamUrl;
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                            new GxqActivityCenterViewHelper.GxqActivityCenterParam(teamUrl, R.string.gxq_more_aboutgxq_title, mActivity));
                    reportEventToUmeng("V4_T4_DISCOVER_13");
                }
            });
            // 在线屏蔽
            findView(R.id.gxq_discover_we_chat).setVisibility(View.GONE);
            // The item is hidden first; only in a non-online environment that has been checked
            // does it get its icon, title and test handler, and it still stays hidden.
            if (!GxqBaseApplication.getInstance().getGxqEnvironment().isOnline() && GxqBaseApplication.getInstance().getGxqEnvironment().haveCheckEnvironment()) {
                bindDefaultData(findView(R.id.gxq_discover_we_chat), R.drawable.ico_wechat, "新手专区", "", new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        doEvent(GxqEventNormalModel.EVENT_TEST);
                    }
                });
            }
            // Bound with no click listener here; onConvertData later rebinds the item with a
            // listener that opens the invitation URL.
            bindDefaultData(findView(R.id.gxq_invite_friend), R.drawable.ico_gxq_invite_friend, "邀请好友", "", null);
            // Outside the online environment a long press toasts the device UUID, fires the test
            // event and returns true to consume it; online it returns false so the press is not
            // handled.
            findView(R.id.gxq_invite_friend).setOnLongClickListener(v -> {
                if (!GxqBaseApplication.getInstance().getGxqEnvironment().isOnline()) {
                    Toast.makeText(GxqBaseApplication.getInstance(), DeviceUtils.getMyUUID(), Toast.LENGTH_LONG).show();
                    doEvent(GxqEventNormalModel.EVENT_TEST);
                    return true;
                }
                return false;
            });
        }

        // 非线上环境长按显示设备 UUID
        boolean initListLongClick(View v) {
            // Same behaviour as the invite item's long-press lambda, reachable through
            // DiscoverUiLongClickForwarder.
            if (!GxqBaseApplication.getInstance().getGxqEnvironment().isOnline()) {
                Toast.makeText(GxqBaseApplication.getInstance(), DeviceUtils.getMyUUID(), Toast.LENGTH_LONG).show();
                doEvent(GxqEventNormalModel.EVENT_TEST);
                return true;
            }
            return false;
        }

        private void bindDefaultData(View base, @DrawableRes int imgRes, String title, String extraContent, View.OnClickListener callback) {
            // A null callback removes any earlier click listener from the item.
            base.setOnClickListener(callback);
            base.findViewById(R.id.gxq_discover_item_icon).setBackgroundResource(imgRes);
            TextView titleView = (TextView) base.findViewById(R.id.gxq_discover_item_title);
            titleView.setText(title);
            TextView extra = (TextView) base.findViewById(R.id.gxq_discover_item_extra);
            extra.setText(extraContent);
        }

        // padding is dpi
        private void initTips(@DrawableRes int bgRes, View small_base, String content, int padding) {
            // Empty or null content hides the tip; otherwise it shows with the given background
            // and horizontal padding.
            if (TextUtils.isEmpty(content)) {
                small_base.findViewById(R.id.gxq_discover_item_tips).setVisibility(View.GONE);
            } else {
                TextView tips = (TextView) small_base.findViewById(R.id.gxq_discover_item_tips);
                tips.setVisibility(View.VISIBLE);
                tips.setBackgroundResource(bgRes);
                tips.setText(content);
                // The padding in dp is converted to pixels for the device density and applied to
                // the left and right only.
                int dip_padding = AndroidUtils.dip2px(GxqMainDiscoveryVH.this.getActivity(), padding);
                tips.setPadding(dip_padding, 0, dip_padding, 0);
            }
        }

        /**
         * Toggles the small red dot on a list item, separate from the text tip handled by the
         * other overload.
         */
        private void initTips(View small_base, boolean isDisplay) {
            if (!isDisplay) {
                small_base.findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.GONE);
            } else {
                small_base.findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onConvertData(GxqDiscoverParams.DiscoverBean s) {
            // A null bean leaves every section as it was; a non-null one must carry sign,
            // activities and tipList, which are read below without checks.
            if (s != null) {
                // 绑定 signBean
                innerHeader.convertData(s.sign);

                // 绑定top banner
                innerTop.convertData(s.activity);
                // 绑定 推荐活动
                innerRecommendActivityUi.convertData(new DiscoverActivityUiController.DataBean("热门活动", s.activities, new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        doEvent(GxqEventNormalModel.EVENT_USER_MY_ACTIVITY);
                        reportEventToUmeng("V4_T4_DISCOVER_08_01");
                    }
                }));

                // The dot shows only if the server reports a positive count and the preference is
                // still true or unset; once a click has stored false, later counts no longer show
                // it.
                if (s.friendsActivityReadPoint > 0
                        && PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(IOCAL_SMALL_RED_DOT, true)) {
                    // Writing true makes the default-true state explicit, and the read just below
                    // then returns true, so the dot shows.
                    PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(IOCAL_SMALL_RED_DOT, true).apply();
                    initTips(findView(R.id.gxq_invite_friend),
                            PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(IOCAL_SMALL_RED_DOT, true));
                }
                // Rebinding on every response replaces the null listener set in initList and
                // captures the current bean's invitation URL.
                bindDefaultData(findView(R.id.gxq_invite_friend), R.drawable.ico_gxq_invite_friend, "邀请好友", "", new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        // The click stores false first, so the read just below returns false and
                        // hides the dot before opening the invitation page.
                        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(IOCAL_SMALL_RED_DOT, false).apply();
                        initTips(findView(R.id.gxq_invite_friend),
                                PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(IOCAL_SMALL_RED_DOT, true));
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                                new GxqActivityCenterViewHelper.GxqActivityCenterParam(s.urlList.invitation));
                    }
                });


                // The dot is hidden only when there is no pending message and the unread feedback
                // count is zero or less; either one alone shows it.
                MQUtils.getInstance(mActivity).hasMQMessage(isMQMessage -> {
                    if (!isMQMessage && GxqBaseApplication.getInstance().getUserInfo().getUnreadFeedbackMsgNumber() <= 0) {
                        initTips(findView(R.id.gxq_discover_customer_service), false);
                    } else {
                        initTips(findView(R.id.gxq_discover_customer_service), true);
                    }
                });

                // Each list item's tip text comes from tipList; empty text hides that tip, and
                // every one uses 5dp side padding.
                initTips(R.drawable.gxq_discover_item_tips_oval_bg, findView(R.id.gxq_discover_we_chat), s.tipList.weChatItemTip, 5);
                initTips(R.drawable.gxq_discover_item_tips_oval_bg, findView(R.id.gxq_discover_customer_service), s.tipList.customerServiceItemTip, 5);
                initTips(R.drawable.gxq_discover_item_tips_oval_bg, findView(R.id.gxq_discover_about_us), s.tipList.aboutUsItemTip, 5);
            }
        }

        /**
         * Applies the same red-dot rule as the message check in onConvertData, for calls made
         * outside a data bind.
         */
        void onMqMessage(boolean isMQMessage) {

            if (!isMQMessage && GxqBaseApplication.getInstance().getUserInfo().getUnreadFeedbackMsgNumber() <= 0) {
                initTips(findView(R.id.gxq_discover_customer_service), false);
            } else {
                initTips(findView(R.id.gxq_discover_customer_service), true);
            }
        }
    }
}
