/*
 * Reports the device's JPush registration ID to the backend when the user logs in or out through
 * the listener callbacks; the other user-info events do nothing. Both login and logout reset the
 * parameter on one shared request object and send it through the injected requester.
 */
package com.garvazo.utils.infos;

import android.os.Message;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqPostReportUserDeviceInfoParam;
import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.http.IHttpRequester;

/**
 * 当用户登入或登出的时候，把本机的JPush RegistrationID上传后台。
 *
 */
public class GxqJpushPostRegistSevice implements IJfzUserInfoManager.OnUserInfoChangedListener {

    private IHttpRequester mHttpRequester;

    /**
     * One instance reused for every report; each event overwrites its parameter before sending.
     */
    private GxqPostReportUserDeviceInfoParam postReportUserDeviceInfoParam = new GxqPostReportUserDeviceInfoParam();

    public GxqJpushPostRegistSevice(IHttpRequester httpRequester)
    {
        mHttpRequester = httpRequester;
    }

    @Override
    public void onUserInfoChanged(int flags) {

    }

    @Override
    public void onUserLogin(boolean autoLogin) {
        postReportUserDeviceInfoParam.setParam(GxqUtils.getJpushRegistrationID(GxqApplication.getPackageApplication()));
        mHttpRequester.request(postReportUserDeviceInfoParam);
    }

    @Override
    public void onUserLogout(boolean upload) {
        // Logout sends the same report as login.
        postReportUserDeviceInfoParam.setParam(GxqUtils.getJpushRegistrationID(GxqApplication.getPackageApplication()));
        mHttpRequester.request(postReportUserDeviceInfoParam);
    }

    @Override
    public void onUserLogin(boolean autoLogin, Message newUserLoginMsg) {

    }
}
