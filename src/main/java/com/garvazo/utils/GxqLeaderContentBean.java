/*
 * JSON-mapped record of which guide screens have been shown and the app version they belong to;
 * each public field maps to the key named in its annotation.
 */
package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class GxqLeaderContentBean extends GxqBaseJsonBean {

    @JSONBeanField(name = "isHotShowed")
    public Boolean isHotShowed = false;
    @JSONBeanField(name = "isMarketShowed")
    public Boolean isMarketShowed = false;
    @JSONBeanField(name = "isAppLeader")
    public Boolean isAppLeader = false;
    @JSONBeanField(name = "version")
    public String version = "";
    @JSONBeanField(name = "versioncode")
    public Integer versioncode = 0;

    public void resetAll() {
        this.isHotShowed = false;
        this.isMarketShowed = false;
        this.isAppLeader = false;
        this.versioncode = 0;

        // Unlike the flags and code, version is not blanked: it is set to the APK version from the
        // application's phone info.
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        this.version = app.getPhoneInfo().getApkVersion();
    }

    /**
     * Takes a primitive int, which is boxed into the Integer field.
     */
    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

}
