/*
 * A dialog that lists product coupons and lets the user claim them. A GxqPrdCouponParam carries
 * the coupon list bean; setData keeps its from and fromDetail and fills the adapter. Each row's
 * button sends one shared grant request with the coupon id and those two values. On success the
 * loading view is hidden, a toast is shown, and the view refreshes again if the bean reports the
 * coupon as received; a failure hides the loading view and shows an error toast.
 */
package com.garvazo.viewhelpers;

import android.view.View;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqMaxHeightListView;
import com.garvazo.utils.requestparam.coupon.GxqCouponGrantParam;
import com.garvazo.utils.requestparam.coupon.GxqProductCouponListParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Bound to the COUPON_PRD_DOWN event and hosted in GxqDialogActivity.
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.COUPON_PRD_DOWN)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqPrdCouponViewHelper extends AbsGxqViewHelper {
    private GxqMaxHeightListView mCouponListView;
    private GxqCouponAdapter mAdapter;
    private UiController mController;
    /**
     * Set by setData and sent with every grant request, so a refresh param must arrive before any
     * row button is tapped.
     */
    private String mFrom;
    private String mFromDetail;
    /**
     * One grant request object is shared by all rows. The response handlers recognise it by
     * identity.
     */
    private GxqCouponGrantParam mCouponGrantParam = new GxqCouponGrantParam();
    private GxqCouponGrantParam.CouponGrantBean mBean;
    @Override
    protected void onInit() {
        mController = new UiController(getActivity(), R.layout.gxq_my_coupon_dialog);
        mController.init();
        mCouponListView = (GxqMaxHeightListView) mController.findView(R.id.coupon_list);
        mAdapter = new GxqCouponAdapter();
        mCouponListView.setMaxHeight(892);
        mCouponListView.setAdapter(mAdapter);
        // The close view finishes the dialog.
        mController.findView(R.id.coupon_close_view).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param leaves the list unchanged. Any other param must be a GxqPrdCouponParam, or
        // the cast throws.
        if (param != null) {
            GxqPrdCouponParam ceParam = (GxqPrdCouponParam) param;
            setData(ceParam.mBean);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only the grant request is handled; other successful responses are ignored.
        if(mCouponGrantParam == params) {
            mBean = mCouponGrantParam.getStringBean();
            controlLoaddingView(false);
            showSucceedToast("领取成功");
            // mBean must be non-null here. When the coupon is marked as received, the framework is
            // asked to refresh the view again.
            if (mBean.received) {
                reRequestRefreshView();
            } 
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String message) {
        // For the grant request, this hides the loading view shown by the row button and shows an
        // error toast. It returns true for every request.
        if (mCouponGrantParam == params) {
            controlLoaddingView(false);
            showErrorToast(params);
        }
        return true;
    }

    @Override
    public View getMainView() {
        return mController.getView();
    }

    /**
     * Wraps the product coupon list bean so it can be passed as an event param.
     */
    public static class GxqPrdCouponParam implements IEventFlower.IEventParam {
        private GxqProductCouponListParam.ProductCouponListBean mBean;

        public GxqPrdCouponParam(GxqProductCouponListParam.ProductCouponListBean bean) {
            mBean = bean;
        }
    }

    /**
     * couponInfo must be non-null. The item list replaces whatever the adapter held before.
     */
    private void setData(GxqProductCouponListParam.ProductCouponListBean param) {
        GxqProductCouponListParam.ProductCouponListBean data = param;
        mFrom = data.couponInfo.from;
        mFromDetail = data.couponInfo.fromDetail;
        mAdapter.setItemDatas(data.couponList);
    }

    private class GxqCouponAdapter extends ResLayoutAdapter<GxqProductCouponListParam.CouponListBean> {

        public GxqCouponAdapter() {
            super(R.layout.gxq_my_coupon_dialog_item);
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqProductCouponListParam.CouponListBean> ctr, final GxqProductCouponListParam.CouponListBean data, int position, int viewType) {
            ctr.setTextToTextView(R.id.coupon_name, data.amount);
            ctr.setTextToTextView(R.id.coupon_type_name, data.typeName);
            ctr.setTextToTextView(R.id.coupon_time, data.getDescriptions());
            ctr.setTextToTextView(R.id.coupon_btn, data.receivedBtnName);
            // The button is enabled only when canPullDown allows it. A disabled button takes no
            // clicks even though a listener is set.
            ctr.findView(R.id.coupon_btn).setEnabled(data.canPullDown());
            ctr.findView(R.id.coupon_btn).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {      
                    // The loading view shown here is hidden again by either response handler for
                    // the grant request.
                    controlLoaddingView(true);
                    // Fills the shared request with this row's coupon id and the from values saved
                    // by setData, so one tap sends one grant request.
                    mCouponGrantParam.setParams(data.couponId, mFrom, mFromDetail);
                    requestHttpParam(mCouponGrantParam);
                }
            });
        }
    }
}
