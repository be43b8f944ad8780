/*
 * Shows the user's coupons as two tabs, each backed by its own list page in a ViewPager, and loads
 * each list with one shared request object whose status is 1 for the first tab and 2 for the
 * second. Tab clicks and page swipes both set that status, clear the last response and send a new
 * request. onReceivedSucceed routes each response to the tab at index status - 1.
 * setCurrentTabView then redraws the selected tab, the cursor, the empty-state views and the pager
 * page. The background bitmap decoded in inInit is shared by every list row's drawables, and
 * onRecycle frees them all.
 */
package com.garvazo.viewhelpers.asset;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUserMyCouponParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.RoundRectBmpDrawable;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.views.AutoScaleTextView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = 20110)
public class GxqAssetMyCouponViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {

    private ImageView myCouponView;
    private TextView mNotificaonView;

    /**
     * Holds the last view passed to setCurrentTabView that was mTab1 or mTab2, so a response can
     * redraw the same tab.
     */
    private View mCurrentTabView;


    private View mBodyView;

    boolean first = false;

    /**
     * Latest response. Set to null before each tab-switch request, so setCurrentTabView hides the
     * empty-state views until new data arrives.
     */
    private GxqUserMyCouponParam.MyCouponDetailList listbean;
    private ViewGroup mError;

    private GxqCursorView mCursorView;
    private TextView mTab1;
    private TextView mTab2;


    private ViewPager mViewPager;
    private View.OnClickListener mCouponClickListener;
    private TextView mInvalidCoupon;

    /**
     * Becomes true after the first coupon response and picks the state sent by backPress.
     */
    private boolean isRequestSuccess;

    /**
     * Index 0 pairs with mTab1 (with footer) and index 1 with mTab2. A response with status s is
     * routed to index s - 1.
     */
    private CouponTabView[] mCouponTabViews = new CouponTabView[2];

    /**
     * One request object is reused for every load. The status it last received is read back in
     * onReceivedSucceed to choose the tab.
     */
    private GxqUserMyCouponParam gxqUserMyCouponParam = new GxqUserMyCouponParam();
    /**
     * Only ever set to 0, so page changes always request page 0.
     */
    private int mUsedPage = 0;
    private int mNotUsedPage = 0;

    /**
     * Loads the first tab's list (status 1, page 0).
     */
    private void doRequest() {
        gxqUserMyCouponParam.setParams(1, 0);
        requestHttpParam(gxqUserMyCouponParam);
    }
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        doRequest();
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onInit() {
        inInit();
        setCurrentTabView(mTab1);
    }

    @Override
    public boolean backPress() {
        eventOver(null, isRequestSuccess ? 0 : 500);
        finish();
        return false;
    }

    private void inInit() {
        // Decoded once and shared by every RoundRectBmpDrawable built in getView. It must exist
        // before the first row is created.
        mBmpBg = AndroidUtils.decodeBitmap(mActivity.getResources(), R.drawable.gxq_my_coupon_bg_2);
        mHeader.setTitle(R.string.gxq_asset_mycopun);

        // Exchange-code button, 38dp square. When the exchange event reports success, the status-1
        // list is reloaded.
        mHeader.addToRight(R.drawable.gxq_my_coupon_exchange_code,
                AndroidUtils.dip2px(mActivity, 38), AndroidUtils.dip2px(mActivity, 38), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GxqAssetMyCouponViewHelper.this.reportEventToUmeng("V3_T3_EVENT_11_03");
                        GxqAssetMyCouponViewHelper.this.doEvent(GxqEventNormalModel.COUPON_EXCHANGE_CODE, new IEventFlower.OnEventCallback() {
                            @Override
                            public boolean onEventOver(int nEventID, boolean bSuc, int nState, IEventFlower.IEventParam result) {
                                if (bSuc) {
                                    gxqUserMyCouponParam.setParams(1, 0);
									requestHttpParam(gxqUserMyCouponParam);
                                }
                                return true;
                            }
                        });
                    }
                });

        // Explanation button opens the activity-center page with the coupon introduction URL from
        // the app info manager.
        mHeader.addToRight(R.drawable.gxq_my_coupon_explain, AndroidUtils.dip2px(mActivity, 38),
                AndroidUtils.dip2px(mActivity, 38), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GxqAssetMyCouponViewHelper.this.reportEventToUmeng("V3_T3_EVENT_11_13");
                        GxqAssetMyCouponViewHelper.this.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(((GxqBaseApplication) mApplication).getJfzAppInfoManager().getCouponIntroduceUrl(), "优惠券说明", false));
                    }
                });

        mHeader.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
        // Shared by the invalid-coupon text and the first tab's list footer, and fires event
        // 20127. It must be built before the CouponTabView objects below, because their
        // constructor attaches it to the footer.
        mCouponClickListener = new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V3_T3_EVENT_11_12");
                doEvent(20127);

            }
        };

        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_my_coupon, null);
        mInvalidCoupon = (TextView) mBodyView.findViewById(R.id.gxq_my_coupon_into_invalid_coupon);
        mInvalidCoupon.setOnClickListener(mCouponClickListener);


        mTab1 = (TextView) mBodyView.findViewById(R.id.gxq_asset_mycoupon_nouse);
        mTab1.setOnClickListener(this);
        mTab2 = (TextView) mBodyView.findViewById(R.id.gxq_asset_mycoupon_use);
        mTab2.setOnClickListener(this);

        // Only the first tab gets a footer.
        mCouponTabViews[0] = new CouponTabView(mTab1, true);
        mCouponTabViews[1] = new CouponTabView(mTab2, false);

        mNotificaonView = (TextView) mBodyView.findViewById(R.id.gxq_my_coupon_bk_titile);

        myCouponView = (ImageView) mBodyView.findViewById(R.id.gxq_my_coupon_background);
        mError = (ViewGroup) mBodyView.findViewById(R.id.gxq_my_coupon_error);
        // The network error layout is inflated into the error container and sized to fill it.
        View errorView = View.inflate(mActivity, R.layout.gxq_network_err_layout, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mError.addView(errorView);

        mViewPager = (ViewPager) mBodyView.findViewById(R.id.gxq_asset_mycoupon_item);
        mViewPager.setAdapter(mPagerAdapter);

        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCursorView = (GxqCursorView) findViewById(R.id.gxq_my_coupon_title_cursor);
        // The cursor is set up with two positions, one per tab.
        mCursorView.setCursorView(View.inflate(mActivity, R.layout.gxq_my_coupon_cursor, null), 2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mUsedPage = 0;
                    gxqUserMyCouponParam.setParams(1, mUsedPage);
                    requestHttpParam(gxqUserMyCouponParam);
                } else {
                    mNotUsedPage = 0;
                    gxqUserMyCouponParam.setParams(2, mNotUsedPage);
                    requestHttpParam(gxqUserMyCouponParam);
                }
                listbean = null;//需要先置空
                GxqAssetMyCouponViewHelper.this.setCurrentTabView(mCouponTabViews[position].tabView);
            }
        });

    }

    private void setMyCouponImage(int resId) {
        myCouponView.setBackgroundResource(resId);
    }

    private Bitmap mBmpBg;
    private List<RoundRectBmpDrawable> mRoundRectBmpDrawables = new ArrayList<RoundRectBmpDrawable>();

    @Override
    protected void onRecycle() {
        if (null != mBmpBg && !mBmpBg.isRecycled()) {
            mBmpBg.recycle();
            mBmpBg = null;
        }
        for (RoundRectBmpDrawable drawable : mRoundRectBmpDrawables) {
            drawable.recycle();
        }
        mRoundRectBmpDrawables.clear();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
        if (param == gxqUserMyCouponParam) {
            isRequestSuccess = true;
            listbean = gxqUserMyCouponParam.getStringBean();

            if (listbean.coupon.couponDetails.size() > 0) {
                mCouponTabViews[gxqUserMyCouponParam.getStatus() - 1].initCouponList(listbean);
                setCurrentTabView(mCurrentTabView);
                mPagerAdapter.notifyDataSetChanged();
            } else {
                setCurrentTabView(mCurrentTabView);
            }

        }
    }


    /**
     * Both tabs go back to the default gray before setCurrentTabView highlights one.
     */
    public void setTabDefaultColor() {
        mTab1.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff606060));
        mTab2.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff606060));
    }

    /**
     * A click on a tab requests that tab's status at page 0. listbean is cleared so the old list
     * cannot drive the empty-state views while the request is pending.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_asset_mycoupon_nouse:
                reportEventToUmeng("V3_T3_EVENT_11_11");
                gxqUserMyCouponParam.setParams(1, 0);
                requestHttpParam(gxqUserMyCouponParam);
                break;
            case R.id.gxq_asset_mycoupon_use:
                reportEventToUmeng("V3_T3_EVENT_11_10");
                gxqUserMyCouponParam.setParams(2, 0);
                requestHttpParam(gxqUserMyCouponParam);
                break;
        }
        listbean = null;
        setCurrentTabView(v);
    }

    /**
     * Maps mTab1 to position 0 and mTab2 to position 1, each with its own empty-state text and
     * image. Any other view leaves position at -1, so both tabs are only reset to gray.
     */
    private void setCurrentTabView(View view) {
        int strId = 0;
        int drawableId = 0;
        int position = -1;

        setTabDefaultColor();
        if (view == mTab1) {
            position = 0;
            strId = R.string.gxq_mycoupon_nouse_bk;
            drawableId = R.drawable.gxq_my_coupou_nouse_bk;
            mTab1.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
        } else if (view == mTab2) {
            strId = R.string.gxq_mycoupon_use_bk;
            drawableId = R.drawable.gxq_my_coupon_use_bk;
            position = 1;
            mTab2.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff42cfc8));
        }

        if (-1 != position) {
            mCurrentTabView = view;

            mCursorView.scrollToPosition(position);
            // With no response yet, the empty-state views stay hidden. With an empty response they
            // are shown, and the invalid-coupon link appears only on the first tab.
            if (null != listbean) {
                GxqUserMyCouponParam.MyCouponDetailList myCouponDetailList = listbean;
                if (view == mTab1) {
                    // The page is chosen by the response's status, not by the tab index. Example:
                    // a status-1 response shown on mTab1 goes to index 0.
                    mCouponTabViews[gxqUserMyCouponParam.getStatus() - 1].initCouponList(listbean);
                }

                if (myCouponDetailList.coupon.couponDetails.size() == 0) {
                    myCouponView.setVisibility(View.VISIBLE);
                    mNotificaonView.setText(strId);
                    mNotificaonView.setVisibility(View.VISIBLE);
                    mInvalidCoupon.setVisibility(view == mTab1 ? View.VISIBLE : View.GONE);
                    setMyCouponImage(drawableId);
                } else {
                    myCouponView.setVisibility(View.GONE);
                    mNotificaonView.setVisibility(View.GONE);
                    mInvalidCoupon.setVisibility(View.GONE);
                }
            } else {
                myCouponView.setVisibility(View.GONE);
                mNotificaonView.setVisibility(View.GONE);
                mInvalidCoupon.setVisibility(View.GONE);
            }
            // The pager follows the tab, so tab clicks also switch pages.
            mViewPager.setCurrentItem(position);
        }

    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int err, String errmsg) {
        return super.onReceivedFailed(param, err, errmsg);
    }


    /**
     * Two pages, each the ListView owned by the matching CouponTabView. The same ListView is added
     * again whenever its page is rebuilt, and isViewFromObject compares by identity because
     * instantiateItem returns that view.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mCouponTabViews.length;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView couponList = mCouponTabViews[position].getListView();
            container.addView(couponList, 0);
            return couponList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the list here lets instantiateItem add the same ListView again later.
            container.removeView((View) object);
        }
    };

    /**
     * Ties one tab view to its list, its adapter and, for the first tab, a footer.
     */
    private class CouponTabView {
        private View tabView;
        private View footView;
        private ListView couponList;
        private CouponListAdapter couponAdapter;

        public CouponTabView(View mTabView, boolean showFooter) {
            couponAdapter = new CouponListAdapter();
            tabView = mTabView;
            ListView header = (ListView) View.inflate(mActivity, R.layout.gxq_coupon_listview, null)
                    .findViewById(R.id.gxq_coupon_listview);
            couponList = header;
            couponList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The footer shares mCouponClickListener with the invalid-coupon text.
            if (showFooter) {
                footView = View.inflate(mActivity, R.layout.gxq_mycoupon_footer, null);
                footView.setOnClickListener(mCouponClickListener);
                couponList.addFooterView(footView);
            }
            // The footer is added before setAdapter because older platform versions reject
            // addFooterView after an adapter is set.
            couponList.setAdapter(couponAdapter);
            // The adapter also serves as the list's item click handler.
            couponList.setOnItemClickListener(couponAdapter);
        }

        /**
         * Replaces the adapter data. The footer is shown only when the list has at least one
         * coupon.
         */
        public void initCouponList(GxqUserMyCouponParam.MyCouponDetailList list) {
            couponAdapter.setData(list);
            if (null != footView) {
                footView.setVisibility(list.coupon.couponDetails.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        public ListView getListView() {
            return couponList;
        }
    }

    /**
     * Lists the coupon details of one response. A null response gives zero rows.
     */
    private class CouponListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private GxqUserMyCouponParam.MyCouponDetailList mDetail;

        @Override
        public int getCount() {
            return mDetail == null ? 0 : mDetail.coupon.couponDetails.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when there is no data or the list is empty. Otherwise a position inside
            // the list gives the coupon at that index.
            Object item = null;
            if (null != mDetail && mDetail.coupon.couponDetails.size() > 0) {
                int size = mDetail.coupon.couponDetails.size();
                item = position < size ? mDetail.coupon.couponDetails.get(position) : new MyCoupon();
            }
            return item;
        }

        private void setData(GxqUserMyCouponParam.MyCouponDetailList list) {
            mDetail = list;
            notifyDataSetChanged();

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position == mDetail.coupon.couponDetails.size() ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = View.inflate(mActivity, R.layout.gxq_asset_mycoupon_items2, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                MyCoupon coupon = new MyCoupon();
                coupon.couponBg = convertView.findViewById(R.id.gxq_coupon_bg);
                coupon.couponTypeName = (TextView) convertView.findViewById(R.id.gxq_coupon_typename);
                coupon.couponCounts = (AutoScaleTextView) convertView.findViewById(R.id.gxq_coupon_counts);
                coupon.couponEndTime = (TextView) convertView.findViewById(R.id.gxq_coupon_deadline_date);
                coupon.discription = (TextView) convertView.findViewById(R.id.gxq_coupou_description);
                coupon.isAvailable = (TextView) convertView.findViewById(R.id.gxq_coupou_isavailable);
                coupon.whenLong = (TextView) convertView.findViewById(R.id.gxq_coupou_when_long);
                coupon.couponIco = (JfzImageView) convertView.findViewById(R.id.gxq_coupon_ico);

                // Used as the background when the coupon has its own color. Both drawables have a
                // 5dp corner radius and the same border color.
                coupon.mRoundRectBmpDrawable = new RoundRectBmpDrawable(mBmpBg);
                coupon.mRoundRectBmpDrawable.setRadius(AndroidUtils.dip2px(mActivity, 5));
                coupon.mRoundRectBmpDrawable.setRoundColor(0xffe4e4e4);

                mRoundRectBmpDrawables.add(coupon.mRoundRectBmpDrawable);

                // Background for coupons without a color.
                coupon.mDefaultBmpDrawable = new RoundRectBmpDrawable(mBmpBg);
                coupon.mDefaultBmpDrawable.setRadius(AndroidUtils.dip2px(mActivity, 5));
                coupon.mDefaultBmpDrawable.setRoundColor(0xffe4e4e4);
                mRoundRectBmpDrawables.add(coupon.mDefaultBmpDrawable);
                // The layout's own text colors are saved so rows reused after a colored coupon can
                // be restored.
                coupon.defaultTypeNameColors = coupon.couponTypeName.getTextColors();
                coupon.defaultCountsColors = coupon.couponCounts.getTextColors();

                convertView.setTag(coupon);
            }
            MyCoupon coupon = (MyCoupon) convertView.getTag();
            coupon.setItemPosition(position);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GxqUserMyCouponParam.MyCouponData data = (GxqUserMyCouponParam.MyCouponData) getItem(position);
            if (null != data) {
                String couponDetailUrl = data.couponDetailUrl;
                GxqAssetMyCouponViewHelper.this.reportEventToUmeng("V3_T3_EVENT_11_07");
                GxqAssetMyCouponViewHelper.this.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(couponDetailUrl));
            }
        }

        /**
         * Holds one row's views and drawables, kept in the row's tag.
         */
        class MyCoupon {
            private View couponBg;
            private TextView couponTypeName;
            private AutoScaleTextView couponCounts;
            private TextView couponEndTime;
            private TextView discription;
            private TextView isAvailable;
            private TextView whenLong;
            private RoundRectBmpDrawable mRoundRectBmpDrawable;
            private RoundRectBmpDrawable mDefaultBmpDrawable;
            private ColorStateList defaultTypeNameColors;
            private ColorStateList defaultCountsColors;
            private JfzImageView couponIco;

            /**
             * Binds the coupon at position into this row's views, resetting every view so a reused
             * row keeps nothing from its previous coupon.
             */
            void setItemPosition(int position) {
                GxqUserMyCouponParam.MyCouponData data = (GxqUserMyCouponParam.MyCouponData) CouponListAdapter.this.getItem(position);

                RoundRectBmpDrawable bgDrawable = mDefaultBmpDrawable;
                if (!TextUtils.isEmpty(data.couponColor)) {
                    // The color string goes through getColorFormat, then Color.parseColor, which
                    // throws IllegalArgumentException for a format it cannot read.
                    mRoundRectBmpDrawable.setBackgroundColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                    couponTypeName.setTextColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                    couponCounts.setTextColor(Color.parseColor(data.getColorFormat(data.couponColor)));
                    bgDrawable = mRoundRectBmpDrawable;
                } else {
                    couponTypeName.setTextColor(defaultTypeNameColors);
                    couponCounts.setTextColor(defaultCountsColors);
                }

                couponTypeName.setText(data.couponTypeText);
                couponCounts.setText(data.getCouponAmountAndUnit(couponCounts.getContext()));
                couponEndTime.setText("·" + data.couponFailure);

                // Up to three limit lines are shown, each prefixed with a dot, and views without a
                // matching entry are blanked. Example: two entries fill the first two views and
                // blank whenLong. Five entries show only the first three.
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

                couponBg.setBackgroundDrawable(bgDrawable);

                showImageIco(data);


            }

            /**
             * Statuses "2" and "3" show their own stamp icons. Status "1" shows the donation stamp
             * only when isGivenCoupon is "1", and otherwise hides the icon.
             */
            void showImageIco(GxqUserMyCouponParam.MyCouponData item) {
                if ("2".equals(item.couponStatus)) {
                    couponIco.setBackgroundResource(R.drawable.gxq_coupon_already_use);
                    couponIco.setVisibility(View.VISIBLE);
                } else if ("3".equals(item.couponStatus)) {
                    couponIco.setBackgroundResource(R.drawable.gxq_coupon_already_outtime);
                    couponIco.setVisibility(View.VISIBLE);
                } else if ("1".equals(item.couponStatus)) {
                    if (TextUtils.equals(item.isGivenCoupon, "1")) {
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
