/*
 * Shows the ranking tab: a toolbar with a search icon, a RecyclerView of ranking entries backed by
 * ManagerAdapter, and mMainView, which serves as an overlay holding either a loading view or an
 * error view. onInit builds the views and shows the loading state but sends no request. The first
 * request is sent from setTabSelected when the tab is selected and the adapter is empty. A
 * response with at least one product fills the adapter and clears the overlay. A failed or empty
 * response puts an error view there, and clicking it requests again.
 */
package com.garvazo.viewhelpers.main;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.act.rankingAct.rankingAct.ManagerAdapter;
import com.renvavel.model.rankingBean.RankingMainBean;
import com.renvavel.net.Request;

import java.util.List;

@JfzViewHelperKeyTag(eventId = 10514)
public class GxqMainRankingViewHelper extends AbsGxqSubMainViewHelper {

    @BindView(R.id.mainView)
    RelativeLayout mMainView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_right_search)
    ImageView mSearchLayout;
    @BindView(R.id.manager_list)
    RecyclerView mManagerList;

    /**
     * Root of the inflated layout, returned by getMainView; it stays null until onInit runs.
     */
    private View mView;

    /**
     * Created once in onInit; setTabSelected(true) dereferences it, so that call must not come
     * before onInit.
     */
    ManagerAdapter mManagerAdapter;

    public GxqMainRankingViewHelper(GxqMainViewHelper mainVh, View tab) {
        super(mainVh, tab);
    }


    @Override
    protected void onInit() {
        super.onInit();
        mView = View.inflate(mActivity, R.layout.gxq_ranking_main_layout, null);
        // Binding must come after inflation and before any use of the four bound fields, which it
        // fills from mView.
        ButterKnife.bind(this, mView);
        mToolbar.setTitle(" ");
        mActivity.setSupportActionBar(mToolbar);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The search click fires the fund search event with no extra arguments, then
                // reports a named analytics event.
                GxqConnectsWithOldSystem.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null, null);
                GxqConnectsWithOldSystem.reportEventToUmeng(mActivity, "V5_T2_ranking_01_00");
            }
        });
        mManagerList.setLayoutManager(new LinearLayoutManager(mActivity));
        mManagerList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is kept in a field so that later responses and the empty check in
        // setTabSelected reach the same instance.
        mManagerList.setAdapter(mManagerAdapter = new ManagerAdapter(mManagerList));
        try {
            // Status bar colouring exists only from API 21. Any exception is only logged, so init
            // carries on and the loading view is still shown.
            if (Build.VERSION.SDK_INT >= 21) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff000000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overlay starts in the loading state and stays there until a response arrives, which
        // first needs setTabSelected(true) to send the request.
        showLoaddingView();
    }

    /**
     * Clears whatever the overlay holds, then adds a loading view that fills mMainView and is
     * centred in it; clearing first keeps at most one state view in the overlay.
     */
    private void showLoaddingView() {
        mMainView.removeAllViews();
        View v = getLoadingView(mMainView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(params);

        mMainView.addView(v);
    }

    /**
     * The content state only removes the loading or error view from mMainView; nothing is added in
     * its place.
     */
    private void showContentView() {
        mMainView.removeAllViews();
    }

    private void showErrorView() {
        mMainView.removeAllViews();

        // Retry starts a new request and puts the loading view back until the callback replaces
        // it.
        View v = getErrorView(mMainView, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                requestMainPage();
                showLoaddingView();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(params);

        mMainView.addView(v);
    }

    private void requestMainPage() {
        // GET with no parameters. Success goes through setToAdapter, which can still turn an
        // unusable body into a failure; errors go to onFailure.
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/mainPage", null, new Request.RequestCallback<RankingMainBean>() {
            @Override
            public void onRequestSuccess(final RankingMainBean mainBean) {

                setToAdapter(mainBean);
            }
            @Override
            public void onRequestFailure(final int errorCode, final String errorMessage) {
                onFailure(errorCode, errorMessage);
            }
        });
    }

    private void setToAdapter(final RankingMainBean mainBean) {
        // Needs a non-null bean whose product list is non-null with at least one item. For
        // example, a list of size 0 is routed to onFailure with the format error code and message,
        // so an empty ranking shows the error view.
        if (mainBean != null && mainBean.getProductData() != null && mainBean.getProductData().size() >= 1) {
            addManagerList(mainBean.getProductData());
            showContentView();
        } else {
            onFailure(Request.ERROR_CODE_FORMATE, Request.ERROR_MESSAGE_FORMATE);
        }
    }

    /**
     * Second guard only; setToAdapter already passes just non-null lists.
     */
    private void addManagerList(@NonNull List<RankingMainBean.ProductDataBean> productData) {
        if(productData != null){
            mManagerAdapter.setList(productData);
        }
    }

    /**
     * The code and message are not displayed; every failure leads to the same error view.
     */
    private void onFailure(final int errorCode, final String errMessage) {
        showErrorView();


    }


    @Override
    void setTabSelected(final boolean isLogined) {

        // The flag is treated as the tab's selected state. Data is fetched only when the tab is
        // selected while the adapter is empty, so selecting it again after a successful load does
        // not refetch, while after a failed first load the next selection tries again.
        if (isLogined) {
            if(mManagerAdapter.isEmpty()){
                requestMainPage();
            }
        }
        JfzImageView logo = (JfzImageView) mTabView.findViewById(R.id.main_activity_market_btn);
        TextView title = (TextView) mTabView.findViewById(R.id.main_tv_market_name);
        title.setTextColor(isLogined ? 0xff13c0b8 : 0xff999999);
        GxqCommonSyncAppData.FestivalLogo festivalLogoBean = mApplication.getAppData().festivalLogo;

        // Without the festival skin the built-in drawable pair is used. With it, the regular logo
        // is hidden while selected and the shared main_v_smart view from the main view helper
        // shows the selected image. When unselected, that view is hidden and the regular logo
        // loads the unselected image. festivalLogoBean and its nested fields must be non-null
        // whenever the skin is open.
        if (!mApplication.getAppData().isOpenFestivalSkin()) {
            logo.setVisibility(View.VISIBLE);
            logo.setBackgroundResource(isLogined ? R.drawable.gxq_main_tab_ranking_select : R.drawable.gxq_main_tab_ranking_normal);
        } else {//春节图标
            logo.setVisibility(isLogined ? View.INVISIBLE : View.VISIBLE);
            final JfzImageView spring = (JfzImageView) mMainVh.findViewById(R.id.main_v_smart);
            spring.setVisibility(isLogined ? View.VISIBLE : View.INVISIBLE);
            if (isLogined) {

                spring.showImage(new ImageLoaderOptions.Builder().setLoadObj(festivalLogoBean.mainTabLogo.product.getItemUrl(true)).build());
            } else {
                logo.showImage(new ImageLoaderOptions.Builder().setLoadObj(festivalLogoBean.mainTabLogo.product.getItemUrl(false)).build());
            }
        }
    }


    /**
     * Returns null until onInit has run.
     */
    @Override
    public View getMainView() {
        return mView;
    }
}
