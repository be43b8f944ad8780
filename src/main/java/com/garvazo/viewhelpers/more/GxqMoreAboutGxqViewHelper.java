/*
 * Builds an about screen: a header wrapping an inflated body that shows the installed version and
 * scrollable text, with three tappable rows. Tapping the team row dispatches an event carrying a
 * URL from the application's server info. The comment row opens a market details page for this
 * package, or shows a toast if nothing can handle it. The update row sends an upgrade-check
 * request, and on success onReceivedSucceed compares versions and either starts the update or
 * raises a one-button dialog event. onInit must run before getMainView, since it creates the
 * header.
 */
package com.garvazo.viewhelpers.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.PhoneInfo;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_ABOUT_GXQ)
public class GxqMoreAboutGxqViewHelper extends AbsGxqViewHelper {
	private GxqActivityHeader mHeader;
	private View mBodyView;
	private ViewGroup commentView;
	private ViewGroup teamView;
	private TextView vesionText;//版本更新
	private TextView gxqTextView;
	private TextView resionText;//版本号
	/**
	 * Kept as one reused instance so onReceivedSucceed can recognise its own response by reference
	 * equality.
	 */
	private GxqPostCheckUpgradeParam mGxqPostCheckUpgradeParam = new GxqPostCheckUpgradeParam();
	/**
	 * Replaced with the server's update info on each successful check; the initial empty instance
	 * is never read here.
	 */
	private GxqPostCheckUpgradeParam.UpdateInfo hBean = new GxqPostCheckUpgradeParam.UpdateInfo();
	
	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle(R.string.gxq_more_aboutgxq_title);
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_about_gxq, null);
		resionText = (TextView) mBodyView.findViewById(R.id.gxq_more_about_resion);
		vesionText = (TextView) mBodyView.findViewById(R.id.gxq_more_aboutgxq_update_vesion);
		gxqTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_aboutgxq_text);
		commentView = (ViewGroup) mBodyView.findViewById(R.id.gxq_more_aboutgxq_comment);
		teamView = (ViewGroup) mBodyView.findViewById(R.id.gxq_main_more_team_introduction);
		// Must follow the lookups above, because uiInit uses every view field they assign.
		uiInit();
	}

	/**
	 * ui实例化
	 */
	public void uiInit() {
		gxqTextView.setMovementMethod(new ScrollingMovementMethod());
		MOnClickListener mClickListener = new MOnClickListener();
		commentView.setOnClickListener(mClickListener);
		teamView.setOnClickListener(mClickListener);
		mBodyView.findViewById(R.id.gxq_more_aboutgxq_update).setOnClickListener(mClickListener);
		
		PhoneInfo mInfo = new PhoneInfo(mActivity);
		resionText.setText("版本号:  V" + mInfo.getApkVersion());
		vesionText.setText("V" + mInfo.getApkVersion());
		// The body is shown inside the header, so getMainView returns the header's view rather
		// than mBodyView.
		mHeader.replaceBodyView(mBodyView);
	}
	
	@Override
	protected void onRecycle() {
		mHeader.recycle();
		mHeader = null;
		// mHeader is null from here on, so getMainView cannot be called after recycling.
		mBodyView = null;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		
	}

	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// Responses to any other request object fall through untouched.
		if(params == mGxqPostCheckUpgradeParam) {
			hBean = mGxqPostCheckUpgradeParam.getStringBean();
			boolean isShowUpgrade = false;
			PhoneInfo mInfo = new PhoneInfo(mActivity);
			String cApks = mInfo.getApkVersion();
			// The versions are compared part by part as numbers, so the upgrade shows only when the
			// installed version is lower than the server's. For example, "2.9" against "2.10" prompts
			// an upgrade, and equal versions do not.
			if (compareVersion(cApks, hBean.version) < 0) {
				isShowUpgrade = true;
			}
        	if (isShowUpgrade) {
    			GxqUtils.updateApp(this, hBean);
        	} else {
        		doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("当前为最新版本"));
        	}
		}
	}

	/**
	 * Returns negative, zero or positive. Each dot-separated part has non-digits stripped and
	 * leading zeros removed, so "v02" becomes "2". A missing part counts as the empty string, so
	 * "2.0" equals "2". A longer digit string is larger, and equal lengths compare character by
	 * character, which matches numeric order without parsing, so long parts cannot overflow. For
	 * example, with "1.2.5" against "1.12", the second parts "2" and "12" differ in length and the
	 * result is -1.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			if (x.length() != y.length()) {
				// Only the sign is used by the caller, not the size of the difference.
				return x.length() - y.length();
			}
			int c = x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		return false;
	}

	private class MOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gxq_main_more_team_introduction://团队介绍
				String url = ((GxqBaseApplication)mApplication).getGxqServerInfo().teamUrl;
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url, R.string.gxq_main_more_team_introduction, mActivity));
				break;
			case R.id.gxq_more_aboutgxq_comment://评论我们
				PhoneInfo  mInfo = new PhoneInfo(mActivity);
				Uri uri = Uri.parse("market://details?id=" + mInfo.getPackageName());
				Intent commentIntent = new Intent(Intent.ACTION_VIEW, uri);
				commentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Checking for a resolving activity first avoids the ActivityNotFoundException
				// that startActivity throws when no market app is installed.
				List<ResolveInfo> resolveInfo = mActivity.getPackageManager().queryIntentActivities(commentIntent, PackageManager.GET_INTENT_FILTERS);
				if(resolveInfo.size() > 0) {
					mActivity.startActivity(commentIntent);  
				} else {
					Toast.makeText(mActivity, "球仔发现您还没有安卓应市场", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.gxq_more_aboutgxq_update:
				reportEventToUmeng("V3_T4_EVENT_06_03");
				// Fills the same reused request object each tap, keeping the reference check in
				// onReceivedSucceed valid.
				mGxqPostCheckUpgradeParam.setParam();
				requestHttpParam(mGxqPostCheckUpgradeParam);
				break;
			}
		}
		
	}
}
