/*
 * Builds the common/User/UserIdentity request and describes its reply. setParams sends only what
 * addUserInfo adds, then calls createMd5, and the response is read into UserIdentity.
 */
package com.garvazo.utils.requestparam;

import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/UserIdentity")
public class GxqUserUserIdentityParam extends GxqBaseRequestParam<GxqUserUserIdentityParam.UserIdentity> {
	public static class UserIdentityItem extends GxqBaseJsonBean {
		@JSONBeanField(name = "isOpenAccount")
		public Boolean isOpenAccount;
	}

	/**
	 * Three entries under the keys shumi, tfund and p2p share one item type. Each isOpenAccount is
	 * a boxed Boolean, so check it for null before unboxing.
	 */
	public static class UserIdentity extends GxqBaseJsonBean {
		@JSONBeanField(name = "shumi")
		public UserIdentityItem shumi;
		@JSONBeanField(name = "tfund")
		public UserIdentityItem tfund;
		@JSONBeanField(name = "p2p")
		public UserIdentityItem p2p;
	}

	public GxqUserUserIdentityParam() {
	}

	public void setParams() {
		resetParams();
		addUserInfo();
		createMd5();
	}

}
