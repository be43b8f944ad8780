package com.garvazo.viewhelpers.asset;

import android.app.Activity;
import android.widget.TextView;

import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;

/** The asset screens on the shared screen test set-up: a user with a fund account, screens asked for. */
public abstract class AssetScreenTest extends FundScreenTest {

    /** Logs a new user in and opens the fund account, as the account screens' requests do. */
    protected void logInWithAccount() {
        openFundAccount(logIn());
    }

    protected static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }
}
