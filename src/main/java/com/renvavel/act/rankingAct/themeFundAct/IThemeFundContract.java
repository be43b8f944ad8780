/*
 * Pairs the theme-fund view and presenter. The presenter sets the title menu only on an initial
 * load, and passes list rows with a flag saying whether they append.
 */
package com.renvavel.act.rankingAct.themeFundAct;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.renvavel.IBasePresenter;
import com.renvavel.IBaseView;
import com.renvavel.model.rankingBean.TopicBean;

import java.util.List;

public interface IThemeFundContract {
    interface View extends IBaseView {
        void setTitleMenu(TopicBean.DefaultProfitTypeBean defaultProfitType, List<TopicBean.ProfitListBean> profitList);

        void setListData(List<Object> dataList, boolean isLoadMore);

        Handler getMainHandler();

        void onRequestToast(String errMsg);

        void onRequestFailure(int errorCode, String errorMsg);
    }

    interface Presenter extends IBasePresenter {
        /**
         * requestType is compared against ThemeFundPresenter's REQUEST_ constants.
         */
        void requestTopicFund(@NonNull String profitKey, int pageIndex, int requestType);
    }
}
