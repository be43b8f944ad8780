package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvazo.viewhelpers.fundpurchase.FundScreenTest;
import com.melronix.activity.JfzViewHelperActivity;

/** The asset screens on the shared screen test set-up: a user with a fund account, screens asked for. */
public abstract class AssetScreenTest extends FundScreenTest {

    /** Logs a new user in and opens the fund account, as the account screens' requests do. */
    protected void logInWithAccount() {
        openFundAccount(logIn());
    }

    /** Waits for the app to ask for the screen of the given event; gives the intent without starting it. */
    protected Intent started(int screenId) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getIntExtra(JfzViewHelperActivity.EVENT_ID_KEY, -1) == screenId) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    protected static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }
}
