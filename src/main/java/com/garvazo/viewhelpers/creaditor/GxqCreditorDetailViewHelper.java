/*
 * Shows the detail screen for a transferred-creditor product. onInit builds a root controller
 * whose init() places three child controllers (product header, extra info, buy button) into
 * containers in the page layout. onRequestRefreshView stores the incoming CreditorParams, sends a
 * details request keyed by the product id and sets up the header help icon. When that exact
 * request succeeds, the returned CreditorDetails bean goes to the root controller, which passes it
 * to every child controller and fills the tips text. onInit must run before any refresh, because
 * mUiController is created there and used when the response arrives.
 */
package com.garvazo.viewhelpers.creaditor;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.views.GxqMeasureListview;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.GxqGetCreditorDetailsParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pOrderViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * Description : 债权转让详情页
 */
@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_GXQ_CREDITOR_DETAILS)
public class GxqCreditorDetailViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Root controller for the page body; created in onInit and reused for every later response.
     */
    private GxqCreditorDetailUiController mUiController;
    /**
     * Set on each refresh and read again by initRequest, including the retry from the buy button,
     * so it must be assigned before any request is sent.
     */
    private CreditorParams mParams;
    /**
     * Replaced on every request; onReceivedSucceed compares against it by reference, so a response
     * to an earlier request object is not rendered.
     */
    private GxqGetCreditorDetailsParam mRequestParams;

    /**
     * Event argument for opening this screen; the values are set once in the constructor and have
     * no setters.
     */
    public static class CreditorParams implements IEventFlower.IEventParam {
        private String prdName;
        private String prdId;
        private int prdStatus;

        public CreditorParams(String prdName, String prdId, int status) {
            this.prdName = prdName;
            this.prdId = prdId;
            this.prdStatus = status;
        }

        public String getPrdName() {
            return prdName;
        }

        public String getPrdId() {
            return prdId;
        }

        public int getPrdStatus() {
            return prdStatus;
        }
    }

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        // The child controllers are created inside init(), so init must finish before
        // setToBodyView attaches getBodyView()'s view.
        mUiController = new GxqCreditorDetailUiController(mActivity, R.layout.gxq_prd_creditor_details);
        mUiController.init();
        setToBodyView();

        reportEventToUmeng("V3_T2_EVENT_06_002");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);

        // Throws ClassCastException if the event was raised with any other parameter type.
        mParams = (CreditorParams) param;
        // The request is sent before the header is configured; both run on every refresh, so the
        // header listener is set again each time.
        initRequest();

        initHeader();
    }

    @Override
    protected void onRecycle() {

    }

    private void initHeader() {
        mHeader.enableRightView(true, R.drawable.gxq_queary_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header icon opens the second-level FAQ page with the literal argument
                // shown; it does not depend on the loaded product.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1003"));
                reportEventToUmeng("V3_T3_EVENT_13_002");
            }
        });
    }

    private void initRequest() {
        // A fresh object each time, so the identity check in onReceivedSucceed matches only the
        // latest request.
        mRequestParams = new GxqGetCreditorDetailsParam();
        mRequestParams.setParam(mParams.getPrdId());
        requestHttpParam(mRequestParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Reference equality, not equals: only the object stored by the most recent initRequest
        // call triggers rendering.
        if (params == mRequestParams) {
            mUiController.convertData(mRequestParams.getStringBean());
        }

        // The parent handler runs after the page has been filled, for matching and non-matching
        // responses alike.
        super.onReceivedSucceed(params);
    }

    /**
     * Owns the page layout and sends each response to the three child controllers.
     */
    private class GxqCreditorDetailUiController extends DataCoverUiController<GxqGetCreditorDetailsParam.CreditorDetails> {
        private GxqCreditorPrdInfoUiController mPrdInfoUiController;
        private GxqCreditorExtralInfoUiController mExtralInfoUiController;
        private GxqCreditorBuyBtnUiController mBuyUiController;

        public GxqCreditorDetailUiController(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        protected void onConvertData(GxqGetCreditorDetailsParam.CreditorDetails creditorDetails) {
            mPrdInfoUiController.convertData(creditorDetails);
            mBuyUiController.convertData(creditorDetails);
            mExtralInfoUiController.convertData(creditorDetails);

            // Joins the tip lines, each followed by a newline; for ["a", "b"] the text is
            // "a\nb\n", with a trailing line break. An empty list gives an empty string.
            String tips = "";
            for (String item : creditorDetails.transferTips) {
                tips += item + "\n";
            }
            setTextToTextView(R.id.gxq_transTips, tips);
        }

        @Override
        public void init() {
            super.init();

            mPrdInfoUiController = new GxqCreditorPrdInfoUiController(mActivity, R.layout.gxq_prd_creditor_top_layout);
            // Each child view is added to a container found in the root layout, so those container
            // ids must exist in gxq_prd_creditor_details or the cast and addView fail.
            RelativeLayout container = (RelativeLayout) findView(R.id.gxq_creditor_prd_header_layout);
            container.addView(mPrdInfoUiController.getView());

            container = (RelativeLayout) findView(R.id.gxq_creditor_prd_extra_layout);
            mExtralInfoUiController = new GxqCreditorExtralInfoUiController(mActivity, R.layout.gxq_prd_creditor_extral_layout);
            container.addView(mExtralInfoUiController.getView());

            mBuyUiController = new GxqCreditorBuyBtnUiController(mActivity, R.layout.gxq_prd_creditor_buy_layout);
            container = (RelativeLayout) findView(R.id.gxq_creditor_prd_buy_layout);
            // Added as the first child of the container with width -1 (MATCH_PARENT) and height -2
            // (WRAP_CONTENT), ahead of any children the layout already declares.
            container.addView(mBuyUiController.getView(), 0, new RelativeLayout.LayoutParams(-1, -2));

        }
    }

    /**
     * Top block showing the transfer title, remaining term label and the main rate figure split
     * into title, value, unit and description.
     */
    private class GxqCreditorPrdInfoUiController extends DataCoverUiController<GxqGetCreditorDetailsParam.CreditorDetails> {

        public GxqCreditorPrdInfoUiController(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        protected void onConvertData(final GxqGetCreditorDetailsParam.CreditorDetails creditorDetails) {
            setTextToTextView(R.id.gxq_creditor_prd_title, creditorDetails.transferProductName);
            setTextToTextView(R.id.gxq_creditor_prd_remind_day, creditorDetails.remainingTerm.cornerLabel);
            setTextToTextView(R.id.gxq_creditor_prd_year_rate_title, creditorDetails.transferMainInfo.title);
            setTextToTextView(R.id.gxq_creditor_prd_year_rate_value, creditorDetails.transferMainInfo.value);
            setTextToTextView(R.id.gxq_creditor_prd_year_rate_unit, creditorDetails.transferMainInfo.unit);
            setTextToTextView(R.id.gxq_tv_value_des, creditorDetails.transferMainInfo.description);

            // The listener captures this response's bean, and a later response replaces it, so a
            // tap always opens the underlying product from the most recently rendered data.
            findView(R.id.gxq_creditor_prd_enter_details).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEventToUmeng("V3_T2_EVENT_06_004");
                    // Opens the original product's detail page, not the transfer; productType is
                    // unboxed with intValue.
                    doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam(creditorDetails.productInfo.productName, creditorDetails.productInfo.productId, creditorDetails.productInfo.productType.intValue()));
                }
            });
        }
    }

    /**
     * Middle block: purchase progress, a list of extra fee-style rows and a row of equal-width
     * parameter cells.
     */
    private class GxqCreditorExtralInfoUiController extends DataCoverUiController<GxqGetCreditorDetailsParam.CreditorDetails> {

        public GxqCreditorExtralInfoUiController(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        protected void onConvertData(GxqGetCreditorDetailsParam.CreditorDetails creditorDetails) {
            TextView mKeeyDay = (TextView) findView(R.id.gxq_creditor_prd_keep_day);
            TextView mRemindDay = (TextView) findView(R.id.gxq_creditor_prd_remind_day);
            ProgressBar mProgressBar = (ProgressBar) findView(R.id.gxq_creditor_prd_progress);
            GxqMeasureListview mListView = (GxqMeasureListview) findView(R.id.gxq_creditor_extrainfo_list);

            mProgressBar.setMax(100);
            // The schedule is a fraction scaled to the 0 to 100 range set above and truncated, so
            // 0.375 becomes 37.
            mProgressBar.setProgress((int) (creditorDetails.purchaseSchedule.schedule.doubleValue() * 100));
            // A new adapter is built and attached on every response, so no rows carry over from a
            // previous render.
            GxqExtralInfoAdapter mAdapter = new GxqExtralInfoAdapter(R.layout.gxq_creditor_prd_details_extral_info_item);
            mListView.setAdapter(mAdapter);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mListView.setClickable(false);
            mAdapter.setItemDatas(creditorDetails.transferExtraInfo);
            mRemindDay.setText(creditorDetails.purchaseSchedule.rightLabel);
            mKeeyDay.setText(creditorDetails.purchaseSchedule.leftLabel);

            //参数表
            LinearLayout ll = (LinearLayout) findView(R.id.gxq_ll_items);
            // Clears cells from any earlier response, such as the re-request after a state-5 tap,
            // so the row is not duplicated.
            ll.removeAllViews();
            int length = creditorDetails.transferDescriptor.size();
            for (int i = 0; i < length; i++) {
                DetailItem item = new DetailItem();
                item.init();
                // The first cell aligns left, the last right and the rest centre; with three items
                // that gives LEFT, CENTER, RIGHT. With a single item the first branch wins, so it
                // aligns left.
                if (i == 0) {
                    item.setGravity(Gravity.LEFT);
                } else if (i == length - 1) {
                    item.setGravity(Gravity.RIGHT);
                } else {
                    item.setGravity(Gravity.CENTER);
                }
                ll.addView(item.getView());
                GxqGetCreditorDetailsParam.BaseTVN bean = creditorDetails.transferDescriptor.get(i);
                item.setData(bean.title, bean.value, bean.unit);
            }
        }
    }

    /**
     * One parameter cell inflated from gxq_list_item_5: a title above a value that has a smaller
     * unit suffix.
     */
    private class DetailItem extends UiController {
        DetailItem() {
            super(mActivity, R.layout.gxq_list_item_5);
        }

        @Override
        public void init() {
            super.init();

            // Zero width with weight 1 splits the parent row evenly, so three cells each take a
            // third of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            getView().setLayoutParams(params);
        }

        void setGravity(int gravity) {
            LinearLayout view = (LinearLayout) getView();
            // Adds vertical centring to whatever horizontal gravity the caller chose; the root
            // view must be a LinearLayout or the cast fails.
            view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }

        void setData(String key, String value, String unit) {
            setTextToTextView(R.id.gxq_tv_title, key);
            setTextToTextView(R.id.gxq_tv_value, createValue(value, unit));
        }

        /**
         * Keeps the value at the TextView's own size and only shrinks the appended unit.
         */
        CharSequence createValue(String value, String unit) {
            SpannableStringBuilder builder = new SpannableStringBuilder(value);
            SpannableString unitSpn = new SpannableString(unit);
            // AbsoluteSizeSpan takes pixels, so the size 40/3 (about 13.33) is passed through
            // AndroidUtils.dip2px first; the span covers the whole unit text.
            unitSpn.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mActivity, 40f / 3)), 0, unitSpn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(unitSpn);
            return builder;
        }
    }

    /**
     * 描述: 购买按钮
     */
    private class GxqCreditorBuyBtnUiController extends DataCoverUiController<GxqGetCreditorDetailsParam.CreditorDetails> {

        public GxqCreditorBuyBtnUiController(Context context, int resLayout) {
            super(context, resLayout);
        }

        @Override
        protected void onConvertData(final GxqGetCreditorDetailsParam.CreditorDetails creditorDetails) {

            TextView buyTitle = (TextView) findView(R.id.gxq_creditor_prd_buy_btn);
            View buyBtn = findView(R.id.gxq_creditor_prd_buy_layout);
            TextView buyText = (TextView) findView(R.id.gxq_creditor_prd_buy_text);

            // The subtitle line is hidden when the text is null or empty and shown otherwise;
            // setting visibility both ways keeps the result independent of an earlier response.
            if(TextUtils.isEmpty(creditorDetails.buttonSubTitle)){
                buyText.setVisibility(View.GONE);
            }else {
                buyText.setVisibility(View.VISIBLE);
                buyText.setText(creditorDetails.buttonSubTitle);
            }

            buyTitle.setText(creditorDetails.buttonTitle);

            // Only states 1, 2 and 5 leave the button enabled; any other value disables it.
            switch (creditorDetails.transferState) {
                case 1:
                    buyBtn.setEnabled(true);
                    break;
                case 2:
                    buyBtn.setEnabled(true);
                    break;
                case 5:
                    buyBtn.setEnabled(true);
                    break;
                default:
                    buyBtn.setEnabled(false);
                    break;
            }

            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEventToUmeng("V3_T2_EVENT_06_005");
                    // state 5: another user has ordered but not yet paid
                    if (creditorDetails.transferState.intValue() == 5) {
                        doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，您多刷新还有机会哦"));
                        // After the dialog, the details are requested again with the same mParams
                        // so the button can reflect a state change.
                        initRequest();
                    } else {
                        // Any other enabled state opens the order screen for this transfer,
                        // passing the transfer id and name with the underlying product id and type
                        // and a final flag of true.
                        doEvent(GxqEventTradeModel.BUY_PRD, new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(creditorDetails.transferId, creditorDetails.transferProductName, creditorDetails.productInfo.productId, creditorDetails.productInfo.productType.intValue(), true));
                    }
                }
            });
        }
    }


    /**
     * Binds each extra-info entry to a title view and a value view, with the value and unit joined
     * as plain text.
     */
    private class GxqExtralInfoAdapter extends ResLayoutAdapter<GxqGetCreditorDetailsParam.BaseTVN> {

        public GxqExtralInfoAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqGetCreditorDetailsParam.BaseTVN> dataCoverUiController, GxqGetCreditorDetailsParam.BaseTVN baseTVN, int pos, int viewType) {
            TextView tvKey = (TextView) dataCoverUiController.findView(R.id.gxq_creditor_prd_poundage_tips);
            TextView tvValue = (TextView) dataCoverUiController.findView(R.id.gxq_creditor_prd_poundage_value);
            tvKey.setText(baseTVN.title);
            tvValue.setText(baseTVN.value + baseTVN.unit);

            // The last row hides its divider and every other row shows it; both branches run, so
            // the result depends only on pos and not on the row view's previous state.
            if (pos == getCount() - 1) {
                dataCoverUiController.findView(R.id.gxq_divider).setVisibility(View.GONE);
            } else {
                dataCoverUiController.findView(R.id.gxq_divider).setVisibility(View.VISIBLE);
            }
        }
    }
}
