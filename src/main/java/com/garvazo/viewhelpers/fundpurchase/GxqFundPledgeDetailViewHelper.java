/*
 * Drives the detail screen of a fund investment plan: it loads the plan by plan number, fund code
 * and strategy type, fills the header, amount and date rows and a record list, and sets the footer
 * buttons from the plan status. The single detail request is sent from onRequestRefreshView, on
 * every resume, from the error view's retry and after each successful change, always with the same
 * three stored keys. Stopping the plan either sends a terminate request after a password is typed
 * into the shared pay panel, or goes through the user manager's check, whose two callbacks send a
 * level-change request instead. Responses are told apart by comparing the request object against
 * the held instances, so those instances are created once and reused. onInit must run before
 * onRequestRefreshView, because the latter sets the title on the toolbar that onInit creates.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqListViewForScrollView;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.eventmodel.GxqFundTradeModel;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeDetailParams;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqFundPledgeTerminateParam;
import com.garvazo.utils.requestparam.fundpurchase.pledge.GxqLevelChangedTradeParams;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.asset.trade.GxqAssetTradeRecordsDetailViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 描叙:基金质押详情
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_PLEDGE_DETAILS)
public class GxqFundPledgeDetailViewHelper extends AbsGxqViewHelper {
    /**
     * Root view built in onInit and handed out by getMainView; every other view field is looked up
     * inside it.
     */
    private View                                                       mBodyView;
    private Toolbar                                                    mToolbar;
    private RelativeLayout                                             nameLayout;
    private TextView                                                   nameTextView;
    private TextView                                                   bankTextView;
    private TextView                                                   amountTextView;
    private TextView                                                   amountValueTextView;
    private TextView                                                   dateTextView;
    private LinearLayout                                               recordLayout;
    private GxqListViewForScrollView                                   fundPledgeLv;
    private LinearLayout                                               footLayout;
    private TextView                                                   terminationBtn;
    private TextView                                                   revisedBtn;
    private TextView                                                   dateValueTextView;
    /**
     * Password entry panel shared by the terminate flow and both risk-check callbacks; each flow
     * installs its own pay listener when it opens the panel, replacing the previous one.
     */
    GxqFundPayView                                                     pledgePayView;
    private LinearLayout                                               detailLayout;
    /**
     * Reused detail request; onReceivedSucceed and onReceivedFailed recognise its response by
     * reference, so replacing this instance would route its result to the wrong branch.
     */
    GxqFundPledgeDetailParams                                          mGxqFundPledgeDetail      = new GxqFundPledgeDetailParams();                                           //基金质押详情参数体
    /**
     * Last parsed detail; stays null until a response carries a bean, in which case the screen is
     * not refreshed.
     */
    private GxqFundPledgeDetailParams.FundPledgeDetailBean             mBean                     = null;
    /**
     * Terminate request; both callbacks read its error code and message, and its success bean
     * carries the new status for the footer.
     */
    private GxqFundPledgeTerminateParam                                mFundPledgeTerminateParam = new GxqFundPledgeTerminateParam();                                         //终止交易
    private View                                                       lineView;
    private LinearLayout                                               mPledgeLayout;
    /**
     * Copied from the detail response and sent unchanged with every level-change request.
     */
    int                                                                mChangeType;
    /**
     * Level-change request, reused like the detail request so that its response can be matched by
     * reference.
     */
    GxqLevelChangedTradeParams                                         mGxqLevelChangedTradeParams =new GxqLevelChangedTradeParams();
    String                                                             mFundCode;
    String                                                             mStrategyType;
    private RecordsListAdapter                                         mAdapter                  = null;
    private TextView                                                   nextPayDateTextView;
    private TextView                                                   nextPayDateValueTextView;
    private TextView                                                   totalPayAmountTextView;
    private TextView                                                   totalPayAmountValueTextView;
    private TextView                                                   payPeriodCountTextView;
    private TextView                                                   payPeriodCountValueTextView;
    private TextView                                                   footTextView;
    /**
     * Set to "stop" or "trade" just before a level-change request; the success handler plays the
     * panel's success animation only for "stop", the path that opened the panel.
     */
    String                                                             mType;
    String                                                             mPlanNo                   = null;
    /**
     * Jump target from the detail response; until one arrives, tapping the name row does nothing.
     */
    private AppJumpBean                                                mFundDetailJump;
    /**
     * Bank card number from the detail response, sent with the terminate request.
     */
    private String                                                     mBank                     = null;
    private View                                                       popupTipsTextView;
    /**
     * Compared against PLEDGE_STATUS and NORMAL_STATUS; refreshed from each detail response and
     * from the terminate response, and passed to the user manager's check.
     */
    private int                                                        mStatus;//状态
    /**
     * Risk level from the detail response, passed to the user manager's check in
     * terminationBtnClick.
     */
    private int mRiskLevel;
    private LinearLayout                                               rlfundLayout;
    /***
     * 点击回调
     */
    private IOnClickListener                                           mClickListener            = new IOnClickListener();
    /**
     * 风险测评高于基金回调
     */
    private IEventFlower.OnEventCallback                               mAboveCallback            = new IWeaSucceedEventCallback();
    /*
    * 风险测评低于基金回调
    * */
    private IEventFlower.OnEventCallback                               mBlowCallback             = new IWeaFailEventCallback();

    /**
     * setFootLayout treats any status other than these two values as terminated.
     */
    public static final int                                            PLEDGE_STATUS             = 1;                                                                                                   //质押中
    public static final int                                            NORMAL_STATUS             = 2;                                                                     //正常


    @Override
    public View getMainView() {
        return mBodyView;
    }

    /**
     * Builds the screen once: inflates the layout, installs the toolbar as the action bar with a
     * back arrow that finishes the page, looks up all views and wires the clicks.
     */
    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_pledge_detail_layout, null);
        mToolbar = (Toolbar) mBodyView.findViewById(R.id.toolbar);
        mToolbar.setTitle("我的智定投");
        mActivity.setSupportActionBar(mToolbar);
        // API 21 and above get one back drawable, older versions another.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
        } else {
            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
        }
        mToolbar.setNavigationOnClickListener(v -> finish());
        nameLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_fund_pledge_name_layout);
        nameTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_name);
        bankTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_bank);
        amountTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_amount);
        amountValueTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_amount_value);
        popupTipsTextView = mBodyView.findViewById(R.id.gxq_fund_pledge_popup_tips);
        dateTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_date);
        recordLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_pledge_record);
        footLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_pledge_foot_layout);
        terminationBtn = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_termination_btn);
        revisedBtn = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_revised_btn);
        detailLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_pledge_detail_layout);
        mPledgeLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_fund_pledge_layout);
        lineView = mBodyView.findViewById(R.id.gxq_fund_pledge_foot_line);
        dateValueTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_date_value);
        nextPayDateTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_nextpaydate);
        nextPayDateValueTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_nextpaydate_value);
        totalPayAmountTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_totalpayamount);
        totalPayAmountValueTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_totalpayamount_value);
        payPeriodCountTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_payperiodcount);
        footTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_foot_txt);
        payPeriodCountValueTextView = (TextView) mBodyView.findViewById(R.id.gxq_fund_pledge_payperiodcount_value);
        fundPledgeLv = (GxqListViewForScrollView) mBodyView.findViewById(R.id.gxq_fund_pledge_lv);
        pledgePayView = (GxqFundPayView) mBodyView.findViewById(R.id.gxq_fund_pledge_pay_view);
        rlfundLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_rl_fund);

        // The record list is sized to its content inside the page, and removing its focus keeps it
        // from taking focus when the page is shown.
        fundPledgeLv.setFocusable(false);
        nameLayout.setOnClickListener(mClickListener);
        terminationBtn.setOnClickListener(mClickListener);
        revisedBtn.setOnClickListener(mClickListener);

        // The adapter is both the list's data source and its item-click listener.
        mAdapter = new RecordsListAdapter();
        fundPledgeLv.setAdapter(mAdapter);
        fundPledgeLv.setOnItemClickListener(mAdapter);
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * Every resume re-sends the detail request with the stored keys, so the page reloads whenever
     * it comes back to the foreground.
     */
    @Override
    public void resume() {
        super.resume();
        mGxqFundPledgeDetail.setParams(mPlanNo, mFundCode, mStrategyType);
        requestHttpParam(mGxqFundPledgeDetail);
    }

    /**
     * Chooses an error path by which request failed: detail, level change, or anything else, which
     * in the shown code means the terminate request.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        boolean onReceivedFailed;
        if (params == mGxqFundPledgeDetail) {
             //失败
            showErrorView();
             onReceivedFailed=super.onReceivedFailed(params, errorCode, errorMsg);
        } else if(params == mGxqLevelChangedTradeParams){
            // A level-change failure closes the password panel and sends the same loading-dialog
            // EVENT_LOAD as the success path. This pairs with the "正在提交" dialog opened in the trade
            // branch.
            if(pledgePayView.isShow()){
                pledgePayView.hide();
            }
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            onReceivedFailed=super.onReceivedFailed(params,errorCode,errorMsg);
        }else {
            // The password panel gets the terminate error first. If it handles the error (returns
            // true), the panel stays open for another try and the method returns the result of a
            // second identical call. Otherwise the panel is hidden, the typed password is cleared
            // and a toast reports the failure.
            if (!pledgePayView.showDefaultPassWordError(mFundPledgeTerminateParam.getErrorCode(), mFundPledgeTerminateParam.getErrorMsg())) {
                pledgePayView.hide();
                pledgePayView.clearPassWord();
                onReceivedFailed=showErrorToast(params);
            }else {
                onReceivedFailed=pledgePayView.showDefaultPassWordError(mFundPledgeTerminateParam.getErrorCode(), mFundPledgeTerminateParam.getErrorMsg());
            }
        }
        return onReceivedFailed;
    }

    /**
     * Handles each response by request identity: detail responses redraw the page, and both change
     * requests end by bringing the page up to date.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if (params == mGxqFundPledgeDetail) {
            // Removes the loading or error view that showErrorOrLoading put into detailLayout and
            // hides that container, so the real content shows again.
            detailLayout.removeAllViews();
            detailLayout.setVisibility(View.GONE);
            mBean = mGxqFundPledgeDetail.getStringBean();
            if (mBean != null) {
                setUiRefresh(mBean);           //赋值
            }
        }else if(params==mGxqLevelChangedTradeParams){
            // The "trade" path never opened the panel, so only "stop" plays its success animation.
            // Both paths close the loading dialog and reload the detail so that the status and
            // footer reflect the change.
            if(mType.equals("stop")){
                pledgePayView.paySuccess();
            }
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            mGxqFundPledgeDetail.setParams(mPlanNo, mFundCode, mStrategyType);
            requestHttpParam(mGxqFundPledgeDetail);
        }else {
            // A terminate response updates the footer and mStatus at once from the returned
            // status, then plays the success animation. The animation's end callback, set in
            // terminationBtnClick, reloads the detail and shows the toast.
            GxqFundPledgeTerminateParam.FundPledgeTerminateBean bean = mFundPledgeTerminateParam.getStringBean();
            if(bean!=null){
                setFootLayout(bean.status);
                mStatus = bean.status;
                pledgePayView.paySuccess();
            }
        }
    }

    /**
     * Entry point when another screen opens this one. The param must be a
     * FundPledgeDetailEventParam, or the cast throws ClassCastException. Its keys are stored for
     * all later requests, and a loading view is shown until the first response.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        //显示加载中
        showLoadingView();
        // 设置参数
        FundPledgeDetailEventParam pledge = (FundPledgeDetailEventParam) param;
        mPlanNo = pledge.planNo;
        mFundCode = pledge.fundCode;
        mStrategyType = pledge.strategyType;
        // The title changes only when a strategy type is given: a value parsing to 5 gets one
        // title and any other value the other. An empty type keeps the title set in onInit.
        if(!TextUtils.isEmpty(mStrategyType)){
            if( FormatUtil.getString2Int(mStrategyType)== 5){
                mToolbar.setTitle("智定投计划");
            } else{
                mToolbar.setTitle("定投计划");
            }
        }
        // 请求网络
        mGxqFundPledgeDetail.setParams(mPlanNo, mFundCode, mStrategyType);
        requestHttpParam(mGxqFundPledgeDetail);
    }

    /**
     * 赋值
     *
     * @param bean
     */
    private void setUiRefresh(GxqFundPledgeDetailParams.FundPledgeDetailBean bean) {
        mFundCode = bean.fundCode;
        mBank = bean.bankCardNumber;
        mFundDetailJump = bean.jump;
        mStatus = bean.status;
        mChangeType = bean.changeType;
        mRiskLevel=bean.riskLevel;
        setFootLayout(bean.status);
        nameTextView.setText(bean.fundName);
        bankTextView.setText(bean.bank);
        // The five title/value pairs are read without null checks, so the detail response must
        // carry all of them.
        amountTextView.setText(bean.amounts.title);
        amountValueTextView.setText(bean.amounts.value);
        dateTextView.setText(bean.dates.title);
        dateValueTextView.setText(bean.dates.value);
        nextPayDateTextView.setText(bean.nextPayDate.title);
        nextPayDateValueTextView.setText(bean.nextPayDate.value);
        totalPayAmountTextView.setText(bean.totalPayAmount.title);
        totalPayAmountValueTextView.setText(bean.totalPayAmount.value);
        payPeriodCountTextView.setText(bean.payPeriodCount.title);
        payPeriodCountValueTextView.setText(bean.payPeriodCount.value);
        // With popup tips, the tip indicator is shown and tapping the pledge row opens a
        // one-button dialog that renders the tips as centred HTML. Without tips, only the
        // indicator is hidden.
        if (TextUtils.isEmpty(bean.popupTips)) {
            popupTipsTextView.setVisibility(View.GONE);
        } else {
            popupTipsTextView.setVisibility(View.VISIBLE);
            mPledgeLayout.setOnClickListener(v -> doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE, new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("提示", bean.popupTips, "我知道了").setHtmlMessage().setCenterMessage(Gravity.CENTER)));
        }
        // With records, the list is shown and filled, and both the fund block and the foot text
        // are hidden. With an empty list, the fund block is shown with its top margin set to 0,
        // which requires its parent to be a FrameLayout for the cast to succeed, and the list is
        // hidden.
        if (bean.recordsList.size() > 0) {
            rlfundLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            footTextView.setVisibility(View.GONE);
            mAdapter.setItemDatas(bean.recordsList);
        } else {
            rlfundLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) rlfundLayout.getLayoutParams();
            lp.topMargin=0;
            rlfundLayout.setLayoutParams(lp);
            recordLayout.setVisibility(View.GONE);
            // With no records, a plan in status 1 shows the foot text. For any other status the
            // text is blanked on a white background, and its visibility is left as it was.
            if(bean.status==PLEDGE_STATUS){
                footTextView.setVisibility(View.VISIBLE);
            }else {
                footTextView.setText("");
                footTextView.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * 设置底部布局的显示
     *
     * @param status
     */
    private void setFootLayout(int status) {
        if (status == PLEDGE_STATUS) {
            footLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.gxq_color_ffff7450));
            revisedBtn.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            terminationBtn.setEnabled(true);
            revisedBtn.setEnabled(true);
            terminationBtn.setText("终止");
        } else  if(status == NORMAL_STATUS){
            footLayout.setBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
            revisedBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            terminationBtn.setEnabled(true);
            revisedBtn.setEnabled(false);
            terminationBtn.setText("定投协议已失效，点击查看详情");
        }else {
            footLayout.setBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffcccccc));
            revisedBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            terminationBtn.setEnabled(false);
            revisedBtn.setEnabled(false);
            terminationBtn.setText("已终止");
        }
    }

    /**
     * 命令请求失败或正在请求界面
     *
     * @param view
     */
    private void showErrorOrLoading(View view) {
        detailLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup vg = (ViewGroup) parent;
            vg.removeAllViews();
        }
        detailLayout.addView(view);
    }

    /**
     * 显示正在加载的动画
     */
    private void showLoadingView() {
        showErrorOrLoading(getLoadingView(detailLayout));
    }

    /**
     * 网络错误点击回调
     */
    private void showErrorView() {
        showErrorOrLoading(getErrorView(detailLayout, v -> {
            mGxqFundPledgeDetail.setParams(mPlanNo, mFundCode, mStrategyType);
            requestHttpParam(mGxqFundPledgeDetail);
            showLoadingView();
        }));
    }

    /**
     * Binds each record row to the item layout: status name, date, amount text and colour, and a
     * fund name row that is hidden when the name is empty.
     */
    private class RecordsListAdapter extends ResLayoutAdapter<GxqFundPledgeDetailParams.RecordsListBean> {
        public RecordsListAdapter() {
            super(R.layout.gxq_fund_pledge_detail_list_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqFundPledgeDetailParams.RecordsListBean> ctr,
                                       GxqFundPledgeDetailParams.RecordsListBean data, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_fund_pledge_statusname, data.statusName);
            ctr.setTextToTextView(R.id.gxq_fund_pledge_dates, data.date);
            ctr.setTextToTextView(R.id.gxq_fund_pledge_amount, data.amount);
            if (TextUtils.isEmpty(data.fundName)) {
                ctr.findView(R.id.gxq_fund_pledge_name).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_fund_pledge_name).setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.gxq_fund_pledge_name, data.fundName);
            }
            // The amount colour object is read without a null check, so every record must carry
            // one.
            ctr.setTextColorToTextView(R.id.gxq_fund_pledge_amount, data.amountColor.getColor());
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            GxqFundPledgeDetailParams.RecordsListBean item = (GxqFundPledgeDetailParams.RecordsListBean) getItem(position);
            return true;
        }

        private void jumpToTradeRecordsDetails(String productId, String productType, String tradeOrderId) {
            doEvent(GxqEventUserModel.USER_TRADE_RECORD_DETAIL, new GxqAssetTradeRecordsDetailViewHelper.TradeRecordsParam(productId, productType, tradeOrderId));
        }
    }

    /**
     * 自定定义点击事件
     */
    private class IOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gxq_fund_pledge_name_layout:
                    if (mFundDetailJump != null) {
                        mFundDetailJump.doAppJumpAction(GxqFundPledgeDetailViewHelper.this);
                    }
                    break;
                case R.id.gxq_fund_pledge_termination_btn://终止
                    terminationBtnClick();
                    break;
                case R.id.gxq_fund_pledge_revised_btn://修改定投时间
                    reportEventToUmeng("V3_fund_EVENT_04_007");
                    // Opens the screen for changing the plan's schedule, passing the fund code,
                    // plan number and strategy type.
                    doEvent(GxqFundTradeModel.FUND_DIRECTIONAL, new GxqFundDirectionalVH.PreDirectionalEventParams(mFundCode, mPlanNo, mStrategyType));
                    break;
            }

        }
    }

    /**
     * 终止
     */
    private void terminationBtnClick() {
        if(!mApplication.getUserManager().checkDingtouManagement(mStatus,mRiskLevel,mAboveCallback,mBlowCallback)){
            reportEventToUmeng("V3_fund_EVENT_04_006");
            pledgePayView.show();
            pledgePayView.setOnPayListener(new GxqFundPayView.onPayListener() {
                @Override
                public void onPasswordFinish() {
                    pledgePayView.payProgress();
                    // The request combines the bank card from the last detail, the stored plan
                    // number and strategy type, and the password just typed.
                    mFundPledgeTerminateParam.setParams(mBank, mPlanNo, pledgePayView.getPassWord(),mStrategyType);
                    requestHttpParam(mFundPledgeTerminateParam);
                }

                @Override
                public void onSuccessAnimatorEnd() {
                    // Runs only after the terminate success animation: hides the panel, reloads
                    // the detail and shows the success toast.
                    pledgePayView.setVisibility(View.GONE);
                    mGxqFundPledgeDetail.setParams(mPlanNo,mFundCode,mStrategyType);
                    requestHttpParam(mGxqFundPledgeDetail);
                    showSucceedToast("终止成功");
                }

                @Override
                public void onFailAnimatorEnd() {

                }
            });
        }else {
            reportEventToUmeng("V5_OTHER_EVENT_SAFE_05_01");
        }

    }
    /**
     * 事件传递对象，由调用方传递过来
     */
    public static class FundPledgeDetailEventParam implements IEventFlower.IEventParam {
        public String fundCode;
        public String planNo;
        public String strategyType;

        /**
         * @param planNo       方案号
         * @param fundCode     基金代号
         * @param strategyType 购买策略类型
         */
        public FundPledgeDetailEventParam(String planNo, String fundCode,String strategyType) {
            this.fundCode = fundCode;
            this.planNo = planNo;
            this.strategyType = strategyType;
        }
    }
    /*
* 设置高于分类的回调信息
* */

    private class IWeaSucceedEventCallback implements IEventFlower.OnEventCallback {
        @Override
        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {

            if(state == 1){
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_05_03");
                pledgePayView.show();
                pledgePayView.setOnPayListener(new GxqFundPayView.onPayListener() {
                    @Override
                    public void onPasswordFinish() {
                        pledgePayView.payProgress();
                        mType="stop";
                        mGxqLevelChangedTradeParams.setParams(mPlanNo,mChangeType,"stop",pledgePayView.getPassWord());
                        requestHttpParam(mGxqLevelChangedTradeParams);
                    }

                    @Override
                    public void onSuccessAnimatorEnd() {
                        pledgePayView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailAnimatorEnd() {

                    }
                });
            }else {
                mType="trade";
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_05_04");
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                mGxqLevelChangedTradeParams.setParams(mPlanNo,mChangeType,"trade","");
                requestHttpParam(mGxqLevelChangedTradeParams);
            }

            return true;
        }
    }
    /*
* 设置低于分类的回调信息
* */
    private class IWeaFailEventCallback implements IEventFlower.OnEventCallback {
        @Override
        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
            if(state==1){
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_05_03");
                pledgePayView.show();
                pledgePayView.setOnPayListener(new GxqFundPayView.onPayListener() {
                    @Override
                    public void onPasswordFinish() {
                        pledgePayView.payProgress();
                        mType="stop";
                        mGxqLevelChangedTradeParams.setParams(mPlanNo,mChangeType,mType,pledgePayView.getPassWord());
                        requestHttpParam(mGxqLevelChangedTradeParams);
                    }
                    @Override
                    public void onSuccessAnimatorEnd() {
                        pledgePayView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onFailAnimatorEnd() {

                    }
                });

            }else {
                GxqApplication gxqApplication = (GxqApplication) GxqApplication.getPackageApplication();
                GxqAppInfoManager jfzAppInfoManager = gxqApplication.getJfzAppInfoManager();
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_05_02");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(jfzAppInfoManager.getRiskAssessmentUrl(), "风险测评"),(innerEventId,innerSucceed,innerState,innerParam)->{
                    mGxqFundPledgeDetail.setParams(mPlanNo, mFundCode, mStrategyType);
                    requestHttpParam(mGxqFundPledgeDetail);
                    return false;
                });

            }

            return true;
        }
    }



}
