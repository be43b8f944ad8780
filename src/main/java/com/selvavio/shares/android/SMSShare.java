/*
 * Opens the messaging screen with an SMS intent prepared by the parameter class and reports
 * success once the screen starts. Any request with the SMS type code is claimed and true is
 * returned.
 */
package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class SMSShare extends AbsAdrShare {

	public SMSShare(Context context) {
		super(context);
	}

	private IShareParams mParams;

	public static class ShareParams extends AbsShareParams {
		private android.content.Intent intent;

		/**
		 * Call reset before setSMSContent, which writes into the intent created here.
		 */
		public void reset() {
			Uri smsToUri = Uri.parse("smsto:");
			intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, smsToUri);
			intent.setType("vnd.android-dir/mms-sms");
		}

		// 设置短信内容
		public void setSMSContent(String content) {
			intent.putExtra("sms_body", content);
		}

		@Override
		public int getType() {
			return INVITE_FRIEND_SMS;
		}

		@Override
		public String getName() {
			return "短信";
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
		if (shareParams.getType() == INVITE_FRIEND_SMS) {
			if (shareParams != null && shareParams instanceof ShareParams) {
				mParams = shareParams;
				ShareParams ps = (ShareParams) shareParams;
				// From an Activity the SMS code doubles as the request code, and other Contexts
				// get a plain start. A thrown launch error is reported as a failure.
				try {
					if(context instanceof Activity) {
						((Activity)context).startActivityForResult(ps.intent, INVITE_FRIEND_SMS);
					} else {
						context.startActivity(ps.intent);
					}
					if (listener != null) {
						listener.onShareSucceed(this, mParams);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onShareFail(this, shareParams, "该机型暂不支持短信邀请功能");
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
