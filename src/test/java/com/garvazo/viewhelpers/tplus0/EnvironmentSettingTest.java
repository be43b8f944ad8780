package com.garvazo.viewhelpers.tplus0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvazo.utils.GxqEnvironment;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.GxqCommonTaxTextData;
import com.garvazo.viewhelpers.p2p.ProductScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The environment setting (70045): a row switches the environment, the server stays this machine's. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSettingTest extends ProductScreenTest {

    @Test
    public void rowSwitchesTheEnvironmentAndRequestsStillReachTheStandIn() {
        String server = app.getGxqEnvironment().getRootUrl();
        Activity settings = open(GxqEventFundPurchaseModel.EVENT_ENVIRONMENT_SETTING, null);
        clickText(settings, "测试");
        assertTrue(settings.isFinishing());
        assertEquals("test", app.getGxqEnvironment().getUrlEnvironment());
        assertEquals(System.getProperty(GxqEnvironment.SERVER_PROPERTY), server);
        assertEquals(server, app.getGxqEnvironment().getRootUrl());

        GxqCommonTaxTextData texts = new GxqCommonTaxTextData();
        texts.setParams();
        assertTrue(texts.getErrorMsg(), send(texts));
    }
}
