/*
 * A deprecated floating layout with two buttons. One reports NEW_USER_PAGE and the other HOME_PAGE
 * as the event result, then closes the helper. onConvertData is empty, so no RegBean data is ever
 * shown, and a refresh only stretches the window to full size.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.view.WindowManager;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqGetNewerPrizeDescParams;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.eventflower.IEventFlower;

@Deprecated
public class GxqNewUserRegPrizeFloatLayoutViewHelper extends AbsGxqViewHelper {
    /**
     * These values go back as the DefaultEventParam of eventOver, telling the caller which
     * destination was picked.
     */
    public static final int HOME_PAGE = 1; //首页
    public static final int NEW_USER_PAGE = 2; //新人专区
    private DataCoverUiController<GxqGetNewerPrizeDescParams.RegBean> mView;

    @Override
    protected void onInit() {
        // Inflates the layout through the controller. The empty onConvertData binds nothing.
        mView = new DataCoverUiController<GxqGetNewerPrizeDescParams.RegBean>(getActivity(), R.layout.gxq_new_user_reg_prize_layout) {
            @Override
            protected void onConvertData(GxqGetNewerPrizeDescParams.RegBean targetData) {
            }
        };

        mView.findView(R.id.gxq_new_user_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eventOver runs before finish, so the result is delivered before the helper
                // closes.
                eventOver(new IEventFlower.DefaultEventParam(NEW_USER_PAGE), 0);
                finish();
            }
        });

        mView.findView(R.id.gxq_new_user_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOver(new IEventFlower.DefaultEventParam(HOME_PAGE), 0);
                finish();
            }
        });
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Every refresh resizes the host window to match its parent in both directions.
        mActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View getMainView() {
        return mView.getView();
    }
}
