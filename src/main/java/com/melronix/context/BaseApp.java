/*
 * Offers a static holder for the Application, reachable anywhere without a Context.
 */
package com.melronix.context;

import android.app.Application;

/**
 * Class Description
 * 提供方法可以获取app实例实现
 */
public class BaseApp {

    /**
     * Public and unset here, so it stays null until other code assigns it.
     */
    public static Application instance;

    public static Application getInstance() {
        return instance;
    }

}
