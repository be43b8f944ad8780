package com.garvazo.viewhelpers.fundpurchase;

import android.app.Activity;
import com.garvazo.utils.eventmodel.*;
import com.garvazo.viewhelpers.fundpurchase.balance.trade.PercentRedemptionVH;
import com.garvazo.viewhelpers.tiantain.*;
import com.ixmevio.eventflower.IEventFlower;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensProbe extends FundScreenTest {
    void tryOpen(String name, int ev, IEventFlower.IEventParam p, int screen) {
        System.out.println("==== " + name);
        try {
            Activity a = open(ev, p, screen);
            System.out.println(name + " texts=" + texts(a));
        } catch (Throwable t) {
            System.out.println("FAIL " + name + ": " + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("   at " + st[i]);
        }
    }

    @Test
    public void probe() {
        String phone = logIn();
        openFundAccount(phone);
        buyFund("000001", "100");
        tryOpen("activity", 70031, new GxqFundActivityViewHelper.FundActivityEventParam("1", "消费主题"), 70031);
        tryOpen("analysis", 80002, null, 80002);
        tryOpen("best", 70036, null, 70036);
        tryOpen("date", 70023, new GxqFundDirectionalDateVH.DirectionalDateParams(1, GxqFundDirectionalDateVH.getTypeOne().get(0), GxqFundDirectionalDateVH.getTypeThree().get(0)), 70023);
        HashMap<String, String> m = new HashMap<>();
        m.put("productId", "000001"); m.put("productType", "708"); m.put("bankCardNo", "");
        IEventFlower.DefaultEventParam dp = new IEventFlower.DefaultEventParam(); dp.obj = m;
        tryOpen("28agreement", 70029, dp, 70029);
        tryOpen("dynagreement", 10512, new GxqFundDynamicServiceAgreementViewHelper.GxqDynamicServiceAgreementParam("000001", "710", CARD), 10512);
        tryOpen("dynapply", 10513, new GxqFundDynmicApplyTradeViewHelper.GxqFundDynmicApplyTradeParam(CARD, "000001"), 10513);
        tryOpen("jizhivh", 10421, null, 10421);
        tryOpen("smartvote", 70042, null, 70042);
        tryOpen("smartvotemore", 70043, null, 70043);
        tryOpen("supermarket", 70026, null, 70026);
        tryOpen("balanceredeem", 10505, null, 10505);
        tryOpen("percent", 10506, new PercentRedemptionVH.PercentParams(new ArrayList<>(Arrays.asList(25, 50, 100)), 0), 10506);
        tryOpen("auth", 70012, new GxqFundAuthAccountViewHelper.GxqAuthAccountParam("张三", "110101199003071234", "tips", null), 70012);
        tryOpen("ttdetail2", 10403, new GxqEventPrdModel.ProductDetailEventParam("000001", 601), 10403);
        tryOpen("ttbindcard", 10410, new GxqEventUserModel.UserBankParam(6, false), 10410);
        tryOpen("ttredeemsuccess", 10409, new GxqTTFundRedeemSuccessViewHelper.GxqTTFundSucceedParam("华夏成长混合", "000001", 10, 1), 10409);
        tryOpen("ttordersuccess", 10414, new GxqTTOrderSuccessViewhelper.GxqTTOrderSuccessParam("000001", "华夏成长混合", 100), 10414);
        tryOpen("ttredeemverify", 10408, new GxqTTFundRedeemVertifyViewHelper.TTFundRedeemParam("华夏成长混合", "000001", CARD, "10", "O1", phone, false), 10408);
        tryOpen("ttredeem", 10407, new GxqEventTradeTianTianModel.GxqFundRedeemVhParam(6, "000001", "华夏成长混合", CARD, 10, CARD, true, "工商银行"), 10407);
        tryOpen("ttredeemmethod", 10416, new GxqEventTradeTianTianModel.GxqFundRedeemVhParam(6, "000001", "华夏成长混合", CARD, 10, CARD, true, "工商银行"), 10416);
    }
}
