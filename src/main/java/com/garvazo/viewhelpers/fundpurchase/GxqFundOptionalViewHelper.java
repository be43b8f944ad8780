/*
 * Shows the user's followed funds and lets them page, refresh, re-sort by a profit type and open
 * fund details. Logged-in users get their list from the server, and each answer is mirrored into
 * the local database. Logged-out users have fund codes read page by page from the local database
 * and sent to the server for their figures. First-page requests go through requestHttpParam and
 * come back in onReceivedSucceed, which calls dealResult to replace the list. Load-more requests
 * go through loadResponse with their own listener, which calls dealLoadData to append. mProfitType
 * is shared by every request, by the profit-type menu highlight and by both result handlers.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.views.GxqMeasureListview;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqGetOptionalListParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetHotPrdListParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqGetPrdListParams;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.GXQ_FUND_OPTIONAL_VH)
public class GxqFundOptionalViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Reused for both first-page and load-more requests while logged in; callbacks compare the
     * answering param object by reference against this field to tell which branch produced it.
     */
    private GxqGetOptionalListParams mLoginParams = new GxqGetOptionalListParams		();
    /**
     * Logged-out counterpart of mLoginParams, filled with fund codes taken from the local
     * database.
     */
    private GxqGetPrdListParams mNotLoginParams = new GxqGetPrdListParams			();
    private View mMainView;
    private View mBlankView;
    private View mNotBlankView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private GxqMeasureListview mMeasureListView;
    private RelativeLayout mFloatLayout;
    private ListView mProfitListView;
    private TextView mProfitTipsView;
    private TextView mAddOptionalBtn;
    /**
     * Minimum first-page size; a refresh asks for the adapter's current count when that is larger,
     * so 35 loaded rows give doRequest(0, 35) and the list does not shrink back to 20.
     */
    private static final int DEFAULT_PAGER_SIZE = 20;
    /**
     * Load-more page size; the page index is datas.size() / 10, so 30 loaded items request page 3,
     * and 25 items request page 2, whose rows already shown are dropped by the contains check in
     * dealLoadData.
     */
    private static final int ADD_PAGER_SIZE = 10;
    /**
     * Sent with requests until a response's currentType or a menu choice replaces it;
     * Integer.MAX_VALUE is the value used before either happens.
     */
    private int mProfitType =Integer.MAX_VALUE;
    /**
     * Assigned in dealResult from a non-empty result and grown in place by dealLoadData; loadMore
     * derives its page index from its size.
     */
    private ArrayList<GxqGetOptionalListParams.FundData> datas;
    /**
     * Fund codes of the last page read from the local database for a logged-out request.
     */
    private List<String> mLocalOptional;
    private View mProfitTypeIcon;
    /**
     * Created only when bindAdapter runs while logged out; chooseViewToShow detaches it once the
     * user is logged in and the list is non-empty.
     */
    private TextView footerView;

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        initView();
        reportEventToUmeng("V3_fund_EVENT_01_005");
        // Same page-size rule as a pull-down refresh: page 0 with at least DEFAULT_PAGER_SIZE
        // rows.
        doRequest(0,mFundAdapter.getCount() > DEFAULT_PAGER_SIZE ? mFundAdapter.getCount() : DEFAULT_PAGER_SIZE);
    }

    @Override
    public void onUserLogin(boolean isSucceed) {
        super.onUserLogin(isSucceed);
        if (isSucceed){
            ((TextView)findViewById(R.id.gxq_fund_optional_after_collect)).setText("收藏后涨幅");
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.icon_down).getLayoutParams();
            if (params == null){
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = AndroidUtils.dip2px(mActivity,10);
            findViewById(R.id.icon_down).setLayoutParams(params);
        }
    }

    /**
     * Collects the views, sets the title, binds adapters and click listeners, then clears the
     * header label and the arrow icon's right margin when nobody is logged in.
     */
    private void initView() {
        mMainView = inflate(R.layout.gxq_fund_optional_vh,null);
        mBlankView = findViewById(R.id.blank_layout);
        mNotBlankView = findViewById(R.id.not_null_layout);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.gxq_optional_fund_list_refresh);
        mMeasureListView = (GxqMeasureListview) findViewById(R.id.fund_optional_list_content);
        mFloatLayout = (RelativeLayout) findViewById(R.id.fund_optional_list_content_layout);
        mProfitListView = (ListView) findViewById(R.id.fund_profit_list_content);
        mProfitTipsView = (TextView) findViewById(R.id.profit_income);
        mAddOptionalBtn = (TextView) findViewById(R.id.btn_add_optional);
        mProfitTypeIcon = findViewById(R.id.icon_down);
        mHeader.setTitle(mActivity.getString(R.string.fund_collect));
        bindAdapter();
        initOnClickListener();
        if (!mApplication.getUserInfo().isLogin()){
            ((TextView)findViewById(R.id.gxq_fund_optional_after_collect)).setText("");
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.icon_down).getLayoutParams();
            if (params == null){
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = 0;
            findViewById(R.id.icon_down).setLayoutParams(params);
        }
    }

    /**
     * The login footer is added before setAdapter because older ListView versions accept footers
     * only before an adapter is set. mInComeAdapter serves as both the menu adapter and its item
     * click listener.
     */
    private void bindAdapter() {
        mProfitListView.setAdapter(mInComeAdapter);
        mProfitListView.setOnItemClickListener(mInComeAdapter);
        mMeasureListView.setOnItemClickListener(mFundAdapter);
        if (!mApplication.getUserInfo().isLogin()){
            footerView = (TextView) inflate(R.layout.gxq_fund_no_login_list_footer_layout, null);
            footerView.setText(Html.fromHtml("立即<font color=\"#42cfc8\">登录</font>,同步云端数据"));
            mMeasureListView.addFooterView(footerView);
        }
        mMeasureListView.setAdapter(mFundAdapter);
    }

    private void initOnClickListener() {
        mProfitTipsView.setOnClickListener(this);
        mFloatLayout.setOnClickListener			(this);
        mAddOptionalBtn.setOnClickListener		(this);
        mSwipyRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Switches between the empty layout and the list. In the empty state the button text and login
     * hint follow login state, so the same button either adds a fund or opens login in onClick.
     */
    private void chooseViewToShow(boolean hasOptional) {
        if (!hasOptional){
            mBlankView.setVisibility(View.VISIBLE);
            mNotBlankView.setVisibility(View.GONE);
            if (mApplication.getUserInfo().isLogin()){
                findViewById(R.id.tips_login_blank).setVisibility(View.GONE);
                mAddOptionalBtn.setText(R.string.gxq_add_product);
            }else {
                mAddOptionalBtn.setText(R.string.gxq_login_title);
                findViewById(R.id.tips_login_blank).setVisibility(View.VISIBLE);
            }
        } else {
            mBlankView.setVisibility(View.GONE);
            mNotBlankView.setVisibility(View.VISIBLE);
            if (mApplication.getUserInfo().isLogin()){
                if (footerView != null)
                    mMeasureListView.removeFooterView(footerView);
            }

        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        hiddenRefresh();
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        hiddenRefresh();
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        GxqGetOptionalListParams.OptionalList result;
        if (params == mLoginParams) {
            result = mLoginParams.getStringBean();
            if (result.dataList.size() == 0){
                GxqDatabaseManager.getInstance(mActivity).clearAllDatas(true);
            }else {            //登录 请求
                syncToLocal(mLoginParams.getStringBean().dataList);
            }
        } else {    //未登录时 请求
            result = mNotLoginParams.getStringBean();
        }
        if (mSwipyRefreshLayout.isRefreshing()){
            mSwipyRefreshLayout.setRefreshing(false);
        }
        dealResult(result);
    }

    /**
     * Replaces the shown list and the profit-type menu with the result. A null or empty result
     * shows the empty layout but leaves the adapter's old rows in place.
     */
    private void dealResult(GxqGetOptionalListParams.OptionalList result) {
        if (result !=null && result.dataList.size() > 0){
            chooseViewToShow(true);
            mInComeAdapter.setItemDatas(result.profitType);
            mProfitTipsView.setText(result.currentType.name);
            mProfitType = result.currentType.value;
            datas = result.dataList;
            mFundAdapter.setItemDatas(datas);
        }else {
            chooseViewToShow(false);
        }
        mFundAdapter.notifyDataSetChanged();
    }

    /**
     * Logged in, the server pages the list itself. Logged out, the page of codes comes from the
     * local database and only those codes are sent.
     */
    private void doRequest(int pager, int pagerSize) {
        if (mApplication.getUserInfo().isLogin()){           //登录后
            mLoginParams.setParams(pager,pagerSize,mProfitType);
            requestHttpParam(mLoginParams);
        }else {
            mLocalOptional = GxqDatabaseManager.getInstance(mActivity).queryOptionalCodeByPage(pager, pagerSize);
            mNotLoginParams.setParams(mLocalOptional,mProfitType);
            requestHttpParam(mNotLoginParams);
        }
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Dispatches taps from the add button, the profit-type label and the menu overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_optional:
                if (mApplication.getUserInfo().isLogin()){
                    jumpToAddOptionVH();
                    reportEventToUmeng("V3_fund_EVENT_01_008");
                }else {
                    jumpToLogin();
                    reportEventToUmeng("V3_fund_EVENT_01_006");
                }
                break;
            case R.id.profit_income:
            // The label opens or closes the menu, and tapping the overlay around it closes it
            // again.
            case R.id.fund_optional_list_content_layout:
                toggleFloatLayoutShow();
                break;
        }
    }

    private void jumpToAddOptionVH() {
        reportEventToUmeng("V3_T2_EVENT_03_003");
        doEvent(GxqEventFundPurchaseModel.EVENT_FUND_SUPER_MARKET);
    }

    private void jumpToDetails(AppJumpBean jump){
        jump.doAppJumpAction(this);
    }

    private void jumpToLogin( ) {
        reportEventToUmeng("V3_T2_EVENT_03_001");
        doEvent(20001);
    }

    /**
     * 切换收益类别菜单显示
     */
    private void toggleFloatLayoutShow() {
        // The cast requires the arrow icon's background to be a LevelListDrawable; level 500 is
        // set when the menu opens and 50 when it closes. isShown also checks ancestors, not just
        // the layout's own visibility.
        LevelListDrawable drawable = (LevelListDrawable) mProfitTypeIcon.getBackground();
        if (mFloatLayout.isShown()){
            drawable.setLevel(50);
            mFloatLayout.setVisibility(View.GONE);
        }else {
            drawable.setLevel(500);
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP){      //下滑刷新
            // A pull-down uses the same page-size rule as onInit.
            doRequest(0,mFundAdapter.getCount() > DEFAULT_PAGER_SIZE ? mFundAdapter.getCount() : DEFAULT_PAGER_SIZE);
        }else {         //上滑加载
            loadMore();
        }
    }

    /**
     * Requests the next ADD_PAGER_SIZE slice through loadResponse so the answer is appended
     * instead of replacing the list.
     */
    private void loadMore( ) {
        if (mApplication.getUserInfo().isLogin()) {
            int requestPager = datas.size() / ADD_PAGER_SIZE;
            mLoginParams.setParams(requestPager, ADD_PAGER_SIZE, mProfitType);
            loadResponse(mLoginParams);
        }else {
            int requestPager = datas.size() / ADD_PAGER_SIZE;
            mLocalOptional = GxqDatabaseManager.getInstance(mActivity).queryOptionalCodeByPage(requestPager, ADD_PAGER_SIZE);
            mNotLoginParams.setParams(mLocalOptional,mProfitType);
            loadResponse(mNotLoginParams);
        }
    }

    /**
     * Takes the profit type and menu entries from every non-null response, even one with no rows.
     * New rows are appended only if datas does not already contain them, which depends on
     * FundData's equals.
     */
    private void dealLoadData(GxqGetOptionalListParams.OptionalList result){
        if (result != null) {
            mProfitType = result.currentType.value;
            mInComeAdapter.setItemDatas(result.profitType);
            mProfitTipsView.setText(result.currentType.name);
            if (result.dataList.size() != 0) {
                for (GxqGetOptionalListParams.FundData item : result.dataList){
                    if (!datas.contains(item)) {    //datas中不包含的需要添加
                        datas.add(item);
                    }
                }
                mFundAdapter.setItemDatas(datas);
            }
            mFundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the request straight through the application's requester with its own listener, so
     * load-more answers skip onReceivedSucceed and go to dealLoadData. A logged-in page is also
     * saved locally. On failure the spinner is hidden and false is returned to the requester.
     */
    private void loadResponse(IHttpRequester.IHttpRequestParam requestParam ) {
        requestParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
            @Override
            public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
                hiddenRefresh();
                if (params == mLoginParams) {
                    dealLoadData(mLoginParams.getStringBean());
                    syncToLocal(mLoginParams.getStringBean().dataList);
                }else if (params == mNotLoginParams) {                             //未登录时 请求
                    dealLoadData(mNotLoginParams.getStringBean());
                }
            }

            @Override
            public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
                hiddenRefresh();
                return  false;
            }
        });
        mApplication.getHttpRequester().request(requestParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner on return when a request follows, unless a refresh is already running.
        // Pull direction is reset to top only.
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            // Sets the direction to TOP and shows the spinner only when the empty layout is
            // visible.
            mSwipyRefreshLayout.setRefreshing(mBlankView.getVisibility() == View.VISIBLE);
        }
        // Reloads only from the empty state, so a populated list keeps its rows when the screen
        // returns.
        if (mBlankView.getVisibility() == View.VISIBLE){
            doRequest(0,mFundAdapter.getCount() > DEFAULT_PAGER_SIZE ? mFundAdapter.getCount() : DEFAULT_PAGER_SIZE);
        }
    }

    /**
     * Fund list adapter. Logged out, the fund_profit column is hidden and the plain profit is
     * shown in the since-added column. Logged in, both values and their colours are shown.
     */
    private ResLayoutAdapter<GxqGetOptionalListParams.FundData> mFundAdapter = new ResLayoutAdapter<GxqGetOptionalListParams.FundData>(R.layout.gxq_fund_optional_item) {
        @Override
        protected void convertItemData(DataCoverUiController<GxqGetOptionalListParams.FundData> ctr, GxqGetOptionalListParams.FundData fundData, int position, int viewType) {
            ctr.setTextToTextView(R.id.fund_name,fundData.fundName);
            ctr.setTextToTextView(R.id.fund_code,fundData.fundCode);
            ctr.findView(R.id.fund_code).setVisibility(fundData.needShowCode() ? View.VISIBLE : View.GONE);
            if (!mApplication.getUserInfo().isLogin()){
                ctr.findView(R.id.fund_profit).setVisibility(View.GONE);
                ctr.setTextToTextView(R.id.fund_profit_since_add,fundData.profit);
                ctr.setTextColorToTextView(R.id.fund_profit_since_add,fundData.getCurrentColor());
            }else {
                ctr.setTextToTextView(R.id.fund_profit,fundData.profit);
                ctr.setTextToTextView(R.id.fund_profit_since_add,fundData.sinceAddprofit);
                ctr.setTextColorToTextView(R.id.fund_profit,fundData.getCurrentColor());
                ctr.setTextColorToTextView(R.id.fund_profit_since_add,fundData.getSinceAddColor());
                ctr.findView(R.id.fund_profit).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            // Accepts only positions between the header rows and the end of the data, so header
            // and footer taps never reach getItem. It returns true in every case.
            if (position >= mMeasureListView.getHeaderViewsCount() && position < mMeasureListView.getHeaderViewsCount() + getCount()){
                jumpToDetails(((GxqGetOptionalListParams.FundData)getItem(position)).jump);
            }
            return true;
        }

        @Override
        protected void onLvFooterClick(AdapterView<?> parent, View view, int position, long id) {
            super.onLvFooterClick(parent, view, position,id);
            jumpToLogin();
        }
    };

    /**
     * Profit-type menu adapter; the row whose value equals mProfitType is drawn in the highlight
     * colour and every other row in grey.
     */
    private CommonAdapter mInComeAdapter = new CommonAdapter<GxqGetHotPrdListParams.KV>() {
        @Override
        protected CommonHolder<GxqGetHotPrdListParams.KV> createNewHolder(int viewType, int position) {
            return new CommonHolder<GxqGetHotPrdListParams.KV>(R.layout.gxq_message_center_model) {
                @Override
                protected void convertHolder(DataCoverUiController<GxqGetHotPrdListParams.KV> ctr, GxqGetHotPrdListParams.KV inComeTypeBean) {
                    ctr.setTextToTextView(R.id.gxq_message_messagetype, inComeTypeBean.name);
                    TextView tv = (TextView) ctr.findView(R.id.gxq_message_messagetype);
                    tv.setTextSize(13.4f);
                    if (inComeTypeBean.value == mProfitType){
                        tv.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
                    }else {
                        tv.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    }
                }

                @Override
                protected void onClick(DataCoverUiController<GxqGetHotPrdListParams.KV> ctr, GxqGetHotPrdListParams.KV kv, int position) {
                    super.onClick(ctr, kv, position);
                    mProfitType = kv.value;
                    mProfitTipsView.setText(kv.name);
                    mInComeAdapter.notifyDataSetChanged();
                    toggleFloatLayoutShow();
                    reportEventToUmeng("V3_fund_EVENT_01_007");
                    doRequest(0,DEFAULT_PAGER_SIZE);
                }
            };
        }
    };

    /**
     * Writes the fund rows into the local database under the current user's id.
     */
    private void syncToLocal(ArrayList<GxqGetOptionalListParams.FundData> datas) {
        GxqDatabaseManager.getInstance(mActivity).addOptionalEntity(mApplication.getUserInfo().getUid(),datas);
    }

    /**
     * Stops the pull spinner only if it is running.
     */
    private void hiddenRefresh(){
        if (mSwipyRefreshLayout.isRefreshing()){
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }
}
