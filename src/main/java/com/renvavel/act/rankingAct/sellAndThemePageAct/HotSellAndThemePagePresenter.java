/*
 * Fetches the hot-sell ranking and paged theme-fund details through the shared Request singleton,
 * and turns each response into a flat row list plus a profit menu for the view. The flag passed to
 * refreshHotSellListView says whether the rows append to the existing ones. The view's current
 * product count decides the empty state and the end-of-list state. isLastBottom carries over
 * between requestFundTopic calls and stops paging once the end is reached.
 */
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvavel.model.rankingBean.HotSellBean;
import com.renvavel.model.rankingBean.TopicFundDetailBean;
import com.renvavel.net.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSellAndThemePagePresenter implements IHotSellAndThemePageContract.Presenter {
    private final IHotSellAndThemePageContract.View mView;
    private final int PAGE_SIZE = 20;
    /**
     * Set when a later theme page comes back short. While set, page requests above 1 are answered
     * locally until a call for page 1 or lower resets it.
     */
    private boolean isLastBottom = false;

    public HotSellAndThemePagePresenter(IHotSellAndThemePageContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestHotSell(@Nullable String profitKey) {
        Map<String, String> params = new HashMap<>();
        params.put("profitKey", profitKey);
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/weekHot", params, new Request.RequestCallback<HotSellBean>() {
            @Override
            public void onRequestSuccess(HotSellBean hotSell) {
                // Row order is banner, then default profit type, then data items. The hot-sell
                // list is not paged, so it always replaces the view's rows.
                List<Object> list = new ArrayList<>();
                list.add(hotSell.getBanner());
                list.add(hotSell.getDefaultProfitType());
                list.addAll(hotSell.getDataList());
                mView.refreshHotSellListView(list, false);

                List<Object> menu = new ArrayList<>();
                menu.addAll(hotSell.getProfitList());
                mView.refreshMenuListView(menu);
                mView.removeLoading();
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                mView.onRequestFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestFundTopic(@NonNull String code, @NonNull String profitKey, final int pageIndex) {
        if (pageIndex > 1 && isLastBottom) {
            // No request is sent. After 500 ms the view gets an empty append, so the page request
            // still receives a reply.
            mView.getMainHandler().postDelayed(
                    () -> mView.refreshHotSellListView(new ArrayList<>(), true),
                    500);
            return;
        }
        isLastBottom = false;

        Map<String, String> params = new HashMap<>();
        params.put("themeCode", code);
        params.put("profitKey", profitKey);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "" + PAGE_SIZE);
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/topicFundDetail", params, new Request.RequestCallback<TopicFundDetailBean>() {
            @Override
            public void onRequestSuccess(TopicFundDetailBean topic) {
                List<Object> list = new ArrayList<>();
                if (topic.getThemeList() == null || topic.getThemeList().isEmpty()) {
                    // The empty view shows only when nothing is on screen. An empty later page
                    // leaves the rows in place, and the menu is not refreshed.
                    if (mView.getProductListSize() < 1) {
                        mView.showEmptyView();
                    }
                    mView.removeLoading();
                    return;
                }
                if (pageIndex <= 1) {
                    list.add(topic.getBanner());
                    list.add(topic.getDefaultProfitType());
                    list.addAll(topic.getThemeList());
                } else {
                    list.addAll(topic.getThemeList());
                    // The product count is read before this page is added. Example: page 3 returns
                    // 7 rows while the view holds 40, so the flag is set and an Integer -1 row
                    // follows them.
                    if (topic.getThemeList().size() < PAGE_SIZE && mView.getProductListSize() >= PAGE_SIZE) {
                        isLastBottom = true;
                        list.add(new Integer(-1));
                    }
                }
                mView.refreshHotSellListView(list, pageIndex > 1);

                List<Object> menu = new ArrayList<>();
                menu.addAll(topic.getProfitList());
                mView.refreshMenuListView(menu);
                mView.removeLoading();
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                // A failed first page goes to the view's full failure handling; a failed later
                // page only shows its message as a toast.
                if (pageIndex <= 1) {
                    mView.onRequestFailure(errorCode, errorMsg);
                } else {
                    mView.onRequestToast(errorMsg);
                }
            }
        });
    }
}
