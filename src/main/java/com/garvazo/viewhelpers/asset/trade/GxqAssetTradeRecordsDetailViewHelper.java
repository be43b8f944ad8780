/*
 * Shows the details of one trade record and lets the user start a password-confirmed request on it
 * through a pay view. onRequestRefreshView receives a TradeRecordsParam, puts a loading view on
 * screen and sends the detail request. onReceivedSucceed removes that loading container, fills
 * three list adapters from the returned bean and, when the bean reports cancelable, adds a header
 * button that opens an overlay panel. From that panel the order action shows the pay view; after
 * the password is entered, onPasswordFinish sends mCancelParam, and its failures are handled in
 * onReceivedFailed. The header's dark foreground is state shared by the panel, the pay view and
 * the pay view's close callback.
 */
package com.garvazo.viewhelpers.asset.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqGetTradeRecordDetailParam;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqFundsTradeCancelParam;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_TRADE_RECORD_DETAIL_VH)
public class GxqAssetTradeRecordsDetailViewHelper extends AbsGxqActivityViewHelper implements GxqFundPayView.onPayListener, GxqFundPayView.OnPayCloseListener {
    /**
     * Assigned only in onReceivedSucceed, so it stays null until the first detail response has
     * arrived.
     */
    private GxqGetTradeRecordDetailParam.Bean mBean;
    /**
     * mTop, mMiddle and mBottom wrap the ending text, the product list and the record list; each
     * is hidden when its data is empty.
     */
    private View mBodyView, mTop, mMiddle, mBottom;
    private TextView mTransrecords, mFundBuy, mFundBuyCancels;
    /**
     * Overlay panel opened from the header button; every click handler set in onInit hides it
     * again.
     */
    private RelativeLayout mFundBuyCancel;
    private ListView lDetail, lprovision, lTip;
    private DetailAdapter mDetailAdapter = new DetailAdapter();
    private ProvisionAdapter mProvisionAdapter = new ProvisionAdapter();
    private TipAdapter mTipAdapter = new TipAdapter();
    /**
     * Event parameter from the latest refresh; its ids are copied into the detail request.
     */
    private TradeRecordsParam mParams;
    /**
     * Reused for every submission; onReceivedFailed reads the error code and message from this
     * object rather than from its own arguments.
     */
    private GxqFundsTradeCancelParam mCancelParam = new GxqFundsTradeCancelParam();
    /**
     * Reused for every refresh; both onReceivedSucceed and onPasswordFinish read the parsed bean
     * back from it.
     */
    private GxqGetTradeRecordDetailParam mGxqGetTradeRecordDetailParam = new GxqGetTradeRecordDetailParam();
    private GxqFundPayView mPayView;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        // Inflated without a parent; getBodyView hands this view to the base helper.
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_transrecords_detail, null);
        mHeader.setTitle("交易详情");
        mTop = mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_text_layout);
        mMiddle = mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_list_layout);
        mBottom = mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_provision_layout);
        mTransrecords = (TextView) mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_text);
        mFundBuy = (TextView) mBodyView.findViewById(R.id.gxq_deal_details_order);
        mFundBuyCancels = (TextView) mBodyView.findViewById(R.id.gxq_deal_details_order_cancel);
        mFundBuyCancel = (RelativeLayout) mBodyView.findViewById(R.id.gxq_fund_buy_cancel2);

        lDetail = (ListView) mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_list);
        // The three lists are set up the same way: no divider, a transparent selector and no item
        // click handling, so rows act as plain display.
        lDetail.setDivider(null);
        lDetail.setAdapter(mDetailAdapter);
        lDetail.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lDetail.setOnItemClickListener(null);

        lprovision = (ListView) mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_provision);
        lprovision.setDivider(null);
        lprovision.setAdapter(mProvisionAdapter);
        lprovision.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lprovision.setOnItemClickListener(null);

        lTip = (ListView) mBodyView.findViewById(R.id.gxq_asset_transrecords_detail_tip);
        lTip.setDivider(null);
        lTip.setAdapter(mTipAdapter);
        lTip.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lTip.setOnItemClickListener(null);

        // Found through the helper rather than mBodyView; registering both listeners routes the
        // password, animation-end and close callbacks to this class.
        mPayView = (GxqFundPayView) findViewById(R.id.gxq_fund_buy_cancel);
        mPayView.setOnPayListener(this);
        mPayView.setCloseListener(this);

        TextView phoneView = (TextView) findViewById(R.id.call_phone);
        // The number shown comes from the application's server info, not from the trade record.
        phoneView.setText(((GxqApplication) GxqApplication.getPackageApplication()).getGxqServerInfo().getPhone());
        phoneView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                GxqUtils.doCustomerServiceCall(GxqAssetTradeRecordsDetailViewHelper.this, null);
            }
        });

        mFundBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the pay view, which also darkens the header, then hides the panel and
                // reports the event.
                showPayView();
                mFundBuyCancel.setVisibility(View.GONE);
                reportEventToUmeng("V3_T3_EVENT_16_03_001");
            }
        });

        mFundBuyCancels.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing the panel also clears the dark header foreground that the header
                // button set.
                hiddenHeaderShadow();
                mFundBuyCancel.setVisibility(View.GONE);
            }
        });

        mFundBuyCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hiddenHeaderShadow();
                mFundBuyCancel.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Returning true tells the caller this failure has been handled here.
        boolean result = false;
        if (params instanceof GxqFundsTradeCancelParam) {
            // When the pay view does not display the error as a password error, it returns false;
            // then the pay view is closed and the message is shown as a toast instead.
            if (!mPayView.showDefaultPassWordError(mCancelParam.getErrorCode(), mCancelParam.getErrorMsg())) {
                mPayView.hide();
                showErrorToast(mCancelParam.getErrorMsg());
            }
            result = true;
        } else {
            // Any other request, such as the detail request, falls back to the base handling.
            result = super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return result;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Removes the loading container added in onRequestRefreshView; the null checks let this
        // run when the container or its parent is no longer found.
        FrameLayout layout = (FrameLayout) findViewById(R.id.load_container);
        if (layout != null) {
            layout.setVisibility(View.GONE);
            if (layout.getParent() != null) {
                ViewGroup vg = (ViewGroup) layout.getParent();
                vg.removeView(layout);
            }
        }

        // tradeProductInfo and tradeRecord are sized with no null check here, so the bean must
        // carry both lists; tradeSummary may be null because TipAdapter treats null as zero rows.
        mBean = mGxqGetTradeRecordDetailParam.getStringBean();
        // For example, an empty tradeEnding hides the whole top section while its text is still
        // assigned.
        mTop.setVisibility(TextUtils.isEmpty(mBean.tradeEnding) ? View.GONE : View.VISIBLE);
        mTransrecords.setText(mBean.tradeEnding);
        mMiddle.setVisibility(mBean.tradeProductInfo.size() > 0 ? View.VISIBLE : View.GONE);
        mDetailAdapter.setBaseAdapter(mBean.tradeProductInfo);
        mBottom.setVisibility(mBean.tradeRecord.size() > 0 ? View.VISIBLE : View.GONE);
        mProvisionAdapter.setBaseAdapter(mBean.tradeRecord);
        mTipAdapter.setBaseAdapter(mBean.tradeSummary);

        // The header button only darkens the header and shows the panel; the request itself is
        // sent later from onPasswordFinish.
        if (mBean.cancelable()) {
            mHeader.addToRight(true, R.drawable.gxq_bank_header_more_bg, new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    // A half-transparent black foreground is laid over the header while the panel
                    // is open.
                    mHeader.setForegroundColor(true, Color.parseColor("#7f000000"), null);
                    mFundBuyCancel.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showPayView() {
        // The guard keeps show from being called on a pay view that is already visible.
        if (!mPayView.isShow()) {
            mPayView.show();
        }
        // While the header is darkened, tapping it closes the pay view; payViewClose then clears
        // the shadow.
        mHeader.setForegroundColor(true, Color.parseColor("#7f000000"), new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                hiddenPayView();
            }
        });
    }

    private void hiddenPayView() {
        // The guard keeps hide from being called on a pay view that is already hidden.
        if (mPayView.isShow()) {
            mPayView.hide();
        }
    }

    private void hiddenHeaderShadow() {
        mHeader.setForegroundColor(false, 0, null);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The body view has to be in place before the load container is looked up and given the
        // loading view.
        setToBodyView();
        FrameLayout layout = (FrameLayout) findViewById(R.id.load_container);
        layout.addView(getLoadingView(layout));
        // The event parameter must be a TradeRecordsParam, or this cast throws ClassCastException.
        mParams = (TradeRecordsParam) param;
        // The product type goes through an int and back, so "07" is sent as "7" and a non-numeric
        // type is sent as "0".
        mGxqGetTradeRecordDetailParam.setParams(mParams.getProductId(), String.valueOf(mParams.getProductType()), mParams.getTradeOrderId());
        requestHttpParam(mGxqGetTradeRecordDetailParam);
    }

    /**
     * Turns summary strings into HTML-rendered tip rows.
     */
    private class TipAdapter extends BaseAdapter {
        private List<String> tradeSummary;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_transrecords_detail_item_tip, null);
                TipHolder holder = new TipHolder();
                holder.tip = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_tip_text);
                convertView.setTag(holder);
            }

            // The holder is attached once at inflation, so recycled rows reuse it and skip the
            // view lookups.
            TipHolder holder = (TipHolder) convertView.getTag();
            holder.setData(getItem(position));
            return convertView;
        }

        public void setBaseAdapter(List<String> list) {
            tradeSummary = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItem(int position) {
            // A null list yields null here, but getCount is then 0, so no row asks for an item.
            return tradeSummary != null ? tradeSummary.get(position) : null;
        }

        @Override
        public int getCount() {
            return tradeSummary != null ? tradeSummary.size() : 0;
        }

        class TipHolder {
            TextView tip;

            void setData(String tip) {
                // Tips arrive with escaped angle brackets; restore them before rendering as HTML
                String s = tip.replace("&lt;", "<").replace("&gt;", ">");
                // For example, "&lt;b&gt;Paid&lt;/b&gt;" becomes "<b>Paid</b>" and is drawn in
                // bold.
                this.tip.setText(Html.fromHtml(s));
            }
        }

    }

    /**
     * Draws the trade records as a vertical timeline, one status step per row.
     */
    private class ProvisionAdapter extends BaseAdapter {
        private List<GxqGetTradeRecordDetailParam.TradeRecord> tradeRecord;

        public void setBaseAdapter(List<GxqGetTradeRecordDetailParam.TradeRecord> list) {
            tradeRecord = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_transrecords_detail_item_provision, null);
                ProvisionHolder holder = new ProvisionHolder();
                holder.state = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_state);
                holder.value = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_vaule);
                holder.time = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_time);
                holder.bank = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_bank);
                holder.icon = convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_icon);
                holder.top = convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_top);
                holder.down = convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_provision_down);
                convertView.setTag(holder);

            }
            ProvisionHolder holder = (ProvisionHolder) convertView.getTag();

            GxqGetTradeRecordDetailParam.TradeRecord mTradeRecord = getItem(position);
            // The record's isFocus value is passed as the status that chooses the row's icon.
            holder.setData(mTradeRecord.tradeStatusName, mTradeRecord.tradeAmount, mTradeRecord.tradeTimeFormat, mTradeRecord.tradeBank, mTradeRecord.textColor, mTradeRecord.isFocus, position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public GxqGetTradeRecordDetailParam.TradeRecord getItem(int position) {
            return tradeRecord != null ? tradeRecord.get(position) : null;
        }

        @Override
        public int getCount() {
            return tradeRecord != null ? tradeRecord.size() : 0;
        }


        class ProvisionHolder {
            TextView state;
            TextView value;
            TextView time;
            TextView bank;
            View icon, top, down;

            /**
             * Fills one timeline row; status and position only change the icon and the connector
             * lines, never the text.
             */
            void setData(String state, String value, String time, String bank, String color, int status, int position) {
                this.state.setText(state);
                this.value.setText(value);
                this.time.setText(time);
                // The value view is hidden when the amount is empty.
                if (TextUtils.isEmpty(value)) {
                    this.value.setVisibility(View.GONE);
                } else {
                    this.value.setVisibility(View.VISIBLE);
                }
                this.bank.setText(bank);
                // Status 2 uses the done icon, 1 uses the "_g" icon, and any other value uses the
                // default icon.
                if (status == 2) {
                    icon.setBackgroundResource(R.drawable.gxq_asset_transrecords_detail_item_done_icon);
                } else if (status == 1) {
                    icon.setBackgroundResource(R.drawable.gxq_asset_transrecords_detail_item_provision_icon_g);
                } else {
                    icon.setBackgroundResource(R.drawable.gxq_asset_transrecords_detail_item_provision_icon);
                }
                // Connector lines: the first row hides its top line and the last hides its bottom
                // one, so with three rows row 0 has no top, row 2 has no bottom and row 1 shows
                // both; a single row shows neither.
                if (position == 0) {
                    top.setVisibility(View.GONE);
                } else {
                    top.setVisibility(View.VISIBLE);
                }
                if (position == getCount() - 1) {
                    down.setVisibility(View.GONE);
                } else {
                    down.setVisibility(View.VISIBLE);
                }
                // One colour string sets the text colour of all four texts in the row.
                this.state.setTextColor(GxqUtils.getValueColor(color));
                this.value.setTextColor(GxqUtils.getValueColor(color));
                this.time.setTextColor(GxqUtils.getValueColor(color));
                this.bank.setTextColor(GxqUtils.getValueColor(color));
            }
        }
    }

    /**
     * Shows the product details as label and value pairs.
     */
    private class DetailAdapter extends BaseAdapter {
        private List<GxqGetTradeRecordDetailParam.TradeProductInfo> tradeProductInfo;

        public void setBaseAdapter(List<GxqGetTradeRecordDetailParam.TradeProductInfo> list) {
            tradeProductInfo = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_transrecords_detail_item, null);
                DetailHolder holder = new DetailHolder();
                holder.leftName = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_left);
                holder.rightName = (TextView) convertView.findViewById(R.id.gxq_asset_transrecords_detail_item_right);
                convertView.setTag(holder);
            }
            DetailHolder holder = (DetailHolder) convertView.getTag();
            GxqGetTradeRecordDetailParam.TradeProductInfo mTradeProductInfo = getItem(position);
            holder.setData(mTradeProductInfo.desc, mTradeProductInfo.value, mTradeProductInfo.textColor);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public GxqGetTradeRecordDetailParam.TradeProductInfo getItem(int position) {
            return tradeProductInfo != null ? tradeProductInfo.get(position) : null;
        }

        @Override
        public int getCount() {
            return tradeProductInfo != null ? tradeProductInfo.size() : 0;
        }

        class DetailHolder {
            TextView leftName;
            TextView rightName;

            void setData(String leftName, String rightName, String color) {
                this.leftName.setText(leftName);
                this.rightName.setText(rightName);
                // Only the value text takes the item's colour; the label keeps the layout's
                // colour.
                this.rightName.setTextColor(GxqUtils.getValueColor(color));
            }
        }

    }

    /**
     * Runs once the password is entered: the pay view goes into progress, then the request is
     * built from the detail bean's extra ids and the entered password.
     */
    @Override
    public void onPasswordFinish() {
        mPayView.payProgress();
        GxqGetTradeRecordDetailParam.Bean bean = mGxqGetTradeRecordDetailParam.getStringBean();
        // No request is sent when the detail bean or its extra data is missing.
        if (bean != null && bean.extra != null) {
            mCancelParam.setParams(bean.extra.productId, bean.extra.originId, bean.extra.tradeType, mPayView.getPassWord());
            requestHttpParam(mCancelParam);
        }
    }

    @Override
    public void onSuccessAnimatorEnd() {
        mPayView.hide();
    }

    @Override
    public void onFailAnimatorEnd() {
        mPayView.reSetPassWord();
        mPayView.show();
    }

    @Override
    public void payViewClose() {
        hiddenHeaderShadow();
    }

    /**
     * Event parameter that carries the ids of one trade record to onRequestRefreshView; the
     * product type stays as a string until it is read.
     */
    public static class TradeRecordsParam implements IEventFlower.IEventParam {
        private String productId;
        private String productType;
        private String tradeOrderId;

        public TradeRecordsParam(String productId, String productType, String tradeOrderId) {
            this.productId = productId;
            this.productType = productType;
            this.tradeOrderId = tradeOrderId;
        }

        public String getProductId() {
            return productId;
        }

        /**
         * Parses the stored type, so "3" gives 3, while null or non-numeric text throws inside the
         * try and gives 0.
         */
        public int getProductType() {
            int i = 0;
            try {
                i = Integer.valueOf(productType);
            } catch (Exception e) {
            }
            return i;
        }

        public String getTradeOrderId() {
            return tradeOrderId;
        }

    }

}
