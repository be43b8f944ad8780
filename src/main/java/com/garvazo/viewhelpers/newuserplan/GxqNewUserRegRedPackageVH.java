/*
 * Shows a registration red-packet dialog full screen, with the content built and owned by
 * GxqRegRedPackageView. onInit creates that view, stretches the window, records HAS_SHOWN in
 * default preferences and reports an event. onRequestRefreshView passes a RegRedPackageParams bean
 * on to the view, and onRecycle releases it. onResume closes the dialog once the user is logged
 * in, and finish closes it with a fade-out.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.garvazo.utils.requestparam.GxqGetNewerPrizeDescParams;
import com.garvazo.utils.views.GxqRegRedPackageView;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

import garvazo.glibrary.R;

@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_REG_RED_PACKAGE_DIALOG)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqNewUserRegRedPackageVH extends AbsGxqViewHelper {
    private static final String TAG = "GxqNewUserRegRedPackageVH";
    private static final String HAS_SHOWN = "GxqNewUserRegRedPackageVH__has_Shown";
    private GxqRegRedPackageView mMainView;

    public static boolean needShow(Context context) {
        // Returns false for any context and does not read HAS_SHOWN.
        return false;
    }

    private void setSp() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(HAS_SHOWN, true);
        editor.apply();
    }

    @Override
    protected void onInit() {
        mMainView = new GxqRegRedPackageView(this);
        mMainView.init();
        // Stretches the dialog activity's window to fill the screen in both directions.
        mActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mActivity.setTheme(R.style.FullScreenDialogTheme);

        setSp();
        reportEventToUmeng("V4_T1_MONEY_09");
    }

    @Override
    protected void onRecycle() {
        mMainView.recycle();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param instanceof RegRedPackageParams) {
            mMainView.setParams(((RegRedPackageParams) param).regBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from a login flow closes the dialog.
        if (mApplication.getUserInfo().isLogin()){
            finish();
        }

    }

    @Override
    public View getMainView() {
        return mMainView.getView();
    }

    @Override
    public boolean backPress() {
        return true;
    }

    @Override
    public void finish() {
        mActivity.finish();
        // Must follow finish to take effect. 0 means no enter animation, and the exit uses the
        // fade-out.
        mActivity.overridePendingTransition(0, com.garvazo.activity.R.anim.alpha_out);
    }


    @GxqViewHelperManager.PendingTransition(
            in = com.garvazo.activity.R.anim.alpha_in,
            out = com.garvazo.activity.R.anim.alpha_out
    )
    public static class RegRedPackageParams implements IEventFlower.IEventParam {

        /**
         * Bean handed to GxqRegRedPackageView.setParams when the dialog is refreshed.
         */
        public GxqGetNewerPrizeDescParams.RegBean regBean;

        public RegRedPackageParams(GxqGetNewerPrizeDescParams.RegBean regBean){
            this.regBean = regBean;
        }
    }

}
