/*
 * Holds key strings. getServerKey returns BaseEnvironment.sKeyOnline when
 * BaseEnvironment.sIsOnline is set, and the built-in offline key otherwise. SocializeKey groups
 * the app ids and the redirect URL used for social sign-in.
 */
package com.melronix.config;

import com.melronix.net.retrofit.BaseEnvironment;

public class KeyConfig {
    private static class ServerKey {
        private static final String KEY_OFFLINE = "dwZgNb7W9NCx8hHA3yBxxLEzpUk=";
    }

    public static String getServerKey() {
        return BaseEnvironment.sIsOnline ? BaseEnvironment.sKeyOnline : ServerKey.KEY_OFFLINE;
    }

    public static class SocializeKey {
        public static final String WEI_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";

        public static final String WEI_BO_APP_ID = "YOUR_WEIBO_APP_ID";

        public static final String WEI_BO_APP_URL = "https://api.weibo.com/oauth2/default.html";

        public static final String QQ_APP_ID = "TqIGTweMGC2n7gB65Fmf2a5pDrM=";
    }
}
