/*
 * Shows the identity screen: the user's masked real name and an account-opening contract entry
 * that raises the open-account event. The view is built once in onInit from the stored user info.
 * Each refresh only switches the screen to the body view, so a refresh does not pick up a name
 * change made after init.
 */
package com.garvazo.viewhelpers.discover;

import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20131)
public class GxqUserIdentityInfoVH extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqUserIdentityInfoVH";
    private View mView;

    @Override
    protected View getBodyView() {
        return mView;
    }

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_user_identity_info_vh, null);
        TextView tv = (TextView) mView.findViewById(R.id.gxq_user_id_info_name);
        tv.setText(getUserRealName());

        // The contract entry passes no tips and -1 as its color, which as an ARGB int is opaque
        // white.
        bind(mView.findViewById(R.id.gxq_user_open_info), "开户合同", "", -1, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT);
            }
        });
        mHeader.setTitle("身份认证");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        setToBodyView();
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Masks the user's real name, leaving only its last character visible.
     */
    private String getUserRealName() {
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        GxqUserInfo userInfo = app.getUserInfo();
        String nameString;
        // Example: "ABC" keeps "C" and the loop prefixes two stars, giving "**C". A one-character
        // or null name yields an empty string, so a single character is never shown.
        if ("".equals(userInfo.getRealName())) {
            nameString = "";
        } else {
            String realNameString = userInfo.getRealName();
            if (realNameString != null && realNameString.length() > 1) {
                nameString = realNameString.substring(realNameString.length() - 1, realNameString.length());
                for (int i = 0; i < userInfo.getRealName().length() - 1; i++) {
                    nameString = "*" + nameString;
                }
            } else {
                nameString = "";
            }
        }
        return nameString;
    }

    private void bind(View view, String title, String tips, @ColorInt int tipsColor, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        TextView titleView = (TextView) view.findViewById(R.id.gxq_user_info_title);
        TextView valueView = (TextView) view.findViewById(R.id.gxq_user_info_value);

        titleView.setText(title);
        valueView.setText(GxqUtils.createHtmlText(tips));
        // The color is applied as given, so callers must pass a full ARGB value rather than a
        // resource id.
        valueView.setTextColor(tipsColor);
    }
}
