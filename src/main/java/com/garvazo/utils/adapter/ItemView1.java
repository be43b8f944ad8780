/*
 * Fills one fund asset row from a ProductAssetItem after the base class has wired the row click.
 * It binds the product icon, the name and an optional label, plus a right-hand label that runs the
 * item's own jump action. It then binds the total-profit pair through setLastDayIncome and the
 * daily-income pair, followed by a footer that shows bank details, only the confirm tip, or
 * nothing. Every view is looked up through the DataCoverUiController, so the layout bound to ctr
 * must contain each id used here.
 */
package com.garvazo.utils.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.user.property.GxqFundPurchaseParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

class ItemView1 extends ItemViewBase {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqFundPurchaseParam.ProductAssetItem> ctr, final GxqFundPurchaseParam.ProductAssetItem asset, int position) {
        // Runs first so the whole-row click, which calls jump, is in place before the row's own
        // views are filled.
        super.setItemData(vh, ctr, asset, position);
        JfzImageView icon = (JfzImageView) ctr.findView(R.id.gxq_tv_fund_prd_icon);
        // A null or empty icon address hides the icon view instead of loading nothing into it.
        if (TextUtils.isEmpty(asset.productIco)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.showImage(new ImageLoaderOptions.Builder().setLoadObj(asset.productIco).build());
        }
        ctr.setTextToTextView(R.id.gxq_tv_fund_prd_name, asset.productName);
        // atRightLabel is dereferenced here and again on click, so it must be non-null for every
        // item bound by this class.
        ctr.setTextToTextView(R.id.gxq_blance_right_label, asset.atRightLabel.getName());
        ctr.findView(R.id.gxq_blance_right_label).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // The label's tap runs the item's own jump action with the view helper, separate
                // from the row click that goes through jump.
                asset.atRightLabel.jump.doAppJumpAction(vh);
            }
        });
        if(TextUtils.isEmpty(asset.label)){
            ctr.findView(R.id.gxq_tv_fund_label).setVisibility(View.GONE);
        }
        else {
            ctr.findView(R.id.gxq_tv_fund_label).setVisibility(View.VISIBLE);
            ctr.setTextToTextView(R.id.gxq_tv_fund_label, asset.label);
        }
        // setLastDayIncome hides both total-profit views when descriptor and value are empty;
        // otherwise it picks the value's text size and formats it.
        setLastDayIncome((TextView) ctr.findView(R.id.gxq_tv_total_profit_desc), (TextView) ctr.findView(R.id.gxq_tv_total_profit_value), asset.purchaseIncome, vh.getActivity());
        ctr.setTextColorToTextView(R.id.gxq_tv_total_profit_value, asset.purchaseIncome.color.getColor());
        // Unlike the total profit, the daily-income pair is always shown, even when its descriptor
        // or value is empty.
        ctr.setTextToTextView(R.id.gxq_tv_one_profit_desc, asset.dailyIncome.descriptor);
        GxqUtils.formatTextViewNumber((TextView) ctr.findView(R.id.gxq_tv_one_profit_value),asset.dailyIncome.value);
        ctr.setTextColorToTextView(R.id.gxq_tv_one_profit_value, asset.dailyIncome.color.getColor());
        //是否有银行卡的信息
        if(asset.bankInfo==null||asset.bankInfo.isNULL()||asset.bankInfo.isEmpty()){
            // Only a tip equal to the empty string hides the footer; a null confirmTip takes the
            // else branch and goes into the tip row.
            if (TextUtils.equals(asset.confirmTip,"")){//confirmTip为空的情况，需要隐藏title
                ctr.findView(R.id.gxq_tv_fund_prd_about_line).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_blance_asset_item_extal).setVisibility(View.GONE);
            }else{
                ctr.findView(R.id.gxq_blance_asset_item_extal).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_blance_asset_item_bank_icon).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_blance_asset_item_bank_name).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_blance_asset_item_bank_mini_space).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_blance_asset_item_bank_space).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_blance_asset_item_amount_tips).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_tv_fund_prd_about_line).setVisibility(View.VISIBLE);
                ctr.setTextToTextView(R.id.gxq_blance_asset_item_amount_tips,asset.confirmTip);
            }
        }else {
            // Every footer view is made visible explicitly, so the result does not depend on what
            // an earlier bind left hidden on the same views.
            ctr.findView(R.id.gxq_blance_asset_item_extal).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_blance_asset_item_bank_icon).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_blance_asset_item_bank_name).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_blance_asset_item_bank_mini_space).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_blance_asset_item_bank_space).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_blance_asset_item_amount_tips).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_tv_fund_prd_about_line).setVisibility(View.VISIBLE);
            JfzImageView bankIcon = (JfzImageView) ctr.findView(R.id.gxq_blance_asset_item_bank_icon);
            bankIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(asset.bankInfo.bankIcon).build());
            ctr.setTextToTextView(R.id.gxq_blance_asset_item_bank_name,asset.bankInfo.bankName);
            ctr.setTextToTextView(R.id.gxq_blance_asset_item_amount_tips,asset.confirmTip);
        }
    }

    @Override
    void jump(AbsGxqViewHelper vh, GxqFundPurchaseParam.ProductAssetItem asset) {
        super.jump(vh, asset);
    }
}
