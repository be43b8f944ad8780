/*
 * Shows the detail screen for one asset product: a header with total amount and income, three
 * tabs, and a ViewPager holding three pages. onInit builds the views and pages and wires the tab
 * and pager listeners. onRequestRefreshView stores the product passed in, onResume uses it to send
 * the detail request, and onReceivedSucceed spreads the response over the header, the tab titles
 * and the three pages. setCurrentTab keeps the tabs, cursor and pager in step. Pages sit at
 * positions 0 to 2 and are cast back to their concrete types by position, so their order in
 * pageViews is fixed.
 */
package com.garvazo.viewhelpers.asset;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.android.utils.views.IPageView;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;
import com.garvazo.utils.views.GxqTradeRecordDetailPage;
import com.garvazo.utils.views.GxqZDBAssetDetailPage;
import com.garvazo.utils.views.GxqZDBAssetPage;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_ASSET_ZDB)
public class GxqAssetZDBDetailViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    private TextView mTotalAmount;
    private TextView mTotalIncome;
    private TextView mOwnCash;
    private TextView mPrdIncome;
    private ViewPager mViewPager;
    private GxqCursorView mCursorView;

    /**
     * One instance is reused for every request, and onReceivedSucceed recognises its own response
     * by comparing the returned param with this object by identity.
     */
    private GxqAssetP2pPrdDetailParam mGxqAssetP2pPrdDetailParam = new GxqAssetP2pPrdDetailParam();
    private TextView[] mTabView = new TextView[3];
    private GxqEventUserModel.UserAssetPrdDetailParam mPrdParam;

    /**
     * Filled in onInit in the same order as mTabView, so tab i shows page i; onReceivedSucceed and
     * onResume cast entries by position (0 GxqZDBAssetPage, 1 GxqZDBAssetDetailPage, 2
     * GxqTradeRecordDetailPage).
     */
    private IPageView[] pageViews = new IPageView[3];
    /**
     * Null until the first successful detail response; the header button's click handler does
     * nothing while it is null.
     */
    private GxqAssetP2pPrdDetailParam.PrdInfoInfo mPrdInfoInfo;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_zdb_prd_detail, null);
        mViewPager = (ViewPager) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_viewpager);
        mTabView[0] = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_tab1);
        mTabView[1] = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_tab2);
        mTabView[2] = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_tab3);

        mTotalAmount = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_totalamount_value);
        mTotalIncome = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_totalIncome_value);

        mOwnCash = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_totalamount_descript);
        mPrdIncome = (TextView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_totalIncome_descript);

        mCursorView = (GxqCursorView) mBodyView.findViewById(R.id.gxq_asset_zdb_prd_detail_cursor);
        // The count 3 matches the three tabs that setCurrentTab chooses among.
        mCursorView.setCursorView(View.inflate(mActivity, R.layout.gxq_my_coupon_cursor, null), 3);

        // Each page is created and initialised once here and kept for the helper's lifetime; the
        // pager adapter only attaches and detaches their views.
        GxqZDBAssetPage mGuessDetailPage = new GxqZDBAssetPage(mActivity);
        mGuessDetailPage.init();
        pageViews[0] = mGuessDetailPage;

        GxqZDBAssetDetailPage mGuessDetailPage1 = new GxqZDBAssetDetailPage(mActivity);
        mGuessDetailPage1.init();
        pageViews[1] = mGuessDetailPage1;

        GxqTradeRecordDetailPage mGuessDetailPage2 = new GxqTradeRecordDetailPage(mActivity);
        mGuessDetailPage2.init();
        pageViews[2] = mGuessDetailPage2;

        // The adapter must be set before setCurrentTab moves the pager, and the tab views and
        // pager must exist before uInit attaches listeners to them; the page-change listener is
        // registered only after the initial tab selection.
        mViewPager.setAdapter(myPagerAdapter);
        setCurrentTab(0);
        uInit();
        setToBodyView();
    }

    private PagerAdapter myPagerAdapter = new PagerAdapter() {

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        };

        // Returns the page's own view as the key object, which isViewFromObject matches by
        // identity and destroyItem detaches; because the page objects persist, the same view is
        // added again whenever the pager instantiates that position anew.
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews[position].getView();
            container.addView(view, 0);
            return view;

        }

        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        public int getCount() {

            return pageViews.length;
        }

    };



    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int resultCode, String msg) {
        return super.onReceivedFailed(params, resultCode, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Reacts only to this helper's detail request; responses to other params get only the base
        // handling.
        if (params == mGxqAssetP2pPrdDetailParam) {
            if (mGxqAssetP2pPrdDetailParam != null) {
                mPrdInfoInfo = mGxqAssetP2pPrdDetailParam.getStringBean();
                // Tab titles and header figures come from the response: the value fields fill the
                // amount and income numbers, and the desc fields fill the captions beside them.
                mTabView[0].setText(mPrdInfoInfo.guessZdb.title);
                mTabView[1].setText(mPrdInfoInfo.summaryData.title);
                mTabView[2].setText(mPrdInfoInfo.tradeRecord.title);
                mTotalAmount.setText(mPrdInfoInfo.totalAmount.value);
                mTotalIncome.setText(mPrdInfoInfo.totalIncome.value);
                mOwnCash.setText(mPrdInfoInfo.totalAmount.desc);
                mPrdIncome.setText(mPrdInfoInfo.totalIncome.desc);
                // 向3个Page中分别发送数据
                ((GxqZDBAssetPage) pageViews[0]).setBean(mPrdInfoInfo);
                ((GxqZDBAssetDetailPage) pageViews[1]).setBean(mPrdInfoInfo.summaryData);
                ((GxqTradeRecordDetailPage) pageViews[2]).setBean(mPrdInfoInfo);
            }

        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // A null param keeps the product stored earlier, which onResume then reuses; onResume
        // reads mPrdParam, so a param must have arrived here before it first runs.
        if (param != null) {
            mPrdParam = (GxqEventUserModel.UserAssetPrdDetailParam) param;
        }
    }

    public void uInit() {
        // The header button raises the product detail event with the name, the id and the product
        // type converted from string to int by FormatUtil.getString2Int; before any data arrives
        // the click is ignored.
        mHeader.enableRightView(true, R.drawable.gxq_asset_prd_detail_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrdInfoInfo != null) {
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam(
                            mPrdInfoInfo.productName, mPrdInfoInfo.productId,
                            FormatUtil.getString2Int(mPrdInfoInfo.productType)));
                }
            }
        });
        // Tab clicks go through setCurrentTab, which also moves the pager; the pager's
        // onPageSelected then calls setCurrentTab again with the same index.
        mTabView[0].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentTab(0);
            }
        });
        mTabView[1].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentTab(1);
            }
        });
        mTabView[2].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentTab(2);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Swipes arrive here, so the tab highlight and the cursor follow the page the user
                // swiped to.
                setCurrentTab(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * For an index from 0 to 2, marks that tab selected and the other two not, then moves cursor
     * and pager; e.g. index 1 selects tab 1, deselects tabs 0 and 2, scrolls the cursor to
     * position 1 and shows page 1.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                mTabView[i].setSelected(true);
            } else {
                mTabView[i].setSelected(false);
            }
        }
        mCursorView.scrollToPosition(index);
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request parameters are rebuilt on every resume from the stored product; the int prdType
        // becomes a String through concatenation.
        mGxqAssetP2pPrdDetailParam.setParams(mPrdParam.prdCode, mPrdParam.prdType + "");
        mHeader.setTitle(mPrdParam.prdName);
        // Page 0's request flag decides whether this resume fetches: when it is true the detail is
        // requested; when it is false this resume skips the request and sets the flag to true, so
        // the next resume requests.
        if(((GxqZDBAssetPage) pageViews[0]).getIsRequest()){
            requestHttpParam(mGxqAssetP2pPrdDetailParam);
        } else {
            ((GxqZDBAssetPage) pageViews[0]).setIsRequest(true);
        }
    }

    @Override
    protected void onRecycle() {
        // Page 0 runs the guess countdown, which its recycle cancels.
        pageViews[0].recycle();
    }

    /**
     * Carries product id, type and name as strings; getPrdType converts the stored type to int
     * with FormatUtil.getString2Int.
     */
    public static class P2pPrdDetailParam implements IEventFlower.IEventParam {
        private String prdId;
        private String prdType;
        private String prdName;

        public P2pPrdDetailParam(String prdId, String prdType, String prdName) {
            this.prdId = prdId;
            this.prdType = prdType;
            this.prdName = prdName;
        }

        public int getPrdType() {
            return FormatUtil.getString2Int(prdType);
        }
    }

}
