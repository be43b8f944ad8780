/*
 * Exercises sharing from a page. askToShare sends jump 10028 with four channel ids, waits for the
 * share sheet and checks it sits at the window's foot. pick clicks a grid position and returns the
 * next activity started. Each test then plays the channel app's reply, if any, and checks the
 * toast and the afterShare answer. Reply routes are the WeChat SDK's channel, a result delivered
 * to the sheet, or none at all. install adds a package to the shadow package manager, so a
 * channel's app exists only in the tests that install it.
 */
package com.garvazo.utils.webtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.garvazo.activity.R;
import com.garvazo.activity.wxapi.WXEntryActivity;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.apiserver.Shares;

/**
 * A fund page asks to share the fund (jump 10028): the share sheet (204) opens on the channels the
 * page names, the user picks one, the channel's app answers, and the page hears how it went.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest extends WebPageTest {
    /** The sheet's channels in order: WeChat friends, WeChat moments, Sina Weibo, QQ. */
    private static final int WECHAT = 0, WEIBO = 2, QQ = 3;

    private Activity askToShare(String content) {
        // The sheet positions follow channelID. Answers report the picked id as from, for example
        // 6 at position 0 and 2 at position 2. key comes back as id and is what the share report
        // records.
        call("pushToViewWithId", "{\"viewId\":10028,\"viewProperty\":{\"channelID\":[6,1,2,7],\"report\":true,\"key\":\"fund000001\","
                + "\"viewTitle\":\"分享\",\"callBack\":\"afterShare\",\"data\":{\"title\":\"华夏成长混合\",\"content\":\"" + content
                + "\",\"icon\":\"\",\"url\":\"" + root() + "h5/fund/000001.html\"}}}");
        Activity sheet = screen(GxqEventNormalModel.EVENT_SHARE_SNS);
        // the channels and cancel are on the sheet, within the window
        assertTrue(onScreen(view(sheet, R.id.gxq_more_invite_gv)) && onScreen(view(sheet, R.id.gxq_more_invite_cancle)));
        // at the window's foot across its width
        View body = view(sheet, R.id.gxq_more_invite_body), window = sheet.getWindow().getDecorView();
        // The body must start at x 0, match the window's width, and end exactly at the window's
        // bottom.
        int[] at = new int[2];
        body.getLocationInWindow(at);
        assertTrue(at[0] == 0 && body.getWidth() == window.getWidth() && at[1] + body.getHeight() == window.getHeight());
        return sheet;
    }

    /** Picks a channel on the sheet; gives the app it opened (or null). */
    private Intent pick(Activity sheet, int channel) {
        GridView grid = view(sheet, R.id.gxq_more_invite_gv);
        // No view is passed, and the same index serves as both position and id.
        grid.performItemClick(null, channel, channel);
        // One settle before taking the intent lets the click start its activity. The one after
        // lets the toast and the answer that follow run.
        settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        settle();
        return opened;
    }

    /**
     * Only the WeChat and QQ tests install their package. Weibo is never installed, yet its intent
     * is still started.
     */
    private void install(String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void toWeChatThroughItsSdkAndItsAnswer() throws Exception {
        // WeChat as the SDK knows it: signed with its certificate
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The certificate constant is private in the SDK class, so it is read by reflection and
        // installed as WeChat's signature.
        cert.setAccessible(true);
        install("com.tencent.mm", new Signature((String) cert.get(null)));
        Activity sheet = askToShare("我在用的基金");
        Intent toWeChat = pick(sheet, WECHAT);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilding the request from the intent's extras gives the transaction the response must
        // echo, and the URL that was sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(root() + "h5/fund/000001.html", ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);

        // WeChat answers through the SDK's channel to the app's WXEntryActivity
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        // send only asks for an activity start. The test takes that intent, adds the token key
        // extra, and builds WXEntryActivity with it so the response is delivered to the app.
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // id is askToShare's key, from is channel 6, and stateCode 1 with Success marks the share
        // as done.
        assertEquals("{\"id\":\"fund000001\",\"from\":6,\"stateCode\":1,\"stateMsg\":\"Success\"}", answer("afterShare"));
        // The report reaches the server later, so the test waits for its record of key, channel
        // and state.
        waitFor(() -> Shares.records().contains("fund000001 6 1"));
    }

    @Test
    public void toQQThroughItsAppAndItsResult() {
        install("com.tencent.mobileqq");
        Activity sheet = askToShare("我在用的基金");
        Intent toQQ = pick(sheet, QQ);
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals(root() + "h5/fund/000001.html", toQQ.getStringExtra("targetUrl"));
        // RESULT_OK with an empty intent, delivered to the sheet, is what brings the success toast
        // and answer.
        shadowOf(sheet).receiveResult(toQQ, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertContains("\"stateCode\":1", answer("afterShare"));
    }

    @Test
    public void toWeiboThroughItsApp() {
        Activity sheet = askToShare("我在用的基金");
        Intent toWeibo = pick(sheet, WEIBO);
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        // The text is the content directly followed by the URL, with no separator.
        assertEquals("我在用的基金" + root() + "h5/fund/000001.html", toWeibo.getStringExtra(Intent.EXTRA_TEXT));
        // Success is told once the intent starts; Weibo returns no result here.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertContains("\"from\":2,\"stateCode\":1", answer("afterShare"));
    }

    @Test
    public void singleChannelShareGoesStraightToItsApp() {
        // share2SingleChanel skips the sheet and goes to Weibo for channel 2. Here stateMsg
        // carries the Chinese success text instead of Success.
        call("share2SingleChanel", "{\"channelID\":2,\"report\":true,\"key\":\"fund000001\",\"callBack\":\"afterShare\","
                + "\"data\":{\"title\":\"华夏成长混合\",\"content\":\"我在用的基金\",\"icon\":\"\",\"url\":\"" + root() + "h5/fund/000001.html\"}}");
        String result = answer("afterShare");
        assertContains("\"stateCode\":1", result);
        assertContains("\"stateMsg\":\"分享成功\"", result);
        assertEquals("新浪微博分享成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.sina.weibo", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void withoutWeChatTheSheetSaysSo() {
        Activity sheet = askToShare("我在用的基金");
        // With no WeChat package installed nothing starts, and the page gets stateCode 0.
        pick(sheet, WECHAT);
        assertEquals("未安装微信或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        assertContains("\"stateCode\":0", answer("afterShare"));
    }

    @Test
    public void anEmptyTextOpensNoSheet() {
        // With empty content the call completes but no sheet opens.
        call("pushToViewWithId", "{\"viewId\":10028,\"viewProperty\":{\"channelID\":[6],\"callBack\":\"afterShare\","
                + "\"data\":{\"title\":\"华夏成长混合\",\"content\":\"\",\"url\":\"" + root() + "h5/fund/000001.html\"}}}");
        assertNoScreen();
    }
}
