/*
 * Shows a scrollable fund list in one of two modes, picked by an intent extra: a weekly hot-sell
 * ranking or a theme page identified by a code and a name. onCreate builds the screen, hands
 * itself to a new presenter and requests the first page. The presenter reports back through the
 * view methods here, which fill ContentAdapter's mixed list of banner, profit-header, fund and
 * footer objects, or show the empty or error state. The selected profit filter (mProfitStyle) and
 * the theme page number (mIndex) are shared by the refresh listener, the filter menu items, the
 * retry button and the header holder. A pinned copy of the filter header is shown or hidden as the
 * list scrolls.
 */
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.renvavel.GxqBaseActivity;
import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.model.rankingBean.HotSellBean;
import com.renvavel.model.rankingBean.TopicFundDetailBean;
import com.renvavel.views.MenuPopWindow;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class HotSellAndThemePageActivity extends GxqBaseActivity implements IHotSellAndThemePageContract.View {

    /**
     * Accepted values of the STYLE extra; onCreate throws for any other value and defaults to
     * HOT_SELL when the extra is absent.
     */
    public static int             HOT_SELL   = 170;
    public static int             THEME_PAGE = 171;
    /**
     * Intent extra keys read once in onCreate.
     */
    public static String          STYLE      = "_style";
    public static String          THEME_CODE = "_theme_code";
    public static String          THEME_NAME = "_theme_name";
    @BindView(R.id.toolbar)
    Toolbar                       mToolbar;
    @BindView(R.id.title_right_search)
    ImageView                     mSeachView;
    @BindView(R.id.swipy_layout)
    SwipyRefreshLayout            mSwipyLayout;
    @BindView(R.id.menu_layout)
    ViewGroup                     mMenuLayout;
    @BindView(R.id.content_list)
    RecyclerView                  mContentLayout;
    @BindView(R.id.profit_choose)
    TextView                      mMenuChoose;
    @BindView(R.id.rank)
    TextView                      mMenuRank;
    /**
     * Inflated by showEmptyView in place of the list.
     */
    @BindView(R.id.empty_view)
    ViewStub                      mEmpty;
    private ContentAdapter        mContentAdapter;
    private IHotSellAndThemePageContract.Presenter mPresenter;
    /**
     * Current profit filter: the key is the label shown in the header, the value is the parameter
     * sent to the presenter. It stays null until ProfitHolder binds the default or a menu item is
     * picked, and while null every request sends "".
     */
    private AbstractMap.SimpleEntry<String, String> mProfitStyle;
    private int                   mStyle;
    /**
     * Theme page number: starts at 1, is reset to 1 by pull-down or a filter change, is
     * incremented before a load-more request and is decremented again when a request fails.
     */
    private int                   mIndex     = 1;
    private String                mThemeCode;
    private MenuPopWindow         mMenuPopWindow;
    private String                mThemeName;
    /**
     * While true, the scroll listener toggles the pinned menu. BannerHolder clears it when a theme
     * banner has no image, which leaves the pinned menu always visible.
     */
    private boolean               mHasBanner = true;
    /**
     * Measured toolbar height, used to offset the refresh spinner and the loading and error views
     * below the toolbar.
     */
    private int                   mToolbarHight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStyle = getIntent().getIntExtra(STYLE, HOT_SELL);
        mThemeCode = getIntent().getStringExtra(THEME_CODE);
        mThemeName = getIntent().getStringExtra(THEME_NAME);
        // Checked before any layout is set, so an unsupported style fails at once.
        if (mStyle != HOT_SELL && mStyle != THEME_PAGE) {
            throw new RuntimeException("Cann't support this style");
        }
        // A theme page is closed only when both the code and the name are empty; the early return
        // skips setContentView and binding.
        if (mStyle == THEME_PAGE && (TextUtils.isEmpty(mThemeCode) && TextUtils.isEmpty
                (mThemeName))) {
            GxqConnectsWithOldSystem.showErrorToast("主题Code为null或名称为null");
            finish();
            return;
        }
        setContentView(R.layout.gxq_hot_sell_activity_layout);
        // Must run after setContentView so that the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        mToolbar.setTitle(mStyle == HOT_SELL ? "一周热销" : mThemeName);
        setSupportActionBar(mToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        mSeachView.setOnClickListener(v -> {
            GxqConnectsWithOldSystem.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH, null, null);
            GxqConnectsWithOldSystem.reportEventToUmeng(HotSellAndThemePageActivity.this,
                    "V5_T2_ranking_01_02_00");
        });
        setWindowStatusBarColor(garvazo.glibrary.R.color.gxq_color_ff000000);
        mContentLayout.setLayoutManager(new LinearLayoutManager(this));
        mContentLayout.setItemAnimator(new DefaultItemAnimator());
        mContentLayout.setAdapter(mContentAdapter = new ContentAdapter());
        mPresenter = new HotSellAndThemePagePresenter(this);
        mMenuPopWindow = new MenuPopWindow(getContext());

        // measure(0, 0) passes UNSPECIFIED specs, giving the toolbar's natural height before any
        // layout pass. Adding mStatusHeight puts the spinner's resting place below both the
        // toolbar and the status bar.
        mToolbar.measure(0, 0);
        mToolbarHight = mToolbar.getMeasuredHeight();
        mSwipyLayout.setSpinnerFinalOffset(mToolbarHight + mStatusHeight);
        // The hot-sell list has a single page, so it only allows pull-down, which repeats the
        // request with the current filter.
        if (mStyle == HOT_SELL) {
            mPresenter.requestHotSell("");
            mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            mSwipyLayout.setOnRefreshListener(direction -> mPresenter.requestHotSell(mProfitStyle
                    != null ? mProfitStyle.getValue() : ""));
        } else {
            mPresenter.requestFundTopic(mThemeCode, "", mIndex);
            // Theme pages allow both directions: TOP reloads from page 1 and BOTTOM loads the next
            // page. For example, at page 2 a pull-up requests page 3.
            mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            mSwipyLayout.setOnRefreshListener(direction -> {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // 下拉刷新
                    mIndex = 1;
                    mPresenter.requestFundTopic(mThemeCode, mProfitStyle != null ? mProfitStyle
                            .getValue() :
                            "", mIndex);
                } else {
                    mIndex++;
                    mPresenter.requestFundTopic(mThemeCode, mProfitStyle != null ? mProfitStyle
                            .getValue() :
                            "", mIndex);
                }
            });
        }
        mToolbar.measure(0, 0);
        // Left up until removeLoading, or until onRequestFailure dismisses it.
        showLoading(mToolbarHight);
        setMenuScroll();
    }

    /**
     * Wires the pinned filter header: it follows the scroll position of the list row at adapter
     * position 1, and its label opens the same popup as the in-list header.
     */
    private void setMenuScroll() {
        mContentLayout.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mHasBanner) {
                    // If that row is still below the list's top edge (for example, top = 40) the
                    // pinned copy is hidden. If it has scrolled past (top = -5) or has been
                    // recycled away (holder null), the pinned copy is shown.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition
                            (1);
                    if (viewHolder != null && viewHolder.itemView.getTop() > 0) {
                        mMenuLayout.setVisibility(View.GONE);
                    } else {
                        mMenuLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mMenuChoose.setOnClickListener(v -> showMenuWindow(v));
    }

    /**
     * Opens the filter popup anchored at v. The arrows on both the clicked label and the pinned
     * label flip up together, so the two stay in step. Each call replaces the dismiss listener,
     * which flips both back down. A non-TextView anchor leaves the arrows untouched.
     */
    private void showMenuWindow(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable
                    (R
                            .drawable
                            .gxq_messagecenter_up_arrow), null);
            mMenuChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable
                    (R
                            .drawable
                            .gxq_messagecenter_up_arrow), null);
            mMenuPopWindow.setOnDismissListener(() -> {
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable
                        (R
                                .drawable.gxq_messagecenter_down_arrow), null);
                mMenuChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable
                        (R
                                .drawable.gxq_messagecenter_down_arrow), null);
            });
        }
        // Marks the current selection in the popup; this is null if no default has been bound yet.
        mMenuPopWindow.setDefault(mProfitStyle);
        mMenuPopWindow.showByView(v);
    }

    @Override
    public void showEmptyView() {
        // The list is taken out of the refresh layout before the stub expands, so only the empty
        // view remains.
        mSwipyLayout.removeView(mContentLayout);
        mEmpty.inflate();
    }

    @Override
    public void refreshHotSellListView(List<Object> dataList, boolean isAppend) {
        // With isAppend false the list is replaced and fully redrawn. With true, the old size is
        // captured before addAll so the insert starts at the old end: 12 items plus 10 new ones
        // notify 10 inserted at position 12.
        if (!isAppend) {
            mContentAdapter.getList().clear();
        }
        int size = mContentAdapter.getList().size();
        mContentAdapter.getList().addAll(dataList);
        if (isAppend) {
            mContentAdapter.notifyItemRangeInserted(size, dataList.size());
        } else {
            mContentAdapter.notifyDataSetChanged();
        }
        // A filter click on a theme page narrows refresh to TOP; BOTH is restored here once data
        // arrives.
        if (mSwipyLayout.isRefreshing()) {
            if (mStyle != HOT_SELL) {
                mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            mSwipyLayout.setRefreshing(false);
        }
    }

    /**
     * Turns the presenter's profit options into popup entries, each a (label, request value) pair
     * with a click listener. The bean's class decides whether the click requests the hot-sell list
     * or the theme list.
     */
    @Override
    public void refreshMenuListView(List<Object> data) {
        List<MenuPopWindow.MenuBean> list = new ArrayList<>();
        for (Object bean : data) {
            View.OnClickListener listener = null;
            AbstractMap.SimpleEntry<String, String> text = null;
            if (bean instanceof HotSellBean.ProfitListBean) {
                text = new AbstractMap.SimpleEntry<>(((HotSellBean.ProfitListBean) bean).getName(),
                        ((HotSellBean.ProfitListBean) bean).getValue());
                listener = getClick(text, true);
            } else if (bean instanceof TopicFundDetailBean.ProfitListBean) {
                text = new AbstractMap.SimpleEntry<>(((TopicFundDetailBean.ProfitListBean) bean)
                        .getName(), ((TopicFundDetailBean.ProfitListBean) bean).getValue());
                listener = getClick(text, false);
            }
            list.add(new MenuPopWindow.MenuBean(text, listener));
        }
        // The popup's own list is refilled in place and then told to redraw.
        mMenuPopWindow.getList().clear();
        mMenuPopWindow.getList().addAll(list);
        mMenuPopWindow.notifyList();
    }

    /**
     * Builds the click action for one filter option. The returned listener keeps text, so each
     * menu entry always applies its own option.
     */
    private View.OnClickListener getClick(AbstractMap.SimpleEntry<String, String> text, boolean
            isHotSell) {
        return v -> {
            // The spinner is started by hand here. On theme pages refresh is narrowed to TOP, so a
            // pull-up cannot request another page while the filtered reload is pending.
            if (!mSwipyLayout.isRefreshing()) {
                if (mStyle != HOT_SELL) {
                    mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
                mSwipyLayout.setRefreshing(true);
            }
            mProfitStyle = text;
            mMenuChoose.setText(mProfitStyle.getKey());
            // A new filter always starts again from page 1.
            mIndex = 1;
            if (isHotSell) {
                mPresenter.requestHotSell(mProfitStyle.getValue());
            } else {
                mPresenter.requestFundTopic(mThemeCode, mProfitStyle.getValue(), mIndex);
            }
        };
    }

    /**
     * Stops both the pull spinner and the full-screen loading view.
     */
    @Override
    public void removeLoading() {
        if (mSwipyLayout.isRefreshing()) {
            mSwipyLayout.setRefreshing(false);
        }
        dismissLoading();
    }

    @Override
    public void onRequestToast(String error) {
        GxqConnectsWithOldSystem.showErrorToast(error);
    }

    @Override
    public void onRequestFailure(int errorCode, String error) {
        if (mSwipyLayout.isRefreshing()) {
            mSwipyLayout.setRefreshing(false);
        }
        // Theme requests raise mIndex before they are sent, so a failure rolls it back.
        if (mStyle != HOT_SELL) {
            // A failed filter reload must not leave the refresh narrowed to TOP.
            mSwipyLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            // For example, a load-more from page 2 to 3 that fails returns mIndex to 2, and the
            // retry below raises it to 3 again. A failed pull-down goes from 1 to 0, and the retry
            // requests page 1.
            mIndex--;
        }
        // The retry dismisses the error, repeats the request with the current filter and shows
        // loading again.
        showError(mToolbarHight, v -> {
            dismissError();
            if (mStyle == HOT_SELL) {
                mPresenter.requestHotSell(mProfitStyle != null ? mProfitStyle.getValue() : "");
            } else {
                mIndex++;
                mPresenter.requestFundTopic(mThemeCode, mProfitStyle != null ? mProfitStyle
                        .getValue() :
                        "", mIndex);
            }
            showLoading(mToolbarHight);
        });
        dismissLoading();
    }

    /**
     * Counts only theme fund rows, leaving out the banner, header and footer entries; on the
     * hot-sell list it returns 0.
     */
    @Override
    public int getProductListSize() {
        List<Object> list = mContentAdapter.getList();
        int size = 0;
        for (Object o : list) {
            if (o instanceof TopicFundDetailBean.ThemeListBean) {
                size++;
            }
        }
        return size;
    }

    @Override
    public Handler getMainHandler() {
        // View.getHandler returns null while the toolbar is not attached to a window.
        return mToolbar.getHandler();
    }

    /**
     * Writes the label to both the header row and the pinned copy. The pinned rank column is
     * hidden on theme pages and shown on the hot-sell list.
     */
    private void setProfitText(TextView text, String label) {
        text.setText(label);
        mMenuChoose.setText(label);
        if (mStyle == THEME_PAGE) {
            mMenuRank.setVisibility(View.GONE);
        } else {
            mMenuRank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds a heterogeneous list whose element classes decide the row type. Integer entries become
     * the footer, and any other class throws in getItemViewType.
     */
    class ContentAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
        private final int TYPE_BANNER  = 0;
        private final int TYPE_PROFIT  = 1;
        private final int TYPE_CONTENT = 2;
        private final int TYPE_BOTTOM  = 3;
        private List<Object> list;

        ContentAdapter() {
            this.list = new ArrayList<>();
        }

        /**
         * Returns the live list; callers that change it must send the matching notify call, as
         * refreshHotSellListView does.
         */
        public List<Object> getList() {
            return list;
        }

        @Override
        public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AbstractViewHolder holder;
            switch (viewType) {
                case TYPE_BANNER:
                    holder = new BannerHolder(View.inflate(getContext(), R.layout
                            .gxq_hot_sell_top_item, null));
                    break;
                case TYPE_PROFIT:
                    holder = new ProfitHolder(View.inflate(getContext(), R.layout
                            .gxq_hot_sell_profit_item, null));
                    break;
                case TYPE_CONTENT:
                    holder = new MainListHolder(View.inflate(getContext(), R.layout
                            .gxq_hot_sell_item, null));
                    break;
                case TYPE_BOTTOM:
                    holder = new LastHolder(new TextView(getContext()));
                    break;
                default:
                    throw new RuntimeException("Cann't support layout");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(AbstractViewHolder holder, int position) {
            // The adapter position is passed on because MainListHolder derives hot-sell rank
            // numbers from it.
            holder.setData(list.get(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            Object o = list.get(position);
            int type;
            if (o instanceof TopicFundDetailBean.BannerBean || o instanceof HotSellBean
                    .BannerBean) {
                type = TYPE_BANNER;
            } else if (o instanceof TopicFundDetailBean.DefaultProfitTypeBean || o instanceof
                    HotSellBean.DefaultProfitTypeBean) {
                type = TYPE_PROFIT;
            } else if (o instanceof TopicFundDetailBean.ThemeListBean || o instanceof HotSellBean
                    .DataListBean) {
                type = TYPE_CONTENT;
            } else if (o instanceof Integer) {
                type = TYPE_BOTTOM;
            } else {
                throw new RuntimeException("Cann't support type");
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

        public AbstractViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void setData(Object bean, int position);
    }

    class BannerHolder extends AbstractViewHolder {
        @BindView(R.id.banner_title)
        TextView      title;
        @BindView(R.id.banner_content)
        TextView      content;
        @BindView(R.id.banner_img)
        JfzImageView  banner;
        @BindView(R.id.banner_layout)
        FrameLayout   mainLayout;
        @BindView(R.id.blank)
        View          mBlank;

        public BannerHolder(View itemView) {
            super(itemView);
        }

        /**
         * Beans other than the two banner classes are ignored.
         */
        @Override
        public void setData(Object bean, int position) {
            if (bean instanceof TopicFundDetailBean.BannerBean || bean instanceof HotSellBean
                    .BannerBean) {
                if (bean instanceof TopicFundDetailBean.BannerBean) {
                    TopicFundDetailBean.BannerBean themeBanner = (TopicFundDetailBean.BannerBean) bean;
                    // With no image the theme banner collapses to 1 px and stops driving the
                    // pinned menu, which is then shown for good, and the spacer below is hidden.
                    if (TextUtils.isEmpty(themeBanner.getImage())) {
                        mHasBanner = false;
                        ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
                        lp.height = 1;
                        mainLayout.setLayoutParams(lp);
                        mMenuLayout.setVisibility(View.VISIBLE);
                        mBlank.setVisibility(View.GONE);
                    } else {
                        // Reset on every bind, because a recycled holder may follow a bind that
                        // cleared it.
                        mHasBanner = true;
                        banner.showImage(new ImageLoaderOptions.Builder().setLoadObj((
                                (TopicFundDetailBean.BannerBean) bean).getImage())
                                .setPlaceHolder(R.drawable
                                        .gxq_hot_sell_banner_bg)
                                .build());
                        mainLayout.setOnClickListener(v -> ((TopicFundDetailBean.BannerBean)
                                bean).getJump()
                                .doJump());
                    }
                } else if (bean instanceof HotSellBean.BannerBean) {
                    // The hot-sell banner uses a fixed colour, fixed texts and a local image; only
                    // its click target comes from the bean.
                    mainLayout.setBackgroundColor(getResources().getColor(R.color
                            .gxq_color_ff0A9CF0));
                    title.setText("大家都在买");
                    content.setText("示例理财整理出平台一周内销量最高的10款基金，供您做投资参考。");
                    banner.setImageResource(R.drawable.gxq_hot_sell_banner_bg);
                    mainLayout.setOnClickListener(v -> ((HotSellBean.BannerBean) bean)
                            .getJump().doJump());
                }
            }
        }
    }

    class MainListHolder extends AbstractViewHolder {
        @BindView(garvazo.glibrary.R.id.icon)
        TextView icon;
        @BindView(R.id.code)
        TextView code;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.profit)
        TextView profit;

        public MainListHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds a fund row. Theme rows hide the rank icon. Hot-sell rows take their rank from the
         * position, since two header rows come first.
         */
        @Override
        public void setData(Object bean, int position) {
            String profitValue = "";
            if (bean instanceof TopicFundDetailBean.ThemeListBean) {
                TopicFundDetailBean.ThemeListBean fund = (TopicFundDetailBean.ThemeListBean) bean;
                icon.setVisibility(View.GONE);
                name.setText(fund.getFundName());
                code.setText(fund.getFundCode());
                profitValue = fund.getProfit();
                itemView.setOnClickListener(v -> fund.getJump().doJump());
            } else if (bean instanceof HotSellBean.DataListBean) {
                HotSellBean.DataListBean fund = (HotSellBean.DataListBean) bean;

                // Holders are recycled, so the background and text are cleared before the new rank
                // is set.
                icon.setBackgroundDrawable(new ColorDrawable());
                icon.setText("");
                // Positions 2, 3 and 4 get the first three rank drawables, and later rows get a
                // number: position 5 shows "4".
                if (position == 2) {
                    icon.setBackgroundResource(R.drawable.gxq_hot_rank_1);
                } else if (position == 3) {
                    icon.setBackgroundResource(R.drawable.gxq_hot_rank_2);
                } else if (position == 4) {
                    icon.setBackgroundResource(R.drawable.gxq_hot_rank_3);
                } else {
                    icon.setText("" + (position - 1));
                }
                name.setText(fund.getFundName());
                code.setText(fund.getFundCode());
                profit.setText(fund.getProfit());
                profitValue = fund.getProfit();
                itemView.setOnClickListener(v -> fund.getJump().doJump());
            }
            // Colours the profit cell from the signed form of the profit value; the value stays ""
            // for any other bean.
            GxqUtils.setTextViewColor(getContext(), profit, GxqUtils.toSymbolString(profitValue));
        }
    }

    class ProfitHolder extends AbstractViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.profit_choose)
        TextView profit_choose;

        public ProfitHolder(View itemView) {
            super(itemView);
        }

        /**
         * Once a filter exists, its label is reused so that rebinding keeps the user's choice.
         * Otherwise the bean supplies the default, which becomes mProfitStyle and therefore the
         * value sent with later requests.
         */
        @Override
        public void setData(Object bean, int position) {
            name.setText("基金名称");
            if (mProfitStyle != null) {
                setProfitText(profit_choose, mProfitStyle.getKey());
            } else {
                if (bean instanceof TopicFundDetailBean.DefaultProfitTypeBean) {
                    TopicFundDetailBean.DefaultProfitTypeBean profitType = (TopicFundDetailBean
                            .DefaultProfitTypeBean) bean;
                    // Theme pages have no rank column; setProfitText hides the pinned copy's rank
                    // column too.
                    rank.setVisibility(View.GONE);
                    setProfitText(profit_choose, profitType.getName());
                    mProfitStyle = new AbstractMap.SimpleEntry<>(profitType.getName(), profitType.getValue());
                } else if (bean instanceof HotSellBean.DefaultProfitTypeBean) {
                    HotSellBean.DefaultProfitTypeBean profitType = (HotSellBean.DefaultProfitTypeBean)
                            bean;
                    rank.setText("排名");
                    setProfitText(profit_choose, profitType.getName());
                    mProfitStyle = new AbstractMap.SimpleEntry<>(profitType.getName(), profitType.getValue());
                }
                profit_choose.setOnClickListener(v -> showMenuWindow(v));
            }
        }
    }

    /**
     * The footer view is built in code rather than inflated.
     */
    class LastHolder extends AbstractViewHolder {

        public LastHolder(View itemView) {
            super(itemView);
            TextView text = ((TextView) itemView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(lp);
            text.setBackgroundColor(getResources().getColor(garvazo.glibrary.R.color.gxq_color_fff0f4f4));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(getResources().getColor(garvazo.glibrary.R.color.jfz_c0c0c0));
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
            // scaling again would enlarge the text.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R
                    .dimen
                    .gxq_text_size_38));
            text.setPadding(text.getPaddingLeft(), getResources().getDimensionPixelOffset(R.dimen
                    .gxq_ui_size_44), text.getPaddingRight(), getResources().getDimensionPixelOffset
                    (R.dimen
                            .gxq_ui_size_44));
        }

        /**
         * The bean is ignored; the footer always shows the same fixed text.
         */
        @Override
        void setData(Object bean, int position) {
            ((TextView) itemView).setText("已无更多基金");
        }
    }
}
