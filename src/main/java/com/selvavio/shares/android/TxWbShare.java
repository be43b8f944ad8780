package com.selvavio.shares.android;

import android.content.Context;
import android.content.Intent;

/**
 * 腾讯微博分享: the text goes to the Tencent Weibo app's share screen.
 */
public class TxWbShare extends AbsAdrShare {

	private static final String WEIBO_PACKAGE = "com.tencent.WBlog";

	public TxWbShare(Context context) {
		super(context);
	}

	/**
	 * reset() must be called before the add methods, because it empties what they add to.
	 */
	public static class ShareParams extends AbsShareParams {

		private StringBuilder text;

		public void reset() {
			text = new StringBuilder();
		}

		// 添加分享文字
		public void addContent(String content) {
			append(content);
		}

		// 添加图片链接, sent as a link after the text
		public void addPictureUrl(String pictureUrl) {
			append(pictureUrl);
		}

		private void append(String s) {
			if (s != null && s.length() > 0) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(s);
			}
		}

		@Override
		public int getType() {
			return INVITE_FRIEND_TCENTWEIBO;
		}

		@Override
		public String getName() {
			return "腾讯微博";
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
		if (shareParams.getType() != INVITE_FRIEND_TCENTWEIBO) {
			return false;
		}
		if (shareParams instanceof ShareParams) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.setPackage(WEIBO_PACKAGE);
			intent.putExtra(Intent.EXTRA_TEXT, ((ShareParams) shareParams).text.toString());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				// Success is reported once the Weibo app opens.
				if (listener != null) {
					listener.onShareSucceed(this, shareParams);
				}
			} catch (Exception e) {
				if (listener != null) {
					listener.onShareFail(this, shareParams, "未安装腾讯微博");
				}
			}
		} else if (listener != null) {
			listener.onShareFail(this, shareParams, "分享失败");
		}
		return true;
	}
}
