/*
 * Fund asset home screen. onRequestRefreshView and a pull from the top both reset the request
 * parameters and send the same request. Each success replaces mBean, and setUiRefresh then fills
 * the headline total, pledge tips, two summary figures and the product list. Both success and
 * failure stop the refresh spinner. The header's trade-record button and the tips row act on
 * mBean, so they do nothing useful before the first response. A static helper reads a boolean flag
 * from the default shared preferences.
 */
package com.garvazo.viewhelpers.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqListViewForScrollView;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.adapter.GxqFundAssetAdapter;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 资产首页-基金
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_LIST)
public class GxqAssetFundVH extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private TextView fundDesc, fundValue, fundTitle, fundTitleValue, profitTitle, profitValue, fundSymbol, fundTips, fundCount;
    private RelativeLayout fundTipsLy;
    private LinearLayout fundRl;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private GxqListViewForScrollView fundLv;
    private GxqFundAssetAdapter mAdapter;
    /**
     * The latest parsed response; null until the first success, and read again at click time by
     * the listeners set below.
     */
    private GxqFundPurchaseParam.GxqFundPurchaseInfo mBean;
    private GxqFundPurchaseParam mFundPurchaseParam = new GxqFundPurchaseParam();

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_fund_list, null);
        fundDesc = (TextView) mBodyView.findViewById(R.id.gxq_fund_desc);
        fundValue = (TextView) mBodyView.findViewById(R.id.gxq_fund_value);
        fundTitle = (TextView) mBodyView.findViewById(R.id.gxq_tv_fund_title);
        fundTitleValue = (TextView) mBodyView.findViewById(R.id.gxq_tv_fund_value);
        profitTitle = (TextView) mBodyView.findViewById(R.id.gxq_tv_profit_title);
        profitValue = (TextView) mBodyView.findViewById(R.id.gxq_tv_profit_value);
        fundSymbol = (TextView) mBodyView.findViewById(R.id.gxq_fund_symbol);
        fundTips = (TextView) mBodyView.findViewById(R.id.gxq_tv_profit_tips);
        fundCount = (TextView) mBodyView.findViewById(R.id.gxq_tv_profit_count);
        fundTipsLy = (RelativeLayout) mBodyView.findViewById(R.id.gxq_tv_profit_tips_ly);
        mHeader.setTitle("基金");
        mHeader.setTitleColor(Color.WHITE);
        mHeader.enableRightView(true);
        // Every tap reports the event. A jump happens only when a response has arrived and its
        // trade-record jump is non-empty.
        mHeader.setRightText("交易记录", Color.WHITE, -1.0F, v -> {
            reportEventToUmeng("V3_T3_EVENT_16_04_001");
            if (mBean != null && !mBean.tradeRecordJump.isEmpty()) {
                mBean.tradeRecordJump.doAppJumpAction(this);
            }
        });
        mHeader.setOnBackClicked(R.drawable.gxq_main_md_white_back, v -> finish());
        mSwipyRefreshLayout = (SwipyRefreshLayout) mBodyView.findViewById(R.id.gxq_fund_body_prsv);
        // Only a pull from the top reloads the data; pulls in any other direction send nothing.
        mSwipyRefreshLayout.setOnRefreshListener(direction -> {
            if (SwipyRefreshLayoutDirection.TOP == direction) {
                mFundPurchaseParam.setParams();
                requestHttpParam(mFundPurchaseParam);
            }
        });
        fundLv=(GxqListViewForScrollView) mBodyView.findViewById(R.id.gxq_lv_fund);
        fundRl=(LinearLayout) mBodyView.findViewById(R.id.gxq_rl_fund);
        mAdapter = new GxqFundAssetAdapter(this);
        fundLv.setAdapter(mAdapter);
        // The adapter also acts as the item click listener, so row taps are handled next to the
        // row data.
        fundLv.setOnItemClickListener(mAdapter);
        mHeader.setTitleBackgroundColor(0xff3cc1cd);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public int statusBarColor() {
        return mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd);
    }


    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int statu, String msg) {
        // Stops the spinner before delegating, so a failed pull-to-refresh does not leave it
        // spinning.
        mSwipyRefreshLayout.setRefreshing(false);
        return super.onReceivedFailed(params, statu, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        mSwipyRefreshLayout.setRefreshing(false);
        // The bean is replaced on every success. If it is null, setUiRefresh changes nothing and
        // the previous values stay on screen.
        mBean = mFundPurchaseParam.getStringBean();
        setUiRefresh();
    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        mFundPurchaseParam.setParams();
        requestHttpParam(mFundPurchaseParam);
    }


    private void setUiRefresh() {
        if (mBean != null) {
            fundDesc.setText(mBean.mainInfo.title);
            fundValue.setText(mBean.mainInfo.value);
            fundValue.setTextColor(mBean.mainInfo.color.getColor());
            // Formatting runs after setText because it works from the text the view currently
            // holds.
            GxqUtils.formatTextViewNumber(fundValue, fundValue.getText().toString());
            fundSymbol.setText(mBean.mainInfo.symbol);
            fundSymbol.setTextColor(mBean.mainInfo.color.getColor());
            fundTips.setText(Html.fromHtml(mBean.pledgeTips.tips));
            // A positive count is shown in parentheses, for example 3 becomes "(3)". Zero or a
            // negative count hides the view.
            if (mBean.pledgeTips.count > 0) {
                fundCount.setVisibility(View.VISIBLE);
                fundCount.setText("(" + mBean.pledgeTips.count + ")");
            } else {
                fundCount.setVisibility(View.GONE);
            }
            // The listener is attached only when the jump is non-empty, and a later empty jump
            // does not remove it. At click time it reads whatever mBean is current.
            if (!mBean.pledgeTips.jump.isEmpty()) {
                fundTipsLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBean.pledgeTips.jump.doAppJumpAction(GxqAssetFundVH.this);
                    }
                });
            }
            // Entry 0 fills the fund total and entry 1 fills yesterday's profit. With fewer than
            // two entries, all these views keep their earlier contents.
            if (mBean.bean.size() >= 2) {
                fundTitle.setText(mBean.bean.get(0).title);
                fundTitleValue.setText(mBean.bean.get(0).value);
                fundTitleValue.setTextColor(mBean.bean.get(0).color.getColor());
                GxqUtils.formatTextViewNumber(fundTitleValue, fundTitleValue.getText().toString());

                profitTitle.setText(mBean.bean.get(1).title);
                profitValue.setText(mBean.bean.get(1).value);
                profitValue.setTextColor(mBean.bean.get(1).color.getColor());
                GxqUtils.formatTextViewNumber(profitValue, profitValue.getText().toString());
                // Non-empty tips show the info icon and make the row open a one-button dialog with
                // that text. Empty tips hide the icon but leave any earlier click listener in
                // place.
                if (!TextUtils.isEmpty(mBean.bean.get(1).tips)) {
                    mBodyView.findViewById(R.id.gxq_fund_yesterday_icon).setVisibility(View.VISIBLE);
                    mBodyView.findViewById(R.id.gxq_fund_yesterday_layout).setOnClickListener(new OnTimerClickListener() {

                        @Override
                        protected void onClicked(View v) {

                            // mBean is read when the click happens, so the dialog shows the tips
                            // from the newest response.
                            doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("昨日收益", mBean.bean.get(1).tips, "我知道了"));
                        }
                    });
                } else {
                    mBodyView.findViewById(R.id.gxq_fund_yesterday_icon).setVisibility(View.GONE);
                }
            }

            // A non-empty product list shows the list and hides the placeholder. An empty list
            // does the reverse.
            if (mBean.productBean.size() > 0) {
                fundRl.setVisibility(View.GONE);
                fundLv.setVisibility(View.VISIBLE);
                mAdapter.setItemDatas(mBean.productBean);
            } else {
                fundRl.setVisibility(View.VISIBLE);
                fundLv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标识出基金的第一个方位标示
     */
    public static boolean hasShowDirectionalFloat(Context context){
        // Returns true when the key has never been written. Only a stored false turns the result
        // off.
        SharedPreferences mFloatIcon = PreferenceManager.getDefaultSharedPreferences(context);
        return  mFloatIcon.getBoolean(FIRST_DIRECTIONAL_TIPS, true);
    }

    /**
     * Key read by hasShowDirectionalFloat; anything that sets the flag must write this exact key.
     */
    private static final String FIRST_DIRECTIONAL_TIPS = "first_directional_tips";

}
