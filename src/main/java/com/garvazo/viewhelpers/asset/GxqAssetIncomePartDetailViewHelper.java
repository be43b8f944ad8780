/*
 * Shows one product's income breakdown. The event parameter provides the product name for the
 * header and the type and code for the request. On success the total profit text is set and the
 * adapter is notified to redraw the daily rows. Each row is drawn as a weighted bar. Until a
 * response arrives, mDetail is null and the list shows no rows.
 */
package com.garvazo.viewhelpers.asset;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserIncomePartDetailParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

@JfzViewHelperKeyTag(eventId = 20104)
public class GxqAssetIncomePartDetailViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private GxqUserIncomePartDetailParam mPartParam = new GxqUserIncomePartDetailParam();
    private ListView mlv;
    private GxqUserIncomePartDetailParam.IncomePartDetail mDetail;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_part_income_detail, null);
        mlv = (ListView) mBodyView.findViewById(R.id.gxq_main_asset_current_income_lv);
        // mAdapter is declared further down but is assigned by a field initializer during
        // construction, so it is already set when onInit runs.
        mlv.setAdapter(mAdapter);
        // A color drawable of 0 is fully transparent, so tapping a row shows no highlight.
        mlv.setSelector(new ColorDrawable(0));
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // The cast requires a UserAssetPrdParam; any other event parameter throws
        // ClassCastException.
        GxqEventUserModel.UserAssetPrdParam p = (GxqEventUserModel.UserAssetPrdParam) param;
        mHeader.setFondTitle(p.prdName);
        mPartParam.setParams(p.prdType, p.prdCode);
        requestHttpParam(mPartParam);
        // INVISIBLE hides the view but keeps its space in the layout.
        findViewById(R.id.gxq_main_asset_all_asset_current_income_ps).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // mDetail has to be assigned before notifyDataSetChanged, because getCount and Holder read
        // it when the list redraws.
        mDetail = mPartParam.getStringBean();
        ((TextView) mBodyView.findViewById(R.id.gxq_main_asset_all_asset_current_income)).setText(mDetail.profit);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRecycle() {

    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns zero rows while mDetail is null, so no row is bound before the first
            // success.
            return mDetail != null ? mDetail.profitList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound by position directly from mDetail, so the item object is never
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Only newly inflated rows build a Holder. Recycled rows reuse the one stored in their
            // tag and are rebound below.
            if (view == null) {
                view = View.inflate(mActivity, R.layout.gxq_asset_part_income_detail_item, null);
                Holder h = new Holder();
                h.bg = view.findViewById(R.id.gxq_main_asset_current_income_child_body_bg);
                h.date = (TextView) view.findViewById(R.id.gxq_main_asset_current_income_child_date);
                h.income = (TextView) view.findViewById(R.id.gxq_main_asset_current_income_child_income);
                h.body = view.findViewById(R.id.gxq_main_asset_current_income_child_body);
                view.setTag(h);
            }

            Holder h = (Holder) view.getTag();
            h.setData(position);
            return view;
        }

        class Holder {
            View body, bg;
            TextView date, income;

            void setData(int position) {
                GxqUserIncomePartDetailParam.DailyProfit p = mDetail.profitList.get(position);
                date.setText(p.endDate);
                // Income is shown rounded to two decimal places.
                income.setText(JavaUtils.getCalculateDecimal(p.income, 2));
                // bar width: 60% base plus up to 40% relative to the largest income
                LinearLayout.LayoutParams paramas = (LinearLayout.LayoutParams) body.getLayoutParams();
                // Example: with getMaxIncome at 200 and income at 50, the weight is 60 + 50*40/200
                // = 70. An income equal to the maximum gives 100.
                paramas.weight = 60 + ((float) (p.income * 40 / mDetail.getMaxIncome()));
                body.setLayoutParams(paramas);
                // Set on every bind, so only position 0 is enabled and a recycled view never keeps
                // an earlier row's state.
                bg.setEnabled(position == 0);
            }
        }
    };


}
