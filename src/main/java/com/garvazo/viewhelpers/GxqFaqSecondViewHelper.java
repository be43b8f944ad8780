/*
 * Shows the FAQ entries of one first-level category, with an optional row of second-level tabs. A
 * refresh takes a GxqFaqVHParam, sets the title, requests the category list for the first-level
 * type and reports an event for it. When the category response has items, initTab builds one tab
 * per item, highlights the chosen or first sub-category and requests its FAQ list. Otherwise the
 * tab row is hidden and the list is requested for the first-level type. Tapping a row toggles its
 * answer, and an empty list shows a pane with a customer-service phone link.
 */
package com.garvazo.viewhelpers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqGetFaqCategoryParam;
import com.garvazo.utils.requestparam.GxqGetFaqParam;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * 二级分类，无三级分类
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND)
public class GxqFaqSecondViewHelper extends AbsGxqActivityViewHelper {
    /**
     * First-level category codes; report maps each of them to a numeric event suffix.
     */
    public final static String FAQ_INDEX_SOLID = "1000",
            FAQ_INDEX_FUND = "1001",
            FAQ_INDEX_STOCK = "1002",
            FAQ_INDEX_OTHER = "1003";
    private View mMainView;
    private String mFirstType;
    private String mSecondType;
    private LinearLayout mTabLayout;
    private ListView mListView;
    /**
     * Tapping a row shows or hides its answer view, so several answers can be open at once.
     */
    private ResLayoutAdapter mAdapter = new ResLayoutAdapter<GxqGetFaqParam.FaqItemBean>(R.layout.gxq_faq_list_2_item) {
        @Override
        protected void convertItemData(DataCoverUiController<GxqGetFaqParam.FaqItemBean> ctr, GxqGetFaqParam.FaqItemBean faqItemBean, int position, int viewType) {
            ctr.setTextToTextView(garvazo.glibrary.R.id.title, faqItemBean.faqTitle);
            ctr.setTextToTextView(R.id.content, faqItemBean.faqContent);
        }

        @Override
        protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
            View v = view.findViewById(R.id.content);
            if (v.isShown()) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    /**
     * Empty title or secondType act as defaults: initTab replaces the title with a non-empty
     * server title and picks the first sub-category when secondType is empty.
     */
    public static class GxqFaqVHParam implements IEventFlower.IEventParam {
        private final String tabType;
        private final String tabTitle;
        private final String secondType;

        /**
         * @param title 标题，若计算为空，则用后台传的值
         * @param type  类型 {@link #FAQ_INDEX_SOLID} 等
         */
        public GxqFaqVHParam(String title, String type) {
            this(title, type, "");
        }

        public GxqFaqVHParam(String type) {
            this("", type, "");
        }

        public GxqFaqVHParam(String title, String type, String secondType) {
            this.tabType = type;
            this.tabTitle = title;
            this.secondType = secondType;
        }
    }

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        initView();
    }

    private void initView() {
        mMainView = inflate(R.layout.gxq_faq_2_layout, null);
        mTabLayout = (LinearLayout) mMainView.findViewById(R.id.gxq_faq_type);
        mListView = (ListView) mMainView.findViewById(R.id.gxq_fat_2_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
        initEmptyView();
    }

    private void initEmptyView() {
        // The empty pane is added beside the list in the list's parent, and setEmptyView makes the
        // list show that pane whenever the adapter has no items.
        final View emptyView = inflate(R.layout.gxq_faq_search_error, null);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.findViewById(R.id.gxq_faq_search_error_tel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doCallPhone(emptyView);
                    }
                });
        mListView.setEmptyView(emptyView);
    }

    private void doCallPhone(View emptyView) {
        GxqUtils.doCustomerServiceCall(this, null);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Any other parameter type stops the refresh with an exception.
        if (!(param instanceof GxqFaqVHParam)) {
            throw new IllegalArgumentException("参数类型错误");
        }
        mHeader.setTitle(((GxqFaqVHParam) param).tabTitle);
        mFirstType = ((GxqFaqVHParam) param).tabType;
        // mSecondType is read later by initTab when the category response is handled.
        initRequest(mFirstType);
        mSecondType = ((GxqFaqVHParam) param).secondType;
    }

    /**
     * 请求二级分类和三级分类
     */
    private void initRequest(String index) {
        GxqGetFaqCategoryParam tabParam = new GxqGetFaqCategoryParam();
        tabParam.setParams(index);
        requestHttpParam(tabParam);
        report(index);
    }

    private void report(String index){
        // For example, index "1001" gives 3 and the event name ends in "003"; an index not listed
        // keeps 0.
        int repostStr = 0;
        switch (index){
            case FAQ_INDEX_FUND:
                repostStr = 3;
                break;
            case FAQ_INDEX_OTHER:
                repostStr = 4;
                break;
            case FAQ_INDEX_SOLID:
                repostStr = 1;
                break;
            case FAQ_INDEX_STOCK:
                repostStr = 2;
                break;
        }
        reportEventToUmeng(String.format("V3_T4_EVENT_05_00%s",repostStr));
    }

    /**
     * 请求二级分类下的列表
     *
     * @param index
     */
    private void initSecondRequest(String index) {
        GxqGetFaqParam listParam = new GxqGetFaqParam();
        // Requests the FAQ list of the given category id; the result fills the adapter in
        // onReceivedSucceed.
        listParam.setParams(index, false, 0, Integer.MAX_VALUE);
        requestHttpParam(listParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // A category response builds the tabs, and only a list response fills the list and is
        // passed to the superclass.
        if (params instanceof GxqGetFaqCategoryParam) {
            initTab(((GxqGetFaqCategoryParam) params).getStringBean());
        } else if (params instanceof GxqGetFaqParam) {
            initListView(((GxqGetFaqParam) params).getStringBean());
            super.onReceivedSucceed(params);
        }
    }

    /**
     * 若无二级分类，则为列表
     *
     * @param bean
     */
    private void initTab(GxqGetFaqCategoryParam.FAQCategoryBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            mHeader.setTitle(bean.title);
        }
        // A missing or empty category list hides the tab row's parent and loads the list by the
        // first-level type.
        if (bean == null || bean.items == null || bean.items.size() <= 0) {
            ((View) mTabLayout.getParent()).setVisibility(View.GONE);
            initSecondRequest(mFirstType);
            return;
        }
        // When no sub-category was passed, the first one becomes the selection, so its tab is
        // highlighted when built.
        if (TextUtils.isEmpty(mSecondType)) {
            mSecondType = bean.items.get(0).cateId;
        }
        initSecondRequest(mSecondType);
        for (final GxqGetFaqCategoryParam.FaqCategoryItemBean itemBean : bean.items) {
            mTabLayout.addView(getTabItemView(itemBean));
        }
    }

    private void initListView(GxqGetFaqParam.Bean bean) {
        mAdapter.setItemDatas(bean.items);
    }

    /**
     * 将所有二级分类tab文字颜色设置为默认
     */
    private void resetTabColor() {
        // Every child is cast to TextView; initTab adds only tab TextViews to this layout.
        int childCount = mTabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) mTabLayout.getChildAt(i);
            tv.setTextColor(Color.parseColor("#666666"));
        }
    }

    private View getTabItemView(final GxqGetFaqCategoryParam.FaqCategoryItemBean bean) {
        final TextView tv = (TextView) inflate(R.layout.gxq_fund_type_item, null);
        tv.setText(bean.cateName);
        // Only the tab whose id matches the current selection starts highlighted.
        if (TextUtils.equals(bean.cateId, mSecondType)) {
            tv.setTextColor(Color.parseColor("#42CFC8"));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click resets all tab colours, records the new selection, requests its list
                // and then highlights the tapped tab.
                resetTabColor();
                mSecondType = bean.cateId;
                initSecondRequest(mSecondType);
                tv.setTextColor(Color.parseColor("#42CFC8"));
            }
        });
        tv.setTextSize(14.4f);
        // A view inflated without a parent may have no layout params, so a 43.2dp-high wrap-width
        // set is created; otherwise only the height is set to 43.2dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    AndroidUtils.dip2px(mActivity, 43.2f));
        }else{
            params.height = AndroidUtils.dip2px(mActivity,43.2f);
        }
        tv.setLayoutParams(params);
        return tv;
    }

    @Override
    protected void onRecycle() {

    }
}
