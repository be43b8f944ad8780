/*
 * Builds five rows summarising a user's suitability status: risk assessment, identity, account
 * contracts, personal info and investor category. initData reads the application's user info and
 * binds each row through bind, which sets the title, value text and colour, arrow visibility and
 * an optional click handler. initData runs on every refresh, on every onResume, and when the risk
 * assessment event finishes through mCallBack, so the rows re-read the stored user info each time.
 * Row clicks fire events that open web pages or the GxqUserInfoDetailsVH form.
 */
package com.garvazo.viewhelpers.discover;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqAppInfoManager;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20135)
public class GxqUserInfoManageVH extends AbsGxqActivityViewHelper {
    private View mMainView;
    private GxqUserInfo mUserInfo;
    /**
     * Passed only with the risk-assessment event, so the list is rebound after that event
     * finishes, picking up any new level.
     */
    private IEventFlower.OnEventCallback mCallBack = new IEventFlower.OnEventCallback() {

        @Override
        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
            initData();
            return true;
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("适当性管理");
        mMainView = inflate(R.layout.gxq_user_info_manage_vh, null);
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Rebinds every row from scratch on each call, and setOnClickListener replaces earlier
     * handlers, so repeated calls do not stack listeners.
     */
    private void initData() {
        mUserInfo = mApplication.getUserInfo();
        int rick = GxqBaseApplication.getInstance().getUserManager().checkUserInfoStatus();
        String color;
        // A status of -3 from checkUserInfoStatus shows the risk level in grey #999999; any other
        // status uses #FF7450.
        if (rick == -3) {
            color = "#999999";
        } else {
            color = "#FF7450";
        }
        bind(mMainView.findViewById(R.id.gxq_user_info_risk), "风险测评", mUserInfo.getRiskAssessmentLevel(), Color.parseColor(color + ""), true, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_06_02");
                GxqApplication appInfo = (GxqApplication) GxqApplication.getPackageApplication();
                GxqAppInfoManager manager = appInfo.getJfzAppInfoManager();
                // The URL is read from the app info manager at click time, not when the row is
                // bound.
                String riskAssessmentUrl = manager.getRiskAssessmentUrl();
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER_CHECK_USER,
                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(riskAssessmentUrl, R.string.gxq_risk_assessment_url_title,
                                mActivity), mCallBack);
            }
        });
        // The identity row gets no arrow and no click handler; its text is the masked name or
        // label from getUserRealName.
        bind(mMainView.findViewById(R.id.gxq_user_info_identity), "身份认证", getUserRealName(mUserInfo), Color.parseColor("#999999"), false, null);
        bind(mMainView.findViewById(R.id.gxq_user_info_contract), "开户相关合同", "", Color.parseColor("#ff000000"), true, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                GxqApplication appInfo = (GxqApplication) GxqApplication.getPackageApplication();
                GxqAppInfoManager manager = appInfo.getJfzAppInfoManager();
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(manager.getOpenAccountServiceDoc()));
            }
        });
        bind(mMainView.findViewById(R.id.gxq_user_info), "个人信息", "", Color.parseColor("#ff000000"), true, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // 20136 is the event id registered on GxqUserInfoDetailsVH, so this opens the
                // details form.
                doEvent(20136);
            }
        });
        bind(mMainView.findViewById(R.id.gxq_user_info_category), "投资者类别", mUserInfo.getInvestorType(), Color.parseColor("#FF7450"), true, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_06_03");
                // Uses the investor URL from mUserInfo as it stood when initData last ran.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mUserInfo.getInvestorUrl()));
            }
        });
    }

    /**
     * Returns a fixed label when fund purchase is not authorised; otherwise masks the real name,
     * e.g. "ABC" becomes "**C". A null name, an empty name or a one-character name all yield an
     * empty string.
     */
    private String getUserRealName(GxqUserInfo userInfo) {
        String user = "";
        if (!userInfo.isFundPurchaseAuthed()) {
            user = "立即开户";
        } else {
            if (!"".equals(userInfo.getRealName())) {
                String realNameString = userInfo.getRealName();
                if (realNameString != null && realNameString.length() > 1) {
                    // mask all but the last character
                    user = realNameString.substring(realNameString.length() - 1, realNameString.length());
                    // Prepends one asterisk per hidden character, so the loop runs one fewer time
                    // than the name's length.
                    for (int j = 0; j < userInfo.getRealName().length() - 1; j++) {
                        user = "*" + user;
                    }
                }
            }
        }
        return user;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        setToBodyView();
        initData();
    }

    /**
     * Each row view must contain the title, value and more child ids. A null listener leaves any
     * handler already on the view in place, and INVISIBLE hides the arrow while keeping its layout
     * space.
     */
    private void bind(View view, String title, String tips, @ColorInt int tipsColor, boolean isIco, View.OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        TextView titleView = (TextView) view.findViewById(R.id.gxq_user_info_title);
        TextView valueView = (TextView) view.findViewById(R.id.gxq_user_info_value);
        View icoView = view.findViewById(R.id.gxq_user_info_more);
        if (isIco) {
            icoView.setVisibility(View.VISIBLE);
        } else {
            icoView.setVisibility(View.INVISIBLE);
        }
        titleView.setText(title);
        // The tips string goes through GxqUtils.createHtmlText before display rather than being
        // set as plain text.
        valueView.setText(GxqUtils.createHtmlText(tips));
        valueView.setTextColor(tipsColor);
    }

    @Override
    protected void onResume() {
        // Rebinds on every onResume, so the rows re-read the application's user info each time
        // this screen resumes.
        initData();
    }
}
