/*
 * Shows a three-page trade record screen where each page is one tab built from the application's
 * trade record frame, and each tab loads its records page by page into a pinned-header expandable
 * list. Selecting a page, through a tab click, a swipe or an incoming refresh event, runs that
 * tab's setData, which highlights it, moves the cursor and asks for its first page if it holds no
 * data yet. Every tab owns one reusable request object; responses come back through
 * onReceivedSucceed and onReceivedFailed, and each tab recognises its own response by comparing
 * that object by reference. Pulling down reloads from offset 0, while pulling up asks for the next
 * block of LIMIT_DATA records, which is merged into the groups already held.
 */
package com.garvazo.viewhelpers.asset;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData.PrdFrameItem;
import com.garvazo.utils.requestparam.GxqUserTradeRecordsParam;
import com.garvazo.utils.requestparam.GxqUserTradeRecordsParam.TransRecord;
import com.garvazo.utils.requestparam.GxqUserTradeRecordsParam.TransRecordExtraInfo;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.asset.trade.GxqAssetTradeRecordsDetailViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.pullrefresh.PinnedHeaderExpandableListView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

/**
 * 交易记录
 */

@JfzViewHelperKeyTag(eventId = 20102)
public class GxqAssetTradeRecordsViewHelper extends AbsGxqActivityViewHelper implements ViewPager.OnPageChangeListener {

    /**
     * Page size sent with every request, and the step added to offset for the next bottom pull; a
     * response whose count falls below it turns bottom pulling off.
     */
    public static final int LIMIT_DATA = 20;
    /**
     * Tabs indexed by pager position, so view[i] is page i, tab button i and cursor slot i; onInit
     * fills one entry per trade record frame item.
     */
    private Tab[] view = new Tab[3];
    private GxqCursorView mCursorView;
    private TextView mTextView;
    private View mBodyView;
    private ViewPager mViewPager;

    /**
     * Returns the layout inflated in onInit, so it is null until onInit has run.
     */
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {

        GxqApplication app = ((GxqApplication) mActivity.getApplication());

        mHeader.setTitle("交易记录");

        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_transrecords, null);

        mCursorView = (GxqCursorView) mBodyView.findViewById(R.id.gxq_transrecords_tab_title_cursor);

        mViewPager = (ViewPager) mBodyView.findViewById(R.id.gxq_transrecords_body_ll);

        // Frame item 0 takes the first tab button and item 1 the second; every later item takes
        // the third.
        for (int i = 0; i < app.getTradeRecordFrame().size(); i++) {
            if (i == 0) {
                mTextView = (TextView) findViewById(R.id.gxq_transrecords_btn0);
            } else if (i == 1) {
                mTextView = (TextView) findViewById(R.id.gxq_transrecords_btn1);
            } else {
                mTextView = (TextView) findViewById(R.id.gxq_transrecords_btn2);
            }
            // The two colour ints are the selected and unselected text colours that setSelected
            // switches between.
            view[i] = new Tab(i, (PrdFrameItem) app.getTradeRecordFrame().get(i), mTextView, 0xff42cfc8, 0xff606060);
        }


        initCursorView();

        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.addOnPageChangeListener(this);

        // With the limit equal to the number of tabs, the pager keeps every page attached, so a
        // tab's list and scroll position survive swiping away and back.
        mViewPager.setOffscreenPageLimit(app.getTradeRecordFrame().size());

        setToBodyView();
    }

    /**
     * Builds the underline cursor as a coloured image stretched to fill its slot, with 25dp of
     * padding on each side to make the visible bar narrower than the tab; it sits at the bottom
     * left with a height of 3dp.
     */
    private void initCursorView() {
        int paddingPx = AndroidUtils.dip2px(mActivity, 25.0F);
        ImageView item = new ImageView(mActivity);
        item.setImageDrawable(new ColorDrawable(0xff42cfc8));
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.setPadding(paddingPx, 0, paddingPx, 0);
        mCursorView.setCursorView(item, Gravity.LEFT, Gravity.BOTTOM,
                AndroidUtils.dip2px(mActivity, 3.0F));
    }

    /**
     * Only the tab that owns the response and is currently selected returns true from onSucceed,
     * so the loop stops its spinner and ends there; for any other tab, onSucceed returns false and
     * nothing is stopped here.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        for (Tab tab : view) {
            boolean requestCallSucceed = tab.onSucceed(param);
            if (requestCallSucceed) {
                if (tab.getCurrentRefreashView().isRefreshing()) {
                    tab.getCurrentRefreashView().setRefreshing(false);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int statusCode,
            String what) {
        // A failure carries no owner check: every tab gets onFailed, and every running spinner is
        // stopped, because the tabs do not match the failed param to their own request.
        for (Tab tab : view) {
            tab.onFailed(param, statusCode, what);
            if (tab.getCurrentRefreashView().isRefreshing()) {
                tab.getCurrentRefreashView().setRefreshing(false);
            }
        }
        // Returns true to the base class for every failed request.
        return true;
    }

    @Override
    protected void onRecycle() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam params) {

        view[0].onClick(view[0].tabView);
        view[2].setData();
        view[1].setData();
        view[0].setData();

        //友盟统计
        this.reportEventToUmeng("V3_T3_EVENT_06_01");
        // The event's what value is matched against each tab's productMajor, the frame pageIndex,
        // not the pager position; the switch is posted 200ms later so it runs after the pending
        // setData work.
        if (params instanceof IEventFlower.DefaultEventParam) {
            int pageIndex = ((IEventFlower.DefaultEventParam) params).what;
            for (final Tab tab : view) {

                if (tab.getProductMajor() == pageIndex) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A change of page fires onPageSelected, which runs setData for the
                            // target tab.
                            mViewPager.setCurrentItem((tab.getPostion()), true);
                        }
                    }, 200);
                    break;
                }

            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        view[position].setData();
        if (position == 0) {
            //友盟统计
            this.reportEventToUmeng("V4_T1_MONEY_02_001");

        } else if (position == 1) {
            //友盟统计
            this.reportEventToUmeng("V4_T1_MONEY_02_002");
        } else if (position == 2) {
            //友盟统计
            this.reportEventToUmeng("V4_T1_MONEY_02_003");
        }

    }

    /**
     * The tab views are built once in the Tab constructors and handed out as they are, so
     * instantiateItem does not inflate anything.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return view.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            View currentView = view[arg1].getView();
            container.addView(currentView, 0);
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Called at the start of setData so that only one tab shows the selected colour.
     */
    private void resetAll() {
        for (Tab tb : view) {
            tb.setSelected(false);
        }
    }

    /**
     * Appends a newly loaded page of groups to the groups already shown, and mutates and returns
     * current. When the first new group has the same title as the last current group, its children
     * are joined onto that group rather than added as a duplicate header. Example: current [A(3),
     * B(2)] and new [B(1), C(4)] give [A(3), B(3), C(4)]. current must hold at least one group,
     * since its last group is read before anything else; an empty newRecords leaves current
     * unchanged.
     */
    private List<TransRecord> getTransRecordList(List<TransRecord> current,
            List<TransRecord> newRecords) {
        String currentLastTime = current.get(current.size() - 1).title;

        if (newRecords.size() > 0) {
            String newFirstTime = newRecords.get(0).title;
            if (currentLastTime.equals(newFirstTime)) {
                for (int i = 0; i < newRecords.get(0).list.size(); i++) {
                    current.get(current.size() - 1).list.add(newRecords.get(0).list.get(i));
                }
                if (newRecords.size() > 1) {
                    for (int i = 1; i < newRecords.size(); i++) {
                        current.add(newRecords.get(i));
                    }
                }
            } else {
                if (newRecords.size() > 0) {
                    for (int i = 0; i < newRecords.size(); i++) {
                        current.add(newRecords.get(i));
                    }
                }
            }
        }
        return current;
    }

    /**
     * One pager page: its tab button, its request object, its loaded groups and the list adapter
     * that displays them.
     */
    private class Tab implements View.OnClickListener {

        private TextView tabView;
        private int resUnselected;
        private int resSelected;
        private boolean isSelected;

        private PinnedHeaderExpandableListView mPinnedHeaderExpandableListView;
        private int postion;
        private int productMajor;

        public int getProductMajor() {
            return productMajor;
        }

        public int getPostion() {
            return postion;
        }

        /**
         * The adapter is created with the tab, so adapter.isNull stays true until the first
         * successful response for this tab reaches setAdapter.
         */
        public MyExpandableListAdapter adapter = new MyExpandableListAdapter();
        private GxqUserTradeRecordsParam mTradeRecordsParam = new GxqUserTradeRecordsParam();
        /**
         * Grows by LIMIT_DATA each time a bottom-pull page arrives (0, 20, 40…) and returns to 0
         * when a first page arrives.
         */
        private int offset = 0;
        /**
         * Null until the first response; after that it is the same list the adapter holds, so
         * getTransRecordList appends to the adapter's data in place.
         */
        private List<TransRecord> records;
        /**
         * Sent as the record type in each request; it takes the same pageIndex value as
         * productMajor.
         */
        private int type;
        private ViewGroup viewERRo;


        /**
         * True for both never loaded (null) and loaded with no groups.
         */
        public boolean isBlank() {
            if (records == null || records.size() <= 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Builds the page view, puts the no-records page into its placeholder and wires the list
         * to the adapter. The adapter is the list's header, group and child listener at once.
         */
        Tab(int postion, PrdFrameItem mPrdFrameItem, TextView textView, int resSelected,
                int resUnselected) {
            this.tabView = textView;
            this.resSelected = resSelected;
            this.resUnselected = resUnselected;
            this.postion = postion;
            this.productMajor = mPrdFrameItem.pageIndex;
            this.tabView.setText(mPrdFrameItem.tabName);
            this.type = mPrdFrameItem.pageIndex;
            this.tabView.setOnClickListener(this);
            adapter.setViewPagePosition(postion);
            mPullToRefreshExpandableListView = View.inflate(mActivity,
                    R.layout.gxq_asset_purefresh_expandablelistview, null);
            mPinnedHeaderExpandableListView = (PinnedHeaderExpandableListView) mPullToRefreshExpandableListView
                    .findViewById(R.id.gxq_asset_purefresh_swip_expandablelistview);
            viewERRo = (ViewGroup) mPullToRefreshExpandableListView
                    .findViewById(R.id.gxq_asset_purefresh_swip_defltview);
            GxqErrorPageView mErrorPageView = new GxqErrorPageView(mActivity,
                    R.drawable.gxq_tt_fund_asset_defalt_bg, "暂无交易记录");
            mErrorPageView.init();
            replaceView(viewERRo, mErrorPageView.getErrorPage());

            mPinnedHeaderExpandableListView.setGroupIndicator(null);
            mPinnedHeaderExpandableListView.setDivider(null);
            mPinnedHeaderExpandableListView.setVerticalScrollBarEnabled(false);
            mPinnedHeaderExpandableListView.setOnHeaderUpdateListener(adapter);
            mPinnedHeaderExpandableListView.setAdapter(adapter);
            mPinnedHeaderExpandableListView.setOnChildClickListener(adapter);
            mPinnedHeaderExpandableListView.setVerticalScrollBarEnabled(false);

            ((SwipyRefreshLayout) mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip))
                    .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh(SwipyRefreshLayoutDirection direction) {

                            // A top pull restarts from offset 0 and resets the counter straight
                            // away; a bottom pull asks for the block after the current offset,
                            // e.g. 20 to 40 after the first page. offset moves forward only when
                            // that response arrives, in onSucceed.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                setCurrentTab(0);
                                offset = 0;
                            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                                setCurrentTab(offset + LIMIT_DATA);
                            }

                        }
                    });

        }

        /**
         * Changes only the swipe layout's background between two colour resources, one when the
         * tab has no records and one when it has; it does not add or remove the error view, which
         * the constructor placed once.
         */
        private void showErrorPage() {
            if (isBlank()) {
                mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip)
                        .setBackgroundResource(garvazo.glibrary.R.color.gxq_color_00000000);
            } else {
                mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip)
                        .setBackgroundResource(garvazo.glibrary.R.color.gxq_color_fff0f4f4);
            }
        }

        /**
         * Does nothing when ev is already the first child, so repeat calls do not rebuild the
         * placeholder; otherwise ev replaces every child and fills the parent if it has no layout
         * params.
         */
        private void replaceView(final ViewGroup vg, View ev) {
            if (vg.getChildAt(0) != ev) {
                vg.removeAllViews();
                if (ev.getLayoutParams() == null) {
                    ev.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                vg.addView(ev);
            }
        }

        /**
         * Despite the name, this only sends a request for one block starting at offSet. The same
         * param object is reused for each call, which onSucceed depends on when it matches the
         * response by reference.
         */
        private void setCurrentTab(int offSet) {
            this.mTradeRecordsParam.setParams(type, offSet, LIMIT_DATA);
            requestHttpParam(this.mTradeRecordsParam);
        }

        public void setSelected(boolean isSelect) {
            this.isSelected = isSelect;
            this.tabView.setTextColor(isSelect ? resSelected : resUnselected);
        }

        private View mPullToRefreshExpandableListView;

        public View getView() {
            return mPullToRefreshExpandableListView;
        }

        /**
         * Looked up from the page view on each call, not cached.
         */
        public SwipyRefreshLayout getCurrentRefreashView() {
            return (SwipyRefreshLayout) mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip);
        }


        @Override
        public void onClick(View v) {
            // Only moves the pager; the selection, cursor and loading follow from onPageSelected.
            mViewPager.setCurrentItem(postion);
        }

        public void setData() {
            resetAll();
            this.setSelected(true);
            mCursorView.scrollToPosition(postion);
            refreshData();
        }

        /**
         * Loads only a tab that has never received data; a tab that already has data, even an
         * empty list, is not reloaded and just has a visible spinner stopped. The 300ms delay and
         * the isRefreshing check keep repeated setData calls, such as the three in
         * onRequestRefreshView, from sending a second first-page request while one is in flight.
         */
        public void refreshData() {

            if (this.adapter.isNull()) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!getCurrentRefreashView().isRefreshing()) {
                            getCurrentRefreashView().setRefreshing(true);
                            // The spinner set from code does not call onRefresh, so the first page is asked for here.
                            setCurrentTab(0);
                        }
                    }
                }, 300);
            } else {
                if (getCurrentRefreashView().isVisible()) {
                    getCurrentRefreashView().setRefreshing(false);
                }
            }
        }

        /**
         * Ignores responses for other tabs' params. A response at offset 0, or the first one
         * received, replaces the records; a later page is merged into them through
         * getTransRecordList.
         */
        boolean onSucceed(AbsHttpRequestParam dataParam) {
            if (dataParam == this.mTradeRecordsParam) {
                offset = this.mTradeRecordsParam.getOffset();
                if (records != null && this.mTradeRecordsParam.getOffset() != 0) {

                    records = getTransRecordList(records,
                            this.mTradeRecordsParam.getStringBean().records);
                } else {
                    this.records = this.mTradeRecordsParam.getStringBean().records;
                }
                // When the response count is below LIMIT_DATA, e.g. 12, the layout allows only top
                // pulls, so no further page is asked for; at 20 or more both directions stay open.
                if (LIMIT_DATA > this.mTradeRecordsParam.getStringBean().count) {
                    ((SwipyRefreshLayout) mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip))
                            .setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    ((SwipyRefreshLayout) mPullToRefreshExpandableListView.findViewById(R.id.gxq_asset_purefresh_swip))
                            .setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                // Rebinding expands the groups again, which includes any groups added by this
                // page.
                this.adapter.setAdapter(this.records, mPinnedHeaderExpandableListView);
                showErrorPage();

                // The true result tells onReceivedSucceed to stop this tab's spinner and end its
                // loop.
                if (this.isSelected) {
                    mViewPager.setCurrentItem(postion);
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * The param, status code and message are not read; only the selected tab updates its
         * background and brings its page back into view.
         */
        boolean onFailed(AbsHttpRequestParam dataParam, int statusCode, String what) {

            if (this.isSelected) {
                showErrorPage();
                mViewPager.setCurrentItem(postion);
                return true;
            }
            return false;
        }

    }

    /**
     * Feeds one tab's list, with each TransRecord as a titled group and its list entries as the
     * rows, and also supplies the pinned header that shows the title of the first visible group.
     */
    class MyExpandableListAdapter extends BaseExpandableListAdapter
            implements ExpandableListView.OnChildClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

        private List<TransRecord> records;
        /**
         * Pager position of the owning tab; it decides which analytics event a row click reports.
         */
        private int ViewPagePosition;

        /**
         * Notifies first so the group count is current, then expands every group so all rows show
         * without the user tapping a header.
         */
        public void setAdapter(List<TransRecord> records,
                ExpandableListView mPinnedHeaderExpandableListView) {
            this.records = records;
            this.notifyDataSetChanged();
            // 展开所有group
            for (int i = 0, count = this.getGroupCount(); i < count; i++) {
                mPinnedHeaderExpandableListView.expandGroup(i);
            }
        }

        public void setViewPagePosition(int postion) {
            this.ViewPagePosition = postion;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition,
                long id) {

            // Returns true so the list treats the child click as handled; opening the detail is
            // done by the listener each row gets in getChildView.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions from getGroupId and getChildId.
            return true;
        }

        class GroupHolder {

            /**
             * Receives the group's title text, not a position.
             */
            void setData(String groupPosition) {
                this.timeName.setText(groupPosition);
            }

            private TextView timeName;
        }

        class ItemHolder {
            private TextView productName;
            private TextView tradeTimeFormat;
            private TextView tradeAmount;
            private TextView tradeDetail;
            private TextView tradeTypeCn;
            private View leftLine;
            private View bottomSpace;

            /**
             * tradeTypeCn's background must be a GradientDrawable, because it is cast and
             * recoloured in place. For the last row of a group, isBottomSpace hides the left line
             * and shows the bottom spacer.
             */
            void setData(TransRecordExtraInfo mTransRecordExtraInfo, boolean isBottomSpace) {
                productName.setText(mTransRecordExtraInfo.productName);
                tradeTimeFormat.setText(mTransRecordExtraInfo.tradeTimeFormat);
                tradeDetail.setText(mTransRecordExtraInfo.tradeDetail);
                tradeAmount.setText(mTransRecordExtraInfo.tradeAmount);
                tradeDetail.setTextColor(mTransRecordExtraInfo.tradeDetailColor.getColor());

                tradeTypeCn.setText(mTransRecordExtraInfo.tradeTypeCn);
                GradientDrawable myGrad = (GradientDrawable) tradeTypeCn.getBackground();
                myGrad.setColor(mTransRecordExtraInfo.tradeTypeCnColor.getColor());
                if (isBottomSpace) {
                    leftLine.setVisibility(View.GONE);
                    bottomSpace.setVisibility(View.VISIBLE);
                } else {
                    leftLine.setVisibility(View.VISIBLE);
                    bottomSpace.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View view,
                ViewGroup parent) {

            GroupHolder mTransRecordGroupHolder;
            // Inflates and builds a holder only for a new view; a recycled view keeps the holder
            // stored in its tag.
            if (view == null) {
                view = View.inflate(mActivity, R.layout.gxq_asset_transrecords_group_item, null);
                mTransRecordGroupHolder = new GroupHolder();
                mTransRecordGroupHolder.timeName = (TextView) view
                        .findViewById(R.id.gxq_asset_transrecords_group_item_time);
                // A clickable group row takes the tap itself, so the list's own group click
                // handling, which would collapse the group, does not run.
                view.setClickable(true);
                view.setTag(mTransRecordGroupHolder);
            }

            mTransRecordGroupHolder = (GroupHolder) view.getTag();
            mTransRecordGroupHolder.setData(this.getGroup(groupPosition).title);
            return view;
        }

        @Override
        public long getGroupId(int arg0) {
            return arg0;
        }

        @Override
        public int getGroupCount() {
            return records != null ? records.size() : 0;
        }


        @Override
        public TransRecord getGroup(int groupPosition) {
            // Returns null when no data has been set, which updatePinnedHeader checks for.
            return records != null ? records.get(groupPosition) : null;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Treats a missing list or a null group as having no children.
            return records != null && records.get(groupPosition) != null ? records.get(
                    groupPosition).list.size() : 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                boolean isLastChild,
                View view, ViewGroup parent) {
            ItemHolder mTransRecordItemHolder;
            if (view == null) {
                view = View
                        .inflate(mActivity, R.layout.gxq_asset_transrecords_child_item, null);
                mTransRecordItemHolder = new ItemHolder();
                mTransRecordItemHolder.productName = (TextView) view.findViewById(
                        R.id.gxq_asset_transrecords_child_item_name);
                mTransRecordItemHolder.tradeTimeFormat = (TextView) view.findViewById(
                        R.id.gxq_asset_transrecords_child_item_time);
                mTransRecordItemHolder.tradeAmount = (TextView) view.findViewById(
                        R.id.gxq_asset_transrecords_child_item_state);
                mTransRecordItemHolder.tradeDetail = (TextView) view.findViewById(
                        R.id.gxq_asset_transrecords_child_item_num);
                mTransRecordItemHolder.tradeTypeCn = (TextView) view.findViewById(
                        R.id.gxq_asset_transrecords_state);
                mTransRecordItemHolder.leftLine = view
                        .findViewById(R.id.gxq_asset_transrecords_child_item_left_line);
                mTransRecordItemHolder.bottomSpace = view
                        .findViewById(R.id.gxq_asset_transrecords_bottom_space);

                view.setTag(mTransRecordItemHolder);
            }

            mTransRecordItemHolder = (ItemHolder) view.getTag();

            final TransRecordExtraInfo temp = getChild(groupPosition, childPosition);
            mTransRecordItemHolder.setData(temp, isLastChild);


            // A new listener is set on each bind, so a recycled row reports the positions it
            // currently shows. The record is read again at click time, and its product id, product
            // type and order id are passed to the detail screen.
            view.setOnClickListener(new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    if (ViewPagePosition == 0) {
                        GxqAssetTradeRecordsViewHelper.this
                                .reportEventToUmeng("V3_T3_EVENT_18_01_004");
                    } else if (ViewPagePosition == 1) {
                        GxqAssetTradeRecordsViewHelper.this
                                .reportEventToUmeng("V4_T1_MONEY_02_001");
                    }
                    TransRecordExtraInfo nowData = getChild(groupPosition, childPosition);
                    doEvent(GxqEventUserModel.USER_TRADE_RECORD_DETAIL, new GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam(
                                    nowData.productId, nowData.productType, nowData.tradeOrderId)
                    );
                }
            });
            return view;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        @Override
        public TransRecordExtraInfo getChild(int groupPosition, int childPosition) {
            // Unlike getGroup, this has no null checks and expects records to be set and both
            // positions in range.
            return records.get(groupPosition).list.get(childPosition);
        }

        /**
         * Null means nothing has been loaded yet, while an empty list means a load returned no
         * groups; refreshData relies on this difference to decide whether to ask for the first
         * page.
         */
        public boolean isNull() {
            return records == null;
        }

        private View mHeaderView;

        /**
         * Inflates the group layout once and reuses it; the click listener is cleared on each call
         * so the pinned header does not act on taps.
         */
        @Override
        public View getPinnedHeader() {
            if (mHeaderView == null) {
                mHeaderView = View.inflate(mActivity,
                        R.layout.gxq_asset_transrecords_group_item, null);
                mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mHeaderView.setOnClickListener(null);
            return mHeaderView;
        }

        @Override
        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
            headerView.setVisibility(View.VISIBLE);
            TransRecord product = getGroup(firstVisibleGroupPos);
            if (product != null) {
                headerView.setVisibility(View.VISIBLE);
                TextView name = (TextView) headerView
                        .findViewById(R.id.gxq_asset_transrecords_group_item_time);
                name.setText(product.title);

            } else {
                headerView.setVisibility(View.INVISIBLE);

            }
        }

        @Override
        public void updatePinnedHeaderNoData(View headerView) {
            headerView.setVisibility(View.INVISIBLE);
        }
    }

}
