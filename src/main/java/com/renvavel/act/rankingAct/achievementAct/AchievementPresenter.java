/*
 * Loads one page of the performance ranking from the publicfunds/ranking/achievement endpoint and
 * tells the view what to redraw. request builds the query from the profit key, fund type and page
 * number, and refreshViews uses the request type to choose which parts of the view to refresh.
 * isLastBottom is shared between calls: once a load-more page comes back short, later load-more
 * calls are answered locally with an empty list instead of a network request.
 */
package com.renvavel.act.rankingAct.achievementAct;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvavel.model.rankingBean.AchievementBean;
import com.renvavel.net.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AchievementPresenter implements IAchievementContract.Presenter {

    /**
     * Request types passed to request; each one decides whether the fund tabs, the profit menu and
     * the list are refreshed, and whether rows are appended.
     */
    public static final int REQUEST_INIT = 0;
    public static final int REQUEST_FUND = 1;
    public static final int REQUEST_PROFIT = 2;
    public static final int REQUEST_UP = 3;
    public static final int REQUEST_DOWN = 4;

    private final IAchievementContract.View mView;

    private final int mPageSize = 20;

    /**
     * True after a REQUEST_UP page returned fewer than mPageSize items, which marks the end of the
     * list.
     */
    private boolean isLastBottom = false;

    public AchievementPresenter(IAchievementContract.View view) {
        mView = view;
    }

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void request(@Nullable String profitKey, @Nullable String fundType, int pageIndex, final int requestType) {
        if (requestType == REQUEST_UP && isLastBottom) {
            // No request is sent; after 500 ms an empty list is appended, so the view still gets a
            // refresh callback.
            mView.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.refreshListView(new ArrayList<AchievementBean.ProductListBean>(), true);
                }
            }, 500);
            return;
        }

        // Any request that reaches the network clears the end mark, so a new filter or a reload
        // can page again.
        isLastBottom = false;

        // Null or empty filters are sent as empty strings so the parameter map never holds nulls.
        profitKey = TextUtils.isEmpty(profitKey) ? "" : profitKey;
        fundType = TextUtils.isEmpty(fundType) ? "" : fundType;

        Map<String , String> params = new HashMap<>();
        params.put("profitKey", profitKey);
        params.put("fundType", fundType);
        params.put("pageSize", mPageSize + "");
        params.put("pageNo", pageIndex + "");

        Request.getRequestInstance().startGetRequest("publicfunds/ranking/achievement", params, new Request.RequestCallback<AchievementBean>() {
            @Override
            public void onRequestSuccess(AchievementBean achievementBean) {
                // refreshViews runs first so that removeLoadingView receives the isLastBottom
                // value set by this page.
                refreshViews(achievementBean, requestType);

                mView.removeLoadingView(isLastBottom);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                mView.removeLoadingView(isLastBottom);
                // Only the initial load reports a full failure; later loads just show the message.
                if(requestType == REQUEST_INIT) {
                    mView.onRequestFailure(code, message);
                } else {
                    mView.onRequestToast(message);
                }
            }
        });
    }

    /**
     * 请求成功后按请求类型刷新界面
     *
     * @param achievementBean
     * @param requestType
     */
    private void refreshViews(AchievementBean achievementBean, int requestType) {
        switch (requestType) {
            case REQUEST_INIT:
                mView.refreshTitleScrollView(achievementBean.getFundTypeList());
                mView.refreshMenuTitle(achievementBean.getDefaultProfitType(), achievementBean.getProfitList(), true);
                mView.refreshListView(achievementBean.getProductList(), false);
                break;
            case REQUEST_FUND:
                mView.refreshMenuTitle(achievementBean.getDefaultProfitType(), achievementBean.getProfitList(), true);
                mView.refreshListView(achievementBean.getProductList(), false);
                break;
            case REQUEST_PROFIT:
                mView.refreshMenuTitle(achievementBean.getDefaultProfitType(), achievementBean.getProfitList(), false);
                mView.refreshListView(achievementBean.getProductList(), false);
                break;
            case REQUEST_UP:
                //如果没有达到最大数量，则显示底部last-bean
                if (achievementBean.getProductList().size() < getPageSize()) {
                    isLastBottom = true;
                    AchievementBean.ProductListBean lastBean = new AchievementBean.ProductListBean();
                    lastBean.isLastBean = isLastBottom;
                    achievementBean.getProductList().add(lastBean);
                }
                mView.refreshListView(achievementBean.getProductList(), true);
                break;
            case REQUEST_DOWN:
                mView.refreshMenuTitle(achievementBean.getDefaultProfitType(), achievementBean.getProfitList(), false);
                mView.refreshListView(achievementBean.getProductList(), false);
                break;
        }
    }

}
