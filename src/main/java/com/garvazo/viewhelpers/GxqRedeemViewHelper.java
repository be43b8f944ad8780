/*
 * Shows the funds a user can redeem from, each with one row per bank holding, and starts a
 * redemption when a bank row is tapped. A refresh builds mRedeemParam from the incoming
 * RedeemParam, or with 0 when none is given, and requests the list. The response goes to the
 * adapter, whose bound items inflate their bank rows through setAddListView and buildItem. The
 * class is registered under GxqEventTradeModel.REDEEM through its annotation.
 */
package com.garvazo.viewhelpers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.GxqTradeRedeemListParam;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.melronix.app.util.JLog;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTradeModel.REDEEM)
public class GxqRedeemViewHelper extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqRedeemViewHelper";
    private GxqTradeRedeemListParam mRedeemParam = new GxqTradeRedeemListParam();
    private GxqTradeRedeemDetailAdapter mAdapter = new GxqTradeRedeemDetailAdapter();
    private ListView mListView;
    private View mErrPage;//错误页面
    /**
     * Last response. Its fundList must be non-null, since its size is read right after it is
     * stored.
     */
    private GxqTradeRedeemListParam.PrdLists mFundInfos;

    @Override
    protected void onInit() {
        mHeader.setTitle("转出");
        mListView = new ListView(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Only mRedeemParam is requested by this class, so the result is read without checking
        // which param finished.
        mFundInfos = mRedeemParam.getStringBean();
        mAdapter.setItemDatas(mFundInfos.fundList);
        // An empty list swaps the whole screen for the error page. A non-empty list puts the fund
        // list back in its place.
        showErrorPage(mFundInfos.fundList.size() > 0 ? false : true);
    }

    @Override
    protected View getBodyView() {
        return mListView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Any non-null param must be a RedeemParam; another type fails the cast with a
        // ClassCastException.
        if (param == null) {
            mRedeemParam.setParams(0);
        } else {
            RedeemParam redeemParam = (RedeemParam) param;
            mRedeemParam.setParams(redeemParam.prdCode, redeemParam.isCashFund);
        }
        requestHttpParam(mRedeemParam);
    }

    @Override
    protected void onRecycle() {

    }

    private class GxqTradeRedeemDetailAdapter extends ResLayoutAdapter<GxqTradeRedeemListParam.FundInfo> {
        GxqTradeRedeemDetailAdapter() {
            super(R.layout.gxq_redeem_all_group_item);
        }

        /**
         * Fills the name, total and optional tips for one fund, hiding the tips row for null or
         * empty text. A null item is only logged, leaving the row's views as they were.
         */
        @Override
        protected void convertItemData(DataCoverUiController<GxqTradeRedeemListParam.FundInfo> ctr, GxqTradeRedeemListParam.FundInfo data, int position, int type) {
            if (data != null) {
                ctr.setTextToTextView(R.id.gxq_fund_name, data.fundName);
                ctr.setTextToTextView(R.id.gxq_fund_asset, data.total);
                if (TextUtils.isEmpty(data.tips)) {
                    ctr.findView(R.id.gxq_redeem_tips_layout).setVisibility(View.GONE);
                } else {
                    ctr.findView(R.id.gxq_redeem_tips_layout).setVisibility(View.VISIBLE);
                    ctr.setTextToTextView(R.id.gxq_fund_tips, data.tips);
                }
                setAddListView(ctr, data);
            } else {
                JLog.e("Error ...");
            }
        }
    }

    private void setAddListView(DataCoverUiController<GxqTradeRedeemListParam.FundInfo> ctr, final GxqTradeRedeemListParam.FundInfo data) {
        LinearLayout linearLayout = (LinearLayout) ctr.findView(R.id.gxq_redeem_bank_info);
        // Clears rows added by an earlier bind of this item view, so bank rows do not pile up.
        linearLayout.removeAllViews();
        int count = data.bankInfos.size();
        // Index of the last bank row, which gets no bottom spacing; with 3 banks, row 2 is last.
        // An empty list gives -1 and builds nothing.
        int offset = count - 1;
        for (int i = 0; i < count; ++i) {
            buildItem(data.bankInfos.get(i), linearLayout, data.fundName, data.isSupportRapid(), i == offset);
        }
    }

    private void buildItem(final GxqTradeRedeemListParam.BankInfo bankInfo, ViewGroup group, final String fundName, final boolean supportRapid, boolean isLast) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.gxq_redeem_all_group_child_item, null);
        // Rows other than the last get a gxq_ui_size_16 bottom padding as spacing between them.
        if (isLast) {
            viewGroup.findViewById(R.id.gxq_redeem_item_bank_layout).setPadding(0, 0, 0, 0);
        } else {
            viewGroup.findViewById(R.id.gxq_redeem_item_bank_layout).setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_16));
        }
        TextView tvBankName = (TextView) viewGroup.findViewById(R.id.gxq_bank_info);
        View tvIco = viewGroup.findViewById(R.id.gxq_redeem_assetable_ico);
        LinearLayout assetableLayout = (LinearLayout) viewGroup.findViewById(R.id.gxq_redeem_assetable_layout);
        tvBankName.setText(bankInfo.bankName);
        TextView tvAmount = (TextView) viewGroup.findViewById(R.id.gxq_redeem_assetable_title);
        tvAmount.setText(bankInfo.redeemable);
        JfzImageView iv = (JfzImageView) viewGroup.findViewById(R.id.gxq_bank_icon);
        iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bankInfo.bankIco).build());
        // Without pop-up text, the hint icon and the amount's compound drawables are removed and
        // no click listener is set. With text, tapping the amount area opens a one-button dialog
        // showing popTips.
        if (TextUtils.isEmpty(bankInfo.popTips)) {
            tvIco.setVisibility(View.GONE);
            tvAmount.setCompoundDrawables(null, null, null, null);
        } else {
            tvIco.setVisibility(View.VISIBLE);
            assetableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEventToUmeng("V5_T1_ASSETS_02_02_005");
                    doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN, new GxqDialogCommonVH.CommonDialogParams("温馨提示", bankInfo.popTips, "我知道了"));
                }
            });
        }
        viewGroup.findViewById(R.id.gxq_redeem_item_bank_info).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                IEventFlower.IEventParam param;
                // T-plus holdings go to 709 with just the fund code and bank card. Others go to
                // 600 with the full redemption details, including the fund's rapid-redeem support.
                if (bankInfo.isTPlus) {
                    param = new GxqEventTradeModel.RedeemParam(709, new GxqEventTradeModel.RedemptionBean(bankInfo.fundCode, bankInfo.bankCard));
                } else {
                    param = new GxqEventTradeModel.RedeemParam(600, new GxqEventTradeTianTianModel.GxqFundRedeemVhParam(bankInfo.platformType, bankInfo.fundCode, fundName, bankInfo.tradeAcco, bankInfo.redeemableNum, bankInfo.bankCardNo, supportRapid, bankInfo.bankName));
                }
                reportEventToUmeng("V5_T1_ASSETS_02_02_001");
                doEvent(GxqEventTradeModel.REDEEM_FUND, param);
            }
        });
        // Using getChildCount as the index appends the row after those already added, keeping the
        // bank order.
        group.addView(viewGroup, group.getChildCount());
    }

    private void showErrorPage(boolean isShow) {
        if (isShow) {
            // The error page is built on first need and reused afterwards.
            if (mErrPage == null) {
                GxqErrorPageView errorPageView = new GxqErrorPageView(mActivity, R.drawable.gxq_ico_redeem, "充值确认后才能取现哦~");
                errorPageView.init();
                mErrPage = errorPageView.getErrorPage();
            }
            mHeader.replaceScreenView(mErrPage);
        } else if (mErrPage != null) {
            hideLoading();
        }
    }

    /**
     * Event parameter naming the product to list. The outer class reads its private fields
     * directly when building the request.
     */
    public static class RedeemParam implements IEventFlower.IEventParam {
        private final String prdCode;
        private int isCashFund;

        public RedeemParam(String code, int isCashFund) {
            this.prdCode = code;
            this.isCashFund = isCashFund;
        }
    }
}
