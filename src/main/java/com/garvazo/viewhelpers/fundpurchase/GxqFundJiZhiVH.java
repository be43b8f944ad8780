/*
 * Builds a screen with an asset summary header above a list of product rows, reloaded when the
 * user pulls down from the top. onInit inflates and wires the views, builds a reusable footer
 * notice, and sends the first request. Each request stores a fresh param in
 * mGxqStrategyPurchaseParam, which the "交易记录" button reads later. On success, setDatas fills the
 * header cells, the tips block and the adapter from the response bean. Success and failure both
 * stop a running refresh spinner.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.IntegerColor;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.adapter.GxqFundAssetAdapter;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqStrategyPurchaseParam;
import com.garvazo.utils.requestparam.user.property.GxqAssetXJBPurchaseParam;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;

/**
 * 基智页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_FUND_JIZHI_VH)
public class GxqFundJiZhiVH extends AbsGxqActivityViewHelper{
    private View mMainView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ListView mMainListView;
    /**
     * Replaced on every startRequest. The trade-record button therefore reads the most recent
     * request's param, even if that request has not been answered yet.
     */
    private GxqStrategyPurchaseParam mGxqStrategyPurchaseParam;
    private GxqFundAssetAdapter mMyAdapter;
    /**
     * mEmptyView is a list footer, not the list's empty view. setDatas adds it only while the
     * response has no products.
     */
    private View mRightIcon,mEmptyView;
    private TextView mLeftTitle,mRightTitle,mTipsTitle,mTipsCount,mTipsContent;
    private TextView mLeftVaule,mRightVaule,mTitleView,mMainValue,mSymbolView;
    private RelativeLayout mTipsLayout;
    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = LayoutInflater.from(mActivity).inflate(R.layout.gxq_jizhi_main_layout, null);
        mHeader.setTitle("基智");
        mHeader.setRightText("交易记录", -1, -1f, view -> {
            //埋点
            reportEventToUmeng("V3_T3_EVENT_16_04_001");
            // The chained checks skip the jump when there is no param, no bean, or an empty jump
            // target.
            if (mGxqStrategyPurchaseParam!=null&&mGxqStrategyPurchaseParam.getStringBean()!=null
                    &&!mGxqStrategyPurchaseParam.getStringBean().tradeRecordJump.isEmpty()){
                mGxqStrategyPurchaseParam.getStringBean().tradeRecordJump.doAppJumpAction(GxqFundJiZhiVH.this);
            }
        });
        mHeader.setOnBackClicked(R.drawable.gxq_main_md_white_back, view -> finish());
        mHeader.setTitleBackgroundColor(statusBarColor());
        //友盟埋点
        reportEventToUmeng("V5_T1_ASSETS_03");
        mSwipyRefreshLayout=mMainView.findViewById(R.id.gxq_fund_body_prsv);
        mMainListView=mMainView.findViewById(R.id.list);
        ViewGroup mHeadView=(ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.gxq_jizhi_head_layout, null);
        // Passing false makes the header unselectable. The header still counts as position 0 in
        // the positions ListView passes to the adapter's item-click handler.
        mMainListView.addHeaderView(mHeadView,null,false);
        View listEmptyView = mMainView.findViewById(R.id.gxq_rl_fund);
        // This view replaces the list only while the adapter reports no rows. Headers do not count
        // as rows. After a response, setDatas keeps at least one row, so this view stops showing.
        mMainListView.setEmptyView(listEmptyView);
        mTitleView=mHeadView.findViewById(R.id.gxq_fund_desc);
        mSymbolView=mHeadView.findViewById(R.id.gxq_fund_symbol);
        mMainValue=mHeadView.findViewById(R.id.gxq_fund_value);
        mLeftTitle=mHeadView.findViewById(R.id.gxq_tv_fund_title);
        mLeftVaule=mHeadView.findViewById(R.id.gxq_tv_fund_value);
        mRightTitle=mHeadView.findViewById(R.id.gxq_tv_profit_title);
        mRightVaule=mHeadView.findViewById(R.id.gxq_tv_profit_value);
        mRightIcon=mHeadView.findViewById(R.id.gxq_fund_yesterday_icon);
        mTipsLayout=mHeadView.findViewById(R.id.gxq_tv_profit_tips_ly);
        mTipsTitle=mHeadView.findViewById(R.id.gxq_tv_profit_titile);
        mTipsCount=mHeadView.findViewById(R.id.gxq_tv_profit_count);
        mTipsContent=mHeadView.findViewById(R.id.gxq_tv_profit_tips);
        mMyAdapter=new GxqFundAssetAdapter(this);
        mMainListView.setAdapter(mMyAdapter);
        mMainListView.setOnItemClickListener(mMyAdapter);
        // Built once and kept in a field, so removeFooterView in setDatas can find the exact
        // instance that was added.
        mEmptyView=new LinearLayout(mActivity);
        ((LinearLayout)mEmptyView).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout)mEmptyView).setGravity(Gravity.CENTER);
        mEmptyView.setPadding(0,mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_ui_dp_63),0,0);
        mEmptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        ImageView imageView=new ImageView(mActivity);
        imageView.setImageResource(R.drawable.gxq_asset_current_asset_detail_err_bg);
        ((LinearLayout) mEmptyView).addView(imageView,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView=new TextView(mActivity);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
        // dimension to pixels. A scaled unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_sp_13_4));
        textView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
        textView.setPadding(0,mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_ui_dp_19_2),0,0);
        textView.setText("暂无基智资产");
        ((LinearLayout) mEmptyView).addView(textView,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; other directions send no request.
                if (direction==SwipyRefreshLayoutDirection.TOP){
                    startRequest();
                }
            }
        });
        startRequest();
    }
    /**
     * Builds a new param each time instead of reusing the old one. The new param becomes the one
     * the trade-record button reads.
     */
    private void startRequest() {
        mGxqStrategyPurchaseParam=new GxqStrategyPurchaseParam();
        mGxqStrategyPurchaseParam.setParams();
        requestHttpParam(mGxqStrategyPurchaseParam);
    }
    /**
     * bean, mainInfo, descriptorList, pledgeTips and productBean are all dereferenced without
     * checks, so each must be non-null.
     */
    private void setDatas(final GxqStrategyPurchaseParam.StrategyPurchaseBean bean) {
        GxqAssetXJBPurchaseParam.GxqMainInfo gxqMainInfo=bean.mainInfo;
        setTextViewValue(mTitleView,gxqMainInfo.title,null);
        setTextViewValue(mMainValue,gxqMainInfo.value,gxqMainInfo.color);
        setTextViewValue(mSymbolView,gxqMainInfo.symbol,gxqMainInfo.color);
        // Formats whatever text the view now holds. If value was empty, setTextViewValue left the
        // previous text, and that text is reformatted.
        GxqUtils.formatTextViewNumber(mMainValue,mMainValue.getText().toString());
        // With fewer than two descriptors, the left and right cells and the icon keep whatever
        // they showed before.
        if (bean.descriptorList.size()>=2){
            setTextViewValue(mLeftTitle,bean.descriptorList.get(0).title,null);
            setTextViewValue(mLeftVaule,bean.descriptorList.get(0).value,null);
            mLeftVaule.setTextColor(bean.descriptorList.get(0).getProfitColor());
            GxqUtils.formatTextViewNumber(mLeftVaule,mLeftVaule.getText().toString());
            setTextViewValue(mRightTitle,bean.descriptorList.get(1).title,null);
            setTextViewValue(mRightVaule,bean.descriptorList.get(1).value,null);
            mRightVaule.setTextColor(bean.descriptorList.get(1).getProfitColor());
            GxqUtils.formatTextViewNumber(mRightVaule,mRightVaule.getText().toString());
            //昨日收益有说明时显示提示图标，点击弹窗展示说明
            if (!TextUtils.isEmpty(bean.descriptorList.get(1).tips)){
                mRightIcon.setVisibility(View.VISIBLE);
                mRightIcon.setOnClickListener(new OnTimerClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        // bean is final and captured here, so the dialog shows the tips of the
                        // response that installed this listener.
                        doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN,new GxqDialogCommonVH.CommonDialogParams("昨日收益",bean.descriptorList.get(1).tips,"我知道了"));
                    }
                });
            }else {
                mRightIcon.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(bean.pledgeTips.tips)){
            mTipsLayout.setVisibility(View.GONE);
        }else {
            mTipsLayout.setVisibility(View.VISIBLE);
            mTipsContent.setText(Html.fromHtml(bean.pledgeTips.tips));
            // Shows the count in brackets only when positive, e.g. count 3 shows "(3)". A count of
            // 0 hides the view.
            if (bean.pledgeTips.count.intValue()>0) {
                mTipsCount.setVisibility(View.VISIBLE);
                mTipsCount.setText("(" + bean.pledgeTips.count + ")");
            }else {
                mTipsCount.setVisibility(View.GONE);
            }
        }
        // When jump is empty no listener is set here, so a listener from an earlier response stays
        // attached.
        if (!bean.pledgeTips.jump.isEmpty()){
            mTipsLayout.setOnClickListener(view -> bean.pledgeTips.jump.doAppJumpAction());
        }
        // Adding a blank item in place keeps the adapter non-empty. The list then does not swap
        // itself for the listEmptyView empty view, and the header stays on screen while the footer
        // shows the "no assets" notice.
        if (bean.productBean.isEmpty()){
            GxqFundPurchaseParam.ProductAssetItem productAssetItem=new GxqFundPurchaseParam.ProductAssetItem();
            bean.productBean.add(productAssetItem);
            // The footer-count check keeps repeated refreshes from adding the same footer twice.
            if (mMainListView.getFooterViewsCount()<1){
                mMainListView.addFooterView(mEmptyView);
            }
        }else {
            if (mMainListView.getFooterViewsCount()>0) {
                mMainListView.removeFooterView(mEmptyView);
            }
        }
        // The adapter receives the product list, including the blank placeholder item when one was
        // added.
        mMyAdapter.setItemDatas(bean.productBean);
    }

    /**
     * A null or empty string keeps the view's current text, and a null color keeps its current
     * color. For example, setTextViewValue(mTitleView, "", null) changes nothing.
     */
    public void setTextViewValue(TextView textView,String string,IntegerColor.IntegerColor16 integerColor16) {
        if (!TextUtils.isEmpty(string)){
            textView.setText(string);
        }
        if (integerColor16!=null){
            textView.setTextColor(integerColor16.getColor());
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        // Other request types that reach this helper only go to the superclass. Only the strategy
        // response updates the screen.
        if (param instanceof GxqStrategyPurchaseParam){
            setDatas(((GxqStrategyPurchaseParam)param).getStringBean());
        }
        if (mSwipyRefreshLayout.isRefreshing()){
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int serverResultCode, String serverResultMsg) {
        if (mSwipyRefreshLayout.isRefreshing()){
            mSwipyRefreshLayout.setRefreshing(false);
        }
        return super.onReceivedFailed(param, serverResultCode, serverResultMsg);
    }

    @Override
    protected void onRecycle() {

    }
    @Override
    public int statusBarColor() {
        // Also used in onInit as the header's title background color.
        return mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd);
    }
}
