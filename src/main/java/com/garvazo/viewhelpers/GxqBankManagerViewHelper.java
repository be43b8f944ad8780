/*
 * Shows the bank cards bound to the current user and lets them add one or open a card's details.
 * Each refresh sends mBankListParam, and onReceivedSucceed either fills the list adapter or shows
 * the empty layout. Both add-card controls go through addCardForFunds: it starts the
 * account-opening flow when the user has no account yet, and otherwise starts the bind-card flow.
 * The callbacks of both flows re-send the same list request, so a newly added card shows up
 * without leaving the screen. Tapping a list row sends that card to event 20029.
 */
package com.garvazo.viewhelpers;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqListViewForScrollView;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqParamUtils;
import com.garvazo.utils.requestparam.GxqUserBindedBankcardListParam;
import com.melronix.app.util.JLog;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Description：我的银行卡
 */
@JfzViewHelperKeyTag(eventId = 20011)
public class GxqBankManagerViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {
    /**
     * The Body view.
     */
    private View mBodyView;

    /**
     * 拿银行卡列表的请求参数
     */
    private GxqUserBindedBankcardListParam mBankListParam = new GxqUserBindedBankcardListParam();

    private LinearLayout mBankLayout, mAddCardLayout;
    private TextView mAddBankTv;
    private RelativeLayout mEmptyDataLayout;

    private GxqUserBindedBankcardListParam.BankcardListInfo mBankList;

    /**
     * The Fund lv.
     */
    private GxqListViewForScrollView mBankListView;

    /**
     * The Adapter for fund.
     */
    private MyListAdapter mAdapterForFund;


    /**
     * {@inheritDoc}
     */
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInit() {
        mHeader.setTitle("银行卡管理");
        // The view is inflated with no parent and kept in mBodyView, which getBodyView returns.
        // setToBodyView runs only after every view lookup and listener below is in place.
        mBodyView = View.inflate(mActivity,
                R.layout.gxq_bank_manager_v2, null);

        mBankListView = (GxqListViewForScrollView) mBodyView
                .findViewById(R.id.gxq_bank_manager_list);
        mBankLayout = (LinearLayout) mBodyView
                .findViewById(R.id.gxq_bank_manager_layout);
        mAddCardLayout = (LinearLayout) mBodyView
                .findViewById(R.id.gxq_bank_ico_add_card_layout);
        mAddBankTv = (TextView) mBodyView.findViewById(R.id.gxq_bank_null_btn);
        mEmptyDataLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_rl_body);

        mAdapterForFund = new MyListAdapter();
        mBankListView.setAdapter(mAdapterForFund);
        // The adapter is also the row click listener, so a tap reaches MyListAdapter.onItemClicked
        // with the row position.
        mBankListView.setOnItemClickListener(mAdapterForFund);
        mAddCardLayout.setOnClickListener(this);
        mAddBankTv.setOnClickListener(this);

        setToBodyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(final IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The same param instance is rebuilt and re-sent on every refresh. onReceivedSucceed
        // matches the response by reference identity against mBankListParam, so replacing the
        // field with a new object would stop the list from updating.
        mBankListParam.setParams();
        requestHttpParam(mBankListParam);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // The empty-state button and the add-card row both start the same add-card flow.
        switch (v.getId()) {
            case R.id.gxq_bank_null_btn:
                addCardForFunds();
                break;
            case R.id.gxq_bank_ico_add_card_layout:
                addCardForFunds();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param,
                                       int errorCode, String errorMsg) {
        return super.onReceivedFailed(param, errorCode, errorMsg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // Responses for other requests only reach the superclass handling.
        if (param == mBankListParam) {

            mBankList = mBankListParam.getStringBean();

            // When banks is empty, only visibility changes and the adapter is not given new data.
            // The list is hidden, so its old rows are not seen.
            if (mBankList.banks.size() > 0) {
                mBankLayout.setVisibility(View.VISIBLE);
                mEmptyDataLayout.setVisibility(View.GONE);
                mAdapterForFund.setItemDatas(mBankList.banks);
            } else {
                mBankLayout.setVisibility(View.GONE);
                mEmptyDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addCardForFunds() {
        GxqUserInfo mGxqUserInfo = mApplication.getUserInfo();
        // An open-account status of 0 sends the user through account opening instead of binding a
        // card directly.
        if (mGxqUserInfo.getOpenAccountStatus() == 0) {
            // 未开户时先走开户流程
            doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT, new IEventFlower.OnEventCallback() {

                @Override
                public boolean onEventOver(int responseEventId,
                                           boolean isSuccess, int flowerStatus, IEventFlower.IEventParam result) {
                    // Status 5 writes a log line and reloads the card list. This callback returns
                    // true for every status.
                    switch (flowerStatus) {
                        case 5:
                            JLog.d("开户成功，刷新界面");
                            mBankListParam.setParams();
                            requestHttpParam(mBankListParam);
                            break;
                    }
                    return true;
                }
            });
        } else {
            // The user already has an account: an analytics event is reported first, then the
            // bind-card flow starts with mCallBack.
            reportEventToUmeng("V3_T3_EVENT_07_00");
            doEvent(GxqEventFundPurchaseModel.EVENT_USER_BIND_BANK_CARD, mCallBack);
        }
    }

    /**
     * Shared completion handler for the bind-card flow. It reloads the card list and returns true
     * for every status except 502, which returns false and sends no request.
     */
    private IEventFlower.OnEventCallback mCallBack = new IEventFlower.OnEventCallback() {

        @Override
        public boolean onEventOver(int responseEventId, boolean isSuccess,
                                   int flowerStatus, IEventFlower.IEventParam result) {
            // 除状态 502 外都重新拉取银行卡列表
            if (flowerStatus != 502) {
                mBankListParam.setParams();
                requestHttpParam(mBankListParam);
                return true;
            }
            return false;
        }
    };

    // 列表适配器
    private class MyListAdapter extends ResLayoutAdapter<GxqParamUtils.BaseBankcardItem> {

        final float size = 38.666668f;

        public MyListAdapter() {
            super(R.layout.gxq_bank_manager_v2_list_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqParamUtils.BaseBankcardItem> ctr, GxqParamUtils.BaseBankcardItem item, int position, int viewType) {
            // A null item binds nothing to the row.
            if (item != null) {
                ctr.setTextToTextView(R.id.gxq_bank_number, (item.getCardNumber()));
                ctr.setTextToTextView(R.id.gxq_bank_name, item.getBankName());

                JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_bank_icon);
                iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.getCardIcon()).build());

                // The row's existing GradientDrawable background is reused, so any shape it has
                // from the layout is kept and only its color changes. A new drawable with a
                // 14-pixel corner radius is made only when the background is not a
                // GradientDrawable.
                GradientDrawable drawable = null;
                View bg = ctr.findView(R.id.gxq_bank_bg);
                Drawable oDrawable = bg.getBackground();
                if (oDrawable instanceof GradientDrawable) {
                    drawable = (GradientDrawable) oDrawable;
                }
                if (drawable == null) {
                    drawable = new GradientDrawable();
                    drawable.setCornerRadius(14);
                }
                drawable.setColor(item.getCardColor());
                bg.setBackgroundDrawable(drawable);
            }
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            // The tapped card is wrapped in the detail screen's parameter type and handed to event
            // 20029. Returning true reports the click as consumed.
            GxqParamUtils.BaseBankcardItem item = getItem(position);
            GxqBankDetailsViewHelper.BankCardInfoParam param = new
                    GxqBankDetailsViewHelper.BankCardInfoParam(item);
            doEvent(20029, param);
            return true;
        }

    }

}
