/*
 * Asks the server about a newer app version; its reply type is UpdateInfo. setParam sends the
 * platform name and the device's OS version, model and app version from the application's
 * PhoneInfo. UpdateInfo then checks the installed version against the reply: isForceUpgrade looks
 * for it in forceUpgrade, and isUpdateNotice compares it with version.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.utils.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

// *************************************************************************************
// Explain:
// 检查更新
// *************************************************************************************
@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/common/CheckUpgrade", requestType = 2)
public class GxqPostCheckUpgradeParam extends GxqBaseRequestParam<GxqPostCheckUpgradeParam.UpdateInfo> 
{
	//--------------------------------------
	//    Function:
	//    Explain:   设置参数
	//--------------------------------------
	public void setParam()
	{
		resetParams();
		final GxqApplication app = (GxqApplication)GxqBaseApplication.getPackageApplication();
		final PhoneInfo mPhoneInfo = app.getPhoneInfo();
		addParam("vplatform", "android");
		addParam("os_version", mPhoneInfo.getOSVersion());
		addParam("model", mPhoneInfo.getPhoneModel());
		addParam("app_version", mPhoneInfo.getApkVersion());
		createMd5();
	}
	
	public static class UpdateInfo extends GxqBaseJsonBean
	{
		@JSONBeanField(name = "version")
		public String version;
		
		@JSONBeanField(name = "modify")
		public String modify;
		
		@JSONBeanField(name = "url")
		public String url;

		@JSONBeanField(name = "upgradeType")
		public String upgradeType;

		@JSONBeanField(name = "forceUpgrade")
		public List<String> forceUpgrade = new ArrayList<String>();
		
		/**
		 * Exact string match, so "1.2" and "1.2.0" count as different entries here.
		 */
		private boolean isForceUpgrade(String version)
		{
			for(String v : forceUpgrade)
			{
				if(version.equals(v)) return true;
			}
			return false;
		}

		public boolean isForceUpgrade()
		{
			final GxqBaseApplication app = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
			String ver = app.getGxqEnvironment().getPhoneInfo().getApkVersion();
			return isForceUpgrade(ver);
		}
		
		/**
		 * Static, so one flag is shared by every UpdateInfo instance.
		 */
		public static boolean isShowUpdateDialog = false;
		public boolean isUpdateNotice()
		{
			final GxqBaseApplication app = (GxqBaseApplication)GxqBaseApplication.getPackageApplication();
			String ver = app.getGxqEnvironment().getPhoneInfo().getApkVersion();
			// True only when the installed version is strictly lower; installed 2.1.0 against
			// server 2.1.1 gives -1.
			return compareVersion(ver, version) < 0;
		}

		/**
		 * Compares dot-separated parts as numbers, padding the shorter side with zeros. "1.2"
		 * against "1.2.0" gives 0, and "1.2" against "1.10" gives -1 because 2 < 10.
		 */
		private static int compareVersion(String a, String b)
		{
			String[] pa = a.split("\\.");
			String[] pb = b.split("\\.");
			try
			{
				for(int i = 0; i < Math.max(pa.length, pb.length); i++)
				{
					long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
					long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
					if(x != y) return x < y ? -1 : 1;
				}
				return 0;
			}
			catch(NumberFormatException e)
			{
				// Any non-numeric part, such as the empty piece in "1..2", lands here and falls
				// back to plain string order; callers use only the sign.
				return a.compareTo(b);
			}
		}
	}
}
