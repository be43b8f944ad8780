/*
 * Answers the web page's getEnvironment request by collecting device and app details into a CBBean
 * and sending it back through the event API as afterGetEnvironment. The values come from the
 * application's environment object, its phone info and android.os.Build. The incoming payload is
 * not read.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.garvazo.utils.webtools.NullStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.context.AndroidPhoneInfo;

public class GetAppEnvironmentAction extends AbsWebAction<NullStringBean> {
	private static final String ACTION = "getEnvironment";
	private static final String ACTION_CALLBACK = "afterGetEnvironment";

	private GxqJockeyEvtApi mEventApi;

	public GetAppEnvironmentAction(GxqJockeyEvtApi evtApi) {
		super(ACTION);
		mEventApi = evtApi;
	}

	@Override
	protected void onDoAction(NullStringBean data) {
		GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
		AndroidPhoneInfo info = app.getGxqEnvironment().getPhoneInfo();
		CBBean bean = new CBBean();
		bean.c_channel = app.getGxqEnvironment().getChannelId();
		bean.c_identity = info.getDeviceId();
		bean.c_mmodel = android.os.Build.MODEL;
		bean.c_network = info.getNetworkType();
		// The current request nonce is sent as a decimal string, so 1234 becomes "1234".
		bean.c_nonce = Long.toString(GxqBaseRequestParam.getCurrentNonce());
		// The platform value is a fixed "2" and is not read from the device.
		bean.c_platform = "2";
		bean.c_sysVer = info.getOSVersion();
		bean.c_version = info.getApkVersion();

		mEventApi.app2WebCommand(ACTION_CALLBACK, bean);
	}
	
	/**
	 * Every field starts as "2". onDoAction overwrites all of them except business and sign, so
	 * those two go out as "2" and as an empty string.
	 */
	private class CBBean extends JSONBean {
		@JSONBeanField(name = "c_business")
		private String business = "2";
		@JSONBeanField(name = "c_channel")
		private String c_channel = "2";
		@JSONBeanField(name = "c_identity")
		private String c_identity = "2";
		@JSONBeanField(name = "c_mmodel")
		private String c_mmodel = "2";
		@JSONBeanField(name = "c_network")
		private String c_network = "2";
		@JSONBeanField(name = "c_nonce")
		private String c_nonce = "2";
		@JSONBeanField(name = "c_platform")
		private String c_platform = "2";
		@JSONBeanField(name = "c_sysVer")
		private String c_sysVer = "2";
		@JSONBeanField(name = "c_version")
		private String c_version = "2";
		@JSONBeanField(name = "sign")
		private String sign = "";
	}
}
