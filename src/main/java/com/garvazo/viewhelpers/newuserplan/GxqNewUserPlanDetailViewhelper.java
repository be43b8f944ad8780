/*
 * Builds the new-user plan screen: a header with a verify or bind button, then a list of section
 * titles, activity rows and product rows, all filled from one HTTP response. onInit inflates the
 * layout, sets up the header controller and the adapter, and shows a cover layer on the first
 * visit only. Each onResume sends the shared request param, and onReceivedSucceed keeps the
 * response in mBean, binds the header and rebuilds the adapter rows. A loading view goes into
 * mScreeView when a refresh is requested and is removed on success or failure. The screen finishes
 * when the "Gxq_newer_plan_close" action arrives.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.animation.ObjectAnimator;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqNewUserLayerBean;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.newuserplan.GxqNewUserPlanDetailParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.views.GxqCircleProgressBar;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ItemAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_PLAN_DETAIL)
public class GxqNewUserPlanDetailViewhelper extends AbsGxqViewHelper {
    public static final int USER_AUTH_TYPE0 = 0;
    public static final int USER_AUTH_TYPE1 = 1;
    public static final int USER_AUTH_TYPE2 = 2;
    public static final int USER_AUTH_TYPE3 = 3;
    /**
     * Last successful response. AdapterItem2 and AdapterItem3 read its list sizes to hide the
     * divider on the last row, so it must be set before the adapter is refilled.
     */
    private GxqNewUserPlanDetailParam.NewUserBean mBean;
    /**
     * Container that holds the loading view while a request is in flight.
     */
    private ViewGroup mScreeView;
    /**
     * Full-screen cover shown only on the first visit; it swallows touches until it is dismissed.
     */
    private View mCoverLayerView;
    private View mBodyView;
    private MyUiController myUiController;
    private GxqNewUserLayerBean mGxqNewUserLayerBean;
    private GxqNewUserPlanDetailParam mGxqNewUserPlanDetailParam = new GxqNewUserPlanDetailParam();
    /**
     * The three layouts line up in order with the type values 0, 1 and 2 that AdapterItem1,
     * AdapterItem2 and AdapterItem3 pass to their super constructors.
     */
    private MyItemAdapter mItemAdapter = new MyItemAdapter(new int[]{
            R.layout.gxq_new_user_plan_detail_layout1,
            R.layout.gxq_new_user_plan_detail_list_item,
            R.layout.gxq_new_user_plan_detail_prd_list_item
    });
    /**
     * Set once the authing dialog has been shown, so the refresh on each later resume does not
     * show it again for this helper.
     */
    private boolean isDialogShowed;

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_new_user_plan_detail, null);
        mScreeView = (ViewGroup) mBodyView.findViewById(R.id.gxq_new_user_plan_detail_layout);
        mCoverLayerView = mBodyView.findViewById(R.id.gxq_new_user_plan_cover_layer);
        mBodyView.findViewById(R.id.gxq_new_user_plan_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning true for every event keeps touches from reaching the list underneath; only the
        // finger lift closes the cover, so a tap hides it once.
        mCoverLayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeFloatLayout();
                }
                return true;
            }
        });
        // The callback unregisters itself before finishing, so it does not stay registered after
        // the screen is gone.
        regiestEventCallBacker("Gxq_newer_plan_close", new IEventCallBackerManager.IEventCallBacker() {
            @Override
            public void onEventCallBack(String action, Message msg) {
                unregiestEventCallBacker("Gxq_newer_plan_close", this);
                finish();
            }
        });

        TextView titleView = (TextView) mBodyView.findViewById(R.id.gxq_new_user_plan_detail_title);
        titleView.setText("新手专区");

        // The controller is initialised before its view is added as a list header, and the header
        // is added before setAdapter.
        myUiController = new MyUiController();
        myUiController.init();
        ListView listView = (ListView) mBodyView.findViewById(R.id.gxq_new_user_plan_detail_list);
        listView.addHeaderView(myUiController.getView());
        listView.setAdapter(mItemAdapter);
        listView.setOnItemClickListener(mItemAdapter);
        initCoverLayerView();
    }

    private void jumpToMainPage() {
        doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
        finish();
    }

    private void initCoverLayerView() {
        showLayer();
    }

    /**
     * Reached only from the cover's touch listener. The view is set to GONE rather than removed,
     * and the dismissal is reported.
     */
    private void closeFloatLayout() {
        mCoverLayerView.setVisibility(View.GONE);
        // 消除蒙版
        reportEventToUmeng("V3_T1_EVENT_06_002");
    }

    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from the verify or bank steps reloads the page. The
        // same param object is reused so onReceivedSucceed can match the response by identity.
        mGxqNewUserPlanDetailParam.setParams();
        requestHttpParam(mGxqNewUserPlanDetailParam);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        showLoading();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        hideLoading();
        // Identity check: only the response to this helper's own param refills the page.
        if (params == mGxqNewUserPlanDetailParam) {
            mBean = mGxqNewUserPlanDetailParam.getStringBean();
            myUiController.convertData(mBean);
            // Clearing first keeps repeated resumes from duplicating rows. Rows are added as
            // title, activities, title, products; for example, 2 activities and 3 products give
            // 1+2+1+3 = 7 rows.
            mItemAdapter.clearAdapterItems();
            addTab2(mBean.tab2);
            addTab3(mBean.tab3);
        }
    }

    public void showLoading() {
        // A new header is built only so that its body view group can be handed to getLoadingView.
        GxqActivityHeader activityHeader = new GxqActivityHeader(mActivity);
        replaceView(mScreeView, getLoadingView(activityHeader.getBodyViewGroup()));
    }

    private void replaceView(ViewGroup viewGroup, View view) {
        // Does nothing when the same view is already the first child, so repeated calls do not
        // rebuild it. Otherwise it clears the container, gives the view match-parent params if it
        // has none, then adds and shows it.
        if (viewGroup.getChildAt(0) != view) {
            viewGroup.removeAllViews();
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            viewGroup.addView(view);
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Only removes the children; the container keeps whatever visibility replaceView set.
        mScreeView.removeAllViews();
    }

    private void showLayer() {
        GxqApplication gxqApplication = (GxqApplication) GxqApplication.getPackageApplication();
        // The saved bean works as a seen flag. When none is read back, an empty one is saved and
        // the cover is shown; on later inits it is found, so the cover stays hidden.
        mGxqNewUserLayerBean = gxqApplication.readStringBean(GxqNewUserLayerBean.class);
        if (mGxqNewUserLayerBean == null) {
            mGxqNewUserLayerBean = new GxqNewUserLayerBean();
            gxqApplication.saveStringBean(mGxqNewUserLayerBean);
            mCoverLayerView.setVisibility(View.VISIBLE);
        } else {
            mCoverLayerView.setVisibility(View.GONE);
        }
    }

    private void addTab2(GxqNewUserPlanDetailParam.Tab2 tab2) {
        // tab2.activitys must be non-null, or the for-each loop throws a NullPointerException.
        mItemAdapter.addAdapaterItem(new AdapterItem1(tab2.tabTitle));
        for (GxqNewUserPlanDetailParam.ActivityDetail detail : tab2.activitys) {
            mItemAdapter.addAdapaterItem(new AdapterItem2(detail));
        }
    }

    private void addTab3(GxqNewUserPlanDetailParam.Tab3 tab3) {
        // tab3.data must be non-null for the same reason; product rows follow their own title row.
        mItemAdapter.addAdapaterItem(new AdapterItem1(tab3.tabTitle));
        for (GxqNewUserPlanDetailParam.ProductDetail detail : tab3.data) {
            mItemAdapter.addAdapaterItem(new AdapterItem3(detail));
        }
    }

    /**
     * Binds the list header from the response and keeps the last bean so the button handler can
     * read its auth type.
     */
    private class MyUiController extends DataCoverUiController<GxqNewUserPlanDetailParam.NewUserBean> {
        private GxqNewUserPlanDetailParam.NewUserBean iBean;
        private GxqNewUserPlanDetailParam.Tab1 iTab1;

        public MyUiController() {
            super(GxqNewUserPlanDetailViewhelper.this.mActivity, R.layout.gxq_new_user_plan_detail_head);
        }

        @Override
        public void init() {
            super.init();
            findView(R.id.gxq_new_user_plan_detail_bind_card).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // Clicks before the first response does nothing because iBean is still null.
                    // Auth type 3 shows the authing dialog, and type 1 reports and sends event
                    // 20110. Any other value sets band_card_into to "2" and opens the identify
                    // screen.
                    if (iBean != null) {
                        if (iBean.userP2pAuthType == 3) {
                            // mBean and iBean are the same object here, because onReceivedSucceed
                            // passes mBean to convertData.
                            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
                                    new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(mBean.authingMsgTitle, mBean.authingMsg));
                        } else if (iBean.userP2pAuthType == USER_AUTH_TYPE1) {
                            reportEventToUmeng("V3_T1_EVENT_06_008");
                            doEvent(20110);
                        } else
                        {
                            ((GxqApplication) mActivity.getApplication()).putValue("band_card_into", "2");
                            doEvent(GxqEventNewUserPlanModel.NEW_USER_PLAN_IDENTIFY);
                            reportEventToUmeng("V3_T1_EVENT_06_004");
                        }
                    }
                }
            });
        }

        @Override
        protected void onConvertData(GxqNewUserPlanDetailParam.NewUserBean bean) {
            // bean.tab1 must be non-null. refreshUi runs last, so the dialog appears after the
            // header has been filled.
            iBean = bean;
            iTab1 = bean.tab1;
            setTextToTextView(R.id.gxq_new_user_plan_detail_tab1, iTab1.tabTitle);
            setTextToTextView(R.id.gxq_new_user_plan_detail_bind_card, iTab1.btnTip);
            JfzImageView  imageView = (JfzImageView) findView(R.id.gxq_new_user_plan_detail_bg);
            imageView.showImage(new ImageLoaderOptions.Builder().setLoadObj(iTab1.topTabBg).build());
            refreshUi(iBean);
        }

        // 有认证中提示时只弹出一次
        private void refreshUi(GxqNewUserPlanDetailParam.NewUserBean bean) {
            // Example: the first response with a non-empty authingMsg shows the dialog and sets
            // the flag, and a later resume with the same message shows nothing. An empty or null
            // message never shows it.
            if (!isDialogShowed && !TextUtils.isEmpty(bean.authingMsg)) {
                isDialogShowed = true;
                doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
                        new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam(bean.authingMsgTitle, bean.authingMsg));
            }
        }
    }

    private class MyItemAdapter extends ItemAdapter {
        public MyItemAdapter(int[] ids) {
            super(ids);
        }
    }

    private class AdapterItem1 extends ItemAdapter.AdapterItem {
        private String iTitle;

        public AdapterItem1(String title) {
            super(0);
            iTitle = title;
        }

        @Override
        protected void convertItem(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
            // The whole tab container is hidden when the title is null or empty.
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_tab1, iTitle);
            ctr.findView(R.id.gxq_new_user_plan_detail_tab).setVisibility(TextUtils.isEmpty(iTitle) ? View.GONE : View.VISIBLE);
        }
    }

    private class AdapterItem2 extends ItemAdapter.AdapterItem {
        private GxqNewUserPlanDetailParam.ActivityDetail iDetail;

        public AdapterItem2(GxqNewUserPlanDetailParam.ActivityDetail detail) {
            super(1);
            iDetail = detail;
        }

        @Override
        protected void convertItem(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {

            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_list_tab2_title, iDetail.activityDesc);
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_list_tab2_btn, iDetail.btnDesc);
            TextView textView = (TextView) ctr.findView(R.id.gxq_new_user_plan_detail_list_tab2_btn);
            // The action button stays enabled only while the activity is not finished.
            textView.setEnabled(iDetail.isFinished ? false : true);
            // Hides the bottom divider when position equals the last activity index; with 3
            // activities, position 2 hides it.
            ctr.findView(R.id.gxq_new_user_plan_detail_list_tab2_line2).setVisibility(position == mBean.tab2.activitys.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        protected void onItemClick(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
            // Clicks on finished activities are ignored. Positions 0 and 1 each report their own
            // event and other positions report none, then the activity center opens with the
            // activity URL.
            if (!iDetail.isFinished) {
                if (position == 0) {
                    reportEventToUmeng("V3_T1_EVENT_06_005");
                } else if (position == 1) {
                    reportEventToUmeng("V3_T1_EVENT_06_006");
                }
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(iDetail.activityUrl));
            }
        }
    }

    private class AdapterItem3 extends ItemAdapter.AdapterItem {
        private GxqNewUserPlanDetailParam.ProductDetail iProductDetail;

        public AdapterItem3(GxqNewUserPlanDetailParam.ProductDetail detail) {
            super(2);
            iProductDetail = detail;
        }

        @Override
        protected void convertItem(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_product_name, iProductDetail.productName);
            ctr.setTextToTextView(R.id.ggxq_new_user_plan_detail_list_label, iProductDetail.label);
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_income_title, iProductDetail.expectProfitDesc);
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_income, iProductDetail.getYearRate(mActivity));
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_date_title, iProductDetail.financingTimeLimitDesc);
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_date, iProductDetail.financingTimeLimit);
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_extra_income, iProductDetail.getExtraIncome());
            ctr.setTextToTextView(R.id.gxq_new_user_plan_detail_prd_list_item_percent, iProductDetail.getProgress(mActivity));
            TextView awardTextView = (TextView) ctr.findView(R.id.gxq_new_user_plan_detail_list_award);
            View view = ctr.findView(R.id.gxq_new_user_plan_detail_prd_list_item_line2);
            // Same last-row divider rule as the activity rows, using the product count; with 4
            // products, position 3 hides it.
            view.setVisibility(position != mBean.tab3.data.size() - 1 ? View.VISIBLE : View.GONE);
            ctr.setTextToTextView(R.id.gxq_gxq_new_user_plan_detail_product_time, iProductDetail.extra.sell_time);
            // sellStatus 2 shows the state view in place of the percent text.
            if (iProductDetail.sellStatus == 2) {
                ctr.findView(R.id.gxq_new_user_plan_detail_state).setVisibility(View.VISIBLE);
                ctr.findView(R.id.gxq_new_user_plan_detail_prd_list_item_percent).setVisibility(View.GONE);
            } else {
                ctr.findView(R.id.gxq_new_user_plan_detail_state).setVisibility(View.GONE);
                ctr.findView(R.id.gxq_new_user_plan_detail_prd_list_item_percent).setVisibility(View.VISIBLE);
            }
            // When the product cannot be sold, the percent text set above is overwritten with the
            // sold-out text at size 10, and the award label is disabled.
            if (iProductDetail.canSell()) {
                awardTextView.setText(iProductDetail.prizeDesc);
                awardTextView.setEnabled(true);
            } else {
                awardTextView.setText("售罄");
                TextView textView = (TextView) ctr.findView(R.id.gxq_new_user_plan_detail_prd_list_item_percent);
                textView.setTextSize(10);
                textView.setText("售罄");
                awardTextView.setEnabled(false);
            }
            GxqCircleProgressBar progressBar = (GxqCircleProgressBar) ctr.findView(R.id.gxq_new_user_plan_detail_prd_list_item_progress);
            // Every bind starts the ring animation again from zero.
            initCircle(progressBar, iProductDetail.extra.schedule);
        }

        private void initCircle(GxqCircleProgressBar progressBar, float schedule) {
            progressBar.setStrokWidth(AndroidUtils.dip2px(mActivity, 2));
            // ObjectAnimator drives the "progress" property through a setProgress(float) setter on
            // the bar, moving linearly from 0 to schedule over 1000 ms.
            ObjectAnimator progress = ObjectAnimator.ofFloat(progressBar, "progress", 0.f, schedule).setDuration(1000l);
            progress.setInterpolator(new LinearInterpolator());
            progress.start();
        }

        @Override
        protected void onItemClick(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
            //"V3_T1_EVENT_06_007"  点击新手计划列表中的某个产品 ：
            reportEventToUmeng("V3_T1_EVENT_06_007");
            // prdType arrives as a string and is converted to an int through FormatUtil for the
            // detail event.
            doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam(
                    iProductDetail.productName, iProductDetail.productId, FormatUtil.getString2Int(iProductDetail.prdType)
            ));
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // The loading view is removed before the default failure handling, so it does not stay on
        // screen.
        hideLoading();
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

}
