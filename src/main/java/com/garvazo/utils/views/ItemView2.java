/*
 * Fills one product row from a TplDataBean3 through the controller's views: the deadline, label,
 * name, prize text and expected income, then one of two circular progress rings chosen by
 * sellStatus, and finally the extra-income views, the enabled state and a click jump. The first
 * ring shows the extra's schedule as a fraction, and the second ring is drawn full for the two
 * non-selling statuses. The bean's cheack flag, which setItemData itself clears, and the inherited
 * mProgressBarAnimator decide whether the first ring animates or jumps straight to its value.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.utils.views.HoloCircularProgressBar;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

import java.math.BigDecimal;

class ItemView2 extends AbsItemView {

    @Override
    void setItemData(final AbsGxqViewHelper vh,
                     DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                     final GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        // The cast assumes this renderer only receives rows whose tplDataBean is a TplDataBean3;
        // any other subtype throws ClassCastException here.
        final GxqProductListParam3_3.TplDataBean3 tplDataBean = (GxqProductListParam3_3.TplDataBean3)
                productItemBean.tplDataBean;
        GxqProductListParam3_3.TplDataBean3Extra info = tplDataBean.extra;
        TextView tvFieldName = (TextView) ctr.findView(R.id.gxq_market_product_list_item_deadline_name);
        tvFieldName.setText(tplDataBean.financingTimeLimitDesc);
        TextView tvDateVaule = (TextView) ctr.findView(R.id.gxq_market_product_list_item_deadline_vaule);
        tvDateVaule.setText(tplDataBean.financingTimeLimit);

        TextView valuLabel = (TextView) ctr.findView(R.id.gxq_market_list_product_label);
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a label
        // keep the same layout; the label's enabled state mirrors canSell().
        if (!tplDataBean.label.isEmpty()) {
            valuLabel.setVisibility(View.VISIBLE);
            valuLabel.setText(tplDataBean.label);
            valuLabel.setEnabled(tplDataBean.canSell());
        } else {
            valuLabel.setVisibility(View.INVISIBLE);
        }
        ctr.setTextToTextView(R.id.gxq_market_list_product_name, tplDataBean.productName);
        ctr.setTextToTextView(R.id.gxq_market_list_product_limit_title3, tplDataBean.expectProfitDesc);

        View tvOnGoingAward = ctr.findView(R.id.gxq_market_product_list_item_award);
        // A null prizeDesc and an empty one are treated alike, and both hide the award view.
        if (tplDataBean.prizeDesc != null && !"".equals(tplDataBean.prizeDesc)) {
            TextView tv = (TextView) tvOnGoingAward;
            tv.setVisibility(View.VISIBLE);
            tv.setText(tplDataBean.prizeDesc);
        } else {
            tvOnGoingAward.setVisibility(View.INVISIBLE);
        }
        ctr.setTextToTextView(R.id.gxq_market_list_product_income, tplDataBean.getExpectIncomeRate());
        // The income colors are set only for sellable products, so an unsellable row keeps
        // whatever color those views already hold.
        if (tplDataBean.canSell()) {
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income, -41420);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_unit, -41420);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie, -41420);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie_unit, -41420);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie_unit2, -41420);
        }
        // Both rings get the same background and progress colors before the status branch, so
        // whichever ring ends up visible is styled the same.
        HoloCircularProgressBar holoCircularProgressBar = (HoloCircularProgressBar) ctr.findView(R.id.gxq_holoCircularProgressBar);
        holoCircularProgressBar.setProgressBackgroundColor(-2039584);
        holoCircularProgressBar.setProgressColor(-41420);
        HoloCircularProgressBar holoCircularProgressBar2 = (HoloCircularProgressBar) ctr.findView(R.id.gxq_holoCircularProgressBar2);
        holoCircularProgressBar2.setProgressBackgroundColor(-2039584);
        holoCircularProgressBar2.setProgressColor(-41420);

        // Status 2 shows the full second ring, the extra's sellTime and a fixed literal as state
        // text; status 4 shows the same full ring with the time hidden and prizeDesc as state
        // text; any other value shows the first ring filled to the schedule.
        if (tplDataBean.sellStatus == 2) {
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

        } else if (tplDataBean.sellStatus == 4) {  //结束状态
            holoCircularProgressBar2.setVisibility(View.VISIBLE);
            holoCircularProgressBar.setVisibility(View.GONE);

            ctr.findView(R.id.gxq_market_product_list_item_onsale).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_list_product_time).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_product_list_item_outsale).setVisibility(View.VISIBLE);

            TextView tvproductState = (TextView) ctr.findView(R.id.gxq_market_list_product_now_state);
            tvproductState.setText(tplDataBean.prizeDesc);
            holoCircularProgressBar2.setProgress(1.00f);


        } else {
            holoCircularProgressBar2.setVisibility(View.GONE);
            holoCircularProgressBar.setVisibility(View.VISIBLE);

            ctr.findView(R.id.gxq_market_product_list_item_onsale).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_market_product_list_item_outsale).setVisibility(View.GONE);
            TextView tvProdcutSchedule = (TextView) ctr.findView(R.id.gxq_market_list_product_now);
            tvProdcutSchedule.setText(info.schedule);

            // The schedule goes through String.valueOf into BigDecimal and is divided by 100 to
            // get the ring fraction, for example "45.5" becomes 0.455; text that is not a number
            // makes BigDecimal throw NumberFormatException.
            BigDecimal percent = new BigDecimal(String.valueOf(info.schedule));
            // The flag is cleared before animating, so only the first bind after it is set
            // animates up from 0; later binds of the same bean take the else path.
            if (tplDataBean.isCheack()) {
                tplDataBean.setCheack(false);
                holoCircularProgressBar.setProgress(0.0F);
                animate(vh, holoCircularProgressBar, null, percent.floatValue() / 100.0F, 1000);
            } else {
                // A running animation is cancelled first so it cannot keep moving the ring after
                // the direct value below has been set.
                if (null != mProgressBarAnimator && mProgressBarAnimator.isRunning()) {
                    mProgressBarAnimator.cancel();
                }
                holoCircularProgressBar.setProgress(percent.floatValue() / 100.0F);
            }
        }

        // With extra income present, all three butie views show and the plain income unit hides;
        // without it, the reverse holds, so exactly one unit style is visible.
        if (!TextUtils.isEmpty(tplDataBean.getExtraIncome())) {
            ctr.findView(R.id.gxq_market_list_product_income_butie).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit2).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_market_list_product_income_unit).setVisibility(View.GONE);

            ctr.setTextToTextView(R.id.gxq_market_list_product_income_butie, tplDataBean.getExtraIncome());
        } else {
            ctr.findView(R.id.gxq_market_list_product_income_butie).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_list_product_income_butie_unit2).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_market_list_product_income_unit).setVisibility(View.VISIBLE);
        }

        // The last argument is true here, while ItemView3 passes false for the same call.
        enableItems(vh, ctr, tplDataBean.canSell(), true);
        // A plain OnClickListener is used here, whereas the other renderers wrap their clicks in
        // OnTimerClickListener.
        ctr.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tplDataBean.jumpBean.doAppJumpAction(vh);
            }
        });
    }
}
