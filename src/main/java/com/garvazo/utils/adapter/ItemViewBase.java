/*
 * Base row binder for fund asset items. setItemData only attaches a row click that calls jump,
 * which subclasses may override. setLastDayIncome is a shared helper that shows, sizes, colours
 * and formats an income descriptor/value pair.
 */
package com.garvazo.utils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.asset.GxqAssetFundDetailViewHelper;
import com.melronix.view.utils.DataCoverUiController;

class ItemViewBase extends AbsItemView{
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr, final GxqFundPurchaseParam.ProductAssetItem asset, int position) {
        ctr.getView().setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                jump(vh,asset);
            }
        });
    }

    /**
     * Default tap target: fires the fund-purchase detail event with the item's bank card number
     * and product id.
     */
    void jump(AbsGxqViewHelper vh, GxqFundPurchaseParam.ProductAssetItem asset){
        vh.doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_DETAIL, new GxqAssetFundDetailViewHelper.FundAssetParams(asset.bankCardNo, asset.productId));
    }

    void setLastDayIncome(TextView tv_title, TextView tv_value, GxqFundPurchaseParam.DailyIncome income, Context cnt){
        // When descriptor and value are both null or empty, both views are hidden and nothing else
        // is touched.
        if (TextUtils.isEmpty(income.descriptor)&&TextUtils.isEmpty(income.value)){
            tv_title.setVisibility(View.GONE);
            tv_value.setVisibility(View.GONE);
        }else {
            // A descriptor with updating == 1 gives gxq_text_size_50, a descriptor with any other
            // updating gives gxq_text_size_70, and no descriptor gives gxq_text_size_50; e.g. a
            // descriptor with updating 0 leads to size 70.
            if (!TextUtils.isEmpty(income.descriptor)){
                if (income.updating==1){
                    tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,cnt.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_50));
                }else{
                    tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,cnt.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_70));
                }
            }else{
                tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,cnt.getResources().getDimensionPixelOffset(R.dimen.gxq_text_size_50));
            }
            tv_title.setText(income.descriptor);
            tv_value.setText(income.value);
            tv_value.setTextColor(income.color.getColor());
            // Reformats the text just set, so the value goes through setText first and is then
            // read back from the view.
            GxqUtils.formatTextViewNumber(tv_value, tv_value.getText().toString());
        }
    }
}
