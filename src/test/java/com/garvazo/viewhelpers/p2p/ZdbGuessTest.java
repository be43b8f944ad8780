/*
 * Drives the ZDB product screens through the ProductScreenTest helpers inside Robolectric, on a
 * fixed 360x640dp xxhdpi screen. The first test logs in and opens the product detail event. It
 * buys two shares through the native order screen and the SMS-checked pay screen, then places a
 * rise guess from the asset page, checking each screen by a text it shows. The second test reaches
 * into the detail activity's view helper by reflection and empties the product's area_3 image
 * list. It then hands the same parameter back to onReceivedSucceed, so the detail is drawn again
 * without a new request.
 */
package com.garvazo.viewhelpers.p2p;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqPrdP2pDetail1Param;
import com.melronix.activity.JfzViewHelperActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.apiserver.ApiServer;

/** A ZDB product bought by shares from its detail (30005), then the day's guess from its asset page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ZdbGuessTest extends ProductScreenTest {

    @Test
    public void buyZdbSharesThenGuessTheIndex() {
        // The returned phone is kept so the pay step can read the SMS code the stub server sent to
        // it.
        String phone = logIn();
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("涨跌宝沪深300", "P409001", 409));
        click(shows(GxqEventPrdModel.PRD_DETAIL_ZDB, "涨跌宝玩法"), R.id.gxq_market_applay_book_btn);
        Activity order = shows(GxqEventTradeP2pModel.APPLAY_P2P_ORDER_NATIVE, "1份");
        // One plus click raises the order from the "1份" it opened with to two shares; the pay
        // screen is then expected to show 2000.00.
        click(order, R.id.gxq_p2p_applay_zdb_change_count_plus_btn);
        type(order, R.id.gxq_p2p_bank_user_name_value, "王五");
        type(order, R.id.gxq_p2p_bank_user_id_value, "11010119900307123X");
        click(order, R.id.gxq_p2p_bank_name);
        // Tapping the bank name opens screen 20038; item 3 of its list is picked, and settle lets
        // that choice reach the order before the card number is typed.
        pickItem(screen(20038), R.id.gxq_p2p_order_add_new_card_listview, 3);
        settle();
        type(order, R.id.gxq_p2p_bank_card_id_value, "6225880012345678");
        click(order, R.id.gxq_p2p_bank_agree_protocol_title);
        click(order, R.id.gxq_p2p_bank_submit);
        Activity pay = shows(GxqEventTradeP2pModel.APPLAY_P2P_PAY, "2000.00");
        // The submit above must have made the stub server send a code to this phone first, since
        // lastSmsCode reads the last one sent.
        type(pay, R.id.gxq_msg_vertify_msg_code_value, ApiServer.lastSmsCode(phone));
        click(pay, R.id.gxq_market_p2p_buy_verify_button);
        screen(GxqEventTradeP2pModel.P2P_WEB_ACTION);

        // The asset parameter carries 2000.00, the amount just bought, which the guess result
        // repeats below.
        app.doEvent(GxqEventUserModel.USER_ASSET_ZDB, new GxqEventUserModel.UserAssetPrdDetailParam("涨跌宝沪深300", "P409001", 409, "2000.00", "0.00", 4));
        Activity zdb = shows(GxqEventUserModel.USER_ASSET_ZDB, "今日竞猜进行中");
        // The rise button has to be on screen, not only present in the layout, before it is
        // clicked.
        assertTrue(onScreen(view(zdb, R.id.gxq_zdb_rise)));
        click(zdb, R.id.gxq_zdb_rise);
        // The guess confirmation dialog must show "涨" and is accepted with its right button.
        click(shows(GxqEventNormalModel.EVENT_ZDB_GUESS, "涨"), R.id.gxq_dialog_btn_right);
        shows(GxqEventNormalModel.EVENT_ZDB_RESULT, "您已猜涨，竞猜金额2000.00元");
    }

    /** A ZDB template whose area_3 holds no image shows the detail without the large image. */
    @Test
    public void zdbDetailWithoutALargeImage() throws ReflectiveOperationException {
        app.doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam("涨跌宝沪深300", "P409001", 409));
        Activity detail = shows(GxqEventPrdModel.PRD_DETAIL_ZDB, "涨跌宝玩法");
        // With the default template the large image is shown, so the assertFalse below proves the
        // emptied list changed it.
        assertTrue(view(detail, R.id.gxq_gxq_market_zdb_part3_img).isShown());
        // mViewHelper is a private field of JfzViewHelperActivity, so it is read by reflection.
        Field vh = JfzViewHelperActivity.class.getDeclaredField("mViewHelper");
        vh.setAccessible(true);
        GxqZDBDetailViewHelper helper = (GxqZDBDetailViewHelper) vh.get(detail);
        // mPrdParam holds the parameter the helper last received, so the test can edit the answer
        // the screen was drawn from.
        Field prd = GxqZDBDetailViewHelper.class.getDeclaredField("mPrdParam");
        prd.setAccessible(true);
        GxqPrdP2pDetail1Param param = (GxqPrdP2pDetail1Param) prd.get(helper);
        // the product's answer again, its area_3 with an empty image list
        param.getStringBean().extra.midTpl.get(0).data.area_3.list.clear();
        // Calling onReceivedSucceed directly redraws the detail from the edited parameter.
        helper.onReceivedSucceed(param);
        assertFalse(view(detail, R.id.gxq_gxq_market_zdb_part3_img).isShown());
        // The rest of the detail still draws, so only the image part is dropped.
        assertTrue(findText(detail.getWindow().getDecorView(), "最高年化8%") != null);
    }
}
