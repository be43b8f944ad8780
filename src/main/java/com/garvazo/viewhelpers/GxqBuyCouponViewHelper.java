/*
 * Shows a list of coupons for an order and returns the one the user picks. onRequestRefreshView
 * takes a CouponPrdParam, sends the product type, id and amount in mOrderCouponParam, and
 * onReceivedSucceed turns one or two coupon groups from the response into adapter rows, or shows
 * the mBuyCoupon view when there are none. Each row is a Message whose what field picks the row
 * type: type 0 coupons can be tapped to select them, type 2 coupons are display only, and type 1
 * rows carry no coupon and only toggle buy_coupon_layout. The selected coupon goes back in the
 * shared mParam through eventOver, either from a tap or from backPress, and the activity then
 * finishes. onRequestRefreshView must run before rows are bound, because type 0 binding reads
 * mCouponparam.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqOrderCouponParam;
import com.garvazo.utils.views.RoundRectBmpDrawable;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持使用优惠券的界面
 */
@JfzViewHelperKeyTag(eventId = 20114)
public class GxqBuyCouponViewHelper extends AbsGxqActivityViewHelper {

    /**
     * Inflated in onInit, so getBodyView returns null until onInit has run.
     */
    private View mBodyView;
    /**
     * Decoded once and shared by every row background drawable. onRecycle releases it.
     */
    private Bitmap mBmpBg;
    private ListView mBuyCouponListView;
    /**
     * Shown when the response yields no coupon rows and hidden whenever the adapter gets rows.
     */
    private LinearLayout mBuyCoupon;
    private GxqBuyCouponAdapter mAdapter;
    /**
     * Holds every drawable made by getRowDrawable so that onRecycle can release each one.
     */
    private List<RoundRectBmpDrawable> mRoundRectBmpDrawables = new ArrayList<>();
    /**
     * Set in onRequestRefreshView. Type 0 binding and its click handler read it and change its
     * coupon id.
     */
    private CouponPrdParam mCouponparam;
    private GxqOrderCouponParam.OrderCouponDetailList mListBean;
    /**
     * One request object reused for each refresh: setParams overwrites its inputs, and
     * onReceivedSucceed reads the parsed result from it.
     */
    private GxqOrderCouponParam mOrderCouponParam = new GxqOrderCouponParam();
    /**
     * Result passed to eventOver. Its data field is the selected coupon, or null when none is
     * selected.
     */
    private CouponEventParam mParam = new CouponEventParam();



    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("选择优惠券");
        mBodyView = View.inflate(mActivity, R.layout.gxq_buy_coupon_list,null);
        mBuyCouponListView = (ListView) mBodyView.findViewById(R.id.buy_coupon_list);
        mBuyCoupon = (LinearLayout) mBodyView.findViewById(R.id.gxq_rl_buy_coupon);
        // Decoded here, before any row is bound, because getRowDrawable wraps this bitmap.
        mBmpBg = AndroidUtils.decodeBitmap(mActivity.getResources(), R.drawable.gxq_my_coupon_bg_2);
        mAdapter = new GxqBuyCouponAdapter();
        mBuyCouponListView.setAdapter(mAdapter);

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params,
                                       int errorCode, String msg) {
        return super.onReceivedFailed(params, errorCode, msg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // The parsed response is read from the shared request object, not from the params
        // argument.
        mListBean = mOrderCouponParam.getStringBean();
        if (mListBean != null) {
            if(mListBean.couponDetails.size()>0){
                // Both groups have coupons, so their items are concatenated with group 0 first.
                // Example: counts 2 and 3 give five rows, and the first two come from group 0.
                if (mListBean.couponDetails.get(0).count > 0
                        && mListBean.couponDetails.get(1).count > 0
                        ) {
                    mBuyCoupon.setVisibility(View.GONE);
                    // 100 is only the starting capacity. The list grows past it if there are more
                    // items.
                    List<Message> list = new ArrayList<Message>(100);
                    for (Message obj:mListBean.couponDetails.get(0).getListItem()) {
                        list.add(obj);
                    }

                    for (Message obj:mListBean.couponDetails.get(1).getListItem()) {
                        list.add(obj);
                    }

                    // Group 0 rows come first, so mIsCoupon is set true here as well.
                    mAdapter.setIsCoupon(true);
                    mAdapter.setItemDatas(list);
                } else if (mListBean.couponDetails.get(0).count > 0
                        && mListBean.couponDetails.get(1).count == 0) {
                    // Only group 0 has coupons, so its items are used as they are.
                    mBuyCoupon.setVisibility(View.GONE);
                    mAdapter.setItemDatas(mListBean.couponDetails.get(0).getListItem());
                    mAdapter.setIsCoupon(true);
                } else if (mListBean.couponDetails.get(0).count == 0
                        && mListBean.couponDetails.get(1).count > 0) {
                    // Only group 1 has coupons. mIsCoupon is false, so a type 1 row at position 0
                    // keeps buy_coupon_layout visible.
                    mBuyCoupon.setVisibility(View.GONE);
                    mAdapter.setIsCoupon(false);
                    mAdapter.setItemDatas(mListBean.couponDetails.get(1).getListItem());
                } else {
                    // Neither count is positive. The adapter keeps whatever rows it already held.
                    mBuyCoupon.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty group list shows the same empty view as a null result.
                mBuyCoupon.setVisibility(View.VISIBLE);
            }

        } else {
            mBuyCoupon.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // A null param sends no request and leaves mCouponparam as it was.
        if (param != null) {
            // The cast requires the caller to pass a CouponPrdParam. Any other IEventParam type
            // throws ClassCastException.
            mCouponparam = (CouponPrdParam) param;
            mOrderCouponParam.setParams(mCouponparam.getPrdType(), mCouponparam.getPrdId(), mCouponparam.mAmount);
            requestHttpParam(mOrderCouponParam);
        }

    }


    @Override
    protected void onRecycle() {
        // The isRecycled check avoids recycling twice. Nulling the field drops this instance's
        // reference.
        if (mBmpBg != null && !mBmpBg.isRecycled()) {
            mBmpBg.recycle();
            mBmpBg = null;
        }

        // These drawables all wrap mBmpBg, which has already been recycled above.
        for (RoundRectBmpDrawable rr : mRoundRectBmpDrawables) {
            rr.recycle();
        }
        mRoundRectBmpDrawables.clear();
    }

    @Override
    public boolean backPress() {
        // Returns whatever mParam holds now: the coupon marked as selected during binding, or null
        // after a deselect or when no bound row matched.
        eventOver(mParam, 0);
        mActivity.finish();
        return super.backPress();
    }

    private  class GxqBuyCouponAdapter extends ResLayoutAdapter<Message> {

        private RoundRectBmpDrawable mRoundRectBmpDrawable;
        /**
         * Defaults to true. It tells a type 1 row at position 0 whether the list starts with group
         * 0 coupons.
         */
        private boolean mIsCoupon=true;
        public GxqBuyCouponAdapter() {
            super(new int[]{
                    R.layout.gxq_buy_coupon_list_item,
                    R.layout.gxq_buy_coupon_list_item3,
                    R.layout.gxq_buy_coupon_list_item2
            });
        }

        public void setIsCoupon(boolean isCoupon){
            mIsCoupon = isCoupon;
        }

        /**
         * Reuses a drawable already set on a recycled row view and invalidates the view so the new
         * colour set by the caller is redrawn. A new drawable is made only when the background is
         * something else.
         */
        private RoundRectBmpDrawable getRowDrawable(View bg) {
            if (bg.getBackground() instanceof RoundRectBmpDrawable) {
                bg.invalidate();
                return (RoundRectBmpDrawable) bg.getBackground();
            }
            RoundRectBmpDrawable drawable = new RoundRectBmpDrawable(mBmpBg);
            // The 5 dp radius is converted to pixels for the current screen. A fixed 0xffe4e4e4
            // colour is passed to setRoundColor.
            drawable.setRadius(AndroidUtils.dip2px(mActivity, 5));
            drawable.setRoundColor(0xffe4e4e4);
            mRoundRectBmpDrawables.add(drawable);
            return drawable;
        }

        @Override
        public int getItemViewType(int position) {
            // The Message what value is the view type, so producers of rows must set it to 0, 1 or
            // 2, the cases convertItemData handles.
            return getItem(position).what;
        }

        @Override
        protected void convertItemData(DataCoverUiController<Message> ctr,
                                       Message data, int position, int type) {
            // Type 0 and 2 rows reuse the drawable already on their background view and only make
            // a new one when there is none. Each one made is kept in mRoundRectBmpDrawables so
            // onRecycle can release them all. All of them share mBmpBg.
            switch (type){
                case 0: {
                    // Type 0 rows carry their OrderCouponData in Message.obj.
                    final GxqOrderCouponParam.OrderCouponData info = (GxqOrderCouponParam.OrderCouponData) data.obj;
                    // With an empty colour string the row keeps its current background and text
                    // colours, which on a reused view are the previous row's.
                    if(!TextUtils.isEmpty(info.couponColor)){
                        mRoundRectBmpDrawable = getRowDrawable(ctr.findView(R.id.gxq_buy_coupon_bg));
                        // Color.parseColor throws IllegalArgumentException if getColorFormat
                        // returns a string it cannot parse.
                        mRoundRectBmpDrawable.setBackgroundColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                        ctr.findView(R.id.gxq_buy_coupon_bg).setBackgroundDrawable(mRoundRectBmpDrawable);
                        ((TextView)ctr.findView(R.id.gxq_buy_coupon_typename)).setTextColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                        ((TextView)ctr.findView(R.id.gxq_buy_coupon_counts)).setTextColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                    }
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_typename, info.couponTypeText);
                    // The amount text is built with the context of the view it is shown in.
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_counts, info.getCouponAmountAndUnit(ctr.findView(R.id.gxq_buy_coupon_counts).getContext()));
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_deadline_date,"\u00B7" + info.couponFailure);
                    final LinearLayout mSelectedLayout = (LinearLayout) ctr.findView(R.id.gxq_buy_coupon_selected);
                    // At most three limit lines are shown, each prefixed with a middle dot. Slots
                    // without a line are cleared so a reused row does not keep old text. With an
                    // empty list all three views are cleared.
                    if(info.couponLimitInfo.size()>2){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description, "\u00B7" +info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable, "\u00B7" + info.couponLimitInfo.get(1));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long, "\u00B7" + info.couponLimitInfo.get(2));
                    } else if(info.couponLimitInfo.size()>1){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description, "\u00B7" + info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable, "\u00B7" + info.couponLimitInfo.get(1));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long, "");
                    } else if(info.couponLimitInfo.size()==1){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description, "\u00B7" + info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long, "");
                    } else {
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long, "");
                    }
                    // The icon is hidden in the else branch so a reused view does not keep it from
                    // an earlier row.
                    if(info.isGivenCoupon) {
                        ctr.findView(R.id.gxq_buy_coupon_ico).setVisibility(View.VISIBLE);
                    } else {
                        ctr.findView(R.id.gxq_buy_coupon_ico).setVisibility(View.GONE);
                    }

                    // The marker shows when this coupon's unique id equals the preselected id.
                    // mParam.data is filled here at bind time, so it holds the preselected coupon
                    // only once that row has been bound. couponUniqueId must be non-null for
                    // equals.
                    if(info.couponUniqueId.equals(mCouponparam.getCouponId())){
                        mSelectedLayout.setVisibility(View.VISIBLE);
                        mParam.data = info;
                    } else {
                        mSelectedLayout.setVisibility(View.GONE);
                    }

                    // A new listener is set on each bind and replaces the old one on a reused
                    // view. It captures this row's info and marker layout.
                    ctr.findView(R.id.gxq_buy_coupon_bg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a selected row deselects it. The coupon id is cleared to an
                            // empty string so a later rebind does not mark the row again.
                            if(mSelectedLayout.getVisibility()==View.VISIBLE){
                                mSelectedLayout.setVisibility(View.GONE);
                                mParam.data = null;
                                mCouponparam.setCouponId("");
                            } else {
                                // Tapping an unselected row returns it at once and closes the
                                // screen. Markers on other rows are not cleared first.
                                mSelectedLayout.setVisibility(View.VISIBLE);
                                mParam.data = info;
                                eventOver(mParam, 0);
                                mActivity.finish();
                            }
                        }
                    });
                    break;
                }
                case 1:
                    // buy_coupon_layout is hidden only on a type 1 row at the top of a list that
                    // starts with group 0 coupons. It is visible in every other case.
                    if(position == 0){
                        if(mIsCoupon){
                            ctr.findView(R.id.buy_coupon_layout).setVisibility(View.GONE);
                        } else {
                            ctr.findView(R.id.buy_coupon_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ctr.findView(R.id.buy_coupon_layout).setVisibility(View.VISIBLE);
                    }
                    break;
                // Same binding as type 0 but with the "2" view ids, and with no selection marker
                // or click listener, so these coupons cannot be chosen here.
                case 2: {
                    final GxqOrderCouponParam.OrderCouponData info = (GxqOrderCouponParam.OrderCouponData) data.obj;
                    if(!TextUtils.isEmpty(info.couponColor)){
                        mRoundRectBmpDrawable = getRowDrawable(ctr.findView(R.id.gxq_buy_coupon_bg2));
                        mRoundRectBmpDrawable.setBackgroundColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                        ctr.findView(R.id.gxq_buy_coupon_bg2).setBackgroundDrawable(mRoundRectBmpDrawable);
                        ((TextView)ctr.findView(R.id.gxq_buy_coupon_typename2)).setTextColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                        ((TextView)ctr.findView(R.id.gxq_buy_coupon_counts2)).setTextColor(Color.parseColor(info.getColorFormat(info.couponColor)));
                    }
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_typename2, info.couponTypeText);
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_counts2, info.getCouponAmountAndUnit(ctr.findView(R.id.gxq_buy_coupon_counts2).getContext()));
                    ctr.setTextToTextView(R.id.gxq_buy_coupon_deadline_date2,"\u00B7" +info.couponFailure);
                    if(info.couponLimitInfo.size()>2){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description2, "\u00B7" +info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable2, "\u00B7" + info.couponLimitInfo.get(1));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long2, "\u00B7" + info.couponLimitInfo.get(2));
                    } else if(info.couponLimitInfo.size()>1){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description2, "\u00B7" + info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable2, "\u00B7" + info.couponLimitInfo.get(1));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long2, "");
                    } else if(info.couponLimitInfo.size()==1){
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description2, "\u00B7" + info.couponLimitInfo.get(0));
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable2, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long2, "");
                    } else {
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_description2, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_isavailable2, "");
                        ctr.setTextToTextView(R.id.gxq_buy_coupou_when_long2, "");
                    }
                    if(info.isGivenCoupon) {
                        ctr.findView(R.id.gxq_buy_coupon_ico2).setVisibility(View.VISIBLE);
                    } else {
                        ctr.findView(R.id.gxq_buy_coupon_ico2).setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Passed to onRequestRefreshView. Product type, id and amount go into the coupon request. The
     * coupon id is the preselected coupon compared during binding and is cleared when the user
     * deselects it.
     */
    public static class CouponPrdParam implements IEventFlower.IEventParam {
        private String mPrdType,mPrdId,mAmount,mCouponId;

        public CouponPrdParam(String prdType, String prdId,String amount,String couponId) {
            mPrdType = prdType;
            mPrdId = prdId;
            mAmount = amount;
            mCouponId = couponId;
        }

        public String getPrdType(){
            return mPrdType;
        }

        public String getCouponId(){
            return mCouponId;
        }

        public void setCouponId(String couponId){
            mCouponId = couponId;
        }

        public String getPrdId(){
            return mPrdId;
        }

        public String getAmount(){
            return mAmount;
        }

    }

    /**
     * Event result for the caller. Its data field is null when no coupon is selected.
     */
    public static class CouponEventParam implements IEventFlower.IEventParam {
        public GxqOrderCouponParam.OrderCouponData data;

    }
}
