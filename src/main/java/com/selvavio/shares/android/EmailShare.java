/*
 * Launches the system send screen with an email intent built in the parameter class. Any request
 * whose type is the email code is claimed, and true is returned even when the parameters are not
 * this class's type.
 */
package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 邮件分享
 */
public class EmailShare extends AbsAdrShare {

	public EmailShare(Context context) {
		super(context);
	}

	private IShareParams mParams;

	public static class ShareParams extends AbsShareParams {

		private Intent intent;

		/**
		 * Call reset before any setter, because it creates the intent that the setters fill and
		 * that share launches.
		 */
		public void reset() {
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("plain/text");
		}

		// 设置邮件地址
		public void setEmailAddress(String[] address) {
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, address);
		}

		// 设置邮件主题
		public void setEmailSubject(String subject) {
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}

		// 设置邮件内容
		public void setEmailContent(String content) {
			intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		}

		@Override
		public int getType() {
			return INVITE_FRIEND_EMAIL;
		}

		@Override
		public String getName() {
			return "邮件";
		}

	}

	@Override
	public void init() {
	}

	@Override
	public void recycle() {
	}

	@Override
	public boolean share(IShareParams shareParams) {
		if (shareParams.getType() == INVITE_FRIEND_EMAIL) {
			if (shareParams != null && shareParams instanceof ShareParams) {
				mParams = shareParams;
				ShareParams ps = (ShareParams) shareParams;
				try {
					// From an Activity the email code doubles as the request code. Any other
					// Context gets a plain start.
					if(context instanceof Activity) {
						((Activity)context).startActivityForResult(ps.intent, INVITE_FRIEND_EMAIL);
					} else {
						context.startActivity(ps.intent);
					}
					// Success is reported as soon as the screen starts, not when a mail is sent.
					if (listener != null) {
						listener.onShareSucceed(this, shareParams);
					}
				} catch (Exception e) {
					// A thrown launch error, such as no app handling the intent, is reported as a
					// failure with a device-support message.
					if (listener != null) {
						listener.onShareFail(this, shareParams, "该机型暂不支持邮件邀请功能");
					}
				}
			} else if (listener != null) {
				listener.onShareFail(this, shareParams, "分享失败");
			}
		} else {
			return false;
		}
		return true;
	}

}
