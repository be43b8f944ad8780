/*
 * Fetches the details of one push message, identified by registration id, message id and
 * notification id; the reply type is Bean. Bean holds the message with an AppJumpBean under
 * msgContent and a NotificationBean under notificationInfo. Both nested objects and every numeric
 * field are given non-null initial values.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

/**
 * The tag gives no requestType, unlike most other requests here, so the tag's default applies.
 */
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/MsgPush/GetPushMessageInfo")
public class GxqPostGetPushMessageInfoParam extends GxqBaseRequestParam<GxqPostGetPushMessageInfoParam.Bean>
{
	public void setParam(String registrationId, String msgId, int notificationId)
	{
		resetParams();
		addParam("registrationId", registrationId);
		addParam("msgId", msgId);
		// notificationId goes in as an int, not a string.
		addParam("notificationId", notificationId);
		createMd5();
	}

	public static class NotificationBean extends GxqBaseJsonBean
	{
		/**
		 * Starts at 0 rather than null; the three text fields have no initial value.
		 */
		@JSONBeanField(name = "notificationType")
		public Integer notificationType = 0;

		@JSONBeanField(name = "notificationTitle")
		public String notificationTitle;

		@JSONBeanField(name = "notificationContent")
		public String notificationContent;

		@JSONBeanField(name = "notificationIconUrl")
		public String notificationIconUrl;
	}

	public static class Bean extends GxqBaseJsonBean
	{
		// 通知ID
		@JSONBeanField(name = "notificationId")
		public Integer notificationId = 0;

		// 消息ID
		@JSONBeanField(name = "msgId")
		public String msgId;

		// 内容类型[应用内容/HTML]
		@JSONBeanField(name = "contentType")
		public String contentType;

		// 指令类型
		@JSONBeanField(name = "commandType")
		public Integer commandType = 0;

		// 到期时间
		@JSONBeanField(name = "expireTime")
		public Long expireTime = 0L;

		// 是否是公明
		@JSONBeanField(name = "msgType")
		public Integer msgType = 0;

		// 消息内容
		@JSONBeanField(name = "msgContent")
		public AppJumpBean msgContent = new AppJumpBean();

		// 栏目名称
		@JSONBeanField(name = "msgTitle")
		public String msgTitle;

		// 展示样式
		@JSONBeanField(name = "notificationInfo")
		public NotificationBean notificationInfo = new NotificationBean();

		// 发送时间
		@JSONBeanField(name = "sendTime")
		public String sendTime;
	}
}
