/*
 * Wraps a raw jump string and turns it into an in-app action on demand. parserString only stores
 * the text and marks it changed. parserActionBean parses lazily and reuses the cached bean until
 * new text arrives. Every doAppJumpAction overload hands the bean and view helper to one shared
 * AppJumpAction, and runs it only when isChanged is false after parsing.
 */
package com.garvazo.utils.requestparam.bean;

import android.text.TextUtils;

import com.garvazo.utils.webtools.actions.AppJumpAction;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.utils.ActionRecordUtil;
import com.ixmevio.utils.AndroidUtils;

public class AppJumpBean implements IStringBean {
	private AppJumpAction mJumpAction = new AppJumpAction();
	private AppJumpAction.ActionBean mActionBean;
	private boolean isChanged;

	public AppJumpBean() {
	}

	@Override
	public boolean parserString(String data) {
		// Accepts any text, including null, and always reports success; the text is only checked
		// on the next parse.
		isChanged = true;
		mData = data;
		return true;
	}

	private String mData = "";

	public boolean isEmpty() {
		return TextUtils.isEmpty(mData) || mData.equals("{}");
	}

	@Override
	public Object packToObject() {
		return null;
	}

	public void doAppJumpAction() {
		doAppJumpAction(null);
	}

	private void parserActionBean() {
		if (isChanged || mActionBean == null) {
			mActionBean = mJumpAction.parserString(mData);
			if (mActionBean != null) {
				isChanged = false;
			} else {
				// isChanged is left as it was, so after fresh text the action is skipped and the
				// next call parses again.
				AndroidUtils.ERROR("AppJumpBean", "jump parser failed");
			}
		}
	}

	public void doAppJumpAction(AbsGxqViewHelper viewHelper) {
		// Logged before parsing, so failed jumps are recorded too. The two-argument overload logs
		// only when value is null.
		addJumpLog();
		parserActionBean();
		if (!isChanged) {
			mJumpAction.setAbsGxqViewHelper(viewHelper);
			mJumpAction.doAction(mActionBean);
		}
	}

	private void addJumpLog() {
		ActionRecordUtil.getInstance().writeRecord(getClass(), mData);
	}

	public void doAppJumpAction(AbsGxqViewHelper viewHelper, Object value) {
		if (value == null) {
			doAppJumpAction(viewHelper);
		} else {
			parserActionBean();
			if (!isChanged) {
				mJumpAction.setAbsGxqViewHelper(viewHelper);
				mJumpAction.doAction(mActionBean, value);
			}
		}
	}

	public boolean isPropertyNull() {
		parserActionBean();
		return mActionBean == null || mActionBean.isPropertyNull();
	}

	@Override
	public String packString() {
		return mData == null ? "" : mData;
	}

}
