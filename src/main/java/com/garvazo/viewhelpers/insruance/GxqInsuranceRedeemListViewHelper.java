/*
 * Lists the insurance surrender records for one product. onRequestRefreshView takes the product
 * type and code and sends a single list request. onReceivedSucceed stores the returned records and
 * refreshes the adapter. Tapping a row fires the order-info event with that record's orderId. The
 * adapter reads mTransRecords directly, so the list stays empty until the first response arrives.
 */
package com.garvazo.viewhelpers.insruance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqTradeInsuranceUserRedeemInfoList;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.REDEEM_LIST_INSURAN)
public class GxqInsuranceRedeemListViewHelper extends AbsGxqActivityViewHelper {
    private View mBodyView;
    private ListView mListView;
    private GxqEventUserModel.UserAssetPrdDetailParam mPrdParam;
    private GxqTradeInsuranceUserRedeemInfoList mUserRedeemInfoList = new GxqTradeInsuranceUserRedeemInfoList();
    private GxqTradeInsuranceUserRedeemInfoList.TransRecords mTransRecords;

    /**
     * Reads rows straight from mTransRecords. getItem returns null and item ids are just
     * positions, so click handling looks records up by position itself.
     */
    private BaseAdapter mBaseAdapter = new BaseAdapter() {
        // Cached pixel value of 16 dp, computed lazily on the first bind because mActivity is
        // needed for the conversion.
        int size = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row and caches its child lookups in a holder only for fresh views;
            // recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_redeem_list_insurance_item, null);
                ItemHolder holder = new ItemHolder();
                holder.time = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_time);
                holder.asset = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_asset);
                holder.cardId = (TextView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_bank_card);
                holder.orderNum = (TextView) convertView.findViewById(R.id.gxq_txt_insurance_order);
                holder.iconDealer = (JfzImageView) convertView.findViewById(R.id.gxq_asset_insurance_detail_item_bank_icon);

                convertView.setTag(holder);
            }
            ItemHolder holder = (ItemHolder) convertView.getTag();
            holder.setPosition(position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Zero before the first response, so getView is not called until records exist.
            return mTransRecords != null ? mTransRecords.transRecords.size() : 0;
        }

        class ItemHolder {
            TextView time;
            TextView asset;
            TextView cardId;
            TextView orderNum;
            JfzImageView iconDealer;

            void setPosition(int position) {
                if (size == 0) {
                    size = AndroidUtils.dip2px(mActivity, 16.0f);
                }
                // With no record list, the row's texts are blanked so a recycled view shows no
                // stale data; the icon is left unchanged.
                if (mTransRecords != null) {
                    GxqTradeInsuranceUserRedeemInfoList.TransRecord record = mTransRecords.transRecords.get(position);

                    time.setText(record.getTransRecordTime());
                    asset.setText(record.principle);
                    cardId.setText(record.getBankCardNo());
                    orderNum.setText(record.policyNo);
                    // Each bind requests the card's bank icon by URL through the image view's own
                    // loader.
                    iconDealer.showImage(new ImageLoaderOptions.Builder().setLoadObj(record.getBankCardIconUrl())
                            .build());
                } else {
                    time.setText("");
                    asset.setText("");
                    cardId.setText("");
                    orderNum.setText("");
                }
            }
        }
    };

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("退保");
        mHeader.getBodyViewGroup().setBackgroundColor(0xfff1f1f1);
        mBodyView = View.inflate(mActivity, R.layout.gxq_redeem_list_insurance_redeem_body, null);
        mListView = (ListView) mBodyView.findViewById(R.id.gxq_list_view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the record by position in the current list; a null entry is ignored and
                // fires no event.
                GxqTradeInsuranceUserRedeemInfoList.TransRecord record = mTransRecords.transRecords.get(position);
                if (null != record) {
                    doEvent(GxqEventTradeInsutanceModel.REDEEM_ORDER_INFO_INSURAN, new GxqInsuranceRedeemOrderInfoHelper.GxqInsuranceRedeemOrderInfoParam(record.orderId));
                }
            }
        });

        mListView.setAdapter(mBaseAdapter);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Every successful response is treated as the list reply, since this helper sends only
        // mUserRedeemInfoList.
        super.onReceivedSucceed(params);
        // Replaces the whole record set and redraws, so a repeat request shows only the latest
        // result.
        mTransRecords = mUserRedeemInfoList.getStringBean();
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The parameter must be a UserAssetPrdDetailParam; its prdType and prdCode select which
        // product's records are requested.
        mPrdParam = (GxqEventUserModel.UserAssetPrdDetailParam) param;
        mUserRedeemInfoList.setParams(mPrdParam.prdType, mPrdParam.prdCode);
        // A new request is sent on every refresh, so reopening reloads the list.
        requestHttpParam(mUserRedeemInfoList);
    }
}
