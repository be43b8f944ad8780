/*
 * Static logging facade over android.util.Log that prints only when isDebug is true, which it is
 * not by default. Each level has two forms, one with the fixed TAG and one with a caller-given
 * tag; null messages are skipped and others are logged through toString.
 */
package com.melronix.app.util;

import android.util.Log;

/**
 * 日志工具类 输出调试信息
 *
 */
public class JLog {
    private static final String TAG = "JFZAPP";
    /**
     * Public and mutable, so it can be flipped directly as well as through setDebugModel; it is
     * read on every call, so a change applies to the next log line.
     */
    public static boolean isDebug = false;

    // 禁止实例化
    private JLog() {
        // Throws even when reached through reflection, so no instance can be created.
        throw new UnsupportedOperationException("让你初始化！");
    }
    
    /**
     * 设置是否打印日志
     * @param isDebuging
     */
    public static void setDebugModel(boolean isDebuging){
    	isDebug =isDebuging;
    }


    /**
     *默认tag
     */

    public static void i(Object msg) {
        if (isDebug && msg != null) {
            Log.i(TAG, msg.toString());
        }
    }

    public static void d(Object msg) {
        if (isDebug && msg != null) {
            Log.d(TAG, msg.toString());
        }
    }

    public static void e(Object msg) {
        if (isDebug && msg != null) {
            Log.e(TAG, msg.toString());
        }
    }

    public static void v(Object msg) {
        if (isDebug && msg != null) {
            Log.v(TAG, msg.toString());
        }
    }


    /**
     * 自己的tag
     * @param tag
     */
    public static void i(String tag, Object msg) {
        if (isDebug && msg != null) {
            Log.i(tag, msg.toString());
        }
    }

    public static void d(String tag, Object msg) {
        if (isDebug && msg != null) {
            Log.d(tag, msg.toString());
        }
    }

    public static void e(String tag, Object msg) {
        if (isDebug && msg != null) {
            Log.e(tag, msg.toString());
        }
    }

    public static void v(String tag, Object msg) {
        if (isDebug && msg != null) {
            Log.v(tag, msg.toString());
        }
    }
}
