/*
 * Shows a ranking screen in a RecyclerView as one section per list entry, where the entry's
 * position decides which of five section layouts it gets. setList swaps in the data and triggers a
 * full rebind. onCreateViewHolder inflates the layout for the type, and onBindViewHolder hands the
 * whole entry to the holder's setHolderData. Each holder reads the entry's product list by index:
 * the top section takes block 0 with template "16", and the other four take block 0 as a header
 * with template "15" and block 1 as content with their own template. destory releases the star
 * views of rating sections that are still laid out.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.views.GradeStarView;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.renvavel.model.rankingBean.RankingMainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行 适配器
 */
public final class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.BaseHold> {
    /**
     * Used for its context when inflating and colouring text, and in destory to look up holders by
     * adapter position. The adapter keeps no list of holders itself.
     */
    private final RecyclerView mManagerList;
    /**
     * Starts empty, so getItemCount is 0 before data arrives. setList replaces it with the
     * caller's list without copying, so later changes to that list show up on the next bind.
     */
    private List<RankingMainBean.ProductDataBean> list = new ArrayList<>();

    public ManagerAdapter(RecyclerView list) {
        this.mManagerList = list;
    }

    /**
     * Both a null list and a list with no entries count as empty.
     */
    public boolean isEmpty() {
        return list == null ? true : this.list.isEmpty();
    }

    /**
     * The passed list becomes the adapter's data as is. notifyDataSetChanged then makes
     * RecyclerView rebind every visible position.
     */
    public void setList(List<RankingMainBean.ProductDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only holders that are currently laid out are reached. findViewHolderForAdapterPosition
     * returns null for positions without one, and the instanceof check skips those. Rating
     * sections that are not on screen are therefore not released here.
     */
    public void destory() {
        for (int i = 0; i < getItemCount(); i++) {
            RecyclerView.ViewHolder holder =
                mManagerList.findViewHolderForAdapterPosition(i);
            // Only the rating section owns views that have their own release step.
            if (holder instanceof RatingHold) {
                ((RatingHold) holder).destory();
            }
        }
    }

    /**
     * 不支持的viewType会抛异常
     */
    @Override
    public BaseHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the adapter position (see getItemViewType). So 0 gives the top grid, 1
        // the theme funds, 2 managers, 3 votes and 4 ratings. In a list of six entries, the sixth
        // gets type 5 and ends in the exception below.
        BaseHold myHold;
        // Inflation uses the RecyclerView's context. Each layout is inflated with attachToRoot
        // false because RecyclerView adds the item view itself.
        LayoutInflater inflater = LayoutInflater.from(mManagerList.getContext());
        if (viewType == 0) {
            myHold = new TopHold(
                inflater.inflate(R.layout.gxq_ranking_manager_item_top_layout, parent, false));
        } else if (viewType == 1) {
            myHold = new ThemeHold(inflater.inflate(R.layout.gxq_ranking_manager_item_theme_fund_layout,
                                                    parent, false));
        } else if (viewType == 2) {
            myHold = new ManagerHold(
                inflater.inflate(R.layout.gxq_ranking_manager_item_manager_layout, parent, false));
        } else if (viewType == 3) {
            myHold = new VoteHold(
                inflater.inflate(R.layout.gxq_ranking_manager_item_vote_layout, parent, false));
        } else if (viewType == 4) {
            myHold = new RatingHold(
                inflater.inflate(R.layout.gxq_ranking_manager_item_rating_layout, parent, false));
        } else {
            throw new RuntimeException("Unable support viewType: " + viewType);
        }
        return myHold;
    }

    @Override
    public void onBindViewHolder(BaseHold holder, int position) {
        // Each holder gets the full entry and picks out the product-list blocks it understands.
        // Nothing is reset first, so values a holder skips keep whatever the recycled views last
        // showed.
        holder.setHolderData(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every entry its own view type. A holder is therefore reused
        // only for the same position, and the order of entries in the list decides which section
        // draws each one.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts entries in the current list. This count also bounds the loop in destory.
        return list.size();
    }

    abstract class BaseHold extends RecyclerView.ViewHolder {
        public BaseHold(View itemView) {
            super(itemView);
            // ButterKnife finds the ViewBinding class that matches the holder's runtime class, so
            // fields declared in subclasses are filled here.
            ButterKnife.bind(this, itemView);
        }

        /**
         * True only for a non-null list with at least one element.
         */
        protected boolean checkList(List list) {
            return list != null && list.size() > 0;
        }

        /**
         * Returns null instead of throwing for a null or empty list, or for an index at or past
         * the end. For a two-element list, index 1 yields the second element and index 2 yields
         * null. Negative indexes are not checked; callers pass only 0 to 5.
         */
        protected <T> T getBeanFromList(List<T> list, int index) {
            return checkList(list) && index < list.size() ? list.get(index) : null;
        }

        /**
         * Leaves the view untouched when text is null or empty, so a recycled view keeps its
         * earlier text rather than being cleared. A null view is ignored too.
         */
        protected void setTextString(TextView view, String text) {
            if (view != null && !TextUtils.isEmpty(text)) {
                view.setText(text);
            }
        }

        /**
         * Called from onBindViewHolder on every bind. Implementations skip any block or item that
         * is missing.
         */
        abstract void setHolderData(RankingMainBean.ProductDataBean bean);
    }

    /**
     * Manager section: a header with title and subtitle, then three manager slots. Each slot has a
     * portrait, name, up to two tags, profit, and profit-time text.
     */
    final class ManagerHold extends BaseHold {
        @BindView(R.id.manager_title_layout)
        RelativeLayout mTitleLayout;
        @BindView(R.id.manager_title)
        TextView mManagerTitle;
        @BindView(R.id.manager_title_export)
        TextView mManagerExport;

        @BindView(R.id.manager_item_1)
        RelativeLayout mManagerItem1;
        @BindView(R.id.manager_head_1)
        JfzImageView mManagerHead1;
        @BindView(R.id.manager_name_1)
        TextView mManagerName1;
        @BindView(R.id.manager_tag_1)
        TextView mManagerTag1;
        /**
         * setVisibleItem makes this visible only when the item has a second tag.
         */
        @BindView(R.id.line_1)
        View mLine1;
        @BindView(R.id.manager_style_1)
        TextView mManagerStyle1;
        @BindView(R.id.manager_profit_1)
        TextView mManagerProfit1;
        @BindView(R.id.manager_profit_time_1)
        TextView mManagerProfitTime1;

        @BindView(R.id.manager_item_2)
        RelativeLayout mManagerItem2;
        @BindView(R.id.manager_head_2)
        JfzImageView mManagerHead2;
        @BindView(R.id.manager_name_2)
        TextView mManagerName2;
        @BindView(R.id.manager_tag_2)
        TextView mManagerTag2;
        @BindView(R.id.line_2)
        View mLine2;
        @BindView(R.id.manager_style_2)
        TextView mManagerStyle2;
        @BindView(R.id.manager_profit_2)
        TextView mManagerProfit2;
        @BindView(R.id.manager_profit_time_2)
        TextView mManagerProfitTime2;

        @BindView(R.id.manager_item_3)
        RelativeLayout mManagerItem3;
        @BindView(R.id.manager_head_3)
        JfzImageView mManagerHead3;
        @BindView(R.id.manager_name_3)
        TextView mManagerName3;
        @BindView(R.id.manager_tag_3)
        TextView mManagerTag3;
        @BindView(R.id.line_3)
        View mLine3;
        @BindView(R.id.manager_style_3)
        TextView mManagerStyle3;
        @BindView(R.id.manager_profit_3)
        TextView mManagerProfit3;
        @BindView(R.id.manager_profit_time_3)
        TextView mManagerProfitTime3;

        public ManagerHold(View itemView) {
            super(itemView);
        }

        @Override
        void setHolderData(RankingMainBean.ProductDataBean bean) {
            // The header is read only when the product list has entries and its first block uses
            // template "15" with data present.
            if (checkList(bean.getProductList())) {
                RankingMainBean.ProductListBean titleBean =
                    getBeanFromList(bean.getProductList(), 0);
                if (titleBean != null && "15".equals(titleBean.getTplId())) {
                    if (titleBean.getTplData() != null) {
                        setTextString(mManagerTitle, titleBean.getTplData().getTabTitle());
                        setTextString(mManagerExport, titleBean.getTplData().getSubTitle());
                        // The lambda reads getMoreJump from the captured titleBean when tapped,
                        // not when bound. If a rebind lacks tplData, the earlier listener stays.
                        mTitleLayout.setOnClickListener(
                            v -> titleBean.getTplData().getMoreJump().doJump());
                    }
                }
            }
            // The content block is looked up even when the header check failed. getBeanFromList
            // returns null for a null or short list, so no separate guard is needed. The block
            // must use template "23".
            RankingMainBean.ProductListBean contentBean =
                getBeanFromList(bean.getProductList(), 1);
            if (contentBean != null && "23".equals(contentBean.getTplId())) {
                if (contentBean.getTplData() != null) {
                    // At most three items are shown. A data list of two fills slots 0 and 1 and
                    // leaves slot 2 as it was.
                    for (int i = 0; i < 3; i++) {
                        RankingMainBean.DataListBean item =
                            getBeanFromList(contentBean.getTplData().getDataList(), i);
                        if (item != null) {
                            setVisibleItem(item, i);
                        }
                    }
                }
            }
        }

        /**
         * Picks the view set for slot index 0 to 2 and fills it from item.
         */
        private void setVisibleItem(RankingMainBean.DataListBean item, int index) {
            RelativeLayout managerItem = null;
            JfzImageView managerHead = null;
            TextView managerName = null;
            TextView managerTag = null;
            View line = null;
            TextView managerStyle = null;
            TextView managerProfit = null;
            TextView managerProfitTime = null;
            // Only indexes 0 to 2 select a slot. Any other index leaves every view variable null.
            switch (index) {
                case 0:
                    managerItem = mManagerItem1;
                    managerHead = mManagerHead1;
                    managerName = mManagerName1;
                    managerTag = mManagerTag1;
                    line = mLine1;
                    managerStyle = mManagerStyle1;
                    managerProfit = mManagerProfit1;
                    managerProfitTime = mManagerProfitTime1;
                    break;
                case 1:
                    managerItem = mManagerItem2;
                    managerHead = mManagerHead2;
                    managerName = mManagerName2;
                    managerTag = mManagerTag2;
                    line = mLine2;
                    managerStyle = mManagerStyle2;
                    managerProfit = mManagerProfit2;
                    managerProfitTime = mManagerProfitTime2;
                    break;
                case 2:
                    managerItem = mManagerItem3;
                    managerHead = mManagerHead3;
                    managerName = mManagerName3;
                    managerTag = mManagerTag3;
                    line = mLine3;
                    managerStyle = mManagerStyle3;
                    managerProfit = mManagerProfit3;
                    managerProfitTime = mManagerProfitTime3;
                    break;
            }
            // Shows the slot and points its click at item's jump. A later bind replaces the listener.
            if (managerItem != null) {
                managerItem.setVisibility(View.VISIBLE);
                managerItem.setOnClickListener(v -> item.getJump().doJump());
            } else {
                managerItem.setVisibility(View.GONE);
            }
            // Shows the login portrait drawable as the placeholder while the item's head image
            // loads.
            if (managerHead != null) {
                managerHead.showImage(new ImageLoaderOptions.Builder().setImageType(1)
                                          .setLoadObj(item.getHeadImage())
                                          .setPlaceHolder(R.drawable.gxq_asset_login_portrait)
                                          .build());
            }
            setTextString(managerName, item.getPersonName());
            // With tags [A], only A is shown. With [A, B], A goes to the tag view, the line is
            // shown, and B goes to the style view. Any later tags are ignored.
            if (checkList(item.getTags())) {
                setTextString(managerTag, item.getTags().get(0).getTitle());
                RankingMainBean.TagsBean tagsBean = getBeanFromList(item.getTags(), 1);
                if (tagsBean != null) {
                    line.setVisibility(View.VISIBLE);
                    setTextString(managerStyle, tagsBean.getTitle());
                }
            }
            // Profit fields are written only when the profit detail exists. The profit text goes
            // through GxqUtils for formatting and colouring, using the list's context.
            if (item.getProfitDetail() != null) {
                GxqUtils.setTextViewColor(mManagerList.getContext(), managerProfit,
                                          GxqUtils.toSymbolString(item.getProfitDetail().getProfit()));
                setTextString(managerProfitTime, item.getProfitDetail().getProfitYield());
            }
        }
    }

    /**
     * Theme-fund section: a header with title and time text, then three theme slots, each with a
     * name above and a profit below.
     */
    final class ThemeHold extends BaseHold {
        @BindView(R.id.theme_title_layout)
        RelativeLayout mTitleLayout;
        @BindView(R.id.theme_fund_title)
        TextView mThemeFundTitle;
        @BindView(R.id.theme_time)
        TextView mThemeFundTime;
        @BindView(R.id.theme_layout_1)
        View mLayout1;
        @BindView(R.id.theme_fund_1_top_text)
        TextView mThemeFundTopTet1;
        @BindView(R.id.theme_fund_1_bottom_text)
        TextView mThemeFundBottompTet1;
        @BindView(R.id.theme_layout_2)
        View mLayout2;
        @BindView(R.id.theme_fund_2_top_text)
        TextView mThemeFundTopTet2;
        @BindView(R.id.theme_fund_2_bottom_text)
        TextView mThemeFundBottompTet2;
        @BindView(R.id.theme_layout_3)
        View mLayout3;
        @BindView(R.id.theme_fund_3_top_text)
        TextView mThemeFundTopTet3;
        @BindView(R.id.theme_fund_3_bottom_text)
        TextView mThemeFundBottompTet3;

        public ThemeHold(View itemView) {
            super(itemView);
        }

        /**
         * 排行榜中主题基金
         */
        @Override
        void setHolderData(RankingMainBean.ProductDataBean bean) {
            // Unlike the manager section, both the header and the content reads sit inside this
            // check, so a null or empty product list changes nothing.
            if (checkList(bean.getProductList())) {
                RankingMainBean.ProductListBean titleBean = getBeanFromList(bean.getProductList(), 0);
                if (titleBean != null && "15".equals(titleBean.getTplId())) {
                    if (titleBean.getTplData() != null) {
                        setTextString(mThemeFundTitle, titleBean.getTplData().getTabTitle());
                        setTextString(mThemeFundTime, titleBean.getTplData().getSubTitle());
                        mTitleLayout.setOnClickListener(v -> {
                            titleBean.getTplData().getMoreJump().doJump();
                        });
                    }
                }
                RankingMainBean.ProductListBean contentBean = getBeanFromList(bean.getProductList(), 1);
                // The theme content block must use template "22". Up to three of its items fill
                // the slots in order.
                if (contentBean != null && "22".equals(contentBean.getTplId())) {
                    if (contentBean.getTplData() != null) {
                        for (int i = 0; i < 3; i++) {
                            RankingMainBean.DataListBean item =
                                getBeanFromList(contentBean.getTplData().getDataList(), i);
                            if (item != null) {
                                setVisibleItem(item, i);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 显示内容的Item
         */
        private void setVisibleItem(RankingMainBean.DataListBean item, int index) {
            // Maps slots 0 to 2 to their views. Any other index leaves them null, and the null
            // checks below turn the call into a no-op.
            View layout = null;
            TextView topText = null;
            TextView bottomText = null;
            switch (index) {
                case 0:
                    layout = mLayout1;
                    topText = mThemeFundTopTet1;
                    bottomText = mThemeFundBottompTet1;
                    break;
                case 1:
                    layout = mLayout2;
                    topText = mThemeFundTopTet2;
                    bottomText = mThemeFundBottompTet2;
                    break;
                case 2:
                    layout = mLayout3;
                    topText = mThemeFundTopTet3;
                    bottomText = mThemeFundBottompTet3;
                    break;
            }
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
                // The item's jump is read only when the slot is tapped. A later bind replaces the
                // listener.
                layout.setOnClickListener(v -> item.getJump().doJump());
            }
            if (topText != null) {
                setTextString(topText, item.getThemeName());
            }
            if (bottomText != null) {
                // Theme profit is passed through GxqUtils formatting and colouring instead of
                // setTextString.
                GxqUtils.setTextViewColor(mManagerList.getContext(), bottomText,
                                          GxqUtils.toSymbolString(item.getProfit()));
            }
        }
    }

    /**
     * Top grid: six entry slots with an icon and a caption, filled from the first product block.
     * This section has no header.
     */
    final class TopHold extends BaseHold {
        @BindView(R.id.top_1_layout)
        LinearLayout mLayout1;
        @BindView(R.id.top_1_img)
        JfzImageView mTopImg1;
        @BindView(R.id.top_1_txt)
        TextView mTopTxt1;

        @BindView(R.id.top_2_layout)
        LinearLayout mLayout2;
        @BindView(R.id.top_2_img)
        JfzImageView mTopImg2;
        @BindView(R.id.top_2_txt)
        TextView mTopTxt2;

        @BindView(R.id.top_3_layout)
        LinearLayout mLayout3;
        @BindView(R.id.top_3_img)
        JfzImageView mTopImg3;
        @BindView(R.id.top_3_txt)
        TextView mTopTxt3;

        @BindView(R.id.top_4_layout)
        LinearLayout mLayout4;
        @BindView(R.id.top_4_img)
        JfzImageView mTopImg4;
        @BindView(R.id.top_4_txt)
        TextView mTopTxt4;

        @BindView(R.id.top_5_layout)
        LinearLayout mLayout5;
        @BindView(R.id.top_5_img)
        JfzImageView mTopImg5;
        @BindView(R.id.top_5_txt)
        TextView mTopTxt5;

        @BindView(R.id.top_6_layout)
        LinearLayout mLayout6;
        @BindView(R.id.top_6_img)
        JfzImageView mTopImg6;
        @BindView(R.id.top_6_txt)
        TextView mTopTxt6;

        public TopHold(View itemView) {
            super(itemView);
        }

        @Override
        void setHolderData(RankingMainBean.ProductDataBean bean) {
            if (checkList(bean.getProductList())) {
                RankingMainBean.ProductListBean listBean = getBeanFromList(bean.getProductList(), 0);
                // Only template "16" is accepted, and its data list must be non-empty before any
                // of the six slots is touched.
                if (listBean != null && "16".equals(listBean.getTplId())) {
                    if (listBean.getTplData() != null
                        && checkList(listBean.getTplData().getDataList())) {
                        // Up to six items. With four items, slots 4 and 5 keep their previous
                        // state.
                        for (int i = 0; i < 6; i++) {
                            RankingMainBean.DataListBean item =
                                getBeanFromList(listBean.getTplData().getDataList(), i);
                            if (item != null) {
                                setVisibleItem(item, i);
                            }
                        }
                    }
                }
            }
        }

        private void setVisibleItem(RankingMainBean.DataListBean item, int index) {
            LinearLayout layout = null;
            JfzImageView topImg = null;
            TextView imgTxt = null;
            // Stays -1 only for an index outside 0 to 5. In that case topImg is also null, so the
            // placeholder is never used.
            int defaultRes = -1;
            switch (index) {
                case 0:
                    layout = mLayout1;
                    topImg = mTopImg1;
                    imgTxt = mTopTxt1;
                    defaultRes = R.drawable.rank_top_default_0;
                    break;
                case 1:
                    layout = mLayout2;
                    topImg = mTopImg2;
                    imgTxt = mTopTxt2;
                    defaultRes = R.drawable.rank_top_default_1;
                    break;
                case 2:
                    layout = mLayout3;
                    topImg = mTopImg3;
                    imgTxt = mTopTxt3;
                    defaultRes = R.drawable.rank_top_default_2;
                    break;
                case 3:
                    layout = mLayout4;
                    topImg = mTopImg4;
                    imgTxt = mTopTxt4;
                    defaultRes = R.drawable.rank_top_default_3;
                    break;
                case 4:
                    layout = mLayout5;
                    topImg = mTopImg5;
                    imgTxt = mTopTxt5;
                    defaultRes = R.drawable.rank_top_default_4;
                    break;
                case 5:
                    layout = mLayout6;
                    topImg = mTopImg6;
                    imgTxt = mTopTxt6;
                    defaultRes = R.drawable.rank_top_default_5;
                    break;
            }
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
                // The item's jump is resolved at tap time. Rebinding the holder swaps in the new
                // item's listener.
                layout.setOnClickListener(v -> item.getJump().doJump());
            }
            // The caption is skipped when the description is empty, or when the index matched no
            // slot, because setTextString ignores a null view.
            setTextString(imgTxt, item.getProductMajorTypeDesc());
            if (topImg != null) {
                // Each slot has its own placeholder drawable, chosen in the switch above.
                topImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.getProductMajorIcon())
                                     .setPlaceHolder(defaultRes)
                                     .build());
            }
        }
    }

    /**
     * 榜单
     */
    final class RatingHold extends BaseHold {
        @BindView(R.id.ranking_title_layout)
        RelativeLayout mRankingLayout;
        @BindView(R.id.ranking_title)
        TextView mRankingTitle;
        @BindView(R.id.ranking_title_export)
        TextView mRankingExport;

        @BindView(R.id.rating_item_1)
        RelativeLayout mRatingItem1;
        @BindView(R.id.rating_name_1)
        TextView mRatingName1;
        @BindView(R.id.rating_code_1)
        TextView mRatingCode1;
        /**
         * Star view whose star count is set from the item's stars level. It is released in
         * destory.
         */
        @BindView(R.id.rating_img_1)
        GradeStarView mRatingImg1;
        @BindView(R.id.rating_text_1)
        TextView mRatingText1;
        @BindView(R.id.rating_profit_1)
        TextView mRatingProfit1;
        @BindView(R.id.rating_profit_time_1)
        TextView mRatingProfitTime1;

        @BindView(R.id.rating_item_2)
        RelativeLayout mRatingItem2;
        @BindView(R.id.rating_name_2)
        TextView mRatingName2;
        @BindView(R.id.rating_code_2)
        TextView mRatingCode2;
        @BindView(R.id.rating_img_2)
        GradeStarView mRatingImg2;
        @BindView(R.id.rating_text_2)
        TextView mRatingText2;
        @BindView(R.id.rating_profit_2)
        TextView mRatingProfit2;
        @BindView(R.id.rating_profit_time_2)
        TextView mRatingProfitTime2;

        @BindView(R.id.rating_item_3)
        RelativeLayout mRatingItem3;
        @BindView(R.id.rating_name_3)
        TextView mRatingName3;
        @BindView(R.id.rating_code_3)
        TextView mRatingCode3;
        @BindView(R.id.rating_img_3)
        GradeStarView mRatingImg3;
        @BindView(R.id.rating_text_3)
        TextView mRatingText3;
        @BindView(R.id.rating_profit_3)
        TextView mRatingProfit3;
        @BindView(R.id.rating_profit_time_3)
        TextView mRatingProfitTime3;

        public RatingHold(View itemView) {
            super(itemView);
        }

        /**
         * Releases the three star views through their own destory. The adapter calls this for each
         * rating holder it can still find on screen.
         */
        public void destory() {
            mRatingImg1.destory();
            mRatingImg2.destory();
            mRatingImg3.destory();
        }

        @Override
        void setHolderData(RankingMainBean.ProductDataBean bean) {
            /*
             * 标题
             */
            RankingMainBean.ProductListBean titleBean = getBeanFromList(bean.getProductList(), 0);
            // No checkList guard is needed here, because getBeanFromList already yields null for a
            // null or empty product list.
            if (titleBean != null && "15".equals(titleBean.getTplId())) {
                if (titleBean.getTplData() != null) {
                    setTextString(mRankingTitle, titleBean.getTplData().getTabTitle());
                    setTextString(mRankingExport, titleBean.getTplData().getSubTitle());
                    // Set only when tplData exists, so a header without data keeps the listener
                    // from an earlier bind.
                    mRankingLayout.setOnClickListener(v -> titleBean.getTplData().getMoreJump().doJump());
                }
            }
            RankingMainBean.ProductListBean contentBean = getBeanFromList(bean.getProductList(), 1);
            // Rating content must use template "25". Up to three items fill the slots in order.
            if (contentBean != null && "25".equals(contentBean.getTplId())) {
                if (contentBean.getTplData() != null) {
                    for (int i = 0; i < 3; i++) {
                        RankingMainBean.DataListBean item =
                            getBeanFromList(contentBean.getTplData().getDataList(), i);
                        if (item != null) {
                            setVisibleItem(item, i);
                        }
                    }
                }
            }
        }

        private void setVisibleItem(RankingMainBean.DataListBean item, int index) {
            RelativeLayout ratingItem = null;
            TextView ratingName = null;
            TextView ratingCode = null;
            GradeStarView ratingImg = null;
            TextView ratingText = null;
            TextView ratingProfit = null;
            TextView ratingProfitTime = null;
            switch (index) {
                case 0:
                    ratingItem = mRatingItem1;
                    ratingName = mRatingName1;
                    ratingCode = mRatingCode1;
                    ratingImg = mRatingImg1;
                    ratingText = mRatingText1;
                    ratingProfit = mRatingProfit1;
                    ratingProfitTime = mRatingProfitTime1;
                    break;
                case 1:
                    ratingItem = mRatingItem2;
                    ratingName = mRatingName2;
                    ratingCode = mRatingCode2;
                    ratingImg = mRatingImg2;
                    ratingText = mRatingText2;
                    ratingProfit = mRatingProfit2;
                    ratingProfitTime = mRatingProfitTime2;
                    break;
                case 2:
                    ratingItem = mRatingItem3;
                    ratingName = mRatingName3;
                    ratingCode = mRatingCode3;
                    ratingImg = mRatingImg3;
                    ratingText = mRatingText3;
                    ratingProfit = mRatingProfit3;
                    ratingProfitTime = mRatingProfitTime3;
                    break;
            }
            if (ratingItem != null) {
                ratingItem.setVisibility(View.VISIBLE);
                ratingItem.setOnClickListener(v -> item.getJump().doJump());
            } else {
                ratingItem.setVisibility(View.GONE);
            }
            // The star view is shown on every filled slot, whatever the stars level.
            ratingImg.setVisibility(View.VISIBLE);
            // Defaults to five stars. "3" gives 3, while null or "4.5" make parseInt throw, and
            // the catch keeps 5.
            int startLevel = 5;
            try {
                startLevel = Integer.parseInt(item.getStarsLevel());
            } catch (Exception e) {
            }
            ratingImg.setStarNumber(startLevel);
            setTextString(ratingName, item.getProductName());
            // The code line shows getProductId here, whereas the vote section uses getProductCode.
            setTextString(ratingCode, item.getProductId());
            setTextString(ratingText, item.getDetail());
            // Profit goes through GxqUtils formatting and colouring. The profit-time text uses
            // setTextString, so it keeps old text when empty.
            GxqUtils.setTextViewColor(mManagerList.getContext(), ratingProfit,
                                      GxqUtils.toSymbolString(item.getProductProfit()));
            setTextString(ratingProfitTime, item.getProfitYield());
        }
    }

    /**
     * 投票
     */
    final class VoteHold extends BaseHold {
        /**
         * Header row; tapping it opens the header block's more-jump.
         */
        @BindView(R.id.vote_title_layout)
        RelativeLayout mVoteLayout;
        @BindView(R.id.vote_title)
        TextView mVoteTitle;
        @BindView(R.id.vote_title_export)
        TextView mVoteExport;

        @BindView(R.id.manager_vote_1)
        RelativeLayout mManagerVoteItem1;
        @BindView(R.id.manager_vote_name_1)
        TextView mManagerVoteName1;
        @BindView(R.id.manager_vote_code_1)
        TextView mManagerVoteCode1;
        @BindView(R.id.manager_vote_profit_1)
        TextView mManagerVoteProfit1;
        @BindView(R.id.manager_vote_profit_time_1)
        TextView mManagerVoteProfitTime1;

        @BindView(R.id.manager_vote_2)
        RelativeLayout mManagerVoteItem2;
        @BindView(R.id.manager_vote_name_2)
        TextView mManagerVoteName2;
        @BindView(R.id.manager_vote_code_2)
        TextView mManagerVoteCode2;
        @BindView(R.id.manager_vote_profit_2)
        TextView mManagerVoteProfit2;
        @BindView(R.id.manager_vote_profit_time_2)
        TextView mManagerVoteProfitTime2;

        @BindView(R.id.manager_vote_3)
        RelativeLayout mManagerVoteItem3;
        @BindView(R.id.manager_vote_name_3)
        TextView mManagerVoteName3;
        @BindView(R.id.manager_vote_code_3)
        TextView mManagerVoteCode3;
        @BindView(R.id.manager_vote_profit_3)
        TextView mManagerVoteProfit3;
        @BindView(R.id.manager_vote_profit_time_3)
        TextView mManagerVoteProfitTime3;

        public VoteHold(View itemView) {
            super(itemView);
        }

        @Override
        void setHolderData(RankingMainBean.ProductDataBean bean) {
            /*
             * 标题
             */
            RankingMainBean.ProductListBean titleBean = getBeanFromList(bean.getProductList(), 0);
            // The header block at index 0 must use template "15". Without tplData, the title,
            // subtitle and click stay as they were.
            if (titleBean != null && "15".equals(titleBean.getTplId())) {
                if (titleBean.getTplData() != null) {
                    setTextString(mVoteTitle, titleBean.getTplData().getTabTitle());
                    setTextString(mVoteExport, titleBean.getTplData().getSubTitle());
                    // As in the other headers, the jump is read from the captured titleBean only
                    // at tap time.
                    mVoteLayout.setOnClickListener(v -> {
                        titleBean.getTplData().getMoreJump().doJump();
                    });
                }
            }
            /*
             * 投票
             */
            RankingMainBean.ProductListBean contentBean = getBeanFromList(bean.getProductList(), 1);
            // Vote content must use template "24" and fills up to three slots.
            if (contentBean != null && "24".equals(contentBean.getTplId())) {
                if (contentBean.getTplData() != null) {
                    for (int i = 0; i < 3; i++) {
                        RankingMainBean.DataListBean item =
                            getBeanFromList(contentBean.getTplData().getDataList(), i);
                        if (item != null) {
                            setVisibleItem(item, i);
                        }
                    }
                }
            }
        }

        /**
         * Selects the vote slot for indexes 0 to 2, the only values the caller passes.
         */
        private void setVisibleItem(RankingMainBean.DataListBean item, int index) {
            RelativeLayout voteItem = null;
            TextView voteName = null;
            TextView voteCode = null;
            TextView voteProfit = null;
            TextView voteProfitTime = null;
            switch (index) {
                case 0:
                    voteItem = mManagerVoteItem1;
                    voteName = mManagerVoteName1;
                    voteCode = mManagerVoteCode1;
                    voteProfit = mManagerVoteProfit1;
                    voteProfitTime = mManagerVoteProfitTime1;
                    break;
                case 1:
                    voteItem = mManagerVoteItem2;
                    voteName = mManagerVoteName2;
                    voteCode = mManagerVoteCode2;
                    voteProfit = mManagerVoteProfit2;
                    voteProfitTime = mManagerVoteProfitTime2;
                    break;
                case 2:
                    voteItem = mManagerVoteItem3;
                    voteName = mManagerVoteName3;
                    voteCode = mManagerVoteCode3;
                    voteProfit = mManagerVoteProfit3;
                    voteProfitTime = mManagerVoteProfitTime3;
                    break;
            }
            if (voteItem != null) {
                voteItem.setVisibility(View.VISIBLE);
                voteItem.setOnClickListener(v -> item.getJump().doJump());
            } else {
                voteItem.setVisibility(View.GONE);
            }
            // Name and code come from getProductName and getProductCode. Empty values leave the
            // previous text in place.
            setTextString(voteName, item.getProductName());
            setTextString(voteCode, item.getProductCode());
            setTextString(voteProfitTime, item.getProfitYield());
            // Vote profit goes through GxqUtils formatting and colouring, like the profit fields
            // of the other sections.
            GxqUtils.setTextViewColor(mManagerList.getContext(), voteProfit,
                                      GxqUtils.toSymbolString(item.getProductProfit()));
        }
    }
}
