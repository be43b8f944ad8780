/*
 * Requests the new-user registration product card for a given coupon and maps the reply into
 * nested beans. RegPrdBean holds a jump and a packet. The packet splits into a top part with
 * coupon text and a bottom part with product text, a button and an extra activity. Most nested
 * beans start already built, and PacketTopBean.getMsg joins the coupon message and extra profit
 * into one styled line.
 */
package com.garvazo.utils.requestparam.newuserplan;

import android.content.Context;
import android.graphics.Color;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

/**
 * 新人注册产品卡片接口
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newer/product/getNewerProduct")
public class GxqNewUserRegPrdCardParams extends GxqBaseRequestParam<GxqNewUserRegPrdCardParams.RegPrdBean> {
    private static final String TAG = "GxqNewUserRegPrdCardParams";

    public void setParams(String couponId) {
        resetParams();
        addUserInfo();
        // couponId is added after the user info and before createMd5, so it is already in place
        // when createMd5 runs.
        addParam("couponId", couponId);
        createMd5();
    }

    public static class RegPrdBean extends GxqBaseJsonBean {

        /**
         * jump, packet, packetTop, packetBottom and extraActivity start as empty instances, so
         * chains such as packet.packetBottom.extraActivity.desc do not hit null before a parse.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
        @JSONBeanField(name = "packet")
        public PacketBean packet = new PacketBean();

        public static class PacketBean extends GxqBaseJsonBean {

            @JSONBeanField(name = "packetBottom")
            public PacketBottomBean packetBottom = new PacketBottomBean();
            @JSONBeanField(name = "packetTop")
            public PacketTopBean packetTop = new PacketTopBean();

            public static class PacketBottomBean extends GxqBaseJsonBean {
                /**
                 * Unlike its siblings, button has no default, so check it for null before reading
                 * desc or jump.
                 */
                @JSONBeanField(name = "button")
                public ButtonBean button;
                @JSONBeanField(name = "describe")
                public List<String> describe;
                @JSONBeanField(name = "expectProfitRate")
                public String expectProfitRate;
                @JSONBeanField(name = "labelList")
                public List<String> labelList;
                @JSONBeanField(name = "productName")
                public String productName;
                @JSONBeanField(name = "extraActivity")
                public ExtraActivity extraActivity = new ExtraActivity();

                public static class ExtraActivity extends GxqBaseJsonBean{
                    /**
                     * desc starts as "" and jump as an empty AppJumpBean, so reading an instance
                     * that was never filled gives "" and a bean rather than null.
                     */
                    @JSONBeanField(name = "desc")
                    public String desc="";
                    @JSONBeanField(name = "jump")
                    public AppJumpBean jump=new AppJumpBean();
                }

                public static class ButtonBean extends GxqBaseJsonBean {
                    @JSONBeanField(name = "desc")
                    public String desc;
                    @JSONBeanField(name = "jump")
                    public AppJumpBean jump;
                }
            }

            public static class PacketTopBean extends GxqBaseJsonBean {
                @JSONBeanField(name = "couponAmount")
                public String couponAmount;
                @JSONBeanField(name = "couponMessage")
                public String couponMessage;
                @JSONBeanField(name = "couponName")
                public String couponName;
                @JSONBeanField(name = "extraProfit")
                public String extraProfit;

                public CharSequence getMsg(Context cxt) {
                    // Passes couponMessage and extraProfit to AndroidUtils.getText, each with its
                    // own color and a size converted by dip2px (13.4 for the message, 17.3 for the
                    // profit). It then appends "元" in the same color and size as the message.
                    return AndroidUtils.append(AndroidUtils.getText(couponMessage, Color.parseColor("#8e2525"), AndroidUtils.dip2px(cxt, 13.4f), extraProfit, Color.parseColor("#EB4A4A"), AndroidUtils.dip2px(cxt, 17.3f)), "元", Color.parseColor("#8e2525"), AndroidUtils.dip2px(cxt, 13.4f));
                }
            }
        }
    }
}
