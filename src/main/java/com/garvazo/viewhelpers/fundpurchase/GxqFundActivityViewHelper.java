/*
 * Shows a list of fund activities for one theme. onRequestRefreshView expects a
 * FundActivityEventParam: it sets the header to its title and requests the list with its theme
 * type. onReceivedSucceed reads the bean from mFundActivityParam and either feeds the list to the
 * adapter or shows the error background. The adapter binds each row to a title, a view count, a
 * banner image and a tap action.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.more.GxqFundActivityParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 基金活动列表页面
 */

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_ACTIVITY)
public class GxqFundActivityViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    private GxqFundActivityParams mFundActivityParam = new GxqFundActivityParams();
    private ListView mFundActivityListView;
    private FundActivityAdapter mAdapter = null;
    private LinearLayout mIncomeErrBg;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_activity_layout, null);
        mFundActivityListView = (ListView) mBodyView.findViewById(R.id.fund_activity_lv);
        mIncomeErrBg = (LinearLayout) mBodyView.findViewById(R.id.gxq_asset_day_profit_err_bg);
        mAdapter = new FundActivityAdapter();
        mFundActivityListView.setAdapter(mAdapter);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int state, String message) {

        return super.onReceivedFailed(params, state, message);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The bean is read from mFundActivityParam no matter which params object the callback was
        // called with.
        GxqFundActivityParams.FundActivityBean mBean = mFundActivityParam.getStringBean();
        // A null bean or an empty list shows the error background. In that case the adapter is
        // cleared of any items it already had.
        if (mBean != null && mBean.lists.size() > 0) {
            mIncomeErrBg.setVisibility(View.GONE);
            mAdapter.setItemDatas(mBean.lists);
        } else {
            mIncomeErrBg.setVisibility(View.VISIBLE);
            mAdapter.setItemDatas(null);
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        super.onRequestRefreshView(eventParam);
        // The event param must be a FundActivityEventParam. Any other type fails this cast, and
        // null fails at the field read below.
        FundActivityEventParam params = (FundActivityEventParam) eventParam;
        mHeader.setTitle(params.prdTitle);
        mFundActivityParam.setParams(params.themeType);
        requestHttpParam(mFundActivityParam);
    }

    public static class FundActivityEventParam implements IEventFlower.IEventParam {
        /**
         * 产品类型id
         */
        public String themeType;
        /**
         * 产品名称
         */
        public String prdTitle;

        /**
         * The first argument becomes themeType, which is the value sent with the request. The
         * second argument is only shown as the header title.
         */
        public FundActivityEventParam(String name, String prdTitle1) {
            themeType = name;
            prdTitle = prdTitle1;
        }

    }

    private class FundActivityAdapter extends ResLayoutAdapter<GxqFundActivityParams.FundActivityListBean> {

        public FundActivityAdapter() {
            super(R.layout.gxq_fund_activity_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqFundActivityParams.FundActivityListBean> dataCoverUiController, final GxqFundActivityParams.FundActivityListBean data, int position, int viewType) {
            dataCoverUiController.setTextToTextView(R.id.activity_title, data.title);
            dataCoverUiController.setTextToTextView(R.id.activity_view_count, data.viewCount);
            // Visibility is set in both branches, so the label depends only on this item's
            // viewCount. An empty count hides the label even though the text was set above.
            if(TextUtils.isEmpty(data.viewCount)){
                dataCoverUiController.findView(R.id.text_view).setVisibility(View.GONE);
            }else{
                dataCoverUiController.findView(R.id.text_view).setVisibility(View.VISIBLE);
            }
            // The listener captures this row's data, so a tap runs that item's own
            // fundActivityJump action.
            dataCoverUiController.getView().setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    data.fundActivityJump.doAppJumpAction();
                }
            });
            JfzImageView iv = (JfzImageView) dataCoverUiController.findView(R.id.activity_img);
            // The placeholder banner is shown while data.image loads.
            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder().setLoadObj(data.image).setPlaceHolder(R.drawable.gxq_fund_activity_banner).build();
            iv.showImage(imageLoaderOptions);
        }
    }
}
