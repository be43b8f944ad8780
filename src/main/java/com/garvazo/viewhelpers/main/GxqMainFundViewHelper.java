/*
 * Runs the fund tab of the main screen. request() fetches the fund product list, and also a popup
 * record when the user is logged in; dealResult handles each response according to its param type.
 * The product list fills the adapter and the title, then dealEnter chooses between two first-visit
 * guide dialogs, driven by a server flag and one stored preference, or just the draggable entry
 * icon. The popup record is packed into default shared preferences under POP_WINDOW; the next time
 * the tab is selected it is parsed, removed and its image downloaded, and onSuccess forwards it as
 * an event. The icon's position lives in GxqTouchMoveView's static coordinate array, which is
 * saved when a drag ends and reapplied on resume and whenever the icon is added.
 */
package com.garvazo.viewhelpers.main;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.dialog.FloatingLayerDialog;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.ImageDownloaderTool;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqDiscoverGoodFundEntryParam;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundPrdListParams;
import com.garvazo.utils.requestparam.more.GxqAppActionFinishedReportParams;
import com.garvazo.utils.requestparam.more.GxqHomepagePopupParams;
import com.garvazo.utils.views.GxqTouchMoveView;
import com.garvazo.viewhelpers.dialog.GxqFundPopupWindows;
import com.melronix.app.util.JLog;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 基金首页
 */

public class GxqMainFundViewHelper extends AbsGxqPrdMainVH implements ImageDownloaderTool.IDownloadListener {

    /**
     * Sent through mParams.setParams on every product list request.
     */
    private static final String REQUEST_TYPE = "1";

    /**
     * 新手引导浮层是否已显示的key
     */
    public static final String MASK_KEY_1 = "_new_user_lead_";
    /**
     * 首页弹窗信息的key
     */
    private static final String POP_WINDOW = "_pop_window_";

    /**
     * Also holds the last product list response; dealEnter treats a null getStringBean() as "data
     * not returned yet" and does nothing.
     */
    private GxqFundPrdListParams mParams = new GxqFundPrdListParams();
    /**
     * Set only by showGoodFundEnter. While it is null no entry icon is added, and only the
     * server-flag guide can appear.
     */
    private GxqDiscoverGoodFundEntryParam.DiscoverBean mBean;

    /**
     * The most recently built guide dialog; dealEnter checks whether it is still showing before it
     * hides the icon.
     */
    private FullDialog mFullDialog;

    /**
     * Created at most once by addMoveView; isAddMoveView stops a second copy from being added to
     * mMainView.
     */
    private GxqTouchMoveView mMoveView;
    private GxqHomepagePopupParams.HomepagePopupBean mPopBean;

    private GxqHomepagePopupParams mPopParams = new GxqHomepagePopupParams();

    private boolean isAddMoveView = false;
    /**
     * Written by setTabSelected and read by dealEnter, so guides are only shown while the fund tab
     * is selected.
     */
    private volatile boolean isSelectCurrentView = false;

    GxqMainFundViewHelper(GxqMainViewHelper mvh, View tabView) {
        super(mvh, tabView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coordinate array is static, so reapplying it puts the icon back where the last drag
        // ended.
        if (mMoveView != null && mMoveView.getVisibility() == View.VISIBLE) {
            mMoveView.setTranslationX(GxqTouchMoveView.mMoveCoordinate[0]);
            mMoveView.setTranslationY(GxqTouchMoveView.mMoveCoordinate[1]);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // An empty bean exists before any popup response, so setTabSelected can call parserString
        // on it.
        mPopBean = new GxqHomepagePopupParams.HomepagePopupBean();
    }

    /**
     * Runs after every product list response and decides which guide dialog, if any, to show.
     */
    private void dealEnter() {
        // Tab clicks are blocked for one second and re-enabled through the handler.
        mMainVh.enableClickTab(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainVh.enableClickTab(true);
            }
        }, 1000L);

        // The order matters: not selected, then no data, then the server flag "1" with the guide
        // unseen, then the discover guide or the icon when mBean is set.
        if (!isSelectCurrentView) {
            JLog.d("处在其他页面");
        } else if (mParams.getStringBean() == null) {
            JLog.d("首页数据未返回，不处理浮层");
        } else if ("1".equals(mApplication.getJfzAppInfoManager().getAppData().fundTabSupernatant)
                && !PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(MASK_KEY_1, false)) {
            // Both guides check and set the same MASK_KEY_1 flag, so whichever one shows first
            // also marks the other as seen. The flag is saved before show().
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(MASK_KEY_1, true).apply();
            mFullDialog = new FullDialog(mActivity, R.layout.gxq_fund_rank_dialog_layout, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing a guide adds the icon if it is missing and makes it visible.
                    addMoveView();
                    if (mMoveView != null && mMoveView.getVisibility() != View.VISIBLE) {
                        mMoveView.setVisibility(View.VISIBLE);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Jumps through the fourth item of the second product entry's template
                        // data. Any exception, such as a short list or another template type, is
                        // caught and printed, so the dialog simply closes.
                        GxqProductListParam3_3.TplDataBean16 beans = (GxqProductListParam3_3.TplDataBean16) mParams
                                .getStringBean().getAllProductItemBean().get(1).tplDataBean;
                        beans.items.get(3).jumpBean.doAppJumpAction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The tab may have been switched while the dialog was being built, so selection is
            // checked again before showing it.
            if (isSelectCurrentView && !mFullDialog.isShowing())
                mFullDialog.show();

        } else if (mBean != null) {
            if (!PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(MASK_KEY_1, false)) {
                PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(MASK_KEY_1, true).apply();
                mFullDialog = new FullDialog(mActivity, R.layout.gxq_found_fund_dialog_layout, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        addMoveView();
                        if (mMoveView != null && mMoveView.getVisibility() != View.VISIBLE) {
                            mMoveView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The jump runs only when the entry carries a non-empty jump.
                        if (!mBean.jump.isEmpty())
                            mBean.jump.doAppJumpAction();
                    }
                });

                if (isSelectCurrentView && !mFullDialog.isShowing())
                    mFullDialog.show();
            } else {
                //已经进过浮层 不显示
                addMoveView();
                // The icon is kept hidden while a guide dialog is still on screen.
                if (mFullDialog != null && mFullDialog.isShowing() && mMoveView != null && mMoveView.getVisibility() == View.VISIBLE) {
                    mMoveView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void addMoveView() {
        // Only positions 1 and 3 get an icon; any other position, or a second call, adds nothing.
        if (mBean != null && !isAddMoveView && (mBean.position == 1 || mBean.position == 3)) {
            mMoveView = new GxqTouchMoveView(getActivity());
            mMoveView.setImageResource(R.drawable.gxq_found_fund_enter);
            mMoveView.setMoveState(mMoveStateListener);
            mMoveView.setDepressionWidth(getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_26));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with unspecified sizes gives a measured height before layout, which the
            // bottom margin needs.
            mMoveView.measure(0, 0);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Example: with heightPixels 1920 and a measured height of 120, the margin is 640 -
            // 120 = 520, so the icon's top sits 640 px above the parent's bottom.
            lp.bottomMargin = getActivity().getResources().getDisplayMetrics().heightPixels / 3
                    - mMoveView.getMeasuredHeight();
            mMainView.addView(mMoveView, lp);
            isAddMoveView = true;
            // With an empty icon URL the bundled drawable stays in place.
            if (!TextUtils.isEmpty(mBean.icon))
                loadUrlImageViewBmp(mBean.icon, mMoveView);
            mMoveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mBean.jump.isEmpty()) {
                        mBean.jump.doAppJumpAction();
                        // The analytics event is reported only when a jump actually ran.
                        reportEventToUmeng("V5_fund_event_08_01");
                    }
                }
            });
            // A newly added icon starts at the last saved drag position.
            mMoveView.setTranslationX(GxqTouchMoveView.mMoveCoordinate[0]);
            mMoveView.setTranslationY(GxqTouchMoveView.mMoveCoordinate[1]);
        }
    }

    /**
     * move() copies the main helper's bottom height into the icon only while the icon's own value
     * is not positive. end() saves the translation into the static array that onResume and
     * addMoveView read.
     */
    private GxqTouchMoveView.MoveState mMoveStateListener = new GxqTouchMoveView.MoveState() {
        @Override
        public void move(float tX, float tY) {
            if (mMoveView.getBottomHeight() <= 0) {
                mMoveView.setBottomHeight(mMainVh.getBottomHight());
            }
        }

        @Override
        public void end() {
            GxqTouchMoveView.mMoveCoordinate[0] = mMoveView.getTranslationX();
            GxqTouchMoveView.mMoveCoordinate[1] = mMoveView.getTranslationY();
        }
    };


    @Override
    void setTabSelected(boolean isSelected) {
        // Stored first, so a dealEnter call that arrives later sees the current selection.
        isSelectCurrentView = isSelected;
        if (isSelected) {
            reportEventToUmeng("V3_fund_EVENT_01");

            String popString = PreferenceManager.getDefaultSharedPreferences(mActivity).getString
                    (POP_WINDOW, null);
            // 下载图片
            if (!TextUtils.isEmpty(popString) && mPopBean.parserString(popString)) {
                PreferenceManager.getDefaultSharedPreferences(mActivity).edit().remove(POP_WINDOW).apply();
                ImageDownloaderTool.download(mPopBean.img_url, this);
            }
        }

        JfzImageView tabView = (JfzImageView) mTabView
                .findViewById(R.id.main_activity_fund_btn);
        TextView titleView = (TextView) mTabView
                .findViewById(R.id.main_tv_fund_name);
        // The title colour follows the selection state.
        titleView.setTextColor(isSelected ? 0xFF13C0B8 : 0xFF999999);


        GxqCommonSyncAppData.FestivalLogo logo = mApplication.getAppData().festivalLogo;
        // Without the festival skin the tab uses its two local backgrounds. With the skin, the
        // selected state hides this tab image and shows the separate main_v_fund view with the
        // selected logo.
        if (!mApplication.getAppData().isOpenFestivalSkin()) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setBackgroundResource(isSelected ? R.drawable.gxq_main_fund_btn_bg_selected :
                    R.drawable.gxq_main_fund_btn_bg_unselected);
        } else {
            tabView.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
            JfzImageView tab = (JfzImageView) mMainVh.findViewById(R.id.main_v_fund);
            tab.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

            if (isSelected)
                tab.showImage(new ImageLoaderOptions.Builder()
                        .setLoadObj(logo.mainTabLogo.fund.getItemUrl(true)).build());
            else
                tabView.showImage(new ImageLoaderOptions.Builder().
                        setLoadObj(logo.mainTabLogo.fund.getItemUrl(false)).build());
        }
    }

    @Override
    protected void request() {
        // The product list is always requested; the popup request depends on login.
        mParams.setParams(REQUEST_TYPE);
        requestHttpParam(mParams);

        // This local variable shadows the inherited mApplication field.
        final GxqBaseApplication mApplication = GxqBaseApplication.getInstance();
        if (mApplication.getUserInfo().isLogin())
            requestPopWindow();
    }

    private void requestPopWindow() {
        mPopParams.setFundPagerParams();
        requestHttpParam(mPopParams);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void dealResult(AbsHttpRequestParam params) {
        // Responses are told apart by param class; any other type is ignored.
        if (params instanceof GxqFundPrdListParams) {
            GxqProductListParam3_3.MarketBean bean = ((GxqFundPrdListParams) params).getStringBean();
            if (bean != null) {
                setAdapterData(bean.getAllProductItemBean());
                // The title comes from the first frame's tabName only when frames is non-empty.
                if (bean.frames != null && bean.frames.size() > 0)
                    setTitle(bean.frames.get(0).tabName);
            }

            // Called even when the bean is null; dealEnter then logs and returns at its data
            // check.
            dealEnter();

        } else if (params instanceof GxqHomepagePopupParams) {
            // A popup response replaces mPopBean, pre-downloads the image with no listener, and
            // reports the action with the value "0".
            mPopBean = mPopParams.getStringBean();

            //下载
            ImageDownloaderTool.download(mPopBean.img_url, null);
            GxqAppActionFinishedReportParams p = new GxqAppActionFinishedReportParams();
            p.setParams(mPopBean.actionId, String.valueOf(0));
            requestHttpParam(p);

            // The packed bean is read back and removed the next time setTabSelected(true) runs.
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().
                    putString(POP_WINDOW, mPopBean.packString()).apply();
        }
    }

    @Override
    public void onSuccess(String path) {
        // Sends the current popup bean, together with the path the downloader supplied, as a
        // FUND_MAIN_POP_WINDOWS event.
        doEvent(GxqEventFundPurchaseModel.FUND_MAIN_POP_WINDOWS, new
                GxqFundPopupWindows.FundPopParams(mPopBean, path));
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Only stores the bean; it takes effect on the next dealEnter or addMoveView call.
     */
    void showGoodFundEnter(GxqDiscoverGoodFundEntryParam.DiscoverBean bean) {
        mBean = bean;
    }

    /**
     * Keeps its layout id so initCurrentChildView can wire controls for whichever of the two guide
     * layouts it inflated.
     */
    class FullDialog extends FloatingLayerDialog {

        @LayoutRes
        private final int mLayoutRes;

        FullDialog(@NonNull Context context,
                   @LayoutRes @NonNull int layoutRes, @Nullable DialogInterface.OnDismissListener
                           dismissListener,
                   @Nullable View.OnClickListener... listeners) {
            super(context, layoutRes, dismissListener, listeners);
            mLayoutRes = layoutRes;
        }

        @Override
        protected void initCurrentChildView() {
            // Discover guide: close only dismisses, the image dismisses and then runs the first
            // click listener, and the spacer is sized to one third of the screen height.
            if (mLayoutRes == R.layout.gxq_found_fund_dialog_layout) {
                findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                findViewById(garvazo.glibrary.R.id.image).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // dealEnter passes exactly one click listener to each dialog, so index 0
                        // is the one used.
                        mClickListeners[0].onClick(v);
                    }
                });

                View view = findViewById(R.id.space);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                lp.height = getContext().getResources().getDisplayMetrics().heightPixels / 3;
                view.setLayoutParams(lp);
            } else if (mLayoutRes == R.layout.gxq_fund_rank_dialog_layout) {
                findViewById(garvazo.glibrary.R.id.image).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                    }
                });
                findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        mClickListeners[0].onClick(v);
                    }
                });
            }
        }
    }
}
