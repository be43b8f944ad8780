package com.selvavio.shares.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 新浪微博分享 and following the app's Weibo account, through the Sina Weibo app: a share opens its
 * share screen with the text; a follow opens the app for the user to follow the account there.
 * The app key and redirect url are what the Weibo SDK's sign-in takes; going through the app needs
 * neither.
 */
public class XlWbShare extends AbsAdrShare {

	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	public XlWbShare(Context context, String appKey, String redirectUrl) {
		super(context);
	}

	/**
	 * reset() must be called before the setters.
	 */
	public static class ShareParams extends AbsShareParams {

		private String title;
		private String text;
		private boolean isFan;

		public void reset() {
			title = "";
			text = "";
			isFan = false;
		}

		/**
		 * 分享网页: the text is what is posted (callers put the url in it); the description and
		 * thumbnail are for the SDK's web card and are not sent.
		 */
		public void setWebParams(String title, String description, Bitmap thumb, String url, String text) {
			this.title = title;
			this.text = text;
		}

		// 关注官方微博
		public void fanXlWebo() {
			isFan = true;
		}

		@Override
		public int getType() {
			return INVITE_FRIEND_WEIBO;
		}

		@Override
		public String getName() {
			return "新浪微博";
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
		if (shareParams.getType() != INVITE_FRIEND_WEIBO) {
			return false;
		}
		if (shareParams instanceof ShareParams) {
			ShareParams ps = (ShareParams) shareParams;
			Intent intent;
			if (ps.isFan) {
				intent = context.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE);
			} else {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage(WEIBO_PACKAGE);
				intent.putExtra(Intent.EXTRA_SUBJECT, ps.title);
				intent.putExtra(Intent.EXTRA_TEXT, ps.text);
			}
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Success is reported once the Weibo app opens.
				if (listener != null) {
					listener.onShareSucceed(this, shareParams);
				}
			} catch (Exception e) {
				// also when the app is not installed and there is no launch intent
				if (listener != null) {
					listener.onShareFail(this, shareParams, "未安装新浪微博");
				}
			}
		} else if (listener != null) {
			listener.onShareFail(this, shareParams, "分享失败");
		}
		return true;
	}
}
