/*
 * Shows one fund trade's detail screen and lets the user cancel the order. onRequestRefreshView
 * stores the order parameters and requests the detail. onReceivedSucceed fills a header, a status
 * timeline and a detail table from that one response, and offers a header menu when the trade can
 * be cancelled. Cancelling dismisses a floating panel, opens a password prompt and sends a cancel
 * request carrying the entered password. A cancel success or failure is reported back under the
 * same flag key, and a success triggers a fresh detail request one second later.
 */
package com.garvazo.viewhelpers.asset.trade;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.AbsGxqPayPwdEventAction;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundsTradeCancelParam;
import com.garvazo.utils.requestparam.user.trade.GxqPublicFundTradeDetail;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.viewhelpers.dialog.GxqPayVH;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_FUND_TRADE_RECORD_DETAIL_VH)
public class GxqFundAssetTradeRecordsDetailViewHelper extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqFundAssetTradeRecordsDetailViewHelper";
    private View mMainView;
    /**
     * Set only in onRequestRefreshView; the cancel action and the delayed refresh both read it, so
     * a cancel must not happen before the first refresh.
     */
    private GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam mParams;

    private DataCoverUiController<GxqPublicFundTradeDetail.GxqTradeDetails> mHeaderUi;
    private DataCoverUiController<List<GxqPublicFundTradeDetail.TradeRecordBean>> mTimeLineUi;
    private DataCoverUiController<List<GxqPublicFundTradeDetail.TradeDetailTableBean>> mDetailsTableUi;
    /**
     * One request object serves both the first load and the refresh after a cancel;
     * onReceivedSucceed reads its bean once the response arrives.
     */
    private GxqPublicFundTradeDetail mGxqPublicFundTradeDetail = new GxqPublicFundTradeDetail();
    /**
     * Runs when the password prompt reports an entered password, and turns it into the cancel
     * request.
     */
    private AbsGxqPayPwdEventAction mAction;
    /**
     * Reused for every cancel attempt; setParams overwrites the previous order and password before
     * each send.
     */
    private GxqFundsTradeCancelParam mCancelParam = new GxqFundsTradeCancelParam();
    private final static String FLAG = "FUND_WITHDRAWAL";
    private View mCancelView;
    /**
     * Flag built for the current password prompt, kept so the later success or failure result goes
     * to that same prompt.
     */
    private String mKey;

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        // Must be inflated before renderUI, because the three controllers bind to views inside
        // this layout.
        mMainView = inflate(R.layout.gxq_fund_asset_transrecords_detail, null);
        mHeader.setTitle("交易详情");
        renderUI();
        mAction = event -> {
            AndroidUtils.DEBUG(TAG, "onPassWord:  " + event);
            // The product type is sent as a string; mParams comes from the latest
            // onRequestRefreshView.
            mCancelParam.setParams(mParams.getProductId(), mParams.getTradeOrderId(), String.valueOf(mParams.getProductType()), event.getCurrentPwd());
            requestHttpParam(mCancelParam);
        };

        //隐藏的撤单的View
        mCancelView = mMainView.findViewById(R.id.gxq_fund_buy_cancel);
        // Confirm button inside the floating cancel panel.
        mCancelView.findViewById(R.id.gxq_deal_details_order).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                hideCancelFloatLayout();
                // A new flag is built on every confirm, so each prompt has its own key for
                // dealRelStatus.
                mKey = GxqPayVH.buildFlag(FLAG);
                // mAction travels in the params, which is how the entered password reaches the
                // cancel request.
                doEvent(10511, new GxqPayVH.PayParams(mKey, mAction));
            }
        });

        // 撤单View的点击事件
        View.OnClickListener listener = new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                hideCancelFloatLayout();
            }
        };

        // The dismiss button and the panel background share one listener, so tapping either closes
        // the panel without cancelling.
        mCancelView.findViewById(R.id.gxq_deal_details_order_cancel).setOnClickListener(listener);
        mCancelView.setOnClickListener(listener);

        ((TextView) mMainView.findViewById(R.id.call_phone)).setText(((GxqApplication) GxqApplication.getPackageApplication())
                .getGxqServerInfo()
                .getPhone());

        ((TextView) mMainView.findViewById(R.id.call_phone)).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Starts the customer service call with no extra argument.
                GxqUtils.doCustomerServiceCall(GxqFundAssetTradeRecordsDetailViewHelper.this, null);
            }
        });
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * Only creates the three controllers; they show nothing until onReceivedSucceed passes them
     * data.
     */
    private void renderUI() {
        mHeaderUi = new DataCoverUiController<GxqPublicFundTradeDetail.GxqTradeDetails>(mMainView) {
            @Override
            protected void onConvertData(GxqPublicFundTradeDetail.GxqTradeDetails gxqTradeDetails) {
                setTextToTextView(R.id.gxq_trade_details_prd_main_name, gxqTradeDetails.productName);
                // A sub name of only whitespace also hides the row, because it is trimmed before
                // the check.
                if (TextUtils.isEmpty(gxqTradeDetails.subProductName.trim())) {
                    findView(R.id.gxq_trade_details_prd_sub_name).setVisibility(View.GONE);
                } else {
                    findView(R.id.gxq_trade_details_prd_sub_name).setVisibility(View.VISIBLE);
                    setTextToTextView(R.id.gxq_trade_details_prd_sub_name, gxqTradeDetails.subProductName);
                }
                //没有返回卡号就不显示名字
                if (!TextUtils.isEmpty(gxqTradeDetails.bankCardNo)) {
                    // With no card number the layout's own text is left in place.
                    setTextToTextView(R.id.bank_icon_name, gxqTradeDetails.bankCardNo);
                }

                // getAmount returns its input unchanged, so an empty amount leaves the existing
                // money text.
                String amount = getAmount(gxqTradeDetails.tradeAmount);
                if (!TextUtils.isEmpty(amount)) {
                    setTextToTextView(R.id.bank_money, amount);
                }
                JfzImageView iv = (JfzImageView) findView(R.id.bank_icon);
                // A missing icon URL hides the image view instead of leaving a stale or blank
                // image.
                if (!TextUtils.isEmpty(gxqTradeDetails.bankIcon)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(gxqTradeDetails.bankIcon).build());
                } else {
                    iv.setVisibility(View.GONE);
                }
                findView(R.id.gxq_trade_details_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click always reports the event, but jumps only when a jump target is
                        // present.
                        if (!gxqTradeDetails.jump.isEmpty()) {
                            gxqTradeDetails.jump.doAppJumpAction();
                        }
                        reportEventToUmeng("V4_T1_MONEY_02_004");
                    }
                });
            }
        };

        // A new adapter is created on each convert, so a refresh replaces the whole timeline
        // instead of adding to it.
        mTimeLineUi = new DataCoverUiController<List<GxqPublicFundTradeDetail.TradeRecordBean>>(mMainView.findViewById(R.id.gxq_trade_details_time_line)) {
            @Override
            protected void onConvertData(List<GxqPublicFundTradeDetail.TradeRecordBean> tradeRecordBeen) {
                ListView lv = (ListView) findView(R.id.gxq_trade_details_time_line);
                TradeTimeLineAdapter adapter = new TradeTimeLineAdapter();
                lv.setAdapter(adapter);
                adapter.setItemDatas(tradeRecordBeen);
            }
        };

        // Like the timeline, each convert binds a new adapter holding the latest table rows.
        mDetailsTableUi = new DataCoverUiController<List<GxqPublicFundTradeDetail.TradeDetailTableBean>>(mMainView.findViewById(R.id.gxq_trade_details_money_details)) {
            @Override
            protected void onConvertData(List<GxqPublicFundTradeDetail.TradeDetailTableBean> tradeDetailTableBeen) {
                ListView lv = (ListView) findView(R.id.gxq_trade_details_money_details);
                TradeDetailsInfoAdapter adapter = new TradeDetailsInfoAdapter(GxqFundAssetTradeRecordsDetailViewHelper.this);
                lv.setAdapter(adapter);
                adapter.setItemDatas(tradeDetailTableBeen);
            }
        };
    }

    /**
     * Identity pass-through: "12.50" comes back as "12.50".
     */
    private String getAmount(String amount) {
        return amount;
    }

    /**
     * Both the cancel button's click and the dismiss path go through here.
     */
    private void hideCancelFloatLayout() {
        mCancelView.setVisibility(View.GONE);
        // Clears the header dimming that the menu click set when it opened the panel.
        mHeader.setForegroundColor(false, 0, null);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The event parameter must be a TradeRecordsParam; any other type fails this cast.
        mParams = (GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam) param;
        mGxqPublicFundTradeDetail.setParams(mParams.getProductId(), String.valueOf(mParams.getProductType()), mParams.getTradeOrderId());
        requestHttpParam(mGxqPublicFundTradeDetail);
        reportEventToUmeng("V3_T3_EVENT_16_03_006");
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Cancel success returns early, so the detail widgets and super are not updated until the
        // delayed reload arrives.
        if (params instanceof GxqFundsTradeCancelParam) {
            GxqPayVH.dealRelStatus(0, 0, "撤单成功", mKey);

            // 1秒后请求刷新数据
            postDelayRunnable(new Runnable() {
                @Override
                public void run() {
                    // Same parameters as the first load, so the reload fetches the same order with
                    // its post-cancel state.
                    mGxqPublicFundTradeDetail.setParams(mParams.getProductId(), String.valueOf(mParams.getProductType()), mParams.getTradeOrderId());
                    requestHttpParam(mGxqPublicFundTradeDetail);
                }
            }, 1000);
            // Turns off the header's right text at once, so the user cannot cancel again while the
            // reload is pending.
            mHeader.enableRightText(false);
            return;
        }
        // Any success that is not a cancel is treated as the detail response.
        GxqPublicFundTradeDetail.GxqTradeDetails bean = mGxqPublicFundTradeDetail.getStringBean();
        mHeaderUi.convertData(bean);
        mDetailsTableUi.convertData(bean.tradeDetailTable);
        mTimeLineUi.convertData(bean.tradeRecord);
        // When the reloaded trade is no longer cancellable, the else branch replaces the menu with
        // one that has no listener.
        if (bean.cancelable()) {
            mHeader.addToRight(true, R.drawable.gxq_bank_header_more_bg, new OnTimerClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            // Dims the header with a half-transparent black foreground while the
                            // panel is open.
                            mHeader.setForegroundColor(true, Color.parseColor("#7f000000"), null);
                            mCancelView.setVisibility(View.VISIBLE);
                        }
                    }
            );
        } else {
            mHeader.addToRight(false, R.drawable.gxq_bank_header_more_bg, null);
        }
        // Reached only for the detail response; the cancel branch has already returned.
        super.onReceivedSucceed(params);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        boolean consumed;
        // Cancel failures are reported to the password prompt with status 1 and the request's own
        // code and message, and marked handled so the parent does not also handle them.
        if (params instanceof GxqFundsTradeCancelParam) {
            GxqPayVH.dealRelStatus(1, ((GxqFundsTradeCancelParam) params).getErrorCode(), ((GxqFundsTradeCancelParam) params).getErrorMsg(), mKey);
            consumed = true;
        } else {
            consumed = super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return consumed;
    }

    /**
     * 时间轴
     */
    private static class TradeTimeLineAdapter extends ResLayoutAdapter<GxqPublicFundTradeDetail.TradeRecordBean> {
        /**
         * Icons for trade types 1 to 5; the normal set is used for unfocused rows and the pressed
         * set for focused rows.
         */
        private SparseArray<Integer> mNorIcon = new SparseArray<>(5);
        private SparseArray<Integer> mPreIcon = new SparseArray<>(5);

        TradeTimeLineAdapter() {
            super(R.layout.gxq_fund_asset_transrecords_detail_item_provision);
            mNorIcon.put(1, R.drawable.gxq_asset_details_ico_1);
            mNorIcon.put(2, R.drawable.gxq_asset_details_ico_3);
            mNorIcon.put(3, R.drawable.gxq_asset_details_ico_5);
            mNorIcon.put(4, R.drawable.gxq_asset_details_ico_8);
            mNorIcon.put(5, R.drawable.gxq_asset_details_ico_10);

            mPreIcon.put(1, R.drawable.gxq_asset_details_ico_2);
            mPreIcon.put(2, R.drawable.gxq_asset_details_ico_4);
            mPreIcon.put(3, R.drawable.gxq_asset_details_ico_6);
            mPreIcon.put(4, R.drawable.gxq_asset_details_ico_7);
            mPreIcon.put(5, R.drawable.gxq_asset_details_ico_9);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqPublicFundTradeDetail.TradeRecordBean> ctr, GxqPublicFundTradeDetail.TradeRecordBean tradeRecordBean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_asset_transrecords_detail_item_provision_state, tradeRecordBean.tradeStatusName);
            ctr.setTextToTextView(R.id.gxq_asset_transrecords_detail_item_provision_vaule, tradeRecordBean.tradeDesc);
            // Position is passed along so the first and last rows can drop their outer connector
            // lines.
            renderStatus(ctr, position, tradeRecordBean.type, tradeRecordBean.isFocus);
        }

        private void renderStatus(DataCoverUiController<GxqPublicFundTradeDetail.TradeRecordBean> ctr, int position, int iconType, boolean isFocus) {
            // Row 0 hides its upper line and the last row hides its lower line; a single row hides
            // both.
            if (position == 0) {
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_top).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_top).setVisibility(View.VISIBLE);
            }

            // getCount is the size of the list given to setItemDatas.
            if (position == getCount() - 1) {
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_down).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_down).setVisibility(View.VISIBLE);
            }

            int icon;
            // A focused row uses the accent colour for both lines and a pressed icon; type 4 gives
            // ico_7.
            if (isFocus) {
                // Types outside 1 to 5 fall back to ico_6, the same icon as type 3.
                icon = mPreIcon.get(iconType, R.drawable.gxq_asset_details_ico_6);
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_down).setBackgroundColor(Color.parseColor("#42CFC8"));
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_top).setBackgroundColor(Color.parseColor("#42CFC8"));
            } else {
                // Unfocused rows use grey lines; an unknown type such as 7 falls back to ico_5,
                // the same icon as type 3.
                icon = mNorIcon.get(iconType, R.drawable.gxq_asset_details_ico_5);
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_down).setBackgroundColor(Color.parseColor("#D1D1D1"));
                ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_top).setBackgroundColor(Color.parseColor("#D1D1D1"));
            }
            ctr.findView(R.id.gxq_asset_transrecords_detail_item_provision_icon).setBackgroundResource(icon);
        }
    }

    /**
     * 详情的列表
     */
    private static class TradeDetailsInfoAdapter extends ResLayoutAdapter<GxqPublicFundTradeDetail.TradeDetailTableBean> {
        /**
         * Holds the screen's view helper so a row click can fire the dialog event.
         */
        private AbsGxqViewHelper mVH;

        TradeDetailsInfoAdapter(AbsGxqViewHelper vh) {
            super(R.layout.gxq_fund_asset_transrecords_detail_item);
            mVH = vh;
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqPublicFundTradeDetail.TradeDetailTableBean> ctr, GxqPublicFundTradeDetail.TradeDetailTableBean tradeDetailTableBean, int position, int viewType) {

            ctr.setTextToTextView(R.id.gxq_asset_transrecords_detail_item_left, tradeDetailTableBean.desc);
            ctr.setTextToTextView(R.id.gxq_asset_transrecords_detail_item_right, tradeDetailTableBean.value);

            // Whitespace-only tips are treated as empty, which hides the tips row.
            ctr.findView(R.id.gxq_asset_transrecords_detail_item_tips_layout).setVisibility(TextUtils.isEmpty(tradeDetailTableBean.tips.trim()) ? View.GONE : View.VISIBLE);

            // The info icon shows only when a popup text exists; its click opens a one-button
            // dialog showing that text.
            if (TextUtils.isEmpty(tradeDetailTableBean.popupTips)) {
                ctr.findView(R.id.gxq_asset_popup_tips_icon).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_asset_popup_tips_icon).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_asset_popup_tips_icon).setOnClickListener(new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        mVH.doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("提示", tradeDetailTableBean.popupTips, "我知道了"));
                    }
                });
            }

            // Set even when the tips row is hidden, so the text view always holds this row's tip.
            ctr.setTextToTextView(R.id.gxq_asset_transrecords_detail_item_tips, tradeDetailTableBean.tips);
        }
    }
}
