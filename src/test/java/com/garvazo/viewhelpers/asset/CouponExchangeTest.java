/*
 * Logs in, opens the coupon list by event, and opens the exchange-code dialog from the list's
 * header button. A code the server rejects leaves the dialog open with a message and an emptied
 * field. An accepted code closes the dialog, and the new coupon appears on the coupon list, which
 * is still open.
 */
package com.garvazo.viewhelpers.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons and the exchange-code dialog opened from them. */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeTest extends AssetScreenTest {

    @Test
    public void aWrongCodeIsRefusedAndARightOneAddsTheCoupon() {
        logIn();
        Activity coupons = open(20110, null);
        headerAbove(coupons, R.id.gxq_asset_mycoupon_nouse, "我的优惠券");
        assertNull(findText(coupons, "单笔满1000元可用"));
        assertEquals("暂无未使用的优惠券", text(coupons, R.id.gxq_my_coupon_bk_titile));
        ((ViewGroup) view(coupons, R.id.header_right_layout)).getChildAt(0).performClick();
        Activity exchange = screen(GxqEventNormalModel.COUPON_EXCHANGE_CODE);

        ((EditText) view(exchange, R.id.gxq_asset_coupon_exchange_code)).setText("NOSUCH");
        view(exchange, R.id.gxq_asset_coupon_exchange_code_submit).performClick();
        settle();
        assertEquals("兑换码无效，请核对后重新输入", text(exchange, R.id.gxq_asset_coupon_exchange_code_notification));
        // The rejected code is cleared from the field.
        assertEquals("", text(exchange, R.id.gxq_asset_coupon_exchange_code));

        ((EditText) view(exchange, R.id.gxq_asset_coupon_exchange_code)).setText("GXQ2024");
        view(exchange, R.id.gxq_asset_coupon_exchange_code_submit).performClick();
        settle();
        // An accepted code finishes the dialog itself.
        assertTrue(exchange.isFinishing());
        assertTrue(onScreen(findText(coupons, "单笔满1000元可用")));
        // With a coupon present, the error layout is hidden.
        assertEquals(View.GONE, view(coupons, R.id.gxq_my_coupon_error).getVisibility());
    }
}
