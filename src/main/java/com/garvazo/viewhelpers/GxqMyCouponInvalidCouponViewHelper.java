/*
 * Shows the user's invalid coupons as a paged list with pull-to-refresh at the top and load-more
 * at the bottom. Every request reuses one GxqUserMyCouponParam with type 3 and a page index.
 * Before each request the isDirection flag is set, so that onReceivedSucceed knows whether to
 * append the page or replace the list, and how to update mPage and the allowed pull directions.
 * The header offers an exchange-code action, which refreshes the list when it succeeds, and a
 * coupon explanation page. Each row's rounded background wraps one shared bitmap, and onRecycle
 * frees all of them.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUserMyCouponParam;
import com.garvazo.utils.views.RoundRectBmpDrawable;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *已过期优惠卷页面
 */
@JfzViewHelperKeyTag(eventId = 20127)
public class GxqMyCouponInvalidCouponViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Decoded once in onInit and wrapped by every row's RoundRectBmpDrawable, so it must exist
     * before the first getView call.
     */
    private Bitmap mBmpBg;
    /**
     * Each newly built row view adds one drawable here, so onRecycle can recycle all of them and
     * then clear the list.
     */
    private List<RoundRectBmpDrawable> mRoundRectBmpDrawables = new ArrayList<RoundRectBmpDrawable>();
    private View mBodyView;
    private ListView mListView;
    private View mBg;
    /**
     * The single request object for every list load. setParams(3, page) rewrites it before each
     * requestHttpParam call, and onReceivedSucceed reads the parsed result back from it.
     */
    private GxqUserMyCouponParam gxqUserMyCouponParam = new GxqUserMyCouponParam();
    private InvalidCouponListAdapater mAapater = new InvalidCouponListAdapater();
    /**
     * Its allowed pull direction switches between BOTH and TOP depending on how many items the
     * last response held.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Index of the last page loaded. It is reset to 0 by a refresh with items and only advances
     * after a load-more response that is not empty.
     */
    private int mPage = 0;
    /**
     * Parsed body of the latest successful list response. When it is null, the success handler
     * only stops the spinner.
     */
    private GxqUserMyCouponParam.MyCouponDetailList mBean;
    
    /**
     * True when the pending request is a load-more, whose items are appended and which advances
     * mPage. False for any refresh, whose items replace the list and which resets mPage. It is set
     * just before every request and read when the response arrives.
     */
    private boolean isDirection = true;

    /**
     * The inflated list layout from onInit; mBodyView stays unset until onInit runs.
     */
    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("已失效优惠券");
        // The exchange-code button reports its click and then hands off to the
        // COUPON_EXCHANGE_CODE event.
        mHeader.addToRight(true, R.drawable.gxq_my_coupon_exchange_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V3_T3_EVENT_11_03");
                // After the exchange-code event succeeds, the list is refreshed from page 0 with
                // the type 3 used elsewhere in this class.
                doEvent(GxqEventNormalModel.COUPON_EXCHANGE_CODE, new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int code, IEventFlower.IEventParam param) {
                        if (isSucceed) {
                            isDirection = false;
                            gxqUserMyCouponParam.setParams(3, 0);
                            requestHttpParam(gxqUserMyCouponParam);
                        }
                        return true;
                    }
                });
            }
        });
        // Opens the coupon explanation URL from the app info manager in the activity center, under
        // a fixed title.
        mHeader.enableRightView(true, R.drawable.gxq_my_coupon_explain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventToUmeng("V3_T3_EVENT_11_13");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mApplication.getJfzAppInfoManager().getCouponIntroduceUrl(), "优惠券说明", false));
            }
        });

        mBodyView = View.inflate(mActivity, R.layout.gxq_invalid_coupon_listview, null);
        // The bitmap is decoded here, before the adapter is attached, because every row's drawable
        // is built around it.
        mBmpBg = AndroidUtils.decodeBitmap(mActivity.getResources(), R.drawable.gxq_my_coupon_bg_2);
        mBg = mBodyView.findViewById(R.id.gxq_my_coupon_bk_bg);
        mSwipyRefreshLayout = (SwipyRefreshLayout) mBodyView.findViewById(R.id.gxq_invalid_coupon_list_swipyrefreshLayout);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull fetches the page after mPage and any other direction reloads page 0.
                // isDirection is set before each request so the response is read the right way.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    isDirection = true;
                    //加载更多
                    gxqUserMyCouponParam.setParams(3, mPage + 1);
                    requestHttpParam(gxqUserMyCouponParam);
                } else {
                    isDirection = false;
                    //刷新
                    gxqUserMyCouponParam.setParams(3, 0);
                    requestHttpParam(gxqUserMyCouponParam);
                }
            }
        });
        mListView = (ListView) mBodyView.findViewById(R.id.gxq_invalid_coupon_listview);
        // The adapter acts as both the data source and the item click handler.
        mListView.setAdapter(mAapater);
        mListView.setOnItemClickListener(mAapater);

    }

    @Override
    protected void onRecycle() {
        // The check stops a bitmap from being recycled twice. Setting the field to null drops the
        // reference.
        if (mBmpBg != null && !mBmpBg.isRecycled()) {
            mBmpBg.recycle();
            mBmpBg = null;
        }
        // Recycles every row drawable created by getView, then clears the list so none is recycled
        // again.
        for (RoundRectBmpDrawable drawable : mRoundRectBmpDrawables) {
            drawable.recycle();
        }
        mRoundRectBmpDrawables.clear();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Reloads the current mPage as a refresh. For example, with mPage 2, page 2 is requested;
        // if it has items, the success handler sets mPage to 0 and replaces the list with those
        // items.
        isDirection = false;
        gxqUserMyCouponParam.setParams(3, mPage);
        requestHttpParam(gxqUserMyCouponParam);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String message) {
        // Stops the spinner so the user can pull again. The base class result decides the return
        // value.
        mSwipyRefreshLayout.setRefreshing(false);
        return super.onReceivedFailed(params, errorCode, message);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Always reads from gxqUserMyCouponParam, the only request type this class sends.
        mBean = gxqUserMyCouponParam.getStringBean();
        mSwipyRefreshLayout.setRefreshing(false);
        if(mBean != null) {
            if (mBean.coupon.couponDetails.size() > 0) {
                //刷新不处理page，当前page+1处理
                if (isDirection) {
                    // Example: mPage is 0, a bottom pull requests page 1, and a non-empty reply
                    // sets mPage to 1, so the next bottom pull asks for page 2.
                    mPage ++;
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else {
                    mPage = 0;
                    if (mBean.coupon.couponDetails.size() > 5) {
                      //当刷新后的个数大于5时才将页面至为默认，否则页面后退
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    } else {
                        // With 5 or fewer items, only top pulls remain enabled. Load-more cannot
                        // be triggered until a later refresh returns 6 or more.
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
                // Hides the empty-state background once there are items to show.
                mBg.setVisibility(View.GONE);
                mAapater.notifyDataSetChanged();
                // A load-more page is appended to the adapter's list. Otherwise setData replaces
                // the list with a copy of this response's items and notifies the list itself.
                if (isDirection && mAapater.mDetail != null) {
                    // Reached only when the adapter already holds a list. A load-more response
                    // that arrives while mDetail is null goes through setData instead.
                    mAapater.mDetail.addAll(mBean.coupon.couponDetails);
                    mAapater.notifyDataSetChanged();
                } else {
                    // The response list is copied, so later addAll calls change the adapter's own
                    // list rather than the parsed bean.
                    mAapater.setData(new ArrayList<GxqUserMyCouponParam.MyCouponData>(mBean.coupon.couponDetails));
                }
                
            } else {
                // An empty refresh clears the list and shows the empty background. An empty
                // load-more only disables further bottom pulls.
                if (!isDirection) {
                    // A null list makes getCount return 0, so every row disappears.
                    mAapater.setData(null);
                    mBg.setVisibility(View.VISIBLE);
                }  else {
                    //将不能下拉刷新设为正常的顶部刷新
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    }


    /**
     * 已失效优惠券页面适配器类
     */
    private class InvalidCouponListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * The list last passed to setData, with load-more pages appended. It is null until the
         * first response with items or after an empty refresh, and then getCount returns 0.
         */
        public List<GxqUserMyCouponParam.MyCouponData> mDetail;
        
        @Override
        public int getCount() {
            return (mDetail == null) ? 0 : mDetail.size();
        }

        @Override
        public Object getItem(int position) {
            // position must be below the list size, or List.get throws.
            return (mDetail == null) ? null : mDetail.get(position);
        }

        /**
         * Stores the given reference without copying it, then redraws. The caller passes either a
         * fresh copy or null.
         */
        private void setData(List<GxqUserMyCouponParam.MyCouponData> detail) {
            mDetail = detail;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list contents move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyCoupon mycoupon;
            // A row view and its holder are built only when no recycled view is offered. Otherwise
            // the holder is fetched from the view's tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_mycoupon_items2, null);
                // Explicit layout params are needed because the view was inflated without a
                // parent.
                convertView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT,
                        ListView.LayoutParams.WRAP_CONTENT));
                mycoupon = new MyCoupon();
                mycoupon.couponBg = convertView.findViewById(R.id.gxq_coupon_bg);
                mycoupon.couponTypeName = (TextView) convertView.findViewById(R.id.gxq_coupon_typename);
                mycoupon.couponCounts = (TextView) convertView.findViewById(R.id.gxq_coupon_counts);
                mycoupon.couponEndTime = (TextView) convertView.findViewById(R.id.gxq_coupon_deadline_date);
                mycoupon.discription = (TextView) convertView.findViewById(R.id.gxq_coupou_description);
                mycoupon.isAvailable = (TextView) convertView.findViewById(R.id.gxq_coupou_isavailable);
                mycoupon.whenLong = (TextView) convertView.findViewById(R.id.gxq_coupou_when_long);
                mycoupon.couponIco = (JfzImageView) convertView.findViewById(R.id.gxq_coupon_ico);
                mycoupon.icomLayout = (LinearLayout) convertView.findViewById(R.id.view_icon_layout);
                // Each row gets its own drawable over the shared mBmpBg, with 5 dp corners and a
                // fixed light-grey round colour.
                mycoupon.mRoundRectBmpDrawable = new RoundRectBmpDrawable(mBmpBg);
                mycoupon.mRoundRectBmpDrawable.setRadius(AndroidUtils.dip2px(mActivity, 5.0f));
                mycoupon.mRoundRectBmpDrawable.setRoundColor(0xffe4e4e4);
                // Registered here so onRecycle can recycle it later.
                mRoundRectBmpDrawables.add(mycoupon.mRoundRectBmpDrawable);
               
                convertView.setTag(mycoupon);
            }

            mycoupon = (MyCoupon) convertView.getTag();
            // Binding runs on every call, for new and reused views alike.
            mycoupon.setItemPosition(position);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the clicked coupon's detail URL in the activity center, under the coupon
            // detail title.
            String url = ((GxqUserMyCouponParam.MyCouponData) getItem(position)).couponDetailUrl;
            doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                    new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, R.string.gxq_coupon_detail, mActivity));
        }

            /**
             * Holds the row's child views and its drawable, so findViewById runs only once per row
             * view.
             */
            class MyCoupon {
                private TextView couponTypeName;
                private TextView couponCounts;
                private TextView couponEndTime;
                private TextView isAvailable;
                private TextView discription;
                private TextView whenLong;
                private RoundRectBmpDrawable mRoundRectBmpDrawable;
                private View couponBg;
                private JfzImageView couponIco;
                private LinearLayout icomLayout;

                void setItemPosition(int position) {
                    // The icon layout is hidden on every bind.
                    icomLayout.setVisibility(View.GONE);
                    GxqUserMyCouponParam.MyCouponData data = (GxqUserMyCouponParam.MyCouponData) getItem(position);
                    // Colours are set only when couponColor is non-empty; otherwise the drawable
                    // and text keep their current colours. Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    if (!TextUtils.isEmpty(data.couponColor)) {
                        mRoundRectBmpDrawable.setBackgroundColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                        couponTypeName.setTextColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                        couponCounts.setTextColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                    }
                    couponTypeName.setText(data.couponTypeText);
                    couponCounts.setText(data.getCouponAmountAndUnit(couponCounts.getContext()));
                    couponEndTime.setText("·" + data.couponFailure);
                    // Shows up to the first three limit lines, each prefixed with "·", and clears
                    // the unused slots so a reused row shows no stale text. Example: two entries
                    // fill the first two lines and blank the third. couponLimitInfo must not be
                    // null.
                    if (data.couponLimitInfo.size() > 2) {
                        discription.setText("·" + data.couponLimitInfo.get(0));
                        isAvailable.setText("·" + data.couponLimitInfo.get(1));
                        whenLong.setText("·" + data.couponLimitInfo.get(2));
                    } else if (data.couponLimitInfo.size() > 1) {
                        discription.setText("·" + data.couponLimitInfo.get(0));
                        isAvailable.setText("·" + data.couponLimitInfo.get(1));
                        whenLong.setText("");
                    } else if (data.couponLimitInfo.size() == 1) {
                        discription.setText("·" + data.couponLimitInfo.get(0));
                        isAvailable.setText("");
                        whenLong.setText("");
                    } else {
                        discription.setText("");
                        isAvailable.setText("");
                        whenLong.setText("");
                    }
                    // Attaches this row's own drawable, which already carries the colour set
                    // above.
                    couponBg.setBackgroundDrawable(mRoundRectBmpDrawable);
                    showImageIco(data);
                }
                
                void showImageIco(GxqUserMyCouponParam.MyCouponData data) {
                    // Status "2" shows the used icon. Status "3" shows a donation icon when
                    // isGivenCoupon is "1" and the expired icon otherwise. Status "1" shows the
                    // donated icon or hides it. Any other status leaves the icon as it was.
                    if ("2".equals(data.couponStatus)) {
                        couponIco.setBackgroundResource(R.drawable.gxq_coupon_already_use);
                        couponIco.setVisibility(View.VISIBLE);
                    } else if ("3".equals(data.couponStatus)) {
                        // trim() here needs isGivenCoupon to be non-null. The status "1" branch
                        // compares without trimming, and TextUtils.equals there accepts null.
                        if (TextUtils.equals(data.isGivenCoupon.trim(), "1")) {
                            couponIco.setBackgroundResource(R.drawable.gxq_coupon_donation_ico);
                        } else {
                            couponIco.setBackgroundResource(R.drawable.gxq_coupon_already_outtime);
                        }
                        couponIco.setVisibility(View.VISIBLE);
                    } else if ("1".equals(data.couponStatus)) {
                        if (TextUtils.equals(data.isGivenCoupon, "1")) {
                            couponIco.setBackgroundResource(R.drawable.gxq_coupon_already_donation);
                            couponIco.setVisibility(View.VISIBLE);
                        } else {
                            couponIco.setVisibility(View.GONE);
                        }
                    }
                }
            }
    }
}
