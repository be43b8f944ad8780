package com.garvazo.utils.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.android.utils.views.HoloCircularProgressBar;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;

/**
 * Binder of one market row style. LayoutItem keeps one instance per style and
 * GxqMarketLayoutAdapter hands it every row of that style, so the progress animator below is
 * shared by the rows of a style.
 */
abstract class AbsItemView {

    protected ObjectAnimator mProgressBarAnimator;

    abstract void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                              GxqProductListParam3_3.ProductItemBean productItemBean, int position);

    /**
     * Runs the ring from its current progress to the given one, cancelling the style's previous
     * run when it drives the same ring.
     */
    void animate(AbsGxqViewHelper vh, HoloCircularProgressBar progressBar, Animator.AnimatorListener listener,
                 float progress, int duration) {
        if (mProgressBarAnimator != null && mProgressBarAnimator.getTarget() == progressBar) {
            mProgressBarAnimator.cancel();
        }
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progressBar.getProgress(), progress);
        mProgressBarAnimator.setDuration(duration);
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.start();
    }

    /**
     * Shows the product row as on sale (dark name) or not (grey name). With withIncome, a row not on
     * sale also greys its income texts.
     */
    void enableItems(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                     boolean enable, boolean withIncome) {
        int grey = vh.getActivity().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999);
        int dark = vh.getActivity().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333);
        ctr.setTextColorToTextView(R.id.gxq_market_list_product_name, enable ? dark : grey);
        if (withIncome && !enable) {
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income, grey);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_unit, grey);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie, grey);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie_unit, grey);
            ctr.setTextColorToTextView(R.id.gxq_market_list_product_income_butie_unit2, grey);
        }
    }
}
