/*
 * Opens the wallet through event 20128 and checks its three rows for a new user, then checks that
 * the coin row opens the coin store page. A second test gives the user a stale session id first,
 * so the server refuses the wallet and the app goes back to the main screen.
 */
package com.garvazo.viewhelpers.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqMainActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.main.MainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: the user's bank cards, coins and coupons. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends MainScreenTest {

    /**
     * Reads the count text inside one wallet row, found by the row's id and then by
     * gxq_money_item_num within it.
     */
    private static String num(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.gxq_money_item_num)).getText().toString();
    }

    @Test
    public void walletCountsAndCoinStore() {
        startMain(true);
        app.doEvent(20128);
        Activity wallet = next();
        assertEquals("钱包", ((TextView) wallet.findViewById(R.id.header_title)).getText().toString());
        // Cards and coupons are counted with the 张 suffix; coins are a bare number.
        assertEquals("0张", num(wallet, R.id.gxq_money_bank));
        assertEquals("0", num(wallet, R.id.gxq_money_xue_bi));
        assertEquals("0张", num(wallet, R.id.gxq_money_coupon));

        View coins = wallet.findViewById(R.id.gxq_money_xue_bi);
        assertTrue(coins.performClick());
        page();
        // The coin store URL is loaded with a query string, so the page must start with the store
        // URL followed by "?"; loaded is the failure message.
        assertTrue(loaded, loaded.startsWith(app.getJfzAppInfoManager().getScoinStoreUrl() + "?"));
    }

    @Test
    public void aUserWhoseSessionEndedIsSentBackToTheMainScreen() {
        startMain(true);
        // Replacing the session id before the wallet opens makes the wallet's request fail.
        app.getUserInfo().setSid("stale");
        app.doEvent(20128);
        Activity wallet = next();
        // the server refuses the wallet without a valid session, and the app goes back to the main screen
        assertTrue(next() instanceof GxqMainActivity);
        // The wallet's rows are no longer found once the app has gone back.
        assertNull(wallet.findViewById(R.id.gxq_money_bank));
    }
}
