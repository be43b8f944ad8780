/*
 * Handles loginWithRedirectUrl by keeping the request and, if the user is already logged in,
 * passing its session URL and target URL at once to the adapter's stocksPostUrl. Otherwise the
 * action fires an application event and waits until notifyUserLogin is called. The isNeedUserLogin
 * flag lets each request be forwarded at most once.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyTools;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 当用户认证之后，向网页端发送重定向URL<br>
 * 1. 先使用sessionUrl中的session进行app内cookie同步 <br>
 * 2. 完成后重写视图到Url指定的页面
 * 
 */
public class LoginWithRedirectUrl extends AbsWebAction<LoginWithRedirectUrl.RedirectUrlBean> {
	public static String ACTION = "loginWithRedirectUrl";
	private GxqJockeyTools.JockeyToolAdapter mJockeyToolAdapter;
	private boolean isNeedUserLogin;
	private RedirectUrlBean mDataBean;
	public LoginWithRedirectUrl(GxqJockeyTools.JockeyToolAdapter adapter) {
		super(ACTION);
		mJockeyToolAdapter = adapter;
	}
	@Override
	protected void onDoAction(RedirectUrlBean data) {
		this.isNeedUserLogin = true; // 认证态
		this.mDataBean = data;
		GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
		if (app.getUserInfo().isLogin()) {
			notifyUserLogin();
		} else {
			// 未登录时发出登录事件
			GxqApplication.getPackageApplication().doEvent(20001);
		}
	}
	
	/**
	 * Does nothing unless a request has arrived since the last forward. A new onDoAction replaces
	 * the stored bean, so only the latest pending request is sent.
	 */
	public void notifyUserLogin() {
		if (isNeedUserLogin) {
			isNeedUserLogin = false;
			if (mDataBean != null) {
				mJockeyToolAdapter.stocksPostUrl(mDataBean.sessionUrl, mDataBean.url);
			}
		}
	}
	
	public static class RedirectUrlBean extends JSONBean {
		@JSONBeanField(name = "sessionUrl")
		public String sessionUrl = ""; // url login
		@JSONBeanField(name = "url")
		public String url = ""; // 重定向的url
	}
}
