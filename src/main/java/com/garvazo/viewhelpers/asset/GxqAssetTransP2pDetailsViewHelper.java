/*
 * A screen for transferring a P2P holding. It fills its views from the product data carried by the
 * opening event and checks the typed amount against the scoinCount balance. The submit button is
 * enabled only while that amount is valid and the agreement box is ticked. Submitting sends a
 * check request first and then an apply request. A failed check shows a two-button dialog that can
 * still go on to the apply step, and a successful apply opens event 20124 and finishes the
 * activity.
 */
package com.garvazo.viewhelpers.asset;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;
import com.garvazo.utils.requestparam.GxqPostApplyTransferParam;
import com.garvazo.utils.requestparam.GxqPostCheckApplyTransferParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20123)
public class GxqAssetTransP2pDetailsViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Event payload that carries the product record from the opening screen; onRequestRefreshView
     * reads its data into mPrdInfoInfo.
     */
    public static class GxqAssetTransP2pDetailsParam implements IEventFlower.IEventParam {

        private GxqAssetP2pPrdDetailParam.PrdInfoInfo data;

        public GxqAssetTransP2pDetailsParam(GxqAssetP2pPrdDetailParam.PrdInfoInfo data) {
            super();
            this.data = data;
        }

    }

    // false while the entered amount exceeds the coin balance
    private boolean xuebiAmountValid = true;

    private ListView mListView;
    /**
     * Reads mPrdInfoInfo on every call rather than keeping a copy, so after mPrdInfoInfo is
     * replaced, notifyDataSetChanged in setData is enough to show the new summary rows.
     */
    private ListsAdapter mListAdapter = new ListsAdapter();

    private TextView mPrd_name;
    private TextView mPrd_flag;
    private TextView mPrd_year;
    private TextView mPrd_yearValue;
    private TextView mPrd_now;
    private TextView mPrd_nowValue;
    private TextView mPrd_last;
    private TextView mPrd_lastValue;

    private TextView mPrd_repay;
    private TextView mPrd_xuebi;
    private ClearEditText mClearEditText;
    private TextView mPrd_erro;
    private View mPrd_vg;
    private TextView mPrd_btn;
    private CheckBox mCheckBox;
    /**
     * Kept in a field so that setData, which runs on every refresh, can remove the old watcher
     * before adding a new one.
     */
    private TextWatcher mAmountWatcher;

    private View mBodyView;
    /**
     * Starts as an empty record and is replaced by the event payload on refresh; the adapter,
     * click handlers and request builders all read this shared field.
     */
    private GxqAssetP2pPrdDetailParam.PrdInfoInfo mPrdInfoInfo = new GxqAssetP2pPrdDetailParam.PrdInfoInfo();
    /**
     * The check and apply requests reuse these two instances, so the instanceof tests in the
     * callbacks match them and their error messages can be read from the fields.
     */
    private GxqPostApplyTransferParam mGxqPostApplyTransferParam = new GxqPostApplyTransferParam();
    private GxqPostCheckApplyTransferParam mGxqPostCheckApplyTransferParam = new GxqPostCheckApplyTransferParam();

    /**
     * Both failure branches read the error text from the member fields, which are the same objects
     * that were passed to requestHttpParam. Any other request type only closes the loading dialog.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errCode, String errMsg) {
        // The loading dialog opened by the submit click is closed first, whichever request failed.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));

        if(param instanceof GxqPostApplyTransferParam){
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mGxqPostApplyTransferParam.getErrorMsg()));
        }else if(param instanceof GxqPostCheckApplyTransferParam){
            // A failed check does not end the flow: the dialog lets the user go on with the
            // transfer anyway.
            doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
                    new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(mGxqPostCheckApplyTransferParam.getErrorMsg(),"继续转让","不转让"),
                    new IEventFlower.OnEventCallback() {

                        @Override
                        public boolean onEventOver(int eventId, boolean isFromUser, int state,
                                                   IEventFlower.IEventParam param) {
                            // State 1 resends the apply request with the amount as it is now in
                            // the edit box. Any other state only reports event 13_007.
                            if(state == 1){
                                mGxqPostApplyTransferParam.setParam(mPrdInfoInfo.productId, mPrdInfoInfo.transferInfo.transferOrderIds, mClearEditText.getText().toString());
                                requestHttpParam(mGxqPostApplyTransferParam);
                                reportEventToUmeng("V3_T3_EVENT_13_008");
                            }else{
                                reportEventToUmeng("V3_T3_EVENT_13_007");
                            }
                            return true;
                        }

                    });
        }
        return true;
    }

    /**
     * Success runs the chain check, then apply, then the queue screen. The loading dialog stays
     * open between check and apply because only the apply branch closes it.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        if(param instanceof GxqPostApplyTransferParam){
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            // The queue screen gets the order ids and the transferId returned by the apply
            // response, and this activity is then closed.
            doEvent(20124, new GxqAssetQueueViewHelper.GxqAssetQueueParam(mPrdInfoInfo.transferInfo.transferOrderIds, mGxqPostApplyTransferParam.getStringBean().transferId));
            mActivity.finish();
        }else if(param instanceof GxqPostCheckApplyTransferParam){
            // Same amount and ids as the check request, read again from the edit box at this
            // moment.
            mGxqPostApplyTransferParam.setParam(mPrdInfoInfo.productId, mPrdInfoInfo.transferInfo.transferOrderIds, mClearEditText.getText().toString());
            requestHttpParam(mGxqPostApplyTransferParam);
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param keeps the current mPrdInfoInfo, so setData redraws the previous data.
        if(param!=null){
            GxqAssetTransP2pDetailsParam mPrdParam = (GxqAssetTransP2pDetailsParam)param;
            mPrdInfoInfo = mPrdParam.data;
        }

        setData();

        setToBodyView();
    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_p2p_trans_detail, null);
        // The header's right icon reports event 13_002 and opens the second-level FAQ with key
        // "1000".
        mHeader.enableRightView(true, R.drawable.gxq_queary_selector, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reportEventToUmeng("V3_T3_EVENT_13_002");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null,"1000"));
            }
        });

        mPrd_name = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_prdname);
        mPrd_flag = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_flag);
        mPrd_year = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_annualized);
        mPrd_yearValue = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_annualized_value);
        mPrd_now = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_new);
        mPrd_nowValue = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_new_value);
        mPrd_last = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_last);
        mPrd_lastValue = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_last_value);
        // Tapping the product block opens the product detail page; productType is a string and is
        // turned into an int by FormatUtil.
        mBodyView.findViewById(R.id.gxq_asset_trans_detail_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reportEventToUmeng("V3_T3_EVENT_13_003");
                doEvent(GxqEventPrdModel.PRD_DETAIL_1,
                        new GxqEventPrdModel.ProductDetailEventParam(mPrdInfoInfo.productName, mPrdInfoInfo.productId, FormatUtil.getString2Int(mPrdInfoInfo.productType)));
            }
        });
        mPrd_repay = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_repay);
        mPrd_xuebi = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_xuebi);
        mListView = (ListView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_list);
        mClearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_asset_trans_detail_editext);
        mPrd_erro = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_erro);
        mPrd_vg = mBodyView.findViewById(R.id.gxq_asset_trans_detail_editext_layout);
        mPrd_btn = (TextView) mBodyView.findViewById(R.id.gxq_asset_trans_detail_submit);
        mCheckBox = (CheckBox) mBodyView.findViewById(R.id.gxq_asset_trans_detail_agree_protocol_title);

        // The summary list only shows rows; it is disabled and has no dividers.
        mListView.setEnabled(false);
        mListView.setDivider(null);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Runs on every refresh. The listeners are set again each time, and each one reads the current
     * mPrdInfoInfo when it fires.
     */
    private void setData(){
        mPrd_name.setText(mPrdInfoInfo.productName);
        if(TextUtils.isEmpty(mPrdInfoInfo.transferInfo.remainingTerm)){
            mPrd_flag.setVisibility(View.GONE);
        }else{
            mPrd_flag.setText(mPrdInfoInfo.transferInfo.remainingTerm);
            mPrd_flag.setVisibility(View.VISIBLE);
        }
        mPrd_year.setText(mPrdInfoInfo.transferInfo.interestInfo.annualYield.desc);
        mPrd_yearValue.setText(mPrdInfoInfo.transferInfo.interestInfo.annualYield.getCurrentTotalIncomeAndUnit(mActivity));
        mPrd_now.setText(mPrdInfoInfo.transferInfo.interestInfo.currentIncome.desc);
        mPrd_nowValue.setText(mPrdInfoInfo.transferInfo.interestInfo.currentIncome.value);
        mPrd_last.setText(mPrdInfoInfo.transferInfo.interestInfo.excessIncome.desc);
        mPrd_lastValue.setText(mPrdInfoInfo.transferInfo.interestInfo.excessIncome.value);

        mPrd_repay.setText(mPrdInfoInfo.transferInfo.repaymentAmount);
        // Shows the balance that the text watcher checks the typed amount against.
        mPrd_xuebi.setText("雪币余额 : " + mPrdInfoInfo.transferInfo.scoinCount);
        mListAdapter.notifyDataSetChanged();

        mClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    reportEventToUmeng("V3_T3_EVENT_13_004");
                }
            }
        });
        // Without this removal each refresh would add one more watcher to the same field.
        mClearEditText.removeTextChangedListener(mAmountWatcher);
        mAmountWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as valid. With a balance of 50, typing "80" gives 80 > 50,
                // so the field is marked, the error shows and submit is disabled; typing "30"
                // passes.
                if(s.toString().length()>0 && (FormatUtil.getString2Int(s.toString()) > mPrdInfoInfo.transferInfo.scoinCount.intValue())){
                    mPrd_vg.setBackgroundResource(R.drawable.gxq_asset_trans_detail_editext_p);
                    mPrd_erro.setVisibility(View.VISIBLE);
                    xuebiAmountValid = false;
                    mPrd_btn.setEnabled(false);
                }else{
                    mPrd_vg.setBackgroundResource(R.drawable.gxq_asset_trans_detail_editext_n);
                    mPrd_erro.setVisibility(View.GONE);
                    xuebiAmountValid = true;
                    // A valid amount enables submit only if the agreement box is also ticked;
                    // otherwise the button keeps its current state.
                    if(mCheckBox.isChecked()){
                        mPrd_btn.setEnabled(true);
                    }
                }
            }

        };
        mClearEditText.addTextChangedListener(mAmountWatcher);

        mBodyView.findViewById(R.id.gxq_asset_trans_detail_agraee_protocol_value).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(createAgreement(), "服务协议"));
            }
        });

        // Builds the check request from the current product id, order ids and typed amount, after
        // showing a loading dialog.
        mPrd_btn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reportEventToUmeng("V3_T3_EVENT_13_005");
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                mGxqPostCheckApplyTransferParam.setParam(mPrdInfoInfo.productId, mPrdInfoInfo.transferInfo.transferOrderIds, mClearEditText.getText().toString());
                requestHttpParam(mGxqPostCheckApplyTransferParam);
            }
        });
        // Unticking always disables submit, and ticking enables it only when the amount is valid,
        // so the button state depends on both inputs.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(xuebiAmountValid){
                        mPrd_btn.setEnabled(true);
                    }
                }else{
                    mPrd_btn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Adds the product query to the agreement address from the server info. For an address
     * "/agree" it gives "/agree?prdType=T&prdId=P&platform=2"; for "/agree?v=1" the product part
     * starts with "&" instead.
     */
    private String createAgreement() {
        String url = mApplication.getGxqServerInfo().serviceAgreementNew;
        StringBuilder sUrl = new StringBuilder(url);
        if(!url.contains("?")){
            sUrl.append("?");
        }else{
            sUrl.append("&");
        }
        sUrl.append("prdType=").append(mPrdInfoInfo.productType).append("&").append("prdId=").append(mPrdInfoInfo.productId)
                .append("&").append("platform=2");
        return sUrl.toString();
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * One row per item of transferSummary; each row shows the item's desc as its title and its
     * value as its text.
     */
    private class ListsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mPrdInfoInfo.transferInfo.transferSummary.size();
        }

        @Override
        public Object getItem(int position) {
            return mPrdInfoInfo.transferInfo.transferSummary.get(position);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // New row views are inflated once and keep their holder in the tag; reused rows get
            // their holder back from the tag and only their text is set again.
            if(convertView==null){
                convertView = View.inflate(mActivity, R.layout.gxq_asset_trans_detail_list_item, null);
                VHolder hodler = new VHolder();
                hodler.textView = (TextView) convertView.findViewById(R.id.gxq_asset_trans_detail_list_item_text);
                hodler.titleView = (TextView) convertView.findViewById(R.id.gxq_asset_trans_detail_list_item_title);
                convertView.setTag(hodler);
            }
            VHolder hodler = (VHolder) convertView.getTag();
            GxqAssetP2pPrdDetailParam.ProductSummaryItem bean = (GxqAssetP2pPrdDetailParam.ProductSummaryItem)getItem(position);
            hodler.setItem(bean.desc, bean.value);

            return convertView;
        }

        private class VHolder{
            private TextView textView,titleView;
            public void setItem(String title,String text){
                titleView.setText(title);
                textView.setText(text);
            }
        }

    }

}
