/*
 * Defines the contract for the ranking main page: the presenter loads the page on each
 * requestMainPage call, and the view receives either the manager list or a failure code and
 * message.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.NonNull;

import com.renvavel.IBasePresenter;
import com.renvavel.IBaseView;
import com.renvavel.model.rankingBean.RankingMainBean;

import java.util.List;

public interface IRankingContract {

    interface Presenter extends IBasePresenter {

        void requestMainPage();
    }

    interface View extends IBaseView {

        void onRequestFailure(int code, String message);

        void onRequestToast(String message);

        void addManagerList(@NonNull List<RankingMainBean.ProductDataBean> managerList);

    }

}
