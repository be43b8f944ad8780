/*
 * Joins a QQ group through the Tencent SDK. init creates the SDK instance for the app id, and
 * share passes the group key from its parameter class to the SDK's joinQQGroup. The listener hears
 * only of a failed join. Any request with the group type code is claimed.
 */
package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.Tencent;

/**
 * 加群分享接入类
 * 
 */
public class TxQQGroupShare extends AbsAdrShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private String appId = null;

	/**
	 * This field is static, so each init replaces the instance shared by every object of this
	 * class. init must run before share.
	 */
	public static Tencent mTencent;

	private Context mContext;

	public TxQQGroupShare(Context context) {
		this(context, APP_ID);
	}

	public TxQQGroupShare(Context context, String appid) {
		super(context);
		appId = appid;
		mContext = context;
	}

	/**
	 * 以appId初始化接入
	 */
	@Override
	public void init() {
		mTencent = Tencent.createInstance(appId, mContext);
	}

	@Override
	public void recycle() {
	}

	private IShareParams mParams;

	public static class ShareParams extends AbsShareParams {

		private String key;

		public void reset() {

		}

		public void setKey(String key) {
			this.key = key;
		}

		@Override
		public int getType() {
			return INVITE_QQ_GROUP;
		}

		@Override
		public String getName() {
			return "QQ群";
		}

	}

	@Override
	public boolean share(IShareParams shareParams) {
		if (shareParams.getType() == INVITE_QQ_GROUP) {
			if (shareParams != null && shareParams instanceof ShareParams) {
				mParams = shareParams;
				ShareParams ps = (ShareParams) shareParams;
				// If the Context is not an Activity, nothing is launched or reported, but true is
				// still returned.
				if(mContext instanceof Activity) {
					if(!mTencent.joinQQGroup((Activity)mContext, ps.key)) {
						if(listener!=null) {
							listener.onShareFail(this, shareParams, "未安装手机QQ或安装的版本不支持");
						}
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

	/**
	 * 通过手Q的加群链接打开加群页面
	 * 
	 * @param key
	 *            加群key
	 * @return 是否成功启动手Q
	 */
	public boolean joinQQGroup(String key) {
		// key is appended unescaped after the encoded query text. flag becomes true only if
		// startActivity returns without throwing.
		boolean flag = false;
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			mContext.startActivity(intent);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

}
