/*
 * Shows a screen of frequently asked questions. onInit inflates the layout, wires the list, footer
 * and search entry, then sends a category request and a FAQ list request. onReceivedSucceed routes
 * a category result to initTab, which builds equal-width tabs, and a FAQ result to initListView,
 * which fills the expandable list. Both customer-service entry points, the list footer and the
 * empty view, go through doCallPhone.
 */
package com.garvazo.viewhelpers;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqGetFaqCategoryParam;
import com.garvazo.utils.requestparam.GxqGetFaqParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * 常见问题
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_FAQ)
public class GxqFaqViewHelper extends AbsGxqActivityViewHelper {

    private final static String TAG = "GxqFaq2ViewHelper";
    private View mMainView;
    private LinearLayout mTabLayout;
    private ListView mHotListView;
    private View mFooterView;
    private View mHotTextLayout;

    /**
     * Binds each FAQ item into one list row, and the same object is registered as the ListView's
     * item click listener, so row taps arrive in onItemClicked.
     */
    private ResLayoutAdapter<GxqGetFaqParam.FaqItemBean> mAdapter = new ResLayoutAdapter<GxqGetFaqParam.FaqItemBean>(R.layout.gxq_faq_hot_list_item) {

        @Override
        protected void convertItemData(DataCoverUiController<GxqGetFaqParam.FaqItemBean> ctr, GxqGetFaqParam.FaqItemBean faqItemBean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_faq_category, faqItemBean.getParentCateName());
            ctr.setTextToTextView(garvazo.glibrary.R.id.title, faqItemBean.faqTitle);
            ctr.setTextToTextView(R.id.content, faqItemBean.faqContent);
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            // Toggles the tapped row's answer text. isShown also requires the parent views to be
            // visible, so each tap shows a hidden answer or hides a shown one.
            View v = view.findViewById(R.id.content);
            if (v.isShown()) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle(com.garvazo.activity.R.string.gxq_main_more_asked_questions);
        initView();
        initRequest();
    }

    /**
     * The two requests are sent back to back and handled independently, so the tabs and the list
     * may be filled in either order.
     */
    private void initRequest() {
        GxqGetFaqCategoryParam tabParam = new GxqGetFaqCategoryParam();
        tabParam.setParams();
        requestHttpParam(tabParam);
        GxqGetFaqParam listParam = new GxqGetFaqParam();
        listParam.setParams("0", true, 0, Integer.MAX_VALUE);
        requestHttpParam(listParam);
    }

    private void initView() {
        mMainView = inflate(R.layout.gxq_more_faq_layout, null);
        mTabLayout = (LinearLayout) mMainView.findViewById(R.id.tab_scroll_view);
        mHotListView = (ListView) mMainView.findViewById(R.id.faq_list);
        mHotListView.setAdapter(mAdapter);
        mHotListView.setOnItemClickListener(mAdapter);
        mHotTextLayout = mMainView.findViewById(R.id.gxq_faq_title_layout);

        initFooterView();

        // Tapping the search frame only raises the FAQ search event; nothing is searched in this
        // class.
        mMainView.findViewById(R.id.gxq_faq_frame_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SEARCH);
            }
        });
    }

    /**
     * The footer with the service phone number sits below the last FAQ row; initListView removes
     * it again when the list comes back empty.
     */
    private void initFooterView() {
        mFooterView = inflate(R.layout.gxq_more_faq_phone, null);
        mHotListView.addFooterView(mFooterView);
        mFooterView.findViewById(R.id.phone_number).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                doCallPhone();
            }
        });
    }

    /**
     * Runs the customer-service call flow through GxqUtils and dials only when the callback
     * reports state 0. The number is read from the phone_number text with every non-digit
     * stripped, so a label such as "400-123-4567" becomes "4001234567" before startPhoneCall. The
     * callback returns true in every case.
     */
    private void doCallPhone() {
        GxqUtils.doCustomerServiceCall(this, new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                if (state == 0) {
                    TextView numText = (TextView) mMainView.findViewById(R.id.phone_number);
                    com.ixmevio.utils.AndroidUtils.startPhoneCall(mActivity, numText.getText().toString().replaceAll("\\D", ""));
                }
                return true;
            }
        });
    }

    /**
     * A non-empty category title replaces the screen title set in onInit. With no bean or no
     * items, the tab strip is hidden and nothing is added.
     */
    private void initTab(final GxqGetFaqCategoryParam.FAQCategoryBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            mHeader.setTitle(bean.title);
        }
        if (bean == null || bean.items == null || bean.items.size() <= 0) {
            mTabLayout.setVisibility(View.GONE);
            return;
        }
        // The weight sum equals the item count, and every tab gets weight 1 with zero width, so
        // the tabs split the row equally; with 4 categories, each takes a quarter.
        mTabLayout.setWeightSum(bean.items.size());
        for (final GxqGetFaqCategoryParam.FaqCategoryItemBean itemBean : bean.items) {
            View itemView = getTabItemView(itemBean);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // A view inflated with a null parent normally has no layout params, so a fresh set is
            // created in that case.
            if (params == null) {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.weight = 1f;
            params.width = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            mTabLayout.addView(itemView);

            AndroidUtils.DEBUG(TAG, bean);
        }
    }

    private View getTabItemView(final GxqGetFaqCategoryParam.FaqCategoryItemBean itemBean) {
        View itemView = inflate(R.layout.gxq_faq_tab_item_layout, null);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.gxq_faq_tab_item_title);
        JfzImageView itemIcon = (JfzImageView) itemView.findViewById(R.id.gxq_faq_tab_item_icon);
        itemTitle.setText(itemBean.cateName);
        itemIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(itemBean.iconUrl).build());

        // A tab tap opens the second-level FAQ helper for that category, passing its name and id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(itemBean.cateName, itemBean.cateId));
                AndroidUtils.DEBUG("TAG", itemBean.cateId);
            }
        });
        return itemView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Responses are told apart by request type, and the base handling runs for every response
        // afterwards.
        if (params instanceof GxqGetFaqCategoryParam) {
            GxqGetFaqCategoryParam p = (GxqGetFaqCategoryParam) params;
            initTab(p.getStringBean());
        } else if (params instanceof GxqGetFaqParam) {
            GxqGetFaqParam p = (GxqGetFaqParam) params;
            initListView(p.getStringBean());
        }
        super.onReceivedSucceed(params);
    }

    /**
     * An empty result hides the hot-questions header, drops the phone footer and installs the
     * error view as the list's empty view. The adapter is given the item list in both cases.
     */
    private void initListView(GxqGetFaqParam.Bean bean) {
        if (bean.items.size() < 1) {
            mHotTextLayout.setVisibility(View.GONE);
            mHotListView.removeFooterView(mFooterView);
            initEmptyView();
        } else {
            mHotTextLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.setItemDatas(bean.items);
    }

    private void initEmptyView() {
        // The error view is added to the list's parent so the ListView can switch to it while it
        // has no rows. Its phone link starts the same call flow as the footer.
        View emptyView = inflate(R.layout.gxq_faq_search_error, null);
        ((ViewGroup)mHotListView.getParent()).addView(emptyView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.findViewById(R.id.gxq_faq_search_error_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCallPhone();
            }
        });
        mHotListView.setEmptyView(emptyView);
    }
}
