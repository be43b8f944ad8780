/*
 * Shows funds ranked by profit over a chosen period, with one radio tab for each fund type, and
 * hands every load to an AchievementPresenter, which answers through the IAchievementContract.View
 * methods below. The first request carries no type or period. refreshTitleScrollView,
 * refreshMenuTitle and refreshListView then fill the tabs, the period menu and the list. Tab
 * clicks, menu picks and pulls all call the presenter with mFundType, the period's value and a
 * page number. mPageIndex moves forward only in refreshListView, once an appended page brings
 * rows. A failure shows an error view, and tapping it starts over from page 1.
 */
package com.renvavel.act.rankingAct.achievementAct;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.renvavel.GxqBaseActivity;
import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.model.rankingBean.AchievementBean;
import com.renvavel.views.MenuPopWindow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 业绩排行: funds ranked by their profit over a period, one tab a fund type. The profit period is
 * picked from a menu under its label; a pull down reloads the first page, a pull up loads the next.
 */
public class AchievementRankActivity extends GxqBaseActivity implements IAchievementContract.View {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.horizontal_scroll)
    HorizontalScrollView mHorizontalScrollView;
    /**
     * Holds the fund-type tabs that refreshTitleScrollView builds. It sits inside
     * mHorizontalScrollView, which scrolls to center a tapped tab.
     */
    @BindView(R.id.title_scroll_view)
    RadioGroup mTitleScrollView;
    @BindView(R.id.fund_profit_lable)
    TextView mFundProfitLable;
    @BindView(R.id.swiperefresh_layout)
    SwipyRefreshLayout2 mSwipeRefreshLayout;
    @BindView(R.id.list_view)
    RecyclerView mContentListView;

    private IAchievementContract.Presenter mPresenter;
    private ContentAdapter mContentAdapter;
    private MenuPopWindow mMenuPopWindow;
    /**
     * The chosen fund type's value, "" until the tabs are known.
     */
    private String mFundType = "";
    /**
     * The chosen profit period: the key is shown on the label, the value is sent.
     */
    private AbstractMap.SimpleEntry<String, String> mProfitKey;
    /**
     * The last page shown; it grows only when a next page comes back.
     */
    private int mPageIndex = 1;
    /**
     * The measured toolbar height in pixels, used as the top offset of the loading view, the error
     * view and the pull spinner.
     */
    private int mToolbarHight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it.
        setContentView(R.layout.gxq_achievement_rank_activity_layout);
        ButterKnife.bind(this);
        mToolbar.setTitle("业绩排行");
        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        setWindowStatusBarColor(garvazo.glibrary.R.color.gxq_color_ff000000);

        mContentListView.setLayoutManager(new LinearLayoutManager(this));
        mContentListView.setItemAnimator(new DefaultItemAnimator());
        mContentListView.setAdapter(mContentAdapter = new ContentAdapter());

        mMenuPopWindow = new MenuPopWindow(getContext());
        // Whenever the menu closes, the label's arrow turns back down; opening the menu below
        // turns it up.
        mMenuPopWindow.setOnDismissListener(() -> mFundProfitLable.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.gxq_achievement_profit_arrow_down), null));
        mFundProfitLable.setOnClickListener(v -> {
            // The menu marks the current period; before the first answer mProfitKey is still null.
            mMenuPopWindow.setDefault(mProfitKey);
            mMenuPopWindow.showByView(v);
            mFundProfitLable.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.gxq_achievement_profit_arrow_up), null);
        });

        mPresenter = new AchievementPresenter(this);
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            // A pull down starts over at page 1. A pull up asks for the page after mPageIndex
            // without moving it, because refreshListView counts a page only once rows arrive.
            // Example: with page 3 shown, a pull up asks for 4; if page 4 comes back empty, the
            // next pull up asks for 4 again.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                mPageIndex = 1;
                mPresenter.request(getProfitValue(), mFundType, mPageIndex, AchievementPresenter.REQUEST_DOWN);
            } else {
                mPresenter.request(getProfitValue(), mFundType, mPageIndex + 1, AchievementPresenter.REQUEST_UP);
            }
        });

        // measure(0, 0) passes UNSPECIFIED specs, which gives the toolbar's wanted height already
        // in onCreate, before any layout pass.
        mToolbar.measure(0, 0);
        mToolbarHight = mToolbar.getMeasuredHeight();
        // The spinner comes to rest below the toolbar height plus mStatusHeight, not behind the
        // toolbar.
        mSwipeRefreshLayout.setSpinnerFinalOffset(mToolbarHight + mStatusHeight);
        showLoading(mToolbarHight);
        // The first request sends no period and no type. The callbacks that answer it set
        // mFundType and mProfitKey, which every later request sends.
        mPresenter.request(null, null, mPageIndex, AchievementPresenter.REQUEST_INIT);
    }

    private String getProfitValue() {
        return mProfitKey != null ? mProfitKey.getValue() : "";
    }

    /**
     * A new fund type or profit period reloads the first page under the spinner.
     */
    private void reload(int requestType) {
        mPageIndex = 1;
        // A pull that is already running keeps its spinner; a tab or menu pick turns the spinner
        // on here.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mPresenter.request(getProfitValue(), mFundType, mPageIndex, requestType);
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshTitleScrollView(List<AchievementBean.KeyMap> fundTypeList) {
        // Old tabs are removed first, so a repeated answer never doubles them. A null list leaves
        // the row empty and keeps mFundType as it was.
        mTitleScrollView.removeAllViews();
        if (fundTypeList == null) {
            return;
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_44);
        for (AchievementBean.KeyMap fundType : fundTypeList) {
            RadioButton button = new RadioButton(this);
            // A generated unique id lets RadioGroup.check find the button and keeps single
            // selection working among tabs built at run time.
            button.setId(View.generateViewId());
            // Without the radio circle the tab is text only, and markFundType shows the selection
            // by color.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gxq_text_size_38));
            button.setText(fundType.getName());
            button.setTag(fundType.getValue());
            // Only a click asks for the type; checking the first tab below sends nothing.
            button.setOnClickListener(v -> {
                // Centers the tab: scroll x = tab left − (strip width − tab width) / 2. Example:
                // left 600, width 200 and strip 1000 give 200, which puts the tab at 400–600 of
                // the visible 1000.
                mHorizontalScrollView.smoothScrollTo(v.getLeft() - (mHorizontalScrollView.getWidth() - v.getWidth()) / 2, 0);
                // A RadioButton is already checked when its click listener runs, so the recoloring
                // sees the new choice.
                markFundType();
                String value = (String) v.getTag();
                // A tap on the tab already shown sends no request.
                if (!value.equals(mFundType)) {
                    mFundType = value;
                    reload(AchievementPresenter.REQUEST_FUND);
                }
            });
            mTitleScrollView.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mTitleScrollView.getChildCount() > 0) {
            RadioButton first = (RadioButton) mTitleScrollView.getChildAt(0);
            mTitleScrollView.check(first.getId());
            // mFundType takes the first tab's value, so later pulls and period picks send it.
            mFundType = (String) first.getTag();
        }
        markFundType();
    }

    /**
     * Colors follow isChecked, so this must run after every change of the checked tab.
     */
    private void markFundType() {
        for (int i = 0; i < mTitleScrollView.getChildCount(); i++) {
            RadioButton button = (RadioButton) mTitleScrollView.getChildAt(i);
            button.setTextColor(getResources().getColor(button.isChecked() ? R.color.gxq_color_ff0A9CF0
                    : garvazo.glibrary.R.color.gxq_color_ff333333));
        }
    }

    @Override
    public void refreshMenuTitle(AchievementBean.KeyMap defaultProfitType, List<AchievementBean.KeyMap> profitList, boolean isShowProfitLable) {
        // The label takes the answer's period on a first load or a new fund type; after the user
        // picked one it keeps that.
        if (isShowProfitLable && defaultProfitType != null) {
            // The pair keeps the name for the label and the value for requests.
            mProfitKey = new AbstractMap.SimpleEntry<>(defaultProfitType.getName(), defaultProfitType.getValue());
            mFundProfitLable.setText(mProfitKey.getKey());
        }
        // With no list, the menu keeps its previous entries.
        if (profitList == null) {
            return;
        }
        List<MenuPopWindow.MenuBean> list = new ArrayList<>();
        for (AchievementBean.KeyMap profit : profitList) {
            AbstractMap.SimpleEntry<String, String> text = new AbstractMap.SimpleEntry<>(profit.getName(), profit.getValue());
            // Each entry's handler captures its own pair, so a pick sets that period, shows its
            // name and reloads from page 1.
            list.add(new MenuPopWindow.MenuBean(text, v -> {
                mProfitKey = text;
                mFundProfitLable.setText(text.getKey());
                reload(AchievementPresenter.REQUEST_PROFIT);
            }));
        }
        // The menu's own list is refilled in place and then redrawn.
        mMenuPopWindow.getList().clear();
        mMenuPopWindow.getList().addAll(list);
        mMenuPopWindow.notifyList();
    }

    @Override
    public void refreshListView(List<AchievementBean.ProductListBean> productList, boolean isAppend) {
        // Every answer stops the spinner, even one with no list.
        stopRefreshing();
        if (productList == null) {
            return;
        }
        List<AchievementBean.ProductListBean> list = mContentAdapter.getList();
        if (isAppend) {
            // A next page: appended, and counted only when it brought rows.
            if (!productList.isEmpty()) {
                mPageIndex++;
                int size = list.size();
                list.addAll(productList);
                // Only the new range is announced, starting at the old size. Example: 20 rows plus
                // 10 new ones inserts positions 20 to 29.
                mContentAdapter.notifyItemRangeInserted(size, productList.size());
            }
        } else {
            // A first page replaces all rows, and the list jumps back to the top.
            list.clear();
            list.addAll(productList);
            mContentAdapter.notifyDataSetChanged();
            mContentListView.scrollToPosition(0);
        }
    }

    @Override
    public void removeLoadingView(boolean isLastBottom) {
        stopRefreshing();
        // Both the pull spinner and the full-page loading view go away.
        dismissLoading();
    }

    @Override
    public void onRequestFailure(int code, String message) {
        stopRefreshing();
        // The retry tap starts over from page 1 with the current type and period, then shows the
        // loading view again.
        showError(mToolbarHight, v -> {
            dismissError();
            mPageIndex = 1;
            mPresenter.request(getProfitValue(), mFundType, mPageIndex, AchievementPresenter.REQUEST_INIT);
            showLoading(mToolbarHight);
        });
        dismissLoading();
    }

    @Override
    public void onRequestToast(String message) {
        stopRefreshing();
        // The list keeps what it shows; only a toast reports the message.
        GxqConnectsWithOldSystem.showErrorToast(message);
    }

    @Override
    public Handler getMainHandler() {
        // View.getHandler gives the main-thread handler only while the toolbar is attached to a
        // window, and null otherwise.
        return mToolbar.getHandler();
    }

    /**
     * Ranked funds, numbered from 1, and the end row the presenter adds after the last page.
     */
    class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CONTENT = 0;
        private static final int TYPE_LAST = 1;
        private final List<AchievementBean.ProductListBean> list = new ArrayList<>();

        List<AchievementBean.ProductListBean> getList() {
            return list;
        }

        @Override
        public int getItemViewType(int position) {
            // The end row is a bean with isLastBean set, so it shares the list with the funds and
            // counts in getItemCount.
            return list.get(position).isLastBean ? TYPE_LAST : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LAST) {
                return new LastHolder(new TextView(AchievementRankActivity.this));
            }
            // The row is inflated without a parent, so FundHolder sets its own layout params.
            return new FundHolder(View.inflate(AchievementRankActivity.this, R.layout.gxq_hot_sell_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The end row needs no binding; LastHolder fixes its text once.
            if (holder instanceof FundHolder) {
                ((FundHolder) holder).setData(list.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class FundHolder extends RecyclerView.ViewHolder {
        private final TextView rank;
        private final TextView name;
        private final TextView code;
        private final TextView profit;

        FundHolder(View itemView) {
            super(itemView);
            // The row was inflated with no parent and so has no params of its own; these make it
            // span the list's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rank = (TextView) itemView.findViewById(garvazo.glibrary.R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            code = (TextView) itemView.findViewById(R.id.code);
            profit = (TextView) itemView.findViewById(R.id.profit);
        }

        void setData(AchievementBean.ProductListBean bean, int position) {
            // The rank is the position plus 1, so position 0 shows 1. The end row is always last,
            // so it shifts no rank.
            rank.setText(String.valueOf(position + 1));
            name.setText(bean.getFundName());
            code.setText(bean.getFundCode());
            GxqUtils.setTextViewColor(AchievementRankActivity.this, profit, GxqUtils.toSymbolString(bean.getProfit()));
            // The listener is set again on every bind, so a recycled row opens its current bean's
            // jump. A bean with no jump does nothing.
            itemView.setOnClickListener(v -> {
                if (bean.getJump() != null) {
                    bean.getJump().doJump();
                }
            });
        }
    }

    /**
     * The end row shown after the last page. It is styled once in the constructor and never
     * rebound.
     */
    class LastHolder extends RecyclerView.ViewHolder {

        LastHolder(View itemView) {
            super(itemView);
            TextView text = (TextView) itemView;
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setBackgroundColor(getResources().getColor(garvazo.glibrary.R.color.gxq_color_fff0f4f4));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(garvazo.glibrary.R.color.jfz_c0c0c0));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gxq_text_size_38));
            int padding = getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_44);
            text.setPadding(0, padding, 0, padding);
            text.setText("已无更多基金");
        }
    }
}
