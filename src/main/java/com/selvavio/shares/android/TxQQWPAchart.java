/*
 * Opens a QQ chat with a given number through a deep link. share takes the number from its
 * parameter class and reports failure when the link cannot be launched. A successful launch is not
 * reported. Any request with the make-friend type code is claimed.
 */
package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.Tencent;

/**
 * QQ聊天
 * 
 */
public class TxQQWPAchart extends AbsAdrShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private String appId = null;

	/**
	 * This field is static and each init replaces it. share launches an intent and does not read
	 * it.
	 */
	public static Tencent mTencent;

	private Context mContext;

	public TxQQWPAchart(Context context) {
		this(context, APP_ID);
	}

	public TxQQWPAchart(Context context, String appid) {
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
		private String qqNum;

		public void reset() {

		}

		/**
		 * 设置与之聊天的qq号
		 * 
		 * @param qqNum
		 *            聊天QQ号
		 */
		public void setQQNum(String qqNum) {
			this.qqNum = qqNum;
		}

		@Override
		public int getType() {
			return INVITE_QQ_MAKEFRIEND;
		}

		@Override
		public String getName() {
			return "QQWPA添加";
		}

	}

	@Override
	public boolean share(IShareParams shareParams) {
		if (shareParams.getType() == INVITE_QQ_MAKEFRIEND) {
			if (shareParams != null && shareParams instanceof ShareParams) {
				mParams = shareParams;
				ShareParams ps = (ShareParams) shareParams;
				// Without an Activity Context, nothing is launched or reported, but true is still
				// returned.
				if (mContext instanceof Activity) {
					if (makeQQFriend((Activity) mContext, ps.qqNum) != 0 && listener != null) {
						listener.onShareFail(this, shareParams,
								"未安装手机QQ或安装的版本不支持");
					}
				}
			} else if (listener != null) {
				listener.onShareFail(this, shareParams, "添加失败");
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 通过手Q打开与该QQ号码的聊天
	 * 
	 * @param activity
	 *            调用的Activity，当前没有用到
	 * @param QQnum
	 *            QQ号码
	 * @return 结果码
	 *         <ul>
	 *         <li>0	成功启动手Q
	 *         <li>1	本机不支持使用Intent的方式，可能是未安装手Q或者安装的版本太低
	 *         </ul>
	 */
	private int makeQQFriend(Activity activity, String QQnum) {
		// The number is appended unescaped to the link, and a null number becomes the text null in
		// the URI.
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqwpa://im/chat?chat_type=wpa&uin="+QQnum));
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// Any exception from startActivity, such as no app handling the mqqwpa scheme, maps to
			// 1.
			return 1;
		}
		return 0;
	}

}
