/*
 * Shows a pull-to-refresh account screen that loads one purchase-info response and renders it.
 * onInit builds the body view. The top of the list is a header row driven by MyUiController, and
 * below it the adapter lists the products. The buy and redeem buttons sit outside the list. One
 * request object, mAssetXJBPurchaseParam, is reused for every load. Each load starts from
 * requestHttpData, either by a top pull or a refresh event. On success, onReceivedSucceed caches
 * the bean in mXJBPurchaseInfo and pushes it into the header, the list and the button state. Until
 * that first success, the buy, redeem and trade-record actions do nothing.
 */
package com.garvazo.viewhelpers.asset;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayout.OnRefreshListener;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBPurchaseParam;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBPurchaseParam.GxqXJBPurchaseInfo;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBPurchaseParam.ProductAssetItem;
import com.garvazo.utils.views.CustomTextView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqRedeemViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_VH)
public class GxqXJBViewHelper extends AbsGxqActivityViewHelper {
    private SwipyRefreshLayout mSwipiyRefreshLayout;

    private MyUiController mUiController;
    private ListView mListView;
    private View mMainView;

    private GxqXJBPurchaseInfo mXJBPurchaseInfo;


    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    public int statusBarColor() {
        // This is the same colour as the header background set in onInit, so the status bar and
        // the title bar match.
        return Color.parseColor("#ff3cc1cd");
    }

    /**
     * A single instance is reused for every request, and its getStringBean holds the last parsed
     * response that the other methods read.
     */
    private GxqAssetXJBPurchaseParam mAssetXJBPurchaseParam = new GxqAssetXJBPurchaseParam();

    @Override
    protected void onInit() {
        mHeader.setTitle("现金宝");
        mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd));
        // The trade-record jump needs a loaded response with a non-empty jump, so clicks before
        // the first success are ignored.
        mHeader.setRightText("交易记录", mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffffffff), 15, (v) -> {
            reportEventToUmeng("V5_T1_ASSETS_02_001");
            if (mAssetXJBPurchaseParam.getStringBean()!= null &&
                    !mAssetXJBPurchaseParam.getStringBean().tradeRecordJump.isEmpty()){
                mAssetXJBPurchaseParam.getStringBean().tradeRecordJump.doAppJumpAction(this);
            }
        });
        mHeader.setOnBackClicked(R.drawable.gxq_main_md_white_back, v -> finish());
        reportEventToUmeng("V5_T1_ASSETS_02");

        // getBodyView returns the view built here.
        mMainView = View.inflate(mActivity, R.layout.gxq_tt_fund_asset_pullrefresh_layout, null);
        mListView = (ListView) mMainView.findViewById(R.id.gxq_lv_body);
        mUiController = new MyUiController();
        mUiController.init();
        // The header is added before setAdapter at the line below, which older ListView versions
        // require. Passing false makes it unselectable. Because it is a header, every adapter row
        // sits one position lower in list clicks.
        mListView.addHeaderView(mUiController.getView(), null, false);
        mSwipiyRefreshLayout = (SwipyRefreshLayout) mMainView.findViewById(R.id.gxq_srl);

        // 设置下拉监听,处理上下拉逻辑
        mSwipiyRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads the data. Any other direction does not send a
                // request.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestHttpData();
                }
            }
        });
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(mListOnItemClickListener);

        TextView buy = (TextView) findViewById(R.id.gxq_tv_left_btn);
        TextView redeem = (TextView) findViewById(R.id.gxq_tv_right_btn);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_01");
                // mXJBPurchaseInfo is set only in onReceivedSucceed, so buying is a no-op until
                // data has loaded.
                if (mXJBPurchaseInfo != null) {
                        doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("", "", 601));
                }
            }
        });

        redeem.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_02");
                if (mXJBPurchaseInfo != null) {
                        // With at least one product, the redeem event is sent. With zero products,
                        // a one-button dialog is shown instead.
                        if (mXJBPurchaseInfo.productBean.size() > 0){
                            doEvent(GxqEventTradeModel.REDEEM, new GxqRedeemViewHelper.RedeemParam("", 1));
                        }else {
                            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnParam("暂没有可取现基金，先去充值吧"));
                        }
                }
            }
        });
    }

    /**
     * setParams runs before every send so the reused request object is reset. The reply arrives in
     * onReceivedSucceed or onReceivedFailed.
     */
    private void requestHttpData() {
        mAssetXJBPurchaseParam.setParams();
        requestHttpParam(mAssetXJBPurchaseParam);
    }

    @Override
    protected void onRequestRefreshView(IEventParam param) {
        super.onRequestRefreshView(param);
        // A refresh coming from the event system reloads the same way a top pull does.
        requestHttpData();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The spinner is stopped on both success and failure, so it never stays spinning after a
        // reply.
        mSwipiyRefreshLayout.setRefreshing(false);
        GxqXJBPurchaseInfo bean = mAssetXJBPurchaseParam.getStringBean();
        // The bean is cached before the views are filled, so the button handlers read the same
        // data that is shown.
        mXJBPurchaseInfo = bean;
        mUiController.convertData(bean);
        mListAdapter.setItemDatas(bean.productBean);
        setBuyState(bean.tradeState);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // The spinner is stopped before super decides how the error is handled and what to return.
        mSwipiyRefreshLayout.setRefreshing(false);
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onRecycle() {
        mUiController.recycle();
    }

    /**
     * Fills the list header from a response. It is created and initialised once in onInit and then
     * refilled on each successful load.
     */
    private class MyUiController extends DataCoverUiController<GxqXJBPurchaseInfo> {
        private GxqXJBPurchaseInfo iXJBPurchaseBean;

        public MyUiController() {
            super(mActivity, R.layout.gxq_asset_xjb_layout);
        }

        @Override
        public void init() {
            super.init();
        }

        @Override
        protected void onConvertData(final GxqXJBPurchaseInfo bean) {
            iXJBPurchaseBean = bean;
            setTextToTextView(R.id.gxq_tv_act, bean.hqbPurchase.title);
            setTextToTextView(R.id.gxq_v_act_value, bean.hqbPurchase.totalAmount);
            setTextToTextView(R.id.gxq_tv_asset_total_title, bean.mainInfo.title);// 总资产
            GxqUtils.formatTextViewNumber((CustomTextView)findView(R.id.gxq_tv_asset_total_value), bean.mainInfo.value);
            // The activity row is shown and made clickable only when hqbPurchase is not empty. In
            // both branches the fund background is visible only when there are no products. For
            // example, zero products shows it and two products hide it.
            if (!bean.hqbPurchase.isNULL()) {
                findView(R.id.gxq_rl_activity).setVisibility(View.VISIBLE);
                findView(R.id.gxq_xjb_fund_bg).setVisibility(bean.productBean.size() > 0 ? View.GONE : View.VISIBLE);
                findView(R.id.gxq_rl_activity).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportEventToUmeng("V5_T1_ASSETS_02_003");
                        bean.hqbPurchase.jump.doAppJumpAction(GxqXJBViewHelper.this);
                    }
                });
            } else {
                findView(R.id.gxq_rl_activity).setVisibility(View.GONE);
                findView(R.id.gxq_xjb_fund_bg).setVisibility(bean.productBean.size() > 0 ? View.GONE : View.VISIBLE);
            }

            LinearLayout layout = (LinearLayout) findView(R.id.gxq_rl_asset_income_layout);
            // The weight sum equals the number of descriptors, and each child gets weight 1 with
            // zero width. With 3 descriptors, each column takes a third of the width.
            layout.setWeightSum(bean.descriptorBean.size());
            // Old columns are cleared first so that repeated refreshes do not stack duplicate
            // columns.
            layout.removeAllViews();
            for (int i = 0; i < bean.descriptorBean.size(); i++) {
                // A fresh view is inflated per descriptor, so no listener carries over from a
                // previous refresh.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.gxq_asset_xjb_item, null);
                TextView profitTitle = (TextView) view.findViewById(R.id.gxq_tv_asset_income_title);
                TextView profitValue = (TextView) view.findViewById(R.id.gxq_tv_asset_income_value);
                View explainIco = (View) view.findViewById(R.id.gxq_tv_asset_income_ico);
                RelativeLayout icoTips = (RelativeLayout) view.findViewById(R.id.xjb_func_ico_tips);

                profitTitle.setText(bean.descriptorBean.get(i).title);
                GxqUtils.formatTextViewNumber(profitValue, bean.descriptorBean.get(i).value);
                profitValue.setTextColor(bean.descriptorBean.get(i).getProfitColor());
                // The loop index is copied into a final local so the anonymous click handler can
                // capture it.
                final int j = i;
                // The explanation icon is shown only for descriptors with tips. Tapping its
                // container opens a dialog with that descriptor's tips text.
                if (!TextUtils.isEmpty(bean.descriptorBean.get(i).tips)){
                    explainIco.setVisibility(View.VISIBLE);
                    icoTips.setOnClickListener(new OnTimerClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            reportEventToUmeng("V5_T1_ASSETS_02_002");
                            doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("温馨提示", bean.descriptorBean.get(j).tips, "我知道了"));
                        }
                    });
                }else {
                    explainIco.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                layout.addView(view, params);
            }
        }
    }

    /**
     * Binds one product row per item of productBean. The data comes from setItemDatas in
     * onReceivedSucceed.
     */
    private ResLayoutAdapter<ProductAssetItem> mListAdapter = new ResLayoutAdapter<ProductAssetItem>(R.layout.gxq_asset_xjb_list_item) {
        @Override
        protected void convertItemData(DataCoverUiController<ProductAssetItem> ctr, ProductAssetItem bean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_tv_asset_prd_name, bean.productName);
            ctr.setTextToTextView(R.id.gxq_tv_left_title, bean.dailyIncome.descriptor);
            GxqUtils.formatTextViewNumber((TextView)ctr.findView(R.id.gxq_tv_left_value), bean.dailyIncome.value);
            ((TextView)ctr.findView(R.id.gxq_tv_left_value)).setTextColor(bean.dailyIncome.color.getColor());
            // The label view is shown only when the label text is non-empty. Otherwise it is
            // hidden so an empty badge does not appear.
            if (!TextUtils.isEmpty(bean.label)) {
                ctr.findView(R.id.gxq_tv_fund_label).setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.gxq_tv_fund_label, bean.label);
            } else {
                ctr.findView(R.id.gxq_tv_fund_label).setVisibility(View.GONE);
            }

            ctr.setTextToTextView(R.id.gxq_tv_right_title, bean.purchaseIncome.descriptor);
            if (TextUtils.isEmpty(bean.purchaseIncome.descriptor)){
                ((TextView)ctr.findView(R.id.gxq_tv_right_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_38));
            }else {
                ((TextView)ctr.findView(R.id.gxq_tv_right_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_70));
            }
            // The confirm tip is hidden when empty and shown with its text otherwise. Both
            // branches set visibility, so a recycled row does not keep a previous item's state.
            if (TextUtils.isEmpty(bean.confirmTip)){
                ctr.findView(R.id.xjb_confirm_tip).setVisibility(View.GONE);
            }else {
                ctr.findView(R.id.xjb_confirm_tip).setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.xjb_confirm_tip, bean.confirmTip);
            }

            ctr.setTextToTextView(R.id.gxq_tv_right_value, bean.purchaseIncome.value);
            ((TextView)ctr.findView(R.id.gxq_tv_right_value)).setTextColor(bean.purchaseIncome.color.getColor());
            // numeric values get the large text size, anything else a smaller one
            try {
                // For example, "12.34" parses and gets gxq_text_size_70, while "--" throws
                // NumberFormatException and gets gxq_text_size_50. A null value also lands in the
                // catch because any Exception is caught.
                Double.parseDouble(bean.purchaseIncome.value);
                ((TextView)ctr.findView(R.id.gxq_tv_right_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_70));
            }catch (Exception e){
                ((TextView)ctr.findView(R.id.gxq_tv_right_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_50));
            }


        }
    };


    private AdapterView.OnItemClickListener mListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list header occupies position 0
            ProductAssetItem bean = mListAdapter.getItem(position - 1);
            if (bean != null) {
                // Opens the detail screen for the tapped product, identified by its productId.
                doEvent(GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_DETAILS_VH, new GxqXJBDetailsViewHelper.XJBDetailsEventParam(bean.productId));
            }
        }
    };

    /**
     * Applies the server's trade state to the two bottom buttons. A null state leaves them exactly
     * as they were.
     */
    private void setBuyState(GxqAssetXJBPurchaseParam.GxqTradeState tradeState) {
        if (tradeState != null) {

            TextView buy = (TextView) findViewById(R.id.gxq_tv_left_btn);
            TextView redeem = (TextView) findViewById(R.id.gxq_tv_right_btn);

            buy.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
            redeem.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));

            // Only the buy button's enabled state follows the server (canSell). The redeem button
            // is never disabled here, and its own click handler checks whether there are products.
            buy.setEnabled(tradeState.canSell());
            buy.setText(tradeState.sellDesc);
            redeem.setText(tradeState.redeemDesc);

        }
    }
}
