/*
 * Fetches the ranking main page from publicfunds/ranking/mainPage without parameters and passes
 * the result to the view. Network failures go straight to the view's onRequestFailure.
 */
package com.renvavel.act.rankingAct.rankingAct;

import com.renvavel.model.rankingBean.RankingMainBean;
import com.renvavel.net.Request;

public class RankingPresenter implements IRankingContract.Presenter {

    private final IRankingContract.View mView;

    public RankingPresenter(IRankingContract.View view) {
        mView = view;
    }

    @Override
    public void requestMainPage() {
        Request.getRequestInstance().startGetRequest("publicfunds/ranking/mainPage", null, new Request.RequestCallback<RankingMainBean>() {
            @Override
            public void onRequestSuccess(RankingMainBean rankingMainBean) {
                setToAdapter(rankingMainBean);
            }

            @Override
            public void onRequestFailure(int code, String message) {
                mView.onRequestFailure(code, message);
            }
        });
    }

    private void setToAdapter(RankingMainBean rankingMainBean) {

        // A null bean, a null product list or an empty list is treated as a format error, so the
        // view shows the error state instead of an empty list.
        if(null == rankingMainBean
                || null == rankingMainBean.getProductData()
                || rankingMainBean.getProductData().size() < 1) {
            mView.onRequestFailure(Request.ERROR_CODE_FORMATE, Request.ERROR_MESSAGE_FORMATE);
        } else {
            mView.addManagerList(rankingMainBean.getProductData());
        }
    }

}
