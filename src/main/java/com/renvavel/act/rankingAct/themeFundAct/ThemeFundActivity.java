/*
 * Shows a pull-to-refresh list of theme fund groups under a toolbar that blends between two colors
 * as the list scrolls. The activity is the view side of a presenter. onCreate asks for page 1, and
 * pull gestures or a menu pick ask for page 1 again or the next page. The presenter answers
 * through setTitleMenu, setListData, onRequestFailure or onRequestToast. mPageIndex and mProfitKey
 * are shared by every request path and carry the page number and the chosen profit type. The
 * adapter maps each list item to a banner, a grid of up to nine fund cells (hot or profit), or an
 * end-of-list footer.
 */
package com.renvavel.act.rankingAct.themeFundAct;

import android.animation.ArgbEvaluator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.imageloader.JfzImageView;
import com.renvavel.GxqBaseActivity;
import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.model.rankingBean.TopicBean;
import com.renvavel.views.MenuPopWindow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ThemeFundActivity extends GxqBaseActivity implements IThemeFundContract.View {
    @BindView(R.id.swipy_layout)
    SwipyRefreshLayout mSwipyLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentListView;
    @BindView(R.id.menu_click)
    TextView mMenuClick;
    @BindView(R.id.title_right_search)
    ImageView mSearchLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_line)
    View mToolbarLine;
    @BindView(garvazo.glibrary.R.id.title)
    TextView mTitle;
    private MenuPopWindow mMenuPopWindow;
    /**
     * Name/value pair of the selected profit type. The key is shown as the menu text and the value
     * is sent to the presenter. It is null until setTitleMenu runs, so requests made before then
     * send an empty string.
     */
    private AbstractMap.SimpleEntry<String, String> mProfitKey;
    private IThemeFundContract.Presenter mPresenter;
    /**
     * One-based page counter. A top refresh or a menu pick sets it to 1, a bottom pull increments
     * it, and a failed request decrements it.
     */
    private int mPageIndex = 1;

    private MyAdapter mMyAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gxq_theme_fund_activity_layout);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        // The navigation arrow closes the activity.
        mToolbar.setNavigationOnClickListener(v -> finish());
        // The search icon raises the fund-search event through GxqConnectsWithOldSystem and also
        // reports an analytics event.
        mSearchLayout.setOnClickListener(v -> {
            GxqConnectsWithOldSystem.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null, null);
            GxqConnectsWithOldSystem.reportEventToUmeng(ThemeFundActivity.this, "V5_T2_ranking_01_03_00");
        });
        mContentListView.setLayoutManager(new LinearLayoutManager(this));
        mContentListView.setItemAnimator(new DefaultItemAnimator());
        mContentListView.setAdapter(mMyAdapter = new MyAdapter());
        mMenuPopWindow = new MenuPopWindow(getContext());
        setWindowStatusBarColor(R.color.gxq_color_ffffb330);
        mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Measuring with zero (unspecified) specs gives the toolbar a height before layout. That
        // height offsets the loading view, the error view and the refresh spinner so they start
        // below the toolbar and status bar.
        mToolbar.measure(0, 0);
        mToolbarHight = mToolbar.getMeasuredHeight();
        mSwipyLayout.setSpinnerFinalOffset(mToolbarHight + mStatusHeight);
        mPresenter = new ThemeFundPresenter(this);
        showLoading(mToolbarHight);
        // First load: no profit type yet, page 1, mode 0. The retry button in onRequestFailure
        // also uses mode 0.
        mPresenter.requestTopicFund("", mPageIndex, 0);
        // A pull from the TOP reloads page 1 with mode 1. Any other direction loads the next page
        // with mode 2; for example, two bottom pulls after the first load request pages 2 and 3.
        mSwipyLayout.setOnRefreshListener((SwipyRefreshLayoutDirection direction) -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                mPageIndex = 1;
                mPresenter.requestTopicFund(mProfitKey != null ? mProfitKey.getValue() : "", mPageIndex, 1);
            } else {
                mPageIndex++;
                mPresenter.requestTopicFund(mProfitKey != null ? mProfitKey.getValue() : "", mPageIndex, 2);
            }
        });
        // Starts the toolbar in its dark-content state; actionToolbar switches it on the first
        // scroll or data replace.
        setTootleColor(true);
        setMenuAttri();
    }

    /**
     * Wires the profit-type menu button, the popup's dismiss handler and the scroll listener that
     * drives the toolbar color.
     */
    private void setMenuAttri() {
        mMenuClick.setOnClickListener(v -> {
            // The popup is told the current selection before it is shown. The arrow then flips to
            // "up" in the dark or white variant, chosen by isScrollColor to match the toolbar.
            mMenuPopWindow.setDefault(mProfitKey);
            mMenuPopWindow.notifyList();
            mMenuPopWindow.showByView(v);
            if (isScrollColor) {
                mMenuClick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gxq_achievement_profit_arrow_up), null);
            } else {
                mMenuClick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gxq_achievement_profit_whilt_arrow_up), null);
            }
        });
        // On dismiss the arrow returns to "down", again in the variant that matches the current
        // toolbar state.
        mMenuPopWindow.setOnDismissListener(() -> {
            if (isScrollColor) {
                mMenuClick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gxq_achievement_profit_arrow_down), null);
            } else {
                mMenuClick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gxq_achievement_profit_whilt_arrow_down), null);
            }
        });


        mContentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mScrollDistance is a running sum of vertical scroll deltas, used as the list's
                // offset from the top. Only setListData resets it, when it replaces the whole
                // list.
                mScrollDistance += dy;
                actionToolbar();
            }
        });
    }

    private int mToolbarHight = 0;
    private int mScrollDistance = 0;
    /**
     * True once the toolbar is at least half blended. It selects dark icons and text in
     * setTootleColor and picks the arrow variants in the menu handlers.
     */
    private boolean isScrollColor = false;

    /**
     * Blends the toolbar color by how far the first item has scrolled away. The ratio is the
     * scroll distance divided by the height of the item at adapter position 0, capped at 1 for the
     * blend. Example: a 400px first item scrolled 200px gives 0.5, so the color is halfway and
     * isScrollColor turns true. If position 0 has no view holder (scrolled out or not laid out),
     * the ratio stays 1 and the end color is used.
     */
    private void actionToolbar() {
        int sColor = getResources().getColor(R.color.gxq_color_00ffffff);
        int eColor = getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffffffff);
        RecyclerView.ViewHolder viewHolder = mContentListView.findViewHolderForAdapterPosition(0);
        float radio = 1f;
        if (viewHolder != null) {
            radio = (float) mScrollDistance / viewHolder.itemView.getHeight();
        }
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        int currentLastColor = (int) argbEvaluator.evaluate(radio > 1 ? 1 : radio, sColor, eColor);
        mToolbar.setBackgroundColor(currentLastColor);
        isScrollColor = radio >= .5f;
        setTootleColor(isScrollColor);

    }

    /**
     * isBack true gives a visible divider line, dark title and menu text, and black search, back
     * and arrow icons. False gives a transparent divider and the white variants. Each call also
     * resets the menu arrow to its "down" form.
     */
    private void setTootleColor(boolean isBack) {
        mToolbarLine.setBackgroundColor(getResources().getColor(isBack ? garvazo.glibrary.R.color.gxq_color_ffe4e4e4 : garvazo.glibrary.R.color.gxq_color_00000000));
        mTitle.setTextColor(getResources().getColor(isBack ? garvazo.glibrary.R.color.gxq_color_ff333333 : garvazo.glibrary.R.color.gxq_color_ffffffff));
        mSearchLayout.setImageResource(isBack ? R.drawable.gxq_hot_sell_seach_black : R.drawable.gxq_hot_sell_seach);
        mToolbar.setNavigationIcon(isBack ? R.drawable.gxq_main_md_black_back : R.drawable.gxq_main_md_white_back);
        mMenuClick.setTextColor(getResources().getColor(!isBack ? garvazo.glibrary.R.color.gxq_color_ffffffff : garvazo.glibrary.R.color.gxq_color_ff333333));
        mMenuClick.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(isBack ? R.drawable.gxq_achievement_profit_arrow_down : R.drawable.gxq_achievement_profit_whilt_arrow_down), null);
    }

    /**
     * Shows the default profit type as the menu text and makes it the current key. It then builds
     * one popup entry per profitList element.
     */
    @Override
    public void setTitleMenu(TopicBean.DefaultProfitTypeBean defaultProfitType, List<TopicBean.ProfitListBean> profitList) {
        mMenuClick.setText(defaultProfitType.getName());
        mProfitKey = new AbstractMap.SimpleEntry<>(defaultProfitType.getName(), defaultProfitType.getValue());
        List<MenuPopWindow.MenuBean> list = new ArrayList<>();
        for (TopicBean.ProfitListBean bean : profitList) {
            AbstractMap.SimpleEntry<String, String> text = new AbstractMap.SimpleEntry<>(bean.getName(), bean.getValue());
            // Each entry's listener reads the chosen pair from the clicked view's tag rather than
            // from the loop variable. The tag must therefore hold an
            // AbstractMap.SimpleEntry<String, String>, or the cast fails.
            View.OnClickListener listener = v -> {
                // A pull in progress is stopped and the gesture is limited to TOP while the new
                // type loads. setListData restores BOTH directions.
                if (mSwipyLayout.isRefreshing()) {
                    mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    mSwipyLayout.setRefreshing(false);
                }
                mProfitKey = (AbstractMap.SimpleEntry<String, String>) v.getTag();
                mMenuClick.setText(mProfitKey.getKey());
                // A new profit type always restarts at page 1 with mode 1, the same as a pull from
                // the top.
                mPageIndex = 1;
                mPresenter.requestTopicFund(mProfitKey.getValue(), mPageIndex, 1);
            };
            list.add(new MenuPopWindow.MenuBean(text, listener));
        }
        // The old entries are cleared before adding, so repeated calls replace the menu instead of
        // growing it.
        mMenuPopWindow.getList().clear();
        mMenuPopWindow.getList().addAll(list);
        mMenuPopWindow.notifyList();
    }

    /**
     * Ends any loading or refresh state. It then either appends a page or replaces the whole list,
     * depending on isAppend.
     */
    @Override
    public void setListData(List<Object> list, boolean isAppend) {
        dismissLoading();
        mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        if (mSwipyLayout.isRefreshing()) {
            mSwipyLayout.setRefreshing(false);
        }
        if (isAppend) {
            // Inserted rows start at the old size; for example, 10 existing items plus 5 new ones
            // notify the range (10, 5).
            int position = mMyAdapter.getList().size();
            mMyAdapter.getList().addAll(list);
            mMyAdapter.notifyItemRangeInserted(position, list.size());
        } else {
            // On a replace, the scroll offset is zeroed and the toolbar is recolored, and the list
            // jumps to the top. This keeps the toolbar color in line with the new first item.
            mScrollDistance = 0;
            actionToolbar();
            mContentListView.scrollToPosition(0);
            mMyAdapter.getList().clear();
            mMyAdapter.getList().addAll(list);
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailure(int errorCode, String error) {
        if (mSwipyLayout.isRefreshing()) {
            mSwipyLayout.setRefreshing(false);
        }
        // Undoing the increment makes the next bottom pull ask for the same page again. Example:
        // loading page 3 fails, so mPageIndex becomes 2; tapping retry raises it back to 3 and
        // requests it with mode 0. A failed first load drops the counter to 0, and retry restores
        // it to 1.
        mPageIndex--;
        showError(mToolbarHight, (v) -> {
            dismissError();
            mPageIndex++;
            mPresenter.requestTopicFund(mProfitKey != null ? mProfitKey.getValue() : "", mPageIndex, 0);
            showLoading(mToolbarHight);
        });
        dismissLoading();
    }

    /**
     * Only ends the refresh and shows a toast. Unlike onRequestFailure, it leaves mPageIndex
     * unchanged.
     */
    @Override
    public void onRequestToast(String error) {
        if (mSwipyLayout.isRefreshing()) {
            mSwipyLayout.setRefreshing(false);
        }
        GxqConnectsWithOldSystem.showErrorToast(error);
    }

    /**
     * Hands the presenter the toolbar view's handler. Android returns null for this while the view
     * is not attached to a window.
     */
    @Override
    public Handler getMainHandler() {
        return mToolbar.getHandler();
    }


    /**
     * Holds a mixed list of TopicBean.BannerBean and ThemeFundPresenter.Bean objects.
     * getItemViewType decides which holder each element gets.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> list = new ArrayList<>();

        public List<Object> getList() {
            return list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each supported view type maps to one holder; any other type throws.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case ThemeFundPresenter.Bean.TYPE_BANNER:
                    holder = new TopHold(View.inflate(getContext(), R.layout.gxq_theme_fund_top_item, null));
                    break;
                case ThemeFundPresenter.Bean.TYPE_HOT:
                    holder = new HotFundHold(View.inflate(getContext(), R.layout.gxq_theme_fund_hot_item, null));
                    break;
                case ThemeFundPresenter.Bean.TYPE_PROFIT:
                    holder = new ProfitHold(View.inflate(getContext(), R.layout.gxq_theme_fund_profit_item, null));
                    break;
                case ThemeFundPresenter.Bean.TYPE_LAST:
                    // The footer has no layout resource; LastHolder styles a plain TextView in
                    // code.
                    holder = new LastHolder(new TextView(getContext()));
                    break;
                default:
                    throw new RuntimeException("Cann't support layout");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts below depend on getItemViewType having chosen the holder class for this
            // same item.
            Object item = list.get(position);
            int type = getItemViewType(position);
            if (type == ThemeFundPresenter.Bean.TYPE_BANNER) {
                ((TopHold) holder).setData((TopicBean.BannerBean) item);
            } else if (type == ThemeFundPresenter.Bean.TYPE_HOT) {
                ((HotFundHold) holder).setData((ThemeFundPresenter.Bean) item);
            } else if (type == ThemeFundPresenter.Bean.TYPE_PROFIT) {
                ((ProfitHold) holder).setData((ThemeFundPresenter.Bean) item);
            } else {
                ((LastHolder) holder).setData();
            }
        }

        /**
         * A banner bean always maps to TYPE_BANNER, and a presenter Bean maps to its own type
         * field. Any other object throws, so the presenter may put only these two classes in the
         * list.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            Object item = list.get(position);
            if (item instanceof TopicBean.BannerBean) {
                type = ThemeFundPresenter.Bean.TYPE_BANNER;
            } else if (item instanceof ThemeFundPresenter.Bean) {
                type = ((ThemeFundPresenter.Bean) item).type;
            } else {
                throw new RuntimeException("Cann't support sytle");
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Binds only a click listener that runs the banner's jump when it has one.
     */
    class TopHold extends RecyclerView.ViewHolder {
        @BindView(R.id.banner_img)
        JfzImageView banner;

        public TopHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(TopicBean.BannerBean bean) {
            banner.setOnClickListener(v -> {
                if (bean.getJump() != null) {
                    bean.getJump().doJump();
                }
            });

        }
    }

    /**
     * Shared by the hot and profit holders: a three-by-three grid of cells, each with a layout,
     * title and profit view, in three rows. Every layout given to a subclass must contain all of
     * these ids for the ButterKnife binding.
     */
    abstract class CellHold extends RecyclerView.ViewHolder {
        @BindView(R.id.cell_1_layout)
        RelativeLayout cell_layout_1;
        @BindView(R.id.cell_2_layout)
        RelativeLayout cell_layout_2;
        @BindView(R.id.cell_3_layout)
        RelativeLayout cell_layout_3;
        @BindView(R.id.cell_4_layout)
        RelativeLayout cell_layout_4;
        @BindView(R.id.cell_5_layout)
        RelativeLayout cell_layout_5;
        @BindView(R.id.cell_6_layout)
        RelativeLayout cell_layout_6;
        @BindView(R.id.cell_7_layout)
        RelativeLayout cell_layout_7;
        @BindView(R.id.cell_8_layout)
        RelativeLayout cell_layout_8;
        @BindView(R.id.cell_9_layout)
        RelativeLayout cell_layout_9;
        @BindView(R.id.cell_1_profit)
        TextView cell_profit_1;
        @BindView(R.id.cell_2_profit)
        TextView cell_profit_2;
        @BindView(R.id.cell_3_profit)
        TextView cell_profit_3;
        @BindView(R.id.cell_4_profit)
        TextView cell_profit_4;
        @BindView(R.id.cell_5_profit)
        TextView cell_profit_5;
        @BindView(R.id.cell_6_profit)
        TextView cell_profit_6;
        @BindView(R.id.cell_7_profit)
        TextView cell_profit_7;
        @BindView(R.id.cell_8_profit)
        TextView cell_profit_8;
        @BindView(R.id.cell_9_profit)
        TextView cell_profit_9;
        @BindView(R.id.cell_1_title)
        TextView cell_title_1;
        @BindView(R.id.cell_2_title)
        TextView cell_title_2;
        @BindView(R.id.cell_3_title)
        TextView cell_title_3;
        @BindView(R.id.cell_4_title)
        TextView cell_title_4;
        @BindView(R.id.cell_5_title)
        TextView cell_title_5;
        @BindView(R.id.cell_6_title)
        TextView cell_title_6;
        @BindView(R.id.cell_7_title)
        TextView cell_title_7;
        @BindView(R.id.cell_8_title)
        TextView cell_title_8;
        @BindView(R.id.cell_9_title)
        TextView cell_title_9;
        @BindView(R.id.row_1)
        LinearLayout row1;
        @BindView(R.id.row_2)
        LinearLayout row2;
        @BindView(R.id.row_3)
        LinearLayout row3;

        public CellHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Returns null for an index past the list's end, so the nine-slot loop below also handles
         * shorter lists.
         */
        private TopicBean.ProductListBean.DataListBean getDataListBean(List<TopicBean.ProductListBean.DataListBean> list, int index) {
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }

        public void setData(ThemeFundPresenter.Bean bean) {
            int size = bean.dataList.size();
            // Holders are recycled, so rows hidden for an earlier bean must be shown again
            if (size <= 3) {
                // Rows depend on the item count: up to 3 items show only row 1, 4 to 6 add row 2,
                // and 7 or more show all three.
                row2.setVisibility(View.GONE);
                row3.setVisibility(View.GONE);
            } else if (size <= 6) {
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.GONE);
            } else {
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);
            }
            RelativeLayout cellLayout = null;
            TextView cellTitle = null;
            TextView cellProfit = null;
            // All nine slots are visited on every bind, and items past the ninth are ignored.
            // Empty slots become INVISIBLE rather than GONE, so the filled cells keep their place
            // in a partly filled row. Example: 5 items leave cell 6 invisible in row 2, and row 3
            // is gone.
            for (int i = 0; i < 9; i++) {
                TopicBean.ProductListBean.DataListBean dataListBean = getDataListBean(bean.dataList, i);
                switch (i) {
                    case 0:
                        cellLayout = cell_layout_1;
                        cellTitle = cell_title_1;
                        cellProfit = cell_profit_1;
                        break;
                    case 1:
                        cellLayout = cell_layout_2;
                        cellTitle = cell_title_2;
                        cellProfit = cell_profit_2;
                        break;
                    case 2:
                        cellLayout = cell_layout_3;
                        cellTitle = cell_title_3;
                        cellProfit = cell_profit_3;
                        break;
                    case 3:
                        cellLayout = cell_layout_4;
                        cellTitle = cell_title_4;
                        cellProfit = cell_profit_4;
                        break;
                    case 4:
                        cellLayout = cell_layout_5;
                        cellTitle = cell_title_5;
                        cellProfit = cell_profit_5;
                        break;
                    case 5:
                        cellLayout = cell_layout_6;
                        cellTitle = cell_title_6;
                        cellProfit = cell_profit_6;
                        break;
                    case 6:
                        cellLayout = cell_layout_7;
                        cellTitle = cell_title_7;
                        cellProfit = cell_profit_7;
                        break;
                    case 7:
                        cellLayout = cell_layout_8;
                        cellTitle = cell_title_8;
                        cellProfit = cell_profit_8;
                        break;
                    case 8:
                        cellLayout = cell_layout_9;
                        cellTitle = cell_title_9;
                        cellProfit = cell_profit_9;
                        break;
                    default:
                        break;
                }
                if (dataListBean == null) {
                    cellLayout.setVisibility(View.INVISIBLE);
                } else {
                    cellLayout.setVisibility(View.VISIBLE);
                    if (cellTitle != null) {
                        cellTitle.setText(dataListBean.getThemeName());
                    }
                    if (cellProfit != null) {
                        // The profit text is formatted by GxqUtils.toSymbolString and then colored
                        // by GxqUtils.setTextViewColor.
                        GxqUtils.setTextViewColor(getContext(), cellProfit, GxqUtils.toSymbolString(dataListBean.getProfit()));
                    }
                    // Each bind sets a new listener that captures this slot's current item,
                    // replacing the one from the holder's previous use.
                    cellLayout.setOnClickListener(v -> {
                        if (dataListBean.getJump() != null) {
                            dataListBean.getJump().doJump();
                        }
                    });
                }
            }

        }
    }

    /**
     * A grid holder that also shows the group title from bean.title.
     */
    class HotFundHold extends CellHold {
        @BindView(garvazo.glibrary.R.id.title)
        TextView title;

        public HotFundHold(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ThemeFundPresenter.Bean bean) {
            super.setData(bean);
            title.setText(bean.title);
        }
    }

    /**
     * A grid holder with no extra views; it uses CellHold's binding as is.
     */
    class ProfitHold extends CellHold {

        public ProfitHold(View itemView) {
            super(itemView);
        }
    }

    /**
     * Styles the footer once in its constructor: full width, centered text, and text size and
     * padding taken from dimension resources in pixels.
     */
    class LastHolder extends RecyclerView.ViewHolder {

        public LastHolder(View itemView) {
            super(itemView);
            TextView footer = (TextView) itemView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(params);
            footer.setBackgroundColor(getResources().getColor(garvazo.glibrary.R.color.gxq_color_fff0f4f4));
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(getResources().getColor(garvazo.glibrary.R.color.jfz_c0c0c0));
            footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gxq_text_size_38));
            footer.setPadding(footer.getPaddingLeft(), getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_44), footer.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_44));
        }

        /**
         * Only sets the fixed end-of-list message; the footer item carries no data.
         */
        public void setData() {
            ((TextView) itemView).setText("已无更多基金");
        }
    }

}
