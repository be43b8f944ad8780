/*
 * Handles the web page's logout request. The application logs the user out, and once userLogout
 * returns, a logoutCallback command with no payload is sent through the event API. The incoming
 * data is not read.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.garvazo.utils.webtools.NullStringBean;

public class UserLogout extends AbsWebAction<NullStringBean> {
	private static final String ACTION = "logout";
	private static final String ACTION_CALLBACK = "logoutCallback";

	private GxqJockeyEvtApi mEventApi;
	public UserLogout(GxqJockeyEvtApi evtApi) {
		super(ACTION);
		mEventApi = evtApi;
	}
	@Override
	protected void onDoAction(NullStringBean data) {
		((GxqApplication) GxqApplication.getPackageApplication()).userLogout();
		mEventApi.app2WebCommand(ACTION_CALLBACK);
	}
}
