/*
 * Reads the current user's uid and sid from the application once, at construction, replacing the
 * empty defaults. A later session change is not reflected unless the fields are set again.
 */
package com.garvazo.utils.requestparam.bean;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.selvavio.stringbean.JSONBeanField;

public class GxqSessionBean extends GxqBaseJsonBean {
	@JSONBeanField(name = "uid")
	public String uid = "";

	@JSONBeanField(name = "sid")
	public String sid = "";

	public GxqSessionBean() {
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
		uid = app.getUserInfo().getUid();
		sid = app.getUserInfo().getSid();
	}
}
