/*
 * Builds the shared client parameters attached to requests. App version, device id, model, system
 * version and network type come from the application instance. Business and channel come from
 * static fields, which must be set before the first call.
 */
package com.melronix.net.retrofit;

import com.melronix.context.BaseApp;
import com.melronix.utils.AppInfo;
import com.melronix.utils.NetUtils;
import com.melronix.utils.SystemInfo;

import java.util.HashMap;

/**
 * 公共环境参数，用户配置业务
 *
 */
public class BaseEnvironment {
    public static boolean sIsOnline;
    public static String sKeyOnline;
    public static String sBusiness;
    public static String sAppChannel;

    public static HashMap<String, String> getAppEnvironment() {
        HashMap<String, String> commonParams = new HashMap<String, String>(10);
        commonParams.put("c_version", AppInfo.getAppVersionName(BaseApp.getInstance()));
        commonParams.put("c_platform", "2");
        commonParams.put("c_identity", SystemInfo.getAndroidUniqueId(BaseApp.getInstance()));
        // Spaces in the model name become underscores, so "Pixel 3" gives "Pixel_3".
        commonParams.put("c_mmodel", SystemInfo.getPhoneModel().replace(" ", "_"));
        commonParams.put("c_sysVer", SystemInfo.getPhoneVersionName());
        commonParams.put("c_network", String.valueOf(NetUtils.getNetworkTypeId(BaseApp.getInstance())));
        // A null value is stored if sBusiness or sAppChannel was never assigned.
        commonParams.put("c_business", sBusiness);
        commonParams.put("c_channel", sAppChannel);
        return commonParams;
    }
}
