/*
 * Shows the login-password screen inside a shared header. Its body holds two rows, one firing
 * event 20015 and one firing event 20004, plus a label with the masked user name. onInit builds
 * the header and body, getMainView returns the header's view, and onRequestRefreshView fills the
 * label.
 */
package com.garvazo.viewhelpers.more.account;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Registered under event id 20042, so other helpers open this screen with doEvent(20042).
 */
@JfzViewHelperKeyTag(eventId = 20042)
public class GxqMoreAccountLoginPwdViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

	private View mBodyView;

	private GxqActivityHeader mHeader;
	private TextView mLoginPwd;

	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle("登录密码");
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_account_login_pwd, null);
		mBodyView.findViewById(R.id.gxq_main_more_modify_transaction_pwd).setOnClickListener(this);
		mBodyView.findViewById(R.id.gxq_main_more_reset_transaction_pwd).setOnClickListener(this);
		mLoginPwd = (TextView) mBodyView.findViewById(R.id.login_pwd_text);
		// The inflated body is placed inside the header, so getMainView returns the header's view
		// instead of mBodyView.
		mHeader.replaceBodyView(mBodyView);
	}

	@Override
	protected void onRecycle() {
		// Releases the header that onInit created.
		mHeader.recycle();
		mHeader = null;
	}

	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first row reports an analytics event before opening event 20015. The second row
		// opens event 20004 directly.
		case R.id.gxq_main_more_modify_transaction_pwd:
			reportEventToUmeng("V3_T4_EVENT_01_03");
			doEvent(20015);
			break;
		case R.id.gxq_main_more_reset_transaction_pwd:
			doEvent(20004);
			break;
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		GxqUserInfo userInfo = mApplication.getUserInfo();
		if (mApplication.getUserInfo().isLogin()) {
			String phoneNumString = userInfo.getUserName();
			// Masks characters 3 to 6. For example, "12345678901" becomes "123****8901". The label
			// is left unchanged for logged-out users and for names of 6 characters or fewer.
			if (phoneNumString != null && phoneNumString.length() > 6) {
				mLoginPwd.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
			}
		}
	}
}
