/*
 * A view helper tied to a fund-purchase event id by its annotation; it supplies a blank body view
 * and sets the header title when initialized.
 */
package com.garvazo.viewhelpers.tplus0;

import android.view.View;

import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_TPlus0_ORDER_VH)
public class GxqTPlus0OrderVH extends AbsGxqActivityViewHelper {

    /** 日志调试的TAG */
    private static final String TAG = "GxqTPlus0OrderVH";

    public GxqTPlus0OrderVH() {
    }

    @Override
    protected View getBodyView() {
        // The body is an empty View with no children, built on the host activity's context.
        return new View(mActivity);
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("T+0购买页");
    }

    @Override
    protected void onRecycle() {

    }

}
