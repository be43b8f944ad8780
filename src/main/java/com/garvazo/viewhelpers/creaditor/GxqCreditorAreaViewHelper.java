/*
 * Shows a pull-to-refresh list of transferable creditor products, topped by a banner. A swipe or
 * an outside refresh request sends the shared request parameter through `initRequest`. A
 * successful reply goes to the UI controller. The controller fills the row adapter, rebuilds the
 * banner header and stores the banner's jump URL for the title-bar icon. Any reply, success or
 * failure, stops the refresh spinner. Tapping a row opens the creditor detail event with that
 * row's name, id and state, while tapping the banner or the icon opens the activity center with
 * the jump URL.
 */
package com.garvazo.viewhelpers.creaditor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.GxqGetCreditorMarkParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

// 债权专区
@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_GXQ_CREDITOR_MARK_LIST)
public class GxqCreditorAreaViewHelper extends AbsGxqActivityViewHelper {
    /**
     * One parameter object is reused for every request, so `onReceivedSucceed` can recognise the
     * creditor reply by reference identity.
     */
    private GxqGetCreditorMarkParam param = new GxqGetCreditorMarkParam();
    private CreditorAreaAdapter mAdapter;

    private CreditorAreaUiController mUiController;

    /**
     * Stays null until the first successful conversion, so the title-bar icon does nothing before
     * data arrives.
     */
    private String mJumpUrl = null;

    /**
     * Rows in state 1 or 5 count as active (orange values, enabled tag), and every other state is
     * greyed out.
     */
    private static final int TRANSFER_STATIC_NORMAL = 1; //债权初始状态
    private static final int TRANSFER_STATIC_TRANSFER_IN = 5; //债权转入中状态

    /**
     * Reads `mUiController`, which exists only after `initView` has run inside `onInit`.
     */
    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("债权转让专区");
        // The click is ignored while `mJumpUrl` is null or empty, which is the case until the
        // first banner has been converted.
        mHeader.enableRightView(true, R.drawable.gxq_creditor_area_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mJumpUrl)) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mJumpUrl, "", true));
                    reportEventToUmeng("V3_T2_EVENT_06_001");

                }
            }
        });
        // This must come before `setToBodyView`, because the body view is taken from the
        // controller created here.
        initView();
        setToBodyView();
        reportEventToUmeng("V3_T2_EVENT_06");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // An outside refresh takes the same path as a swipe: `request` calls `initRequest`.
        mUiController.request();
    }

    private void initRequest(){
        // The parameter is reset through `setParam` before each send, so a repeated refresh reuses
        // the same object.
        param.setParam();
        requestHttpParam(param);
    }

    private void initView(){
        mUiController = new CreditorAreaUiController(mActivity,R.layout.gxq_creditor_area_layout);
        mUiController.init();
        mAdapter = new CreditorAreaAdapter(R.layout.gxq_creditor_area_item);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The spinner is stopped for every successful reply, including ones for other parameters,
        // before the identity check.
        mUiController.dissMissRefreshLayout();
        // Only the creditor parameter's reply is converted, and any other successful request is
        // left to the superclass.
        if(params == param){
            GxqGetCreditorMarkParam.CreditorData data = param.getStringBean();
            mUiController.convertData(data);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // The spinner stops before the superclass handles the error, and its return value is
        // passed on unchanged.
        mUiController.dissMissRefreshLayout();
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    /**
     * Owns the inflated layout, refresh control, list and banner header, and converts each
     * `CreditorData` into list content.
     */
    private class CreditorAreaUiController extends DataCoverUiController<GxqGetCreditorMarkParam.CreditorData> implements AdapterView.OnItemClickListener {
        private View bannerImageViewLayout;

        public CreditorAreaUiController(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        public void init() {
            super.init();
            // The swipe listener ignores direction, so pulling either way sends the same request.
            SwipyRefreshLayout swipyRefreshLayout = (SwipyRefreshLayout) findView(R.id.gxq_asset_purefresh_swip);
            swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    initRequest();
                }
            });
        }

        public void request() {
            initRequest();
        }

        public void dissMissRefreshLayout() {
            SwipyRefreshLayout swipyRefreshLayout = (SwipyRefreshLayout) findView(R.id.gxq_asset_purefresh_swip);
            swipyRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onConvertData(final GxqGetCreditorMarkParam.CreditorData creditorData) {
            // The new rows are set on the adapter first, and `setAdapterToListView` at the end
            // makes the list show them.
            mAdapter.setItemDatas(creditorData.data);
            mJumpUrl = creditorData.banner.jumpUrl;
            ListView lv = (ListView) findView(R.id.gxq_creditor_listview);
            // The only header this class adds is the banner, so an existing header is the old
            // banner: it is removed and its view reused. Otherwise it is inflated once. Either way
            // the list ends with exactly one banner header.
            if (lv.getHeaderViewsCount()>0) {
                lv.removeHeaderView(bannerImageViewLayout);
            }else {
                bannerImageViewLayout = mActivity.getLayoutInflater().inflate(R.layout.gxq_creditor_area_logo, lv, false);
            }
            // The image and click target are refreshed on every conversion, so a reused header
            // shows the latest banner data.
            JfzImageView bannerImageView = (JfzImageView) bannerImageViewLayout.findViewById(R.id.gxq_creditor_area_logo);
            bannerImageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(creditorData.banner.imageUrl).build());
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the banner's own jump URL captured in this conversion, not `mJumpUrl`.
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(creditorData.banner.jumpUrl, "", true));
                    reportEventToUmeng("V3_T2_EVENT_06_001");
                }
            });
            // Makes the header span the list width and wrap its content height.
            bannerImageViewLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            bannerImageViewLayout.requestLayout();
            // Any exception thrown by `addHeaderView` is ignored, so the adapter is still attached
            // below.
            try{
                lv.addHeaderView(bannerImageViewLayout);
            }catch (Exception e){

            }
            // On the first conversion the header is added before `setAdapter`, the order older
            // `ListView` versions require.
            setAdapterToListView(mAdapter);
        }

        public void setAdapterToListView(BaseAdapter adapter) {
            ListView lv = (ListView) findView(R.id.gxq_creditor_listview);
            if (lv != null) {
                // Later conversions only notify the already attached adapter, so the item click
                // listener is registered once, when the adapter is first set.
                if (lv.getAdapter() == adapter) {
                    adapter.notifyDataSetChanged();
                } else {
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(this);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // number of header views in front of the adapter items
            int result = parent.getCount() - mAdapter.getCount();
            if (result <= position) {
                GxqGetCreditorMarkParam.CreditorSingleItemData itemData = (GxqGetCreditorMarkParam.CreditorSingleItemData) mAdapter.getItem(position - result);
                // The boxed transfer state is unboxed here for the detail parameters.
                doEvent(GxqEventPrdModel.PRD_GXQ_CREDITOR_DETAILS,
                        new GxqCreditorDetailViewHelper.CreditorParams(itemData.transferProductName, itemData.transferId, itemData.transferState.intValue()));
            }
        }
    }

    private class CreditorAreaAdapter extends ResLayoutAdapter<GxqGetCreditorMarkParam.CreditorSingleItemData> {

        public CreditorAreaAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqGetCreditorMarkParam.CreditorSingleItemData> ctr, GxqGetCreditorMarkParam.CreditorSingleItemData creditorSingleItemData, int position, int viewType) {
            TextView mTitleTextView = (TextView) ctr.findView(R.id.gxq_creditor_prd_title);
            TextView mStatusTextView = (TextView) ctr.findView(R.id.gxq_creditor_prd_status);

            TextView mRateKeyTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab1_key);
            TextView mRateValueUnitTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab1_unit);
            TextView mTimeLimitKeyTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab2_key);
            TextView mTotalValueKeyTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab3_key);

            TextView mRateValueTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab1_value);
            TextView mTimeLimitValueTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab2_value);
            TextView mTotalValueValueTextView = (TextView) ctr.findView(R.id.gxq_creditor_tab3_value);

            mTitleTextView.setText(creditorSingleItemData.transferProductName);
            mRateKeyTextView.setText(creditorSingleItemData.expectProfit.title);
            mRateValueTextView.setText(creditorSingleItemData.expectProfit.value);
            mRateValueUnitTextView.setText(creditorSingleItemData.expectProfit.unit);

            mTimeLimitKeyTextView.setText(creditorSingleItemData.remainingTerm.title);
            // Value and unit are joined with no separator, whereas the profit unit sits in its own
            // view.
            mTimeLimitValueTextView.setText(creditorSingleItemData.remainingTerm.value + creditorSingleItemData.remainingTerm.unit);
            mTotalValueKeyTextView.setText(creditorSingleItemData.transferValue.title);
            mTotalValueValueTextView.setText(creditorSingleItemData.transferValue.value + creditorSingleItemData.transferValue.unit);

            // Every branch sets all four value colours, so recycled row views never keep a
            // previous row's colours.
            if (creditorSingleItemData.transferState != TRANSFER_STATIC_NORMAL && creditorSingleItemData.transferState != TRANSFER_STATIC_TRANSFER_IN) {
                mRateValueTextView.setTextColor(Color.parseColor("#ff999999"));
                mRateValueUnitTextView.setTextColor(Color.parseColor("#ff999999"));
                mTimeLimitValueTextView.setTextColor(Color.parseColor("#ff999999"));
                mTotalValueValueTextView.setTextColor(Color.parseColor("#ff999999"));
            } else {
                mRateValueTextView.setTextColor(Color.parseColor("#ffff5e34"));
                mRateValueUnitTextView.setTextColor(Color.parseColor("#ffff5e34"));
                mTimeLimitValueTextView.setTextColor(Color.parseColor("#ff606060"));
                mTotalValueValueTextView.setTextColor(Color.parseColor("#ff606060"));
            }

            setStatus(mStatusTextView, creditorSingleItemData.transferState, creditorSingleItemData.transferLabel);
            // The small title comes from the label's left tip, while the status tag uses its right
            // corner.
            setLittleTitle(ctr, creditorSingleItemData.transferLabel.leftTips);
        }

        private void setLittleTitle(DataCoverUiController<GxqGetCreditorMarkParam.CreditorSingleItemData> ctr, String title) {
            // An empty or null tip hides the view, and a non-empty one shows it with the text.
            if (TextUtils.isEmpty(title)) {
                ctr.findView(R.id.gxq_creditor_prd_extral_title).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_creditor_prd_extral_title).setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.gxq_creditor_prd_extral_title, title);
            }
        }

        private void setStatus(TextView statusView, int status, GxqGetCreditorMarkParam.TransferLabel label) {
            // With no corner text the tag is hidden whatever the state, and the state only matters
            // when text is present.
            if (TextUtils.isEmpty(label.rightCorner)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(label.rightCorner);
                if (status == TRANSFER_STATIC_NORMAL || status == TRANSFER_STATIC_TRANSFER_IN) {
                    statusView.setBackgroundResource(R.drawable.gxq_creditor_status_enable_tag);
                    statusView.setTextColor(Color.parseColor("#ffff9125"));
                } else {
                    statusView.setBackgroundResource(R.drawable.gxq_creditor_status_disable_tag);
                    statusView.setTextColor(Color.parseColor("#ff999999"));
                }
                // Horizontal padding of 6.7dp, converted to pixels, is set after the background,
                // because changing the background can replace the view's padding with the
                // drawable's.
                statusView.setPadding(AndroidUtils.dip2px(mActivity, 6.7f), 0, AndroidUtils.dip2px(mActivity, 6.7f), 0);
            }
        }
    }


}
