package com.garvazo.utils;

import com.melronix.app.util.JLog;
import com.melronix.config.KeyConfig;

/**
 * 应用的常量与 key。
 */
public class GxqConstantUtils {
    /**
     * DES key and IV of the machine code sent for a client id; each is 8 characters long.
     */
    private static final String CLIENT_ID_KEY = "YOUR_KEY";
    private static final String CLIENT_ID_IV = "YOUR_IV_";

    public static String getClientIdKey() {
        return CLIENT_ID_KEY;
    }

    public static String getClientIdIv() {
        return CLIENT_ID_IV;
    }

    public static String getXlwbAppKey() {
        return KeyConfig.SocializeKey.WEI_BO_APP_ID;
    }

    /**
     * The main type of a product type is its hundreds, e.g. 401 (P2pType.P2P_GYP) gives 4; a main type
     * (one digit, e.g. TTFund.TT_MAIN 6) is its own.
     */
    public static int getMainProductType(int prdType) {
        return prdType < 10 ? prdType : prdType / 100;
    }

    public static void Debug(String tag, Object msg) {
        JLog.d(tag, msg);
    }
}
