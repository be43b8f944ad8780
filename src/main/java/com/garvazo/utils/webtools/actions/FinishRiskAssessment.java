/*
 * Handles the web page's finishRiskAssessment request. It logs the reported level, stores a
 * positive level and its name in the application's user data, and then closes the view through the
 * helper given to the constructor. The helper is closed on every call, whether or not anything was
 * stored.
 */
package com.garvazo.utils.webtools.actions;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.app.util.JLog;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

/**
 * 风测完成的action
 */
public class FinishRiskAssessment extends AbsWebAction<FinishRiskAssessment.Bean> {
	private static final String ACTION = "finishRiskAssessment";
	private AbsGxqViewHelper mVh;
	public FinishRiskAssessment(AbsGxqViewHelper vh) {
		super(ACTION);
		mVh = vh;
	}
	@Override
	protected void onDoAction(Bean data) {
		JLog.d("Finish risk: " + data.level);
		// level defaults to -1, so a message with no level, or with 0, leaves the stored user data
		// untouched.
		if (data.level > 0) {
			GxqUserDataBean beans = new GxqUserDataBean();
			beans.userRiskLevel = data.level;
			beans.riskAssessmentLevel = data.levelName;
			((GxqApplication) GxqApplication.getPackageApplication()).setUserStringBeanInfo(beans);
		}
		mVh.finish();
	}

	
	public static class Bean extends JSONBean {
		@JSONBeanField(name = "level")
		public int level = -1;
		@JSONBeanField(name = "levelName")
		public String levelName = "";
	}
}
