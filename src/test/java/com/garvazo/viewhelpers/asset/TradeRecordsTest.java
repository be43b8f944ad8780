package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade records: a bought fund listed, then its record opened. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest extends AssetScreenTest {

    @Test
    public void aBoughtFundIsListedAndItsRecordOpens() {
        logInWithAccount();
        buy("000001", "1000");

        Activity records = open(20102, null);
        TextView name = findText(records, "华夏成长混合");
        assertNotNull(name);
        assertNotNull(findText(records, "1000.00元"));
        ((View) name.getParent()).performClick();

        Activity detail = screen(20133);
        assertNotNull(findText(detail, "华夏成长混合"));
        assertNotNull(findText(detail, "确认成功"));
    }

    @Test
    public void aLoggedOutUserIsSentBackToTheMainScreen() {
        open(20102, null);
        assertEquals(GxqMainActivity.class.getName(), started(2).getComponent().getClassName());
        assertFalse(app.getUserInfo().isLogin());
    }

    @Test
    public void recordsOfOneKindStayOutOfTheOtherTabs() {
        logInWithAccount();
        buy("000330", "500");
        Activity records = open(20102, null);
        assertNull(findText(records, "华夏成长混合"));
        assertNotNull(findText(records, "现金宝货币A"));
    }
}
