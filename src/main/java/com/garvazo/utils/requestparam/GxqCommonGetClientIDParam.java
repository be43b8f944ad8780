/*
 * Builds the client-ID request and parses the reply into a bean holding "cid". setParams trims the
 * device's client tag, DES-CBC encrypts it with the key and IV from GxqConstantUtils, adds it as
 * "machineCode", then calls createMd5(false).
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqConstantUtils;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.AndroidEncryptUtil;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/Common/GetClientID")
public class GxqCommonGetClientIDParam extends GxqBaseRequestParam<GxqCommonGetClientIDParam.ClientIDBean> {

	public static class ClientIDBean extends GxqBaseJsonBean {
		@JSONBeanField(name = "cid")
		public String cid;
	}

	public boolean isLogout = false;

	@Override
	public void setParams() {
		resetParams();
		GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication
				.getPackageApplication();
		try {
			String mCode = app.getGxqEnvironment().getPhoneInfo()
					.getAppClientTag().trim();
			String strCode = AndroidEncryptUtil.encryptDESCBC(mCode,
					GxqConstantUtils.getClientIdKey(),
					GxqConstantUtils.getClientIdIv());
			addParam("machineCode", strCode);
			createMd5(false);

		} catch (Exception e1) {
			// A failure anywhere above skips the remaining steps, so machineCode and the createMd5
			// call may both be missing; the exception is only printed.
			e1.printStackTrace();
		}
	}

}
