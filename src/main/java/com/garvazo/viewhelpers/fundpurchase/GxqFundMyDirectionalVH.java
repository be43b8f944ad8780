/*
 * Lists the user's fixed-investment plans with pull-to-refresh. The strategy type and page title
 * arrive through onRequestRefreshView. doRequest sends the shared mParams with the current
 * mStrategyType, and each success replaces the adapter's rows. Requests go out on every onResume,
 * on each refresh event carrying a param, and on a pull. Tapping a row runs that item's jump.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeListParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 *
 * 基金-我的定投相关页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_DIRECTIONAL_MY_LIST)
public class GxqFundMyDirectionalVH extends AbsGxqActivityViewHelper{

    private static final String TAG = "GxqFundMyDirectionalVH";

    /**
     * Carries the strategy type into onRequestRefreshView, which copies it into mStrategyType.
     */
    public static class FundMyDirectionalParam implements IEventFlower.IEventParam {
        private String strategyType;
        public FundMyDirectionalParam(String type){
            this.strategyType = type;
        }
    }

    private View mMainView;
    private SwipyRefreshLayout2 mRefreshView;
    /**
     * doRequest sends whatever this holds, including null before any param has arrived.
     */
    private String mStrategyType;

    // 请求数据相关
    private GxqFundPledgeListParams mParams = new GxqFundPledgeListParams();

    private CommonAdapter mAdapter = new ResLayoutAdapter<GxqFundPledgeListParams.PledgeItem>(R.layout.gxq_fund_my_directional_item_layout) {
        @Override
        protected void convertItemData(DataCoverUiController<GxqFundPledgeListParams.PledgeItem> controller, GxqFundPledgeListParams.PledgeItem pledgeItem, int position, int viewType) {
            // An ended plan shows the cover and hides the date description. INVISIBLE keeps that
            // description's space, so the row layout does not shift.
            controller.findView(R.id.gxq_fund_my_directional_item_fund_cover).setVisibility(pledgeItem.isEnd() ? View.VISIBLE : View.GONE);
            controller.findView(R.id.gxq_fund_my_directional_date_description).setVisibility(pledgeItem.isEnd() ? View.INVISIBLE : View.VISIBLE);

            JfzImageView mImageView = (JfzImageView) controller.findView(R.id.gxq_fund_ico);
            // Without an icon, the name is shown as is. With an icon, two leading spaces separate
            // the name from the image.
            if(TextUtils.isEmpty(pledgeItem.fundIcon)) {
                mImageView.setVisibility(View.GONE);
                controller.setTextToTextView(R.id.gxq_fund_my_directional_item_fund_name, pledgeItem.fundName);
            } else {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(pledgeItem.fundIcon).build());
                controller.setTextToTextView(R.id.gxq_fund_my_directional_item_fund_name, "  " + pledgeItem.fundName);
            }

            // amount, pledgeDate and pledgeStatus are dereferenced without checks, so each item
            // must carry them.
            controller.setTextToTextView(R.id.gxq_fund_my_directional_value,pledgeItem.amount.value);
            controller.setTextToTextView(R.id.gxq_fund_my_directional_description,pledgeItem.amount.desc);

            controller.setTextToTextView(R.id.gxq_fund_my_directional_date_description,pledgeItem.pledgeDate.desc);
            controller.setTextToTextView(R.id.gxq_fund_my_directional_date_value,pledgeItem.pledgeDate.value);

            controller.setTextToTextView(R.id.gxq_fund_my_directional_bank_info,pledgeItem.bankInfo);

            controller.setTextToTextView(R.id.gxq_fund_my_directional_last_time,pledgeItem.nextPayInfo);

            // 定投状态为2时日期标红，否则用默认深灰色
            if(pledgeItem.pledgeStatus.intValue() == 2)
                ((TextView)controller.findView(R.id.gxq_fund_my_directional_date_value)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34));
            else
                ((TextView)controller.findView(R.id.gxq_fund_my_directional_date_value)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));


            // Runs after the date value was set above, so "已终止" replaces it for ended plans. The
            // text color still follows pledgeStatus.
            if(pledgeItem.isEnd()) {
                controller.setTextToTextView(R.id.gxq_fund_my_directional_date_value, "已终止");
            }
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added to this list, so position indexes the adapter's rows
            // directly.
            GxqFundPledgeListParams.PledgeItem item = (GxqFundPledgeListParams.PledgeItem) getItem(position);
            item.jump.doAppJumpAction(GxqFundMyDirectionalVH.this);
            return true;
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = inflate(R.layout.gxq_fund_my_directional_vh_layout,null);

        ListView mListView = mMainView.findViewById(R.id.gxq_fund_my_directional_list);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);

        mRefreshView = mMainView.findViewById(R.id.gxq_fund_my_directional_refresh);
        // Only the top edge triggers a pull, which is why onRefresh below ignores direction.
        mRefreshView.setDirection(SwipyRefreshLayoutDirection.TOP);
        mRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                doRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears a spinner left from before the pause, then reloads, so the list reflects changes
        // made on other screens.
        if(mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(false);
        doRequest();
        super.onResume();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        super.onRequestRefreshView(eventParam);
        // A null param skips the block. A param of any other type throws ClassCastException at
        // this cast.
        FundMyDirectionalParam param = (FundMyDirectionalParam) eventParam;
        if(param != null) {
            mStrategyType = param.strategyType;
            if(!TextUtils.isEmpty(param.strategyType)) {
                // For example, type "5" parses to 5 and gives "我的智定投". Any other non-empty value
                // gives "我的定投".
                int strategyType = FormatUtil.getString2Int(mStrategyType);
                if(strategyType == 5)
                    mHeader.setTitle("我的智定投");
                else
                    mHeader.setTitle("我的定投");
            }
            else {
                mHeader.setTitle("我的定投");
            }
            // A request goes out only when a param was supplied.
            doRequest();
        }
    }


    private void doRequest() {
        mParams.setParams(mStrategyType);
        requestHttpParam(mParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // The spinner stops before the rows change, and it also stops for responses of other
        // types.
        if(mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(false);

        // getStringBean() is read as a PledgeList. Its lists field replaces all existing rows.
        if(param instanceof GxqFundPledgeListParams) {
            // The bean is read as a PledgeList. Its list replaces all rows rather than appending.
            mAdapter.setItemDatas(((GxqFundPledgeListParams) param).getStringBean().lists);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int serverResultCode, String serverResultMsg) {
        if(mRefreshView.isRefreshing())
            mRefreshView.setRefreshing(false);
        // The spinner is cleared first, then failure handling is left to the base class and its
        // result is returned.
        return super.onReceivedFailed(param, serverResultCode, serverResultMsg);
    }

    @Override
    protected void onRecycle() {
        // do nothing
    }


}
