/*
 * Walks the coupon screens of a logged-in user against the stub server. Covered are: claiming from
 * a product's list, redeeming a code, picking a coupon for an order through an event callback,
 * donating one to another phone, and finding it in the invalid list. Both tests first call logIn
 * to get a phone to donate to, log out, wait for that, and log in again. The second test sets up
 * its coupons with direct requests and only checks that tapping an invalid coupon reaches the
 * activity-centre screen.
 */
package com.garvazo.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCouponDonationParam;
import com.garvazo.utils.requestparam.GxqCouponExchangeCodeParam;
import com.garvazo.utils.requestparam.GxqUserMyCouponParam;
import com.ixmevio.eventflower.IEventFlower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coupons: claimed from a product, got with a redeem code, chosen for an order, donated, then seen among the invalid ones. */
@RunWith(RobolectricTestRunner.class)
public class GxqCouponTest extends AccountScreenTest {

    /**
     * Builds the row view for a position straight from the list's adapter, so its buttons can be
     * clicked without a layout pass.
     */
    private static View row(Activity a, int listId, int position) {
        ListView list = view(a, listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void claimExchangeUseAndDonateCoupons() {
        String friend = logIn();
        app.userLogout();
        // The next logIn waits until the logout has taken effect.
        waitFor(() -> !app.getUserInfo().isLogin());
        logIn();
        // The product's coupon list is reached through doEvent with a DefaultEventParam and then
        // picked up by screen.
        app.doEvent(GxqEventNormalModel.COUPON_PULL_DOWN, new IEventFlower.DefaultEventParam(0, "000001"));
        Activity product = screen(GxqEventNormalModel.COUPON_PRD_DOWN);
        // performClick returns true only when the first row's button has a click listener.
        assertTrue(row(product, R.id.coupon_list, 0).findViewById(R.id.coupon_btn).performClick());
        assertEquals("领取成功", toast());

        Activity exchange = open(GxqEventNormalModel.COUPON_EXCHANGE_CODE, null);
        type(exchange, R.id.gxq_asset_coupon_exchange_code, "GXQ2024");
        click(exchange, R.id.gxq_asset_coupon_exchange_code_submit);
        assertEquals("兑换成功", toast());

        // A one-element array lets the callback lambda store the chosen coupon, since captured
        // locals must be effectively final.
        GxqBuyCouponViewHelper.CouponEventParam[] chosen = new GxqBuyCouponViewHelper.CouponEventParam[1];
        // The callback casts the event's parameter to CouponEventParam and returns true.
        app.doEvent(20114, new GxqBuyCouponViewHelper.CouponPrdParam("701", "000001", "1000", ""), (id, ok, state, p) -> {
            chosen[0] = (GxqBuyCouponViewHelper.CouponEventParam) p;
            return true;
        });
        Activity use = screen(20114);
        // Tapping row 1 of the order's coupon list sends that coupon to the callback, whose name
        // is then checked.
        assertTrue(row(use, R.id.buy_coupon_list, 1).findViewById(R.id.gxq_buy_coupon_bg).performClick());
        assertEquals("0.5%加息券", chosen[0].data.couponName);

        GxqUserMyCouponParam mine = new GxqUserMyCouponParam();
        // The user's coupons are fetched directly; couponDetails.get(1) gives the unique id and
        // coupon id that the donation screen needs.
        mine.setParams(1, 0);
        assertTrue(send(mine));
        GxqUserMyCouponParam.MyCouponData coupon = mine.getStringBean().coupon.couponDetails.get(1);
        Activity donate = open(GxqEventNormalModel.COUPON_DONATION, new GxqCouponDonationViewHelper.DonationParams(coupon.couponUniqueId, coupon.couponId));
        // A seven-digit number is refused in the screen's notification line, not by a toast.
        type(donate, R.id.gxq_asset_coupon_exchange_code, "1380000");
        click(donate, R.id.gxq_asset_coupon_exchange_code_submit);
        assertEquals("无效手机号", text(donate, R.id.gxq_asset_coupon_exchange_code_notification));
        type(donate, R.id.gxq_asset_coupon_exchange_code, friend);
        click(donate, R.id.gxq_asset_coupon_exchange_code_submit);
        assertEquals("转赠成功", toast());

        Activity invalid = open(20127, null);
        // The donated coupon must show in the invalid list under its type text.
        assertTrue(onScreen(findText(invalid.getWindow().getDecorView(), coupon.couponTypeText)));
    }

    /** An invalid coupon, tapped in its list, opens its details. */
    @Test
    public void tappedInvalidCouponOpensItsDetails() {
        String friend = logIn();
        app.userLogout();
        waitFor(() -> !app.getUserInfo().isLogin());
        logIn();
        GxqCouponExchangeCodeParam exchange = new GxqCouponExchangeCodeParam();
        exchange.setParams("GXQ2024");
        assertTrue(send(exchange));
        GxqUserMyCouponParam mine = new GxqUserMyCouponParam();
        mine.setParams(1, 0);
        assertTrue(send(mine));
        GxqCouponDonationParam donate = new GxqCouponDonationParam();
        // Here the first coupon of the list, the one just redeemed, is donated.
        donate.setParams(friend, mine.getStringBean().coupon.couponDetails.get(0).couponUniqueId);
        assertTrue(send(donate));

        ListView list = view(open(20127, null), R.id.gxq_invalid_coupon_listview);
        // Nothing else is checked after the tap: the test ends when screen reaches the
        // activity-centre event.
        assertTrue(list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        screen(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER);
    }
}
