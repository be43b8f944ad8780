/*
 * Listens for app state changes and, when the state is 1 and the user is logged in, asks the
 * application to run checkUserLogin; it ignores every other case.
 */
package com.garvazo.utils;

import com.melronix.infos.IJfzAppInfoManager;

class GxqAppLoginUserChecker implements IJfzAppInfoManager.OnAppStateChangedListener {
    private GxqBaseApplication app;

    GxqAppLoginUserChecker(GxqBaseApplication app) {
        this.app = app;
    }

    @Override
    public void onAppChanged(int appState, int state) {
        // state 1: app came to the foreground
        if (state == 1) {
            if (app.getUserInfo().isLogin()) {
                app.checkUserLogin();
            }
        }
    }
}
