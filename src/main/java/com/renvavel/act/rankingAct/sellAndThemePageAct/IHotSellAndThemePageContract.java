/*
 * Pairs the view and presenter of the hot-sell and theme page. The presenter fetches data and
 * pushes rows, menu items, and loading or empty states back through View.
 */
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvavel.IBasePresenter;
import com.renvavel.IBaseView;

import java.util.List;

public interface IHotSellAndThemePageContract {
    interface View extends IBaseView {
        void refreshHotSellListView(List<Object> dataList, boolean isLoadMore);

        void refreshMenuListView(List<Object> menuList);

        int getProductListSize();

        void showEmptyView();

        void removeLoading();

        void onRequestToast(String errMsg);

        /**
         * Supplies the handler on which the presenter posts its delayed end-of-list reply.
         */
        Handler getMainHandler();

        void onRequestFailure(int errorCode, String errorMsg);
    }

    interface Presenter extends IBasePresenter {
        void requestHotSell(@Nullable String profitKey);

        void requestFundTopic(@NonNull String code, @NonNull String profitKey, final int pageIndex);
    }
}
