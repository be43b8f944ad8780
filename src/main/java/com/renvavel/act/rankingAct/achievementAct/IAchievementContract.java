/*
 * Defines the contract between the performance ranking screen and its presenter. The presenter
 * sends paged requests filtered by profit key and fund type. The view receives title, menu and
 * list refresh calls, error callbacks, and a main-thread Handler used for delayed posts.
 */
package com.renvavel.act.rankingAct.achievementAct;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.renvavel.IBasePresenter;
import com.renvavel.IBaseView;
import com.renvavel.model.rankingBean.AchievementBean;

import java.util.List;

/**
 * 业绩排行接口
 */
public interface IAchievementContract {

    interface Presenter extends IBasePresenter {

        int getPageSize();

        void request(@Nullable String profitKey, @Nullable String fundType, int pageIndex, int requestType);
    }

    interface View extends IBaseView {

        void onRequestFailure(int code, String message);

        void onRequestToast(String message);

        Handler getMainHandler();

        void refreshTitleScrollView(List<AchievementBean.KeyMap> fundTypeList);

        void refreshMenuTitle(AchievementBean.KeyMap defaultProfitType, List<AchievementBean.KeyMap> profitList, boolean isShowProfitLable);

        /**
         * When isAppend is true, rows are added to the current list instead of replacing it.
         */
        void refreshListView(List<AchievementBean.ProductListBean> productList, boolean isAppend);

        void removeLoadingView(boolean isLastBottom);
    }

}
