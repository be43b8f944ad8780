/*
 * Ranking main screen: sets up the toolbar with a back button and a search icon, shows the manager
 * list in a RecyclerView and gets its data from RankingPresenter. A loading overlay, offset by the
 * toolbar height, covers the page until the presenter calls addManagerList or onRequestFailure. On
 * failure an error view offers a retry that requests the page again.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.app.util.JLog;
import com.renvavel.GxqBaseActivity;
import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.model.rankingBean.RankingMainBean;

import java.lang.reflect.Field;
import java.util.List;

//排行榜页面
public final class RankingActivity extends GxqBaseActivity implements IRankingContract.View {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title_right_search)
    ImageView mSearchLayout;

    @BindView(R.id.manager_list)
    RecyclerView mManagerList;

    private IRankingContract.Presenter mPresenter;

    ManagerAdapter mManagerAdapter;

    /**
     * Measured toolbar height, used as the top offset for the loading and error overlays.
     */
    private int mToolbarHight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gxq_ranking_main_layout);

        ButterKnife.bind(this);

        mToolbar.setTitle("排行榜");
        setSupportActionBar(mToolbar);

        // Lollipop and later use the material back arrow; older versions use the legacy back
        // button image.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GxqConnectsWithOldSystem.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null, null);
                GxqConnectsWithOldSystem.reportEventToUmeng(RankingActivity.this, "V5_T2_ranking_01_00");
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mManagerList.setLayoutManager(new LinearLayoutManager(this));
        mManagerList.setItemAnimator(new DefaultItemAnimator());
        mManagerList.setAdapter(mManagerAdapter = new ManagerAdapter(mManagerList));

        setWindowStatusBarColor(garvazo.glibrary.R.color.gxq_color_ff000000);

        mPresenter = new RankingPresenter(this);
        mPresenter.requestMainPage();

        // measure(0, 0) passes UNSPECIFIED specs, so the toolbar reports the height it wants
        // before any layout pass has run.
        mToolbar.measure(0, 0);
        mToolbarHight = mToolbar.getMeasuredHeight();
        showLoading(mToolbarHight);

        // Reads a private Toolbar field by reflection; the value is only logged.
        Integer titleMarginStart = getToolbarChildView(mToolbar, "mTitleMarginStart");
        JLog.d("Start:: " + titleMarginStart);
    }

    /**
     * Returns the named declared field of Toolbar as T, or null if the lookup or the access fails.
     * The cast is unchecked, so a wrong T only fails at the caller's assignment.
     */
    public static <T> T getToolbarChildView(Toolbar toolbar, String fieldName) {
        T value = null;
        //利用反射获取Toolbar的私有字段
        Class<? extends Toolbar> clazz = Toolbar.class;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = (T) field.get(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void addManagerList(@NonNull List<RankingMainBean.ProductDataBean> list) {
        // Guards against null despite the annotation; the loading overlay is dismissed in either
        // case.
        if(null != list) {
            mManagerAdapter.setList(list);
        }

        dismissLoading();
    }

    @Override
    public void onRequestFailure(int code, String message) {
        showError(mToolbarHight, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry hides the error view, requests the page again and puts the loading
                // overlay back.
                dismissError();
                mPresenter.requestMainPage();
                showLoading(mToolbarHight);
            }
        });
        dismissLoading();
    }

    @Override
    public void onRequestToast(String message) {
        GxqConnectsWithOldSystem.showErrorToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mManagerAdapter.destory();
    }
}
