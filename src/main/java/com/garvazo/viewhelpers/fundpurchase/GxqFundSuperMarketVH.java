/*
 * Shows the fund market as a list of fund categories. Each category has a type icon, a type
 * description and nested rows of funds with their income rates. onInit sets up the ListView with
 * thin header and footer spacers and attaches the adapter. onRequestRefreshView sends the request,
 * and onReceivedSucceed sets the header title and hands the category beans to the adapter, whose
 * convertItemData builds each row. Tapping a category header opens the ranking list for that fund
 * type and reports an analytics event, and tapping a fund row runs that fund's jump.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundSuperMarketParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.HashMap;

/**
 * 基金超市
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_SUPER_MARKET)
public class GxqFundSuperMarketVH extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqFundSuperMarketVH";

    private ListView mListView;
    private View mMainView;
    private GxqFundSuperMarketParams mRequestParams = new GxqFundSuperMarketParams();
    private GxqFundSuperMarketParams.GxqFundSuperMarketBeanList mRequestBean;

    /**
     * Anonymous adapter created with the instance, so it can use the outer helper's activity,
     * doEvent and reporting methods.
     */
    private CommonAdapter<GxqFundSuperMarketParams.GxqFundSuperMarketBean> mAdapter
            = new ResLayoutAdapter<GxqFundSuperMarketParams.GxqFundSuperMarketBean>(R.layout.gxq_fund_supermarket_item_layout) {
        @Override
        protected void convertItemData(DataCoverUiController<GxqFundSuperMarketParams.GxqFundSuperMarketBean> ctr, final GxqFundSuperMarketParams.GxqFundSuperMarketBean gxqFundSuperMarketBean, int position, int type) {
            LinearLayout extraLayout = (LinearLayout) ctr.findView(R.id.gxq_fund_super_market_extra_content);
            // List rows are recycled, so nested fund views from a previous binding are removed
            // before this bean's products are added.
            extraLayout.removeAllViews();
            for (GxqFundSuperMarketParams.ProductListBean bean : gxqFundSuperMarketBean.productList) {
                extraLayout.addView(getExtraView(bean, extraLayout));
            }

            View type_view = ctr.findView(R.id.gxq_fund_super_market_type);
            // fundType must be one of the map's keys (0, 1, 2, 3, 5, 6). Any other value makes get
            // return null, and unboxing that into int throws.
            int fondDrawable = mFundTypeMap.get(gxqFundSuperMarketBean.fundType);
            type_view.setBackgroundResource(fondDrawable);

            ctr.setTextToTextView(R.id.gxq_fund_super_market_type_tips, gxqFundSuperMarketBean.fundTypeDesc);
            ctr.findView(R.id.gxq_fund_super_market_item_header).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // The ranking screen receives the category's fundType, so it opens filtered to
                    // the tapped type.
                    doEvent(GxqEventFundPurchaseModel.GXQ_FUND_HOT_LIST_VH, new GxqFundRankListViewHelper.FundRankListParams(gxqFundSuperMarketBean.fundType));

                    reportFundType(gxqFundSuperMarketBean.fundType);

                }
            });
        }

        /**
         * 友盟事件统计
         */
        public void reportFundType(int fundType) {
            String eventKey = "";
            switch (fundType) {
                case 0:
                    eventKey = "V3_fund_EVENT_06_001";
                    break;
                case 1:
                    eventKey = "V3_fund_EVENT_06_002";
                    break;
                case 3:
                    eventKey = "V3_fund_EVENT_06_003";
                    break;
                case 5:
                    eventKey = "V3_fund_EVENT_06_004";
                    break;
                case 6:
                    eventKey = "V3_fund_EVENT_06_005";
                    break;
            }
            reportEventToUmeng(eventKey);
        }

        private View getExtraView(final GxqFundSuperMarketParams.ProductListBean extraBean, ViewGroup extraLayout) {
            // Inflated against the nested layout without attaching, so layout params match that
            // parent type while the caller does the addView.
            View view = mActivity.getLayoutInflater().inflate(R.layout.gxq_fund_supermarket_item_layout_extra_layout, extraLayout, false);
            view.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // jumpBean is used without a null check, so every product must carry one.
                    extraBean.jumpBean.doAppJumpAction(GxqFundSuperMarketVH.this);
                }
            });
            TextView incomeRate = (TextView) view.findViewById(R.id.gxq_fund_super_market_rate);
            TextView incomeRateName = (TextView) view.findViewById(R.id.gxq_fund_super_market_rate_type);
            TextView fundName = (TextView) view.findViewById(R.id.gxq_fund_super_market_fund_name);
            TextView fundDesc = (TextView) view.findViewById(R.id.gxq_fund_super_market_fund_name_desc);

            String stringContent = extraBean.incomeRate + extraBean.incomeRateUnit;
            SpannableString incomeRateStr = new SpannableString(stringContent);
            // The span runs from the end of incomeRate to the end of the string, so only the unit
            // is resized. For example "5.23" plus "%" shrinks just the "%" to 14.7sp converted to
            // pixels.
            incomeRateStr.setSpan(new AbsoluteSizeSpan(AndroidUtils.sp2px(mActivity, 14.7f)), extraBean.incomeRate.length(),
                    stringContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            incomeRateName.setText(extraBean.incomeRateName);
            incomeRate.setText(incomeRateStr);

            fundName.setText(extraBean.fundName);
            fundDesc.setText(extraBean.fundCode);
            // The rate label is always made visible, whatever its default visibility in the
            // layout.
            incomeRateName.setVisibility(View.VISIBLE);

            return view;
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = inflate(R.layout.gxq_fund_supermarket_layout, null);

        mListView = (ListView) findViewById(R.id.gxq_fund_supermarket_list_view);

        // Header and footer are empty 0.7dp-high views that act as thin edges around the list.
        View headerView = new View(mActivity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(mActivity, 0.7f));
        headerView.setLayoutParams(params);

        View footerView = new View(mActivity);
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(mActivity, 0.7f));
        footerView.setLayoutParams(footerParams);

        // Both are added before setAdapter, which older Android releases require for header views.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Static and filled once by the initializer below, so every instance shares the same
     * type-to-icon table.
     */
    private static final HashMap<Integer, Integer> mFundTypeMap = new HashMap<>();

    static {
        mFundTypeMap.put(0, R.drawable.gxq_fund_type_0);
        mFundTypeMap.put(1, R.drawable.gxq_fund_type_1);
        mFundTypeMap.put(2, R.drawable.gxq_fund_type_2);
        mFundTypeMap.put(3, R.drawable.gxq_fund_type_3);
        mFundTypeMap.put(5, R.drawable.gxq_fund_type_5);
        mFundTypeMap.put(6, R.drawable.gxq_fund_type_6);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // 读取数据
        mRequestParams.setParams();
        requestHttpParam(mRequestParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // The identity check limits handling to this helper's own request object, and the base
        // handler runs after the list is updated.
        if (params == mRequestParams) {
            mRequestBean = mRequestParams.getStringBean();
            // The header title comes from the response, not from a fixed string.
            mHeader.setTitle(mRequestBean.title);
            mAdapter.setItemDatas(mRequestBean.beans);
        }

        super.onReceivedSucceed(params);
    }
}
