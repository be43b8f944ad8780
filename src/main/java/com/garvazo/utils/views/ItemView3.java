/*
 * Fills one insurance-style product row from a TplDataBean1: the label, name, income and extra
 * income with fixed colors, and award text that changes when the product cannot be sold.
 * setAddonsData then adds the logo and up to three field/value pairs from the extra, and for two
 * P2P product types it adds the circular progress block, which works as in ItemView2. enableItems
 * and a timed click jump finish the bind.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.utils.views.HoloCircularProgressBar;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

import java.math.BigDecimal;

class ItemView3 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh,
                     DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                     final GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        // Like the other renderers, this relies on the row's tplDataBean being a TplDataBean1 and
        // throws ClassCastException otherwise.
        final GxqProductListParam3_3.TplDataBean1 product = (GxqProductListParam3_3.TplDataBean1) productItemBean.tplDataBean;

        TextView valuLabel = (TextView) ctr.findView(R.id.gxq_market_list_product_label);
        if (!product.label.isEmpty()) {
            valuLabel.setVisibility(View.VISIBLE);
            valuLabel.setText(product.label);
            valuLabel.setEnabled(product.canSell());
        } else {
            valuLabel.setVisibility(View.INVISIBLE);
        }
        ctr.setTextToTextView(R.id.gxq_market_list_product_name, product.productName);
        ctr.setTextToTextView(R.id.gxq_market_list_product_limit_title3, product.expectProfitDesc);
        ctr.setTextToTextView(R.id.gxq_market_list_product_income, product.getExpectIncomeRate());
        // Unlike ItemView2, the income colors are set whatever canSell() returns, and only four
        // views are colored because this row has no second butie unit.
        ctr.setTextColorToTextView(R.id.gxq_market_list_product_income, -41420);
        ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_unit, -41420);
        ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie, -41420);
        ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie_unit, -41420);
        // Only the butie text and its unit are toggled here; the plain income unit keeps its
        // visibility in both cases.
        if (!TextUtils.isEmpty(product.getExtraIncome())) {
            ctr.findView(R.id.gxq_market_list_product_income_butie).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit).setVisibility(View.VISIBLE);
            ctr.setTextToTextView(R.id.gxq_market_list_product_income_butie, product.getExtraIncome());
        } else {
            ctr.findView(R.id.gxq_market_list_product_income_butie).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit).setVisibility(View.GONE);
        }

        // For an unsellable product the award view keeps its place but shows a fixed literal in
        // place of prizeDesc and is disabled; with no prizeDesc at all it turns INVISIBLE.
        if (product.prizeDesc != null && !"".equals(product.prizeDesc)) {
            TextView tv = (TextView) ctr.findView(R.id.gxq_market_product_list_item_award);
            tv.setVisibility(View.VISIBLE);
            if (product.canSell()) {
                tv.setText(product.prizeDesc);
                tv.setEnabled(true);
            } else {
                tv.setText("售罄");
                tv.setEnabled(false);
            }
        } else {
            ctr.findView(R.id.gxq_market_product_list_item_award).setVisibility(View.INVISIBLE);
        }

        setAddonsData(vh, ctr, product);
        // Passes false as the last argument, where ItemView2 passes true.
        enableItems(vh, ctr, product.canSell(), false);
        ctr.getView().setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jumpBean.doAppJumpAction(vh);
            }
        });
    }

    /**
     * Reads the product's extra, which may be null: the logo then loads with a null object, and
     * the pair slots stay blank.
     */
    private void setAddonsData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                               GxqProductListParam3_3.TplDataBean1 product) {
        GxqProductListParam3_3.TplDataBean1Extra info = product.extra;
        String logoUrl = info != null ? info.logo : null;
        JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_market_list_product_insurance_icon);
        iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(logoUrl).build());

        TextView tvfield1 = (TextView) ctr.findView(R.id.gxq_market_insurance_field_1);
        TextView tvfield2 = (TextView) ctr.findView(R.id.gxq_market_insurance_field_2);
        TextView tvfield3 = (TextView) ctr.findView(R.id.gxq_market_insurance_field_3);
        TextView tvValue1 = (TextView) ctr.findView(R.id.gxq_market_insurance_value_1);
        TextView tvValue2 = (TextView) ctr.findView(R.id.gxq_market_insurance_value_2);
        TextView tvValue3 = (TextView) ctr.findView(R.id.gxq_market_insurance_value_3);
        // All six texts are cleared first so that the branches below only write the slots they
        // have data for, and every other slot ends up empty.
        tvfield1.setText("");
        tvValue1.setText("");
        tvfield2.setText("");
        tvValue2.setText("");
        tvfield3.setText("");
        tvValue3.setText("");
        // Fills the first min(size, 3) pairs and ignores entries past the third. Slots with no
        // entry are left empty.
        if (info != null && info.showInfo.size() >= 3) {
            tvfield1.setText(info.showInfo.get(0).fieldName);
            tvValue1.setText(info.showInfo.get(0).fieldValue);
            tvfield2.setText(info.showInfo.get(1).fieldName);
            tvValue2.setText(info.showInfo.get(1).fieldValue);
            tvfield3.setText(info.showInfo.get(2).fieldName);
            tvValue3.setText(info.showInfo.get(2).fieldValue);
        } else if (info != null && info.showInfo.size() == 2) {
            tvfield1.setText(info.showInfo.get(0).fieldName);
            tvValue1.setText(info.showInfo.get(0).fieldValue);
            tvfield2.setText(info.showInfo.get(1).fieldName);
            tvValue2.setText(info.showInfo.get(1).fieldValue);
        } else if (info != null && info.showInfo.size() == 1) {
            tvfield1.setText(info.showInfo.get(0).fieldName);
            tvValue1.setText(info.showInfo.get(0).fieldValue);
        }

        // The ring block shows only for the P2P_ZDB and P2P_GOLD types; every other type hides the
        // whole circle area.
        if (product.prdType == GxqPrdType.P2pType.P2P_ZDB || product.prdType == GxqPrdType.P2pType.P2P_GOLD) {
            ctr.findView(R.id.gxq_market_product_list_item_cricle).setVisibility(View.VISIBLE);
            HoloCircularProgressBar holoCircularProgressBar = (HoloCircularProgressBar) ctr.findView(R.id.gxq_holoCircularProgressBar);
            holoCircularProgressBar.setProgressBackgroundColor(-2039584);
            holoCircularProgressBar.setProgressColor(-41420);
            HoloCircularProgressBar holoCircularProgressBar2 = (HoloCircularProgressBar) ctr.findView(R.id.gxq_holoCircularProgressBar2);
            holoCircularProgressBar2.setProgressBackgroundColor(-2039584);
            holoCircularProgressBar2.setProgressColor(-41420);

            // Status 2 reads info.sellTime and the else branch reads info.schedule, so these paths
            // need a non-null extra, unlike the pair code above.
            if (product.sellStatus == 2) {
                holoCircularProgressBar2.setVisibility(View.VISIBLE);
                holoCircularProgressBar.setVisibility(View.GONE);

                ctr.findView(R.id.gxq_market_product_list_item_onsale).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_market_product_list_item_outsale).setVisibility(View.VISIBLE);

                TextView tvProdcutTime = (TextView) ctr.findView(R.id.gxq_market_list_product_time);
                tvProdcutTime.setText(info.sellTime);
                tvProdcutTime.setVisibility(View.VISIBLE);

                TextView tvproductState = (TextView) ctr.findView(R.id.gxq_market_list_product_now_state);
                tvproductState.setText("开始");
                holoCircularProgressBar2.setProgress(1.00f);

            } else if (product.sellStatus == 4) {  //结束状态
                holoCircularProgressBar2.setVisibility(View.VISIBLE);
                holoCircularProgressBar.setVisibility(View.GONE);

                ctr.findView(R.id.gxq_market_product_list_item_onsale).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_market_list_product_time).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_market_product_list_item_outsale).setVisibility(View.VISIBLE);

                TextView tvproductState = (TextView) ctr.findView(R.id.gxq_market_list_product_now_state);
                tvproductState.setText(product.prizeDesc);
                holoCircularProgressBar2.setProgress(1.00f);


            } else {
                holoCircularProgressBar2.setVisibility(View.GONE);
                holoCircularProgressBar.setVisibility(View.VISIBLE);

                ctr.findView(R.id.gxq_market_product_list_item_onsale).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_market_product_list_item_outsale).setVisibility(View.GONE);
                TextView tvProdcutSchedule = (TextView) ctr.findView(R.id.gxq_market_list_product_now);
                tvProdcutSchedule.setText(info.schedule);
                // The animator is cancelled on every pass through this branch before either path
                // runs, while ItemView2 cancels it only on the direct path and only if it is
                // running.
                if (null != mProgressBarAnimator) {
                    mProgressBarAnimator.cancel();
                }
                // The schedule becomes a fraction of 1 for the ring, for example "80" gives 0.8;
                // text that is not a number throws NumberFormatException from BigDecimal.
                BigDecimal percent = new BigDecimal(String.valueOf(info.schedule));
                // The cheack flag is cleared as it is read, so only the first bind animates from 0
                // and later binds set the fraction directly.
                if (product.isCheack()) {
                    product.setCheack(false);
                    holoCircularProgressBar.setProgress(0.0F);
                    animate(vh, holoCircularProgressBar, null, percent.floatValue() / 100.0F, 1000);
                } else {
                    holoCircularProgressBar.setProgress(percent.floatValue() / 100.0F);
                }
            }
        } else {
            ctr.findView(R.id.gxq_market_product_list_item_cricle).setVisibility(View.GONE);
        }
    }
}
