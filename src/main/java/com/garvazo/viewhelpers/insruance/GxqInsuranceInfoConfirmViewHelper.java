/*
 * Shows an insurance policy confirmation screen and submits the order from it.
 * onRequestRefreshView takes a GxqInsuranceInfoConfirmParam and keeps its pre-order bean, whose
 * safeData.showInfo sections fill a ListView; each row hosts a nested ListView whose adapter is
 * picked by the section's style. Ticking the checkbox enables the next button, which fills
 * GxqPostSafeTradeOrderParam from bean.safeData.data and the param's control list and sends it.
 * onReceivedSucceed then opens the insurance pay screen when the response's actionType is 1, or
 * the P2P pay screen otherwise. The param's constructor can add an applicant-details section of
 * style 2 to the bean before the screen reads it.
 */
package com.garvazo.viewhelpers.insruance;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqPostSafeTradeOrderParam;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.viewhelpers.p2p.GxqP2pPayNativeViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this helper to the APPLAY_INSURAN_ORDER_INFO_CONFIRM event id.
 * onRequestRefreshView casts whatever param arrives to GxqInsuranceInfoConfirmParam, so anything
 * that raises this event must pass that type.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.APPLAY_INSURAN_ORDER_INFO_CONFIRM)
public class GxqInsuranceInfoConfirmViewHelper extends AbsGxqActivityViewHelper {

    private ListView listview;

    private CheckBox btnCheckBox;

    private Button button;

    private View mainView;

    /**
     * Set in onRequestRefreshView. The button handler reads its InfoControl list, so it has to be
     * set before the user taps the button.
     */
    private GxqInsuranceInfoConfirmParam mGxqInsuranceInfoConfirmParam;

    /**
     * One request object is reused for every submit. setParams overwrites its fields on each
     * click, and onReceivedSucceed reads the response back from this same instance through
     * getStringBean.
     */
    private GxqPostSafeTradeOrderParam mGxqPostSafeTradeOrderParam = new GxqPostSafeTradeOrderParam();

    /**
     * Starts as an empty Bean and is replaced by the param's data. The top-level adapter and both
     * pay routes in onReceivedSucceed read it.
     */
    private GxqPostSafeTradePreOrder.Bean bean = new GxqPostSafeTradePreOrder.Bean();

    /**
     * Created with the field so onInit can attach it before any bean arrives. It reads the bean
     * field afresh on every call, so swapping bean changes what it reports.
     */
    private ListAdapater mAdapter = new ListAdapater();

    @Override
    protected void onRequestRefreshView(final IEventFlower.IEventParam param) {
        // A param of any other type throws ClassCastException here.
        mGxqInsuranceInfoConfirmParam = (GxqInsuranceInfoConfirmParam) param;
        bean = mGxqInsuranceInfoConfirmParam.data;
    }

    @Override
    protected View getBodyView() {
        return mainView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("保单确认");
        // Inflates the layout into the header's body group. getBodyView returns mainView, so it
        // returns null until onInit has run.
        mainView = View.inflate(mActivity, R.layout.gxq_insurance_user_info_comfirm,mHeader.getBodyViewGroup());
        listview = (ListView) mainView.findViewById(R.id.gxq_insurance_info_listView);
        listview.setAdapter(mAdapter);
        listview.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
        btnCheckBox = (CheckBox) mainView.findViewById(R.id.gxq_insurance_info_checkbox);
        button = ((Button) mainView.findViewById(R.id.gxq_insurance_confirm_next_btn));
        // The next button's enabled state follows the checkbox on every change. Its state before
        // the first change comes from the layout.
        btnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reports the click event id before the order request is built.
                reportEventToUmeng("V3_T2_EVENT_05_009");
                GxqPostSafeTradePreOrder.Data data = bean.safeData.data;
                // Arguments are positional. The first is the literal 0, the user name comes from
                // the application's user info, and the amount and bank fields come from the
                // pre-order data.
                mGxqPostSafeTradeOrderParam.setParams(0, data.identityCardNumber, data.name,
                        data.bankCode, data.productId, data.cardNum, data.bankPhoneNum, data.bankProvince, data.bankCity,
                        data.bankBranchName, mGxqInsuranceInfoConfirmParam.list, ((GxqBaseApplication) mApplication).getUserInfo()
                                .getUserName(), data.amount);
                // The loading view shown right after sending is hidden again in both
                // onReceivedFailed and onReceivedSucceed.
                requestHttpParam(mGxqPostSafeTradeOrderParam);
                controlLoaddingView(true);
            }
        });
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected boolean onReceivedFailed(final AbsHttpRequestParam params, final int errorCode, final String errorMsg) {
        // Any failed request hides the loading view and shows an error toast built from the failed
        // param.
        controlLoaddingView(false);
        showErrorToast(params);
        return true;
    }

    @Override
    protected void onReceivedSucceed(final AbsHttpRequestParam params) {
        // The loading view is hidden for every successful response, before its type is checked.
        controlLoaddingView(false);
        if (params instanceof GxqPostSafeTradeOrderParam) {
            controlLoaddingView(false);
            GxqPostSafeTradeOrderParam.Bean mbean = mGxqPostSafeTradeOrderParam.getStringBean();
            // An actionType of 1 goes to the insurance pay screen, using the response bean and the
            // response amount, plus bankCode and cardNum from the pre-order data. Any other value,
            // for example 2, takes the else branch to P2P pay.
            if (mbean.actionType == 1) {
                doEvent(GxqEventTradeInsutanceModel.APPLAY_INSURAN_PAY, new GxqInsurancePayNativeViewHelper.GxqMsgCodeVertifysParam(
                        mbean, "", bean.safeData.data.bankCode, mbean.amount, bean.safeData.data.cardNum));
            } else {
                // Copies actionType, smsType and phone, plus reqData, payUrl and param from the
                // response, into a new GxqActionOrderBean for the P2P pay screen. On this route
                // the amount passed comes from the pre-order data, not from the response.
                GxqActionOrderBean mTradeP2pOrder = new GxqActionOrderBean();
                mTradeP2pOrder.actionType = mbean.actionType;
                mTradeP2pOrder.smsType = mbean.smsType;
                mTradeP2pOrder.phone = mbean.phone;
                GxqActionOrderBean.TradeP2pOrderData mTradeP2pOrderData = new GxqActionOrderBean.TradeP2pOrderData();
                mTradeP2pOrderData.reqData = mbean.data.reqData;
                mTradeP2pOrderData.payUrl = mbean.data.payUrl;
                mTradeP2pOrderData.param = mbean.data.param;
                mTradeP2pOrder.data = mTradeP2pOrderData;
                doEvent(GxqEventTradeP2pModel.APPLAY_P2P_PAY, new GxqP2pPayNativeViewHelper.GxqMsgCodeVertifyParam(mTradeP2pOrder, "",
                        bean.safeData.data.bankCode, bean.safeData.data.amount, bean.safeData.data.cardNum));
            }
        }
    }

    /**
     * Top-level adapter with one row per ShowInfo section. Each row shows the section's brief as a
     * title above a nested ListView, with four optional divider views around it.
     */
    private class ListAdapater extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is 0 only when bean itself is null. Otherwise it dereferences
            // bean.safeData.showInfo directly.
            return bean != null ? bean.safeData.showInfo.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            return bean != null ? bean.safeData.showInfo.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. Its child views are
            // cached in a VHolder tag so rebinding skips findViewById.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_listview_item, null);
                VHolder hodler = new VHolder();
                hodler.name = (TextView) convertView.findViewById(R.id.gxq_insurance_name);
                hodler.listview = (ListView) convertView.findViewById(R.id.gxq_insurance_info_listView);
                hodler.listview.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
                hodler.viewtop = (View) convertView.findViewById(R.id.gxq_insurance_info_listView_top);
                hodler.viewtop2 = (View) convertView.findViewById(R.id.gxq_insurance_info_listView_top2);
                hodler.viewbelow = (View) convertView.findViewById(R.id.gxq_insurance_info_listView_below);
                hodler.viewbelow2 = (View) convertView.findViewById(R.id.gxq_insurance_info_listView_below2);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            GxqPostSafeTradePreOrder.ShowInfo item = (GxqPostSafeTradePreOrder.ShowInfo) getItem(position);

            holder.name.setText(item.brief);
            // The style picks the nested adapter and which dividers show. Styles 1 and 4 hide all
            // four dividers, style 2 shows top2 and below2, and style 3 shows top and below. Any
            // other style leaves a recycled row's previous adapter and dividers in place.
            switch (item.style) {
                case 1:
                    // Every bind creates a fresh nested adapter and hands it the section's
                    // showInfoList.
                    ListAdapater1st adapter1st = new ListAdapater1st();
                    adapter1st.setAdapter(((GxqPostSafeTradePreOrder.ShowInfo) getItem(position)).showInfoList);
                    holder.listview.setAdapter(adapter1st);
                    holder.viewtop.setVisibility(View.GONE);
                    holder.viewtop2.setVisibility(View.GONE);
                    holder.viewbelow.setVisibility(View.GONE);
                    holder.viewbelow2.setVisibility(View.GONE);
                    break;
                case 2:
                    ListAdapater2nd adapter2nd = new ListAdapater2nd();
                    adapter2nd.setAdapter(((GxqPostSafeTradePreOrder.ShowInfo) getItem(position)).showInfoList);
                    holder.listview.setAdapter(adapter2nd);
                    holder.viewtop.setVisibility(View.GONE);
                    holder.viewtop2.setVisibility(View.VISIBLE);
                    holder.viewbelow.setVisibility(View.GONE);
                    holder.viewbelow2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ListAdapater3rd adapter3rd = new ListAdapater3rd();
                    adapter3rd.setAdapter(((GxqPostSafeTradePreOrder.ShowInfo) getItem(position)).showInfoList);
                    holder.listview.setAdapter(adapter3rd);
                    holder.viewtop.setVisibility(View.VISIBLE);
                    holder.viewtop2.setVisibility(View.GONE);
                    holder.viewbelow.setVisibility(View.VISIBLE);
                    holder.viewbelow2.setVisibility(View.GONE);
                    break;
                case 4:
                    ListAdapater4rd adapter4th = new ListAdapater4rd();
                    adapter4th.setAdapter(((GxqPostSafeTradePreOrder.ShowInfo) getItem(position)).showInfoList);
                    holder.listview.setAdapter(adapter4th);
                    holder.viewtop.setVisibility(View.GONE);
                    holder.viewtop2.setVisibility(View.GONE);
                    holder.viewbelow.setVisibility(View.GONE);
                    holder.viewbelow2.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        private class VHolder {
            public TextView name;

            public ListView listview;
            public View viewtop;
            public View viewtop2;
            public View viewbelow;
            public View viewbelow2;
        }
    }

    /**
     * Style 1 adapter: one line per item, showing only fieldName.
     */
    private class ListAdapater1st extends BaseAdapter {
        private List<GxqPostSafeTradePreOrder.ItemShowInfo> showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();

        public void setAdapter(final List<GxqPostSafeTradePreOrder.ItemShowInfo> s) {
            showInfoList = s;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, and getItem returns null in that case.
            return showInfoList != null ? showInfoList.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            return showInfoList != null ? showInfoList.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_listview_item_one, null);
                VHolder hodler = new VHolder();
                hodler.value = (TextView) convertView.findViewById(R.id.gxq_insurance_value);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            GxqPostSafeTradePreOrder.ItemShowInfo item = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
            holder.value.setText(item.fieldName);
            return convertView;
        }

        private class VHolder {
            public TextView value;
        }
    }

    /**
     * Style 2 adapter: one row per item, with fieldName as the label and fieldValue as the value.
     */
    private class ListAdapater2nd extends BaseAdapter {
        private List<GxqPostSafeTradePreOrder.ItemShowInfo> showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();

        public void setAdapter(final List<GxqPostSafeTradePreOrder.ItemShowInfo> s) {
            showInfoList = s;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return showInfoList != null ? showInfoList.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            return showInfoList != null ? showInfoList.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_listview_item_two, null);
                VHolder hodler = new VHolder();
                hodler.name = (TextView) convertView.findViewById(R.id.gxq_insurance_name);
                hodler.value = (TextView) convertView.findViewById(R.id.gxq_insurance_value);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            GxqPostSafeTradePreOrder.ItemShowInfo item = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
            holder.name.setText(item.fieldName);
            holder.value.setText(item.fieldValue);
            return convertView;
        }

        private class VHolder {
            public TextView name;

            public TextView value;
        }
    }

    /**
     * Style 3 adapter: it packs two items side by side into each row, and each item can show a
     * clickable icon.
     */
    private class ListAdapater3rd extends BaseAdapter {
        private List<GxqPostSafeTradePreOrder.ItemShowInfo> showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();

        public void setAdapter(final List<GxqPostSafeTradePreOrder.ItemShowInfo> s) {
            showInfoList = s;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count is the item count divided by two, rounded up. For example, 5 items
            // give 3 rows, and the last row holds only item 4. Unlike the other adapters,
            // showInfoList must be non-null here.
            int size = showInfoList.size();
            return size % 2 == 0 ? size / 2 : (size / 2 + 1);
        }

        @Override
        public Object getItem(final int position) {
            // Positions past the end return null. That is how the second slot of the last row
            // becomes empty when the item count is odd.
            return position < showInfoList.size() ? showInfoList.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_user_info_item, null);
                VHolder hodler = new VHolder();
                hodler.name1 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_name);
                hodler.vault1 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_vault);
                hodler.view1 = (View) convertView.findViewById(R.id.gxq_insurance_item_icon);
                hodler.name2 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_name2);
                hodler.vault2 = (TextView) convertView.findViewById(R.id.gxq_insurance_item_vault2);
                hodler.view2 = (View) convertView.findViewById(R.id.gxq_insurance_item_icon2);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            // Row p shows items 2p and 2p+1. For example, row 2 shows items 4 and 5, and with 5
            // items, item 5 is null.
            GxqPostSafeTradePreOrder.ItemShowInfo item = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position * 2);
            GxqPostSafeTradePreOrder.ItemShowInfo item2 = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position * 2 + 1);
            if (item != null) {
                // The label is padded to four characters by getFormatString, then " :" is
                // appended.
                holder.name1.setText(getFormatString(item.fieldName, 4) +" :");
                holder.vault1.setText(item.fieldValue);
                // The listener stores the item index, not the row position, so a click resolves to
                // the correct item of the pair.
                holder.view1.setOnClickListener(new lvButtonListener(position * 2));
                // Only items with flag 2 show the icon. Any other flag hides it, which also resets
                // a recycled row.
                if (item.flag == 2) {
                    holder.view1.setVisibility(View.VISIBLE);
                } else {
                    holder.view1.setVisibility(View.GONE);
                }
            }
            if (item2 != null) {
                holder.name2.setText(getFormatString(item2.fieldName, 4) +" :");
                holder.vault2.setText(item2.fieldValue);
                holder.view2.setOnClickListener(new lvButtonListener(position * 2 + 1));
                if (item2.flag == 2) {
                    holder.view2.setVisibility(View.VISIBLE);
                } else {
                    holder.view2.setVisibility(View.GONE);
                }

            } else {
                // Clears the second slot when it has no item, so a recycled row does not keep the
                // text, listener or icon of an earlier item.
                holder.name2.setText("");
                holder.vault2.setText("");
                holder.view2.setOnClickListener(null);
                holder.view2.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds an absolute item index, so getItem(position) here returns the list element itself
         * rather than a row.
         */
        class lvButtonListener implements View.OnClickListener {
            private int position;

            lvButtonListener(final int pos) {
                position = pos;
            }

            @Override
            public void onClick(final View v) {
                GxqPostSafeTradePreOrder.ItemShowInfo itemData = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
                // Only the item keyed "beneficiaries" reacts. It reports the event and opens a
                // one-button dialog with the item's value as the message; clicks on any other key
                // do nothing.
                if ("beneficiaries".equals(itemData.key)) {
                    reportEventToUmeng("V3_T2_EVENT_05_007");
                    doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE, new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("提示",
                            itemData.value, "我知道了"));
                }
            }
        }

        private class VHolder {
            public TextView name1;

            public TextView vault1;

            public TextView name2;

            public TextView vault2;

            public View view1;

            public View view2;
        }
    }
    
    // Pads the label with blank characters until it reaches the given length
    private String getFormatString(String s,int i){
        // Appends the blank string resource once for each character that s falls short of i. For
        // example, a 2-character name with i of 4 gets two blanks appended, and names of 4 or more
        // characters are returned unchanged. s must be non-null.
        String result = new String(s);
        String blank  = mActivity.getResources().getString(R.string.gxq_insurance_write_info_blank);
        if (s.length()<i){
            for(int z=s.length();z<i;z++){
                result = result+blank;
            }
        }
        return result;
    }

    /**
     * Style 4 adapter: one clickable row per item, with an icon for flag 2 and a divider line
     * under every row except the last.
     */
    private class ListAdapater4rd extends BaseAdapter {
        private List<GxqPostSafeTradePreOrder.ItemShowInfo> showInfoList = new ArrayList<GxqPostSafeTradePreOrder.ItemShowInfo>();

        public void setAdapter(final List<GxqPostSafeTradePreOrder.ItemShowInfo> s) {
            showInfoList = s;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return showInfoList != null ? showInfoList.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            // Unlike getItem in the style 1 and 2 adapters, this checks the bounds and returns
            // null for any out-of-range position.
            return showInfoList != null && position < showInfoList.size() ? showInfoList.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_insurance_listview_item_four, null);
                VHolder hodler = new VHolder();
                hodler.name = (TextView) convertView.findViewById(R.id.gxq_insurance_name);
                hodler.icon = convertView.findViewById(R.id.gxq_insurance_item_icon);
                hodler.line = convertView.findViewById(R.id.gxq_insurance_name_line);
                convertView.setTag(hodler);
            }
            VHolder holder = (VHolder) convertView.getTag();
            GxqPostSafeTradePreOrder.ItemShowInfo item = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
            holder.name.setText(item.fieldName);
            // Hides the divider on the last row only. For example, with 3 items, rows 0 and 1 show
            // the line and row 2 hides it.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);

            }
            // The whole row is clickable, and each bind attaches a new listener for the current
            // position, so recycled rows never act on a stale index.
            convertView.setOnClickListener(new lvButtonListener(position));
            if (item.flag == 2) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return convertView;
        }

        class lvButtonListener implements View.OnClickListener {
            private int position;

            lvButtonListener(final int pos) {
                position = pos;
            }

            @Override
            public void onClick(final View v) {
                GxqPostSafeTradePreOrder.ItemShowInfo itemData = (GxqPostSafeTradePreOrder.ItemShowInfo) getItem(position);
                // The keys "health" and "notice" open a centered one-button dialog titled with the
                // item's fieldName, showing a fixed string resource for each key. Any other key
                // opens the activity center with the item's value.
                if ("health".equals(itemData.key)) {
                    reportEventToUmeng("V3_T2_EVENT_05_007");
                    doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE, new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(itemData.fieldName,
                            mActivity.getResources().getString(R.string.gxq_market_insurance_write_health_text), "我知道了", Gravity.CENTER));
                } else if ("notice".equals(itemData.key)) {
                    reportEventToUmeng("V3_T2_EVENT_05_007");
                    doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE, new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(itemData.fieldName,
                            mActivity.getResources().getString(R.string.gxq_market_insurance_write_notice_text), "我知道了", Gravity.CENTER));
                } else {
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(itemData.value));
                }
            }
        }

        private class VHolder {
            public TextView name;

            public View line;

            public View icon;
        }
    }

    /**
     * Event param that carries the pre-order bean and the InfoControl list to this screen. Its
     * constructor may add an applicant-details section to the bean.
     */
    public static class GxqInsuranceInfoConfirmParam implements IEventFlower.IEventParam {

        private GxqPostSafeTradePreOrder.Bean data;

        private List<GxqPostSafeTradePreOrder.InfoControl> list;

        /**
         * Keeps a default ShowInfo unless the constructor's condition holds. Nothing else in the
         * class reads this field.
         */
        private GxqPostSafeTradePreOrder.ShowInfo mShowInfo = new GxqPostSafeTradePreOrder.ShowInfo();

        public GxqInsuranceInfoConfirmParam(GxqPostSafeTradePreOrder.Bean data, List<GxqPostSafeTradePreOrder.InfoControl> listControl,
                List<GxqPostSafeTradePreOrder.ItemShowInfo> list) {
            this.data = data;
            this.list = listControl;

            // The extra section is added only when the item list is non-empty and
            // safeData.getIsDeal() is true. It gets style 2, so it renders as name/value pairs
            // through ListAdapater2nd. The list must be non-null. setList is called on the
            // caller's own bean object, so the caller sees the added section too.
            if (list.size() > 0 && this.data.safeData.getIsDeal()) {
                mShowInfo = new GxqPostSafeTradePreOrder.ShowInfo();
                mShowInfo.setBrief("投保人详细信息");
                mShowInfo.setStyle(2);
                mShowInfo.setList(list);
                this.data.safeData.setList(mShowInfo);
            }
        }
    }
}
