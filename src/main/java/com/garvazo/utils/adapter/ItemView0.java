/*
 * Fills a plain fund asset row: after the base binder has run, it writes the product name, the
 * purchase income pair through setLastDayIncome, and the daily income label, formatted number and
 * colour.
 */
package com.garvazo.utils.adapter;

import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

/**
 * Plain fund row: name, the income slice and the asset slice. A tap opens the fund's asset
 * detail through ItemViewBase.
 */
class ItemView0 extends ItemViewBase {
    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr, GxqFundPurchaseParam.ProductAssetItem asset, int position) {
        super.setItemData(vh, ctr, asset, position);
        ctr.setTextToTextView(R.id.gxq_tv_fund_prd_name, asset.productName);
        // The label and value views of the total row are passed in, with the activity, for
        // setLastDayIncome to fill from purchaseIncome.
        setLastDayIncome((TextView) ctr.findView(R.id.gxq_tv_total_profit_desc), (TextView) ctr.findView(R.id.gxq_tv_total_profit_value), asset.purchaseIncome, vh.getActivity());
        // dailyIncome and its color are read without null checks, so the item must carry them.
        ctr.setTextToTextView(R.id.gxq_tv_one_profit_desc, asset.dailyIncome.descriptor);
        GxqUtils.formatTextViewNumber((TextView) ctr.findView(R.id.gxq_tv_one_profit_value), asset.dailyIncome.value);
        ctr.setTextColorToTextView(R.id.gxq_tv_one_profit_value, asset.dailyIncome.color.getColor());
    }
}
