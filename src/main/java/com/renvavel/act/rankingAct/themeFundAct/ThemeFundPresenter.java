/*
 * Loads theme-fund rankings page by page and converts each response into typed Bean rows for the
 * view. An initial load also fills the title menu. Initial and profit-switch loads start with a
 * banner row and replace the list, while load-more calls append and drop titled sections. End of
 * data is judged from product counts; it adds a closing row and sets isLastBottom, so the next
 * load-more call is answered locally without a request.
 */
package com.renvavel.act.rankingAct.themeFundAct;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvavel.GxqConnectsWithOldSystem;
import com.renvavel.model.rankingBean.TopicBean;
import com.renvavel.net.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThemeFundPresenter implements IThemeFundContract.Presenter {
    public static final int REQUEST_INIT = 0;
    public static final int REQUEST_PROFIT = 1;
    public static final int REQUEST_MORE = 2;

    /**
     * Reset by every call that reaches the network, and set only when a response looks like the
     * end.
     */
    private boolean isLastBottom = false;

    private final IThemeFundContract.View mView;

    public ThemeFundPresenter(IThemeFundContract.View view) {
        mView = view;
    }

    @Override
    public void requestTopicFund(@NonNull String profitKey, final int pageIndex, final int requestType) {
        if (requestType == REQUEST_MORE && isLastBottom) {
            mView.getMainHandler().postDelayed(
                    () -> mView.setListData(new ArrayList<>(), true),
                    500);
            return;
        }
        isLastBottom = false;

        Map<String, String> params = new HashMap<>();
        params.put("profitKey", profitKey);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "" + 1);
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/topicFund", params, new Request.RequestCallback<TopicBean>() {
            @Override
            public void onRequestSuccess(TopicBean topic) {
                if (requestType == REQUEST_INIT) {
                    mView.setTitleMenu(topic.getDefaultProfitType(), topic.getProfitList());
                }
                List<Object> list = new ArrayList<>();
                if (requestType == REQUEST_INIT || requestType == REQUEST_PROFIT) {
                    // Index 0 keeps the banner first. The list is still empty here, so this
                    // matches a plain append.
                    list.add(0, topic.getBanner());
                }
                for (TopicBean.ProductListBean productListBean : topic.getProductList()) {
                    Bean itemBean = null;
                    // Titled products become TYPE_HOT rows, but under REQUEST_MORE they are
                    // skipped along with their data; untitled ones become TYPE_PROFIT rows.
                    if (!TextUtils.isEmpty(productListBean.getTitle())) {
                        if (requestType != REQUEST_MORE) {
                            itemBean = new Bean(Bean.TYPE_HOT);
                            itemBean.title = productListBean.getTitle();
                        }
                    } else {
                        itemBean = new Bean(Bean.TYPE_PROFIT);
                    }
                    if (itemBean != null) {
                        // Trims the response's own data list in place to at most 9 items, dropping
                        // from the end: 12 items become the first 9.
                        while (productListBean.getDataList().size() > 9) {
                            productListBean.getDataList().remove(productListBean.getDataList().size() - 1);
                        }
                        itemBean.dataList.addAll(productListBean.getDataList());
                        list.add(itemBean);
                    }
                }
                // The test reads sizes after any trimming above. Example: one product with 7
                // items, or two products whose second has 5, marks the end, while a single product
                // with 8 or 9 items does not.
                if (topic.getProductList().isEmpty()
                        || (topic.getProductList().size() == 1 && topic.getProductList().get(0).getDataList().size() < 8)
                        || (topic.getProductList().size() == 2 && topic.getProductList().get(1).getDataList().size() < 8)) {
                    isLastBottom = true;
                    // The TYPE_LAST row marks the end of the list.
                    list.add(new Bean(Bean.TYPE_LAST));
                }
                // Only load-more results append; init and profit loads replace the list.
                mView.setListData(list, requestType == REQUEST_MORE);
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                // Only a failed initial load reaches the view's failure handling; the other
                // request types show a toast through GxqConnectsWithOldSystem.
                if (requestType == REQUEST_INIT) {
                    mView.onRequestFailure(errorCode, errorMsg);
                } else {
                    GxqConnectsWithOldSystem.showErrorToast(errorMsg);
                }
            }
        });
    }

    /**
     * One list row; type is one of the TYPE_ constants, and the presenter sets title only for
     * TYPE_HOT.
     */
    public static class Bean {
        public static final int TYPE_BANNER = 0;
        public static final int TYPE_HOT = 1;
        public static final int TYPE_PROFIT = 2;
        public static final int TYPE_LAST = 3;

        /**
         * Fixed at construction; the presenter fills title and dataList after creating the row.
         */
        public final int type;

        public String title;
        public List<TopicBean.ProductListBean.DataListBean> dataList = new ArrayList<>();

        public Bean(int type) {
            this.type = type;
        }
    }
}
