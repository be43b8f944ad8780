/*
 * Shows a tabbed product market screen. Each tab is a page in a ViewPager that holds a
 * pull-to-refresh list, and the header carries the tab labels and a sliding cursor. requestLayout,
 * a retry, a pull or a tab selection calls request, which sends the shared GxqProductListParam3_3
 * through the view helper; the response comes back into received, and the parsed MarketBean lands
 * in onConvertData, which rebuilds the pages and header and fills the list of the frame the
 * response names. FrameItems are cached by productMajorType and mCurrentItem is the selected one;
 * while it is null, a full-body loading or error overlay stands in for the pages.
 */
package com.garvazo.utils.views;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class GxqMarketLayout
    extends DataCoverUiController<GxqProductListParam3_3.MarketBean>
{
    /**
     * One request object is reused for every tab, and received recognises its own responses by
     * identity with this instance.
     */
    private GxqProductListParam3_3 mPrdListParam = new GxqProductListParam3_3();
    
    private ViewPager mVp;
    private MyPagerAdapter mPagerAdapter;
    
    private GxqCursorView mGxqCursorView;
    private FrameItem mCurrentItem;
    private AbsGxqViewHelper mViewHelper;
    
    /**
     * The tab major type asked for by requestLayout but not yet shown. setPageToRequestTabId
     * clears it once a matching frame exists, and request uses it as a fallback type.
     */
    private String mRequestTabId;
    
    public GxqMarketLayout(AbsGxqViewHelper vh)
    {
        super(vh.getActivity(), R.layout.gxq_market_layout_3_3);
        mViewHelper = vh;
    }
    
    @Override
    public void init()
    {
        super.init();
        
        // The adapter is also the page-change listener, so swipes reach onPageSelected and keep
        // the header, the cursor and mCurrentItem in step.
        mPagerAdapter = new MyPagerAdapter();
        
        mVp = (ViewPager)findView(R.id.gxq_vp_body);
        mVp.setAdapter(mPagerAdapter);
        mVp.addOnPageChangeListener(mPagerAdapter);
        
        mGxqCursorView = (GxqCursorView)findView(R.id.gxq_market_title_cursor);
        
        // The search entry reports an event and then asks the view helper to open the fund search
        // model.
        findView(R.id.gxq_v_search).setOnClickListener(new OnTimerClickListener()
        {
            @Override
            protected void onClicked(View v)
            {
                mViewHelper.reportEventToUmeng("V3_T2_EVENT_10_01");
                mViewHelper.doEvent(GxqEventFundPurchaseModel.GXQ_FUND_SEARCH_MODEL_VH);
            }
        });
    }
    
    private void initGxqCursorView()
    {
        // With fewer than two pages there is nothing to slide between, so the cursor is hidden.
        if (mPagerAdapter.getCount() < 2)
            mGxqCursorView.setVisibility(View.GONE);
        else
        {
            int w = mViewHelper.getActivity().getResources().getDisplayMetrics().widthPixels;
            // Each tab takes one slot of width w / (count + 1), which matches the header's
            // weightSum of count + 1, and the cursor is inset by half a slot on each side. For
            // example, a 1080 px screen with 3 pages gives 1080 / 4 / 2 = 135 px per side.
            int margin = w / (mPagerAdapter.getCount() + 1) / 2;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mGxqCursorView.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            mGxqCursorView.setLayoutParams(params);
            ImageView iv = new ImageView(mViewHelper.getActivity());
            iv.setImageDrawable(new ColorDrawable(0xff42cfc8));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            int padding = AndroidUtils.dip2px(mViewHelper.getActivity(), 20);
            iv.setPadding(padding, 0, padding, 0);
            // The cursor is a solid-color ImageView with 20dp side padding, handed to
            // GxqCursorView together with the page count, bottom gravity and a 2dp value.
            mGxqCursorView.setCursorView(iv, mPagerAdapter.getCount(), Gravity.BOTTOM,
                    AndroidUtils.dip2px(mViewHelper.getActivity(), 2));
        }
    }
    
    public void requestLayout(String type)
    {
        // The id is stored before the request so that received can retry the page switch once the
        // frames are built. The immediate call below only succeeds if a frame of this type is
        // already cached.
        mRequestTabId = type;
        request(mRequestTabId);
        setPageToRequestTabId();
    }
    
    private void request(String majorType)
    {
        // The type falls back in order: the argument, then the pending requested tab, then the
        // selected frame's major type, and finally an empty string. For example, the retry button
        // calls request("") before any frame exists, so it resends mRequestTabId if one is
        // pending.
        if(TextUtils.isEmpty(majorType))
            majorType = mRequestTabId;
        if(TextUtils.isEmpty(majorType))
            majorType = mCurrentItem != null ? mCurrentItem.iFrameBean.productMajorType : "";
        showLoaddingView();
        mPrdListParam.setParam(majorType);
        mViewHelper.requestHttpParam(mPrdListParam);
    }
    
    private void showLoaddingView()
    {
        // The overlay is shown only while no frame is selected, that is, before the first page
        // appears; later refreshes use each list's own spinner instead.
        if (mCurrentItem == null)
        {
            ViewGroup vg = (ViewGroup)findView(R.id.gxq_ll_body_bg);
            vg.setVisibility(View.VISIBLE);
            vg.removeAllViews();
            View.inflate(mViewHelper.getActivity(), R.layout.gxq_loadding_layout, vg);
            
            GxqGifView gifView = (GxqGifView)vg.findViewById(R.id.gxq_activity_loadding_gif);
            gifView.setMovieResource("gif/loading.gif");
        }
    }
    
    private void closeLoaddingView(boolean isSucceed)
    {
        // Like showLoaddingView, this touches the overlay only while no frame is selected.
        if (mCurrentItem == null)
        {
            ViewGroup vg = (ViewGroup)findView(R.id.gxq_ll_body_bg);
            vg.removeAllViews();
            
            if (isSucceed)
                vg.setVisibility(View.GONE);
            else
            {
                View v;
                // The failure layout depends on connectivity: a network error layout when
                // connected and a no-network layout otherwise. Both layouts must contain the
                // refresh_view and check_network ids.
                if (GxqUtils.isNetworkConnected(vg.getContext()))
                    v = View.inflate(mViewHelper.getActivity(), R.layout.gxq_network_err_layout, vg);
                else
                    v = View.inflate(mViewHelper.getActivity(), R.layout.gxq_no_network_layout, vg);
                    
                v.findViewById(R.id.refresh_view).setOnClickListener(new OnTimerClickListener()
                {
                    @Override
                    protected void onClicked(View v)
                    {
                        request("");
                    }
                });
                v.findViewById(R.id.check_network).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the system Wi-Fi settings screen.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        mViewHelper.getActivity().startActivity(intent);
                    }
                });
            }
        }
    }
    
    private void setPageToRequestTabId()
    {
        // Does nothing when no tab is pending or no frame of that type exists yet, and the id then
        // stays pending for a later call.
        if(!TextUtils.isEmpty(mRequestTabId))
        {
            FrameItem item = mPagerAdapter.getItemByMajorType(mRequestTabId);
            if(item != null)
            {
                setCurrentPage(item);
                mRequestTabId = "";
            }
        }
    }
    
    public boolean received(AbsHttpRequestParam param, boolean isSucceed)
    {
        boolean handled = false;
        
        // This runs before the param check, so every response passed here clears the first-load
        // overlay.
        closeLoaddingView(isSucceed);
        
        if (param == mPrdListParam)
        {
            // Stops whichever spinner a pull or selected() started, on success and on failure
            // alike.
            if(mCurrentItem != null)
                mCurrentItem.iSrl.setRefreshing(false);
            if (isSucceed)
            {
                convertData(mPrdListParam.getStringBean());
                // Runs after convertData because the frame cache is only filled while the header
                // is rebuilt.
                setPageToRequestTabId();
            }
            else if (mPagerAdapter.getCount() == 0)
            {
                // On failure before any page exists, a single placeholder tab titled "理财" fills the header.
                LinearLayout vg = (LinearLayout)findView(R.id.gxq_ll_header);
                vg.removeAllViews();
                vg.setVisibility(View.VISIBLE);
                TextView iTv = new TextView(mViewHelper.getActivity());
                vg.addView(iTv);
                iTv.setText("理财");
                iTv.setTextColor(0xff333333);
                iTv.setTextSize(17.3f);
                iTv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1f;
                iTv.setLayoutParams(params);
            }
            
            // Returns true only for mPrdListParam, which leaves callers free to route other
            // responses elsewhere.
            handled = true;
        }
        
        return handled;
    }
    
    @Override
    protected void onConvertData(GxqProductListParam3_3.MarketBean marketBean)
    {
        // The data is set first so that getCount reflects the new frames, which
        // notifyHeaderChanged and initGxqCursorView rely on.
        mPagerAdapter.setData(marketBean);
        
        View vg = findView(R.id.gxq_ll_body_bg);
        if(vg.isShown())
            vg.setVisibility(View.GONE);
        
        // The header rebuild calls getItem for every frame, which creates and caches any missing
        // FrameItem. Without it, the lookup below could return null for a frame that has not been
        // created yet.
        notifyHeaderChanged(marketBean);

        // Only the frame matching the response's major type gets list data; the other frames keep
        // their lists until their own request returns.
        FrameItem item = mPagerAdapter.getItemByMajorType(marketBean.productMajorType);
        if (item != null)
            item.setListData(marketBean.isShowSearchPublicFundsEntranceBtn, marketBean.getAllProductItemBean());
        
        // On the first load nothing is selected yet, so this frame's tab is clicked in code.
        // setListData runs first, so selected() finds a non-empty list and does not send a second
        // request.
        if (mCurrentItem == null && item != null)
        {
            View v = item.tabView();
            if(v != null)
                item.onClicked(v);
        }
    }
    
    private void notifyHeaderChanged(GxqProductListParam3_3.MarketBean marketBean)
    {
        LinearLayout vg = (LinearLayout)findView(R.id.gxq_ll_header);
        
        int size = marketBean.frames.size();
        // An empty frame list hides the header entirely.
        if (size > 0)
        {
            vg.setVisibility(View.VISIBLE);
            
            vg.removeAllViews();
            // The weightSum is one more than the page count while each tab weighs 1, which leaves
            // one slot of free width that the cursor margins mirror.
            vg.setWeightSum(mPagerAdapter.getCount() + 1);
            for (int i = 0; i < size; i++)
            {
                vg.addView(mPagerAdapter.getItem(i).tabView());
            }
            
            initGxqCursorView();
        }
        else
        {
            vg.setVisibility(View.GONE);
        }
    }
    
    private void setCurrentPage(int position)
    {
        setCurrentPage(mPagerAdapter.getItem(position));
    }
    
    private void setCurrentPage(FrameItem item)
    {
        // Acts only on a change, so when onPageSelected calls back after setCurrentItem for the
        // same frame, nothing further happens and the two calls do not loop.
        if(item != mCurrentItem)
        {
            if(mCurrentItem != null)
                mCurrentItem.unselected();
            
            mCurrentItem = item;
            
            if(mCurrentItem != null)
                mCurrentItem.selected();
                
            mVp.setCurrentItem(mCurrentItem.position, true);
        }
    }
    
    private class MyPagerAdapter
        extends PagerAdapter
        implements ViewPager.OnPageChangeListener
    {
        private GxqProductListParam3_3.MarketBean mMarketBean;
        /**
         * FrameItems keyed by productMajorType outlive pager pages and data refreshes, so each tab
         * keeps its list and views. Frames that share a major type share one FrameItem.
         */
        private HashMap<String, FrameItem> mFrameItem = new HashMap<String, FrameItem>();

        @Override
        public int getCount()
        {
            // The count is zero until the first setData, so the pager shows no pages before data
            // arrives.
            return mMarketBean == null ? 0 : mMarketBean.frames.size();
        }
        
        public void setData(GxqProductListParam3_3.MarketBean marketBean){
            mMarketBean = marketBean;
            notifyDataSetChanged();
        }
        
        /**
         * Requires data to be set and position to be in range. The item's position and bean are
         * refreshed on every call, so a cached item follows its frame if the order changes.
         */
        FrameItem getItem(int position)
        {
            GxqProductListParam3_3.MarketHeadFrameItemBean headBean = mMarketBean.frames.get(position);
            
            FrameItem item = mFrameItem.get(headBean.productMajorType);
            if (item == null)
            {
                item = new FrameItem();
                item.init();
                mFrameItem.put(headBean.productMajorType, item);
            }
            
            item.setPosition(position, headBean);
            
            return item;
        }
        
        FrameItem getItemByMajorType(String productMajorType)
        {
            return mFrameItem.get(productMajorType);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            FrameItem item = getItem(position);
            container.addView(item.bodyView());
            // The body view itself is the page key, and isViewFromObject compares it by identity.
            return item.bodyView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only the view is detached; the FrameItem stays cached along with its list data.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            setCurrentPage(position);
            mGxqCursorView.scrollToPosition(position);
            // Selecting the second page reports an event through the view helper.
            if(position == 1)
                mViewHelper.reportEventToUmeng("V3_T2_EVENT_10");
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }

    /**
     * One tab and its page: the TextView is the header tab and its click target, and the
     * SwipyRefreshLayout that wraps a ListView is the pager page.
     */
    private class FrameItem
        extends OnTimerClickListener
        implements IObject,
        SwipyRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener
    {
        private ListView iLv;
        private TextView iTv;
        private SwipyRefreshLayout iSrl;
        
        private GxqMarketLayoutAdapter iListAdapter;
        private GxqProductListParam3_3.MarketHeadFrameItemBean iFrameBean;
        private int position;
        /**
         * Kept per frame because the search view is shared by all tabs and shows the flag of the
         * selected one.
         */
        private boolean isShowSearchBtn;
        
        void setPosition(int p, GxqProductListParam3_3.MarketHeadFrameItemBean frameBean)
        {
            position = p;
            iFrameBean = frameBean;
            // An empty tabName falls back to the same placeholder label that received uses when
            // loading fails.
            if(TextUtils.isEmpty(iFrameBean.tabName))
                iTv.setText("理财");
            else
                iTv.setText(iFrameBean.tabName);
        }
        
        void setListData(boolean isShowSearchBtn, List<GxqProductListParam3_3.ProductItemBean> itemLists)
        
        {
            iListAdapter.setItemDatas(itemLists);
            this.isShowSearchBtn = isShowSearchBtn;
            // The shared search view changes only when this frame is selected; otherwise
            // selected() applies the flag later.
            if(mCurrentItem == this)
                findView(R.id.gxq_v_search).setVisibility(isShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
        }
        
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction)
        {
            // Only a top pull refreshes, and received stops the spinner when the response arrives.
            if(direction == SwipyRefreshLayoutDirection.TOP)
                request(iFrameBean.productMajorType);
        }
        
        @Override
        protected void onClicked(View v)
        {
            ViewPager vp = (ViewPager)findView(R.id.gxq_vp_body);
            // If the pager is on another page, setCurrentItem triggers onPageSelected, which
            // selects this frame. If the pager is already here, no page event fires, so the frame
            // is selected directly, as happens on the first load with the pager at page 0.
            if (vp.getCurrentItem() != position)
                vp.setCurrentItem(position, true);
            else
            {
                setCurrentPage(this);
            }
        }
        
        void unselected()
        {
            
            // Stops any running spinner, so a tab left in the middle of a refresh does not keep
            // spinning when it is shown again.
            iSrl.setRefreshing(false);
            iTv.setTextColor(0xff666666);
        }
        
        /**
         * The tab is highlighted only when there is more than one page. An empty list starts the
         * spinner and requests this frame's list; received() or unselected() stops the spinner.
         */
        void selected()
        {
            findView(R.id.gxq_v_search).setVisibility(isShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
            if(mPagerAdapter.getCount() > 1)
                iTv.setTextColor(0xff42cfc8);
            else
                iTv.setTextColor(0xff333333);
            
            if (iListAdapter.isEmpty())
            {
                iSrl.setRefreshing(true);
                request(iFrameBean.productMajorType);
            }
        }
        
        View bodyView()
        {
            return iSrl;
        }
        
        View tabView()
        {
            return iTv;
        }
        
        @Override
        public void init()
        {
            // The views are built in code, and the tab's zero width with weight 1 shares the
            // header width equally among the tabs.
            iListAdapter = new GxqMarketLayoutAdapter(mViewHelper);
            
            iSrl = new SwipyRefreshLayout(mViewHelper.getActivity());
            iLv = new ListView(mViewHelper.getActivity());
            iTv = new TextView(mViewHelper.getActivity());
            
            iSrl.addView(iLv);
            // Only top pulls are enabled, which matches the check in onRefresh.
            iSrl.setDirection(SwipyRefreshLayoutDirection.TOP);
            iSrl.setOnRefreshListener(this);
            iLv.setAdapter(iListAdapter);
            iLv.setDivider(null);
            iLv.setDrawSelectorOnTop(true);
            iLv.setOnItemClickListener(this);
            // A transparent selector drawn on top hides the default row highlight.
            iLv.setSelector(new ColorDrawable(0));
            
            iTv.setTextColor(0xff333333);
            iTv.setTextSize(17.3f);
            iTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            iTv.setLayoutParams(params);
            
            // The frame is its own tab click listener and handles the click through onClicked.
            iTv.setOnClickListener(this);
        }
        
        @Override
        public void recycle()
        {
            
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            
            // Here position is the list row, not the frame's pager position field. Only rows whose
            // template data is a TplDataBaseBean react, by running that bean's jump action through
            // the view helper.
            GxqProductListParam3_3.ProductItemBean itemBean = iListAdapter.getItem(position);
            if(itemBean.tplDataBean != null && itemBean.tplDataBean instanceof GxqProductListParam3_3.TplDataBaseBean)
                //根据数据中的jumpBean，处理点击事件
                ((GxqProductListParam3_3.TplDataBaseBean)itemBean.tplDataBean).jumpBean.doAppJumpAction(mViewHelper);
            
        }
    }
}
