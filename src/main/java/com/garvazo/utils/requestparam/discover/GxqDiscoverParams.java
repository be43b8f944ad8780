/*
 * Describes the discover page request to more/discover/homePage and the shape of its reply.
 * initParams sends only the user info and the signature, with no page-specific parameters. The
 * reply lands in DiscoverBean, which groups recommended activities, an activity list, jump links,
 * the sign-in state and several red-dot tip texts in nested beans, each field bound to its JSON
 * key by JSONBeanField. Only activities and DiscoverActivity.thumb have initial values; every
 * other field starts null.
 */
package com.garvazo.utils.requestparam.discover;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Discover 页面的相关请求参数</b></br>
 * 
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/discover/homePage")
public class GxqDiscoverParams extends GxqBaseRequestParam<GxqDiscoverParams.DiscoverBean> {

    private static final String TAG = GxqDiscoverParams.class.getSimpleName();

    /**
     * 初始化 Discover Params 参数 【发现界面请求参数】
     */
    public void initParams() {
        // No parameters beyond the user info are added, so the request differs only by user.
        resetParams();
        addUserInfo();
        createMd5();
    }

    /** 发现信息 */
    public static class DiscoverBean extends GxqBaseJsonBean {

        /** 推荐活动列表 */
        @JSONBeanField(name = "recommendActivity")
        public ArrayList<DiscoverActivity> activities = new ArrayList<DiscoverActivity>();
        /** 朋友圈动点 */
        @JSONBeanField(name = "friendsActivityReadPoint")
        public Integer friendsActivityReadPoint;
        /** 活动列表 */
        @JSONBeanField(name = "activity")
        public List<ActivityBean> activity;
        /** APP相关的跳转链接列表 */
        @JSONBeanField(name = "urlList")
        public UrlList urlList;
        /** 签到 */
        @JSONBeanField(name = "sign")
        public SignBean sign;
        /** 各种小红点 */
        @JSONBeanField(name = "tipList")
        public TipListBean tipList;

        /** sign 签到 */
        public static class SignBean extends GxqBaseJsonBean {
            /**
             * The sign-in flag is a primitive boolean, so it starts false rather than null.
             */
            @JSONBeanField(name = "status")
            public boolean status;

            /**
             * Target opened from the sign-in entry; it has no default value.
             */
            @JSONBeanField(name = "jump")
            public AppJumpBean jump;

            /**
             * Text for the current sign-in status; it starts null.
             */
            @JSONBeanField(name = "statusDesc")
            public String statusDesc;
        }

        /** 活动列表 */
        public static class ActivityBean extends GxqBaseJsonBean {

            /**
             * Where the activity leads. The Java name jumpBean differs from the JSON key jump, so
             * lookups by key must use jump.
             */
            @JSONBeanField(name = "jump")
            public AppJumpBean jumpBean;

            /**
             * desc, name and icon are plain strings with no defaults, so code reading them must
             * handle null.
             */
            @JSONBeanField(name = "desc")
            public String desc;

            @JSONBeanField(name = "name")
            public String name;

            @JSONBeanField(name = "icon")
            public String icon;
        }

        /** APP相关的跳转链接列表 */
        public static class UrlList extends GxqBaseJsonBean {
            /** 发现页 */
            @JSONBeanField(name = "moreDiscover")
            public String discover;

            /** 邀请 */
            @JSONBeanField(name = "invitation")
            public String invitation;

        }

        /** 小红点 */
        public static class TipListBean extends GxqBaseJsonBean {
            /** 我的活动 小红点内容 */
            @JSONBeanField(name = "myActivityItemTip")
            public String myActivityItemTip;
            /** 意见反馈 小红点内容 */
            @JSONBeanField(name = "feedBackItemTip")
            public String feedBackItemTip;

            /** 关于我们 小红点内容 */
            @JSONBeanField(name = "aboutUsItemTip")
            public String aboutUsItemTip;
            /** 在线客服 小红点内容 */
            @JSONBeanField(name = "customerServiceItemTip")
            public String customerServiceItemTip;

            /** 微信 小红点内容 */
            @JSONBeanField(name = "weChatItemTip")
            public String weChatItemTip;
            /** 钱包 小红点内容 */
            @JSONBeanField(name = "moneyPackItemTip")
            public String moneyPackItemTip;
        }

    }

    /** Discover 页面活动列表 Bean */
    public static class DiscoverActivity extends GxqBaseJsonBean {

        /**
         * Image address for the recommended activity. It starts as an empty string rather than
         * null, unlike the strings in the nested DiscoverBean types.
         */
        @JSONBeanField(name = "thumb")
        public String thumb = "";

        /**
         * Jump target for the activity; unlike thumb it has no default value.
         */
        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

    }

}
