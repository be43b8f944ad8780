/*
 * Display labels for message categories and tag names, held as public static final strings with no
 * logic.
 */
package com.garvazo.utils.infos;

/**
 *消息类型常量
 *
 */
public class GxqMsgType {
	    static public final String ALL_MSG_TYPE = "全部消息";
	
        static public final String ACTIVITY_MSG_TYPE = "活动消息";
        static public final String TRADE_MSG_TYPE = "交易消息";
        static public final String SYSTEM_MSG_TYPE = "系统消息";
        static public final String SNOWCOIN_MSG_TYPE = "雪币消息";

        static public final String TAGNAME_SYSTEM = "系统";
        static public final String TAGNAME_ACTIVITY = "活动";
        static public final String TAGNAME_TRADE = "交易";
        static public final String TAGNAME_SHARES = "股票";
        static public final String TAGNAME_SNOWCOIN = "金币";
	
}
