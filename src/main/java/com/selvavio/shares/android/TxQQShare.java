/*
 * Shares a link card to QQ through the Tencent SDK. init builds the SDK instance and a QQShare
 * bound to its token. share copies the parameter fields into a Bundle and hands it to QQShare with
 * a callback that reports success, cancel or error. onActivityResult_2 passes the returned result
 * to the SDK so that the callback can run.
 */
package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TxQQShare extends AbsAdrShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private String appId = null;

	/**
	 * This field is static, so the latest init replaces the instance for every object of this
	 * class. init must run before share or onActivityResult_2.
	 */
	public static Tencent mTencent;

	private QQShare mQQShare = null;

	private Bundle mShareBundle;

	private Context mContext;

	public TxQQShare(Context context, String appid) {
		super(context);
		this.appId = appid;
		this.mContext = context;
	}

	public TxQQShare(Context context) {
		this(context, APP_ID);
	}

	/**
	 * 以appId初始化接入
	 */
	@Override
	public void init() {
		mTencent = Tencent.createInstance(appId, mContext);
		mQQShare = new QQShare(mContext, mTencent.getQQToken());
	}

	@Override
	public void recycle() {
	}

	/**
	 * The asynchronous callback reads this field when it runs, so a newer share overwrites the
	 * params that an older pending callback reports.
	 */
	private IShareParams mParams;

	public static class ShareParams extends AbsShareParams {

		private String title;

		private String targetUrl;

		private String summary;

		private String imageUrl;

		private String appName;

		private int shareType;

		/**
		 * reset fills in the defaults, so call it before the setters. Its shareType of 1 is stored
		 * as is, not mapped through setShareType.
		 */
		public void reset() {
			title = "";
			targetUrl = "";
			summary = "";
			imageUrl = "http://share-assets.example/images/logo/share_logo.jpg";
			appName = "示例理财";
			shareType = 1;
		}

		/**
		 * 分享内容标题
		 * 
		 * @param title
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * 目标地址
		 * 
		 * @param targetUrl
		 */
		public void setTargetUrl(String targetUrl) {
			this.targetUrl = targetUrl;
		}

		/**
		 * 分享内容摘要
		 * 
		 * @param summary
		 */
		public void setSummary(String summary) {
			this.summary = summary;
		}

		/**
		 * 图片链接
		 * 
		 * @param imageUrl
		 */
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		/**
		 * 手机显示名称
		 * 
		 * @param appName
		 */
		public void setAppName(String appName) {
			this.appName = appName;
		}

		/**
		 * 分享方式：1、2、3分别对应QQ分享类型2、5、6，其余为默认类型1
		 * 
		 * @param shareType
		 */
		public void setShareType(int shareType) {
			// Example: setShareType(2) stores 5, while setShareType(7) or setShareType(0) stores
			// 1.
			switch (shareType) {
			case 1:
				this.shareType = 2;
				break;
			case 2:
				this.shareType = 5;
				break;
			case 3:
				this.shareType = 6;
				break;
			default:
				this.shareType = 1;
				break;
			}

		}

		@Override
		public int getType() {
			return INVITE_QQ;
		}

		@Override
		public String getName() {
			return "QQ";
		}

	}

	@Override
	public boolean share(IShareParams shareParams) {
		if (shareParams.getType() == INVITE_QQ) {
			if (shareParams != null && shareParams instanceof ShareParams) {
				mParams = shareParams;
				ShareParams ps = (ShareParams) shareParams;
				// If the Context is not an Activity, nothing is shared or reported, but true is
				// still returned.
				if (mContext instanceof Activity) {
					mShareBundle = new Bundle();
					mShareBundle.putString(QQShare.SHARE_TO_QQ_TITLE, ps.title);
					mShareBundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, ps.targetUrl);
					mShareBundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, ps.summary);
					mShareBundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, ps.imageUrl);
					mShareBundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, ps.appName);
					mShareBundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, ps.shareType);
					mQQShare.shareToQQ((Activity) mContext, mShareBundle, new IUiListener() {
						@Override
						public void onComplete(Object response) {
							if (listener != null) {
								listener.onShareSucceed(TxQQShare.this, mParams);
							}
						}

						@Override
						public void onCancel() {
							if (listener != null) {
								listener.onShareFail(TxQQShare.this, mParams, "分享失败");
							}
						}

						@Override
						public void onError(UiError e) {
							if (listener != null) {
								listener.onShareFail(TxQQShare.this, mParams, "分享失败");
							}
						}
					});
				}
			} else if (listener != null) {
				listener.onShareFail(this, shareParams, "分享失败");
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
		// This always returns true, so in a linker a channel placed after this one never receives
		// activity results.
		mTencent.onActivityResult(requestCode, resultCode, data);
		return true;
	}

}
