/*
 * Shows one new-user-plan holding as a pull-to-refresh page with the holding's total principal and
 * total income above a list of its trade records. onRequestRefreshView receives a
 * UserAssetPrdDetailParam and fills the title and totals from it at once. About 300 ms later it
 * shows the refresh spinner and requests the records using that product's code and type. A
 * successful reply replaces mTransInfo, which the list adapter and the protocol button both read,
 * then redraws the totals and rows and scrolls back to the top; a failed request only stops the
 * spinner. onInit must run before onRequestRefreshView, because the latter writes to views that
 * onInit creates.
 */
package com.garvazo.viewhelpers.asset;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqUserNewerPlanTradeRecordsParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_ASSET_NEW_USER_PLAN)
public class GxqAssetNewUserPlanViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Outer page layout handed out by getBodyView; it holds the refresh layout, the record list
     * and the protocol button.
     */
    private View mBodyView;
    /**
     * View.inflate with a non-null root attaches the layout to that root and returns the root, so
     * this is the scroll view and the lookups below search its subtree.
     */
    private View mRealBodyView;
    private TextView mHoldAsset;
    private TextView mIncomeAll;
    private ScrollView mPullToRefreshScrollView;
    /**
     * One request object is reused for every refresh: requestPrdDetail sets its parameters, and
     * onReceivedSucceed reads the parsed reply back from it.
     */
    private GxqUserNewerPlanTradeRecordsParam mTradeRecordsParam = new GxqUserNewerPlanTradeRecordsParam();
    /**
     * Set only by onRequestRefreshView; while it is null, pull-to-refresh and the header details
     * button do nothing.
     */
    private GxqEventUserModel.UserAssetPrdDetailParam mPrdParam;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * Latest reply, null until the first success, so before then the adapter reports zero rows and
     * the protocol button ignores taps.
     */
    private GxqUserNewerPlanTradeRecordsParam.NewerPlanTransInfo mTransInfo;
    /**
     * Reads its rows directly from mTransInfo.detail and holds no copy, so every new reply needs
     * notifyDataSetChanged.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside 0 to getCount()-1 yield null instead of an index error.
            return (position >= 0 && position < getCount()) ? mTransInfo.detail.get(position) : null;
        }

        @Override
        public int getCount() {
            return mTransInfo == null ? 0 : mTransInfo.detail.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder pattern: only a fresh row inflates the layout and caches its child views
            // in the tag, and recycled rows reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_p2p_detail_item, null);
                holder = new Holder();
                holder.startTime = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_detail_item_start_time);
                holder.amount = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_detail_item_asset);
                holder.bankId = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_detail_item_bank_card);
                holder.endTime = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_detail_item_end_time);
                holder.iv = (JfzImageView) convertView.findViewById(R.id.gxq_asset_p2p_detail_item_bank_icon);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            holder.setNewerPlanTansRecordDetail((GxqUserNewerPlanTradeRecordsParam.NewerPlanTansRecordDetail) getItem(position));
            return convertView;
        }

        class Holder {
            TextView startTime;
            TextView amount;
            TextView bankId;
            TextView endTime;
            JfzImageView iv;

            public void setNewerPlanTansRecordDetail(GxqUserNewerPlanTradeRecordsParam.NewerPlanTansRecordDetail
                newerPlanTansRecordDetail) {
                // Date and time are joined by a newline, for example a 10-character date followed
                // by "\n" and then the time.
                String decorageDate = newerPlanTansRecordDetail.date + "\n" + newerPlanTansRecordDetail.time;
                SpannableStringBuilder builder = new SpannableStringBuilder(decorageDate);
                builder.setSpan(new ForegroundColorSpan(0xFF606060), 0, decorageDate.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The date characters, 0 up to date.length(), get a second span with 0xFF333333 on
                // top of the full-text span, while the time after the newline keeps only
                // 0xFF606060.
                builder.setSpan(new ForegroundColorSpan(0xFF333333), 0, newerPlanTansRecordDetail.date.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                startTime.setText(builder);
                endTime.setText(newerPlanTansRecordDetail.accountingDate);
                amount.setText(newerPlanTansRecordDetail.principle);
                GxqCommonSyncAppData.SupportedBank bank = newerPlanTansRecordDetail.getSupportedBank();
                // When no supported bank resolves, the icon becomes INVISIBLE, which keeps its
                // space, and the card text is cleared, so a recycled row shows nothing left over
                // from its earlier record.
                if (bank != null) {
                    ImageLoaderOptions options = new ImageLoaderOptions.Builder().setLoadObj(bank.iconUrl).build();
                    iv.setVisibility(View.VISIBLE);
                    iv.showImage(options);
                    String bankNum = newerPlanTansRecordDetail.bankCardNo;
                    if (bankNum != null) {
                        // Keeps only the last four characters; a 16-character card number yields
                        // characters 12 to 15.
                        bankNum = bankNum.substring(bankNum.length() - 4);
                    }
                    bankId.setText(bankNum);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                    bankId.setText("");
                }
            }
        }
    };

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_newer_plan_detail, null);
        mBodyView.findViewById(R.id.gxq_text_protocol).setVisibility(View.GONE);
        mPullToRefreshScrollView = (ScrollView) findViewById(R.id.gxq_asset_detail_body_prsv_scrollview);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.gxq_asset_detail_body_prsv);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads the records; other directions make no request.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestPrdDetail();
                }
            }
        });
        mRealBodyView = View.inflate(mActivity, R.layout.gxq_newuser_asset_plan, mPullToRefreshScrollView);
        mHoldAsset = (TextView) mRealBodyView.findViewById(R.id.gxq_hold_asset_all);
        mIncomeAll = (TextView) mRealBodyView.findViewById(R.id.gxq_income_all);
        mBodyView.findViewById(R.id.gxq_btn_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity center on the reply's protocol URL, and only when a reply has
                // arrived and that URL is non-empty.
                if (mTransInfo != null && !TextUtils.isEmpty(mTransInfo.protocolUrl)) {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mTransInfo.protocolUrl, "产品文件"));
                    reportEventToUmeng("V3_T3_EVENT_04_02_002");
                }
            }
        });
        ListView lv = (ListView) mBodyView.findViewById(R.id.gxq_asset_detail_lv);
        // Disabling the list makes its rows ignore taps; removing the divider drops the separator
        // lines.
        lv.setEnabled(false);
        lv.setDivider(null);
        lv.setAdapter(mAdapter);
        setToBodyView();
        createDetailButton();
    }

    /**
     * Builds a text button and puts it in the header's right slot; on a tap it opens the product
     * detail event with the name, code and type from mPrdParam, or does nothing while no param has
     * arrived.
     */
    private void createDetailButton() {
        final TextView tv = new TextView(mActivity);
        tv.setText("详情");
        tv.setTextColor(mActivity.getResources().getColorStateList(R.drawable.gxq_color_selector_42cfc8_3bc6bf));
        tv.setTextSize(17.333334f);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        // Right padding of 10 dp, converted to pixels for the current screen.
        tv.setPadding(0, 0, AndroidUtils.dip2px(mActivity, 10), 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrdParam != null) {
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1,
                        new GxqEventPrdModel.ProductDetailEventParam(mPrdParam.prdName, mPrdParam.prdCode, mPrdParam.prdType));
                }
            }
        });
        mHeader.replaceRightView(tv);
    }

    private void requestPrdDetail() {
        // The product code and type from the last received param become the request parameters.
        if (mPrdParam != null) {
            mTradeRecordsParam.setParams(mPrdParam.prdCode, mPrdParam.prdType);
            requestHttpParam(mTradeRecordsParam);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errCode, String errMsg) {
        mSwipyRefreshLayout.setRefreshing(false);
        return true;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // The parsed reply is read from the reused request object, not from the callback argument.
        mTransInfo = mTradeRecordsParam.getStringBean();
        mHoldAsset.setText(mTransInfo.totalPrinciple);
        mIncomeAll.setText(mTransInfo.totalIncome);
        mHeader.setTitle(mTransInfo.productName);
        mAdapter.notifyDataSetChanged();
        mSwipyRefreshLayout.setRefreshing(false);
        // Scrolls the page back to the top 200 ms after the list has been told its data changed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast assumes the event always carries a UserAssetPrdDetailParam, and the result is
        // kept for later refreshes and for the details button.
        mPrdParam = (GxqEventUserModel.UserAssetPrdDetailParam) param;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
                // The spinner set from code does not call onRefresh, so the records are asked for here.
                requestPrdDetail();
            }
        }, 300);
        // The param's own title and totals are shown until the records reply replaces them.
        mHeader.setTitle(mPrdParam.prdName);
        mHoldAsset.setText(mPrdParam.holdAsset);
        mIncomeAll.setText(mPrdParam.incomeAll);
    }

    @Override
    protected void onRecycle() {

    }
}
