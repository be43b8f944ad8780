package com.garvazo.utils;

import android.text.TextUtils;

import com.garvazo.utils.infos.GxqAppInfoManager;
import com.melronix.utils.AppInfo;
import com.ixmevio.context.AndroidPhoneInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 应用的运行环境：服务器地址、渠道、签名用的 key 与手机信息。
 * <p>
 * The environment is one of "online", "offline", "test", "sandbox" or "stock_test", the flags
 * that GxqTestViewHelper offers. resetEnvironment keeps the choice in a file of its own, since
 * that screen clears the shared preferences right after switching. Every environment talks to the
 * server named by the system property {@link #SERVER_PROPERTY}, else to {@link #DEFAULT_SERVER}:
 * the app's services at its root, the passport service under "passport/" and the log reports
 * under "logger/".
 */
public class GxqEnvironment {
    public static final String SERVER_PROPERTY = "gxq.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8800/";
    public static final String ONLINE = "online";

    private static final String FILE_NAME = "gxq_environment";
    private static final String PASSPORT_KEY = "YOUR_PASSPORT_KEY";
    private static final String HTTP_PROTOCOL_FILE = "client.p12";
    private static final String HTTP_PROTOCOL_PASSWORD = "YOUR_HTTP_PROTOCOL_PASSWORD";

    private final GxqBaseApplication mApp;
    private final File mFile;
    private final String mServer;
    private String mEnvironment = ONLINE;
    private AndroidPhoneInfo mPhoneInfo;
    private String mChannelId;

    GxqEnvironment(GxqBaseApplication app) {
        mApp = app;
        mFile = new File(app.getFilesDir(), FILE_NAME);
        try (BufferedReader reader = new BufferedReader(new FileReader(mFile))) {
            mEnvironment = reader.readLine();
        } catch (IOException e) {
            // none chosen yet
        }
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        mServer = server.endsWith("/") ? server : server + "/";
    }

    public String getUrlEnvironment() {
        return mEnvironment;
    }

    public void resetEnvironment(String environment) {
        mEnvironment = environment;
        try (FileWriter writer = new FileWriter(mFile)) {
            writer.write(environment);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once an environment has been chosen through resetEnvironment.
     */
    public boolean haveCheckEnvironment() {
        return mFile.exists();
    }

    public boolean isOnline() {
        return ONLINE.equals(getUrlEnvironment());
    }

    public boolean isTestVersion() {
        return !isOnline();
    }

    public String getRootUrl() {
        return mServer;
    }

    public String getLoggerUrl() {
        return mServer + "logger/";
    }

    /**
     * The passport root the server sends with the app data, else the app's server.
     */
    public String getPassPortUrl() {
        GxqAppInfoManager appInfoManager = mApp.getJfzAppInfoManager();
        String url = appInfoManager != null ? appInfoManager.getPassportUrl() : null;
        return TextUtils.isEmpty(url) ? mServer + "passport/" : url;
    }

    public String getPassPortKey() {
        return PASSPORT_KEY;
    }

    /**
     * The channel the manifest names under UMENG_CHANNEL, or "" without one.
     */
    public String getChannelId() {
        if (mChannelId == null) {
            String channel = AppInfo.getAppMetaDataString(mApp, "UMENG_CHANNEL");
            mChannelId = channel != null ? channel : "";
        }
        return mChannelId;
    }

    public AndroidPhoneInfo getPhoneInfo() {
        if (mPhoneInfo == null) {
            mPhoneInfo = new AndroidPhoneInfo(mApp);
        }
        return mPhoneInfo;
    }

    public String getHttpProtocolFileName() {
        return HTTP_PROTOCOL_FILE;
    }

    public String getHttpProtocolPassword() {
        return HTTP_PROTOCOL_PASSWORD;
    }
}
