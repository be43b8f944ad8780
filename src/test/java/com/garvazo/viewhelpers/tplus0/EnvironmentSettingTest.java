/*
 * Checks the two ways the app switches its environment: a row on setting screen 70045, and the
 * list dialog on the test screen. Either way getUrlEnvironment becomes test and the screen
 * finishes. The first test also needs the root URL to equal the SERVER_PROPERTY system property
 * both before and after the switch. It then sends a tax text request to show requests still reach
 * that server.
 */
package com.garvazo.viewhelpers.tplus0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The environment setting (70045): a row switches the environment, the server stays this machine's. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSettingTest extends ProductScreenTest {

    @Test
    public void rowSwitchesTheEnvironmentAndRequestsStillReachTheStandIn() {
        // The root URL is kept from before the switch to compare with it afterwards.
        String server = app.getGxqEnvironment().getRootUrl();
        Activity settings = open(GxqEventFundPurchaseModel.EVENT_ENVIRONMENT_SETTING, null);
        clickText(settings, "测试");
        assertTrue(settings.isFinishing());
        assertEquals("test", app.getGxqEnvironment().getUrlEnvironment());
        // The URL taken before the switch must be the one the system property names.
        assertEquals(System.getProperty(GxqEnvironment.SERVER_PROPERTY), server);
        assertEquals(server, app.getGxqEnvironment().getRootUrl());

        GxqCommonTaxTextData texts = new GxqCommonTaxTextData();
        // setParams fills the request before send; on failure getErrorMsg becomes the assertion's
        // message.
        texts.setParams();
        assertTrue(texts.getErrorMsg(), send(texts));
    }

    /** The test screen's switch logs the user out, takes the new environment and closes the screen. */
    @Test
    public void testScreenSwitchClosesTheScreenAfterTheLogout() {
        Activity test = open(GxqEventNormalModel.EVENT_TEST, null);
        click(test, R.id.environment);
        settle();
        // The environment button opens a list dialog; item 1 is the one that leads to test, as the
        // last assertion checks.
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        // The screen finishes only after the logout, so the test waits for it instead of checking
        // at once.
        waitFor(test::isFinishing);
        assertEquals("test", app.getGxqEnvironment().getUrlEnvironment());
    }
}
