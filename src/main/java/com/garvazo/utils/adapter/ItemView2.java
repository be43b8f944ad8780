/*
 * Reuses the ItemView1 binding, then hides the balance container and writes the confirm tip into
 * its own tips view. It also hides the footer when there is no bank info, and row taps do nothing.
 */
package com.garvazo.utils.adapter;

import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

class ItemView2 extends ItemView1 {
    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr, GxqFundPurchaseParam.ProductAssetItem asset, int position) {
        super.setItemData(vh, ctr, asset, position);
        ctr.findView(R.id.gxq_blance_container).setVisibility(View.GONE);
        ctr.setTextToTextView(R.id.gxq_blance_asset_tips,asset.confirmTip);
        // This check leaves out isNULL(), so bank info that reports isNULL() but not isEmpty()
        // keeps the footer as ItemView1 set it.
        if (asset.bankInfo==null||asset.bankInfo.isEmpty()) {//无银行卡时隐藏title
            ctr.findView(R.id.gxq_tv_fund_prd_about_line).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_blance_asset_item_extal).setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the base jump with nothing, so the row click installed by ItemViewBase has no
     * effect for this row type.
     */
    @Override
    void jump(AbsGxqViewHelper vh, GxqFundPurchaseParam.ProductAssetItem asset) {
        //不跳转
    }
}
