package com.melronix.utils;

import com.ixmevio.utils.JavaUtils;

public class SafeTools {

    /**
     * Hex md5 of the text, as the other request signatures use.
     */
    public static String md5(String text) {
        return JavaUtils.getStringMD5(text);
    }
}
