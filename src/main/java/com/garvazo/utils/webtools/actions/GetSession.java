/*
 * Answers the web page's getSession request by sending a newly built GxqSessionBean back as
 * afterGetSession, through the event API given to the constructor. The incoming payload is
 * ignored.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.requestparam.bean.GxqSessionBean;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.selvavio.stringbean.JSONBean;

public class GetSession extends AbsWebAction<JSONBean> {
	public static String ACTION = "getSession";
	public static String CALLBACK_ACTION = "afterGetSession";
	private GxqJockeyEvtApi mEventApi;
	public GetSession(GxqJockeyEvtApi evtApi) {
		super(ACTION);
		mEventApi = evtApi;
	}
	@Override
	protected void onDoAction(JSONBean data) {
		GxqSessionBean bean = new GxqSessionBean();
		mEventApi.app2WebCommand(CALLBACK_ACTION, bean);
	}
}
