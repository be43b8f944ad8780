package com.selvavio.shares.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selvavio.wx.WxActionManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享, to a chat or to the moments (朋友圈), through the WeChat SDK under
 * WxActionManager's app id. WeChat answers through WXEntryActivity, and WxActionManager hands the
 * answer to handleWxShare, which reports it to the share that sent last.
 */
public class TxWeChatShare extends AbsAdrShare {

	private static final int THUMB_SIZE = 150;

	/**
	 * The share waiting for WeChat's answer.
	 */
	private static TxWeChatShare sWaitingShare;

	private IWXAPI mApi;

	private IShareParams mParams;

	public TxWeChatShare(Context context) {
		super(context);
	}

	/**
	 * reset() must be called before the setters; it selects a chat share.
	 */
	public static class ShareParams extends AbsShareParams {

		private boolean isCircle;
		private String title;
		private String description;
		private String url;
		private Bitmap bitmap;
		private Bitmap thumbBmp;

		public void reset() {
			isCircle = false;
			title = "";
			description = "";
			url = "";
			bitmap = null;
			thumbBmp = null;
		}

		// 分享给微信好友
		public void setWx() {
			isCircle = false;
		}

		// 分享到朋友圈
		public void setWxCricle() {
			isCircle = true;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		// 缩略图; without one the bitmap is scaled down for it
		public void setThumbBmp(Bitmap thumbBmp) {
			this.thumbBmp = thumbBmp;
		}

		@Override
		public int getType() {
			return isCircle ? INVITE_FRIEND_TCENTFRIENDCRICEL : INVITE_FRIEND_TCENTFRIEND;
		}

		@Override
		public String getName() {
			return isCircle ? "微信朋友圈" : "微信";
		}
	}

	@Override
	public void init() {
		mApi = WXAPIFactory.createWXAPI(context, WxActionManager.getAppId(), true);
		mApi.registerApp(WxActionManager.getAppId());
	}

	@Override
	public void recycle() {
		if (sWaitingShare == this) {
			sWaitingShare = null;
		}
	}

	/**
	 * 打开微信; false when WeChat is not installed.
	 */
	public boolean openWeChat() {
		return mApi.isWXAppInstalled() && mApi.openWXApp();
	}

	@Override
	public boolean share(IShareParams shareParams) {
		int type = shareParams.getType();
		if (type != INVITE_FRIEND_TCENTFRIEND && type != INVITE_FRIEND_TCENTFRIENDCRICEL) {
			return false;
		}
		if (!(shareParams instanceof ShareParams)) {
			if (listener != null) {
				listener.onShareFail(this, shareParams, "分享失败");
			}
		} else if (!mApi.isWXAppInstalled()) {
			if (listener != null) {
				listener.onShareFail(this, shareParams, "未安装微信或安装的版本不支持");
			}
		} else {
			mParams = shareParams;
			sWaitingShare = this;
			if (!mApi.sendReq(createReq((ShareParams) shareParams))) {
				sWaitingShare = null;
				if (listener != null) {
					listener.onShareFail(this, shareParams, "分享失败");
				}
			}
		}
		return true;
	}

	/**
	 * A web page when there is a url, else the bitmap, else the text.
	 */
	private static SendMessageToWX.Req createReq(ShareParams ps) {
		WXMediaMessage msg = new WXMediaMessage();
		if (!TextUtils.isEmpty(ps.url)) {
			msg.mediaObject = new WXWebpageObject(ps.url);
		} else if (ps.bitmap != null) {
			msg.mediaObject = new WXImageObject(ps.bitmap);
		} else {
			msg.mediaObject = new WXTextObject(ps.description);
		}
		msg.title = ps.title;
		msg.description = ps.description;
		Bitmap thumb = ps.thumbBmp;
		if (thumb == null && ps.bitmap != null) {
			thumb = Bitmap.createScaledBitmap(ps.bitmap, THUMB_SIZE, THUMB_SIZE, true);
		}
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;
		req.scene = ps.isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return req;
	}

	/**
	 * WeChat's answer to the last share: success, a cancel (reported as IGNORE, which shows no
	 * toast), or a failure with WeChat's message.
	 */
	public static void handleWxShare(Activity act, BaseResp resp) {
		TxWeChatShare share = sWaitingShare;
		sWaitingShare = null;
		if (share == null || share.listener == null) {
			return;
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			share.listener.onShareSucceed(share, share.mParams);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			share.listener.onShareFail(share, share.mParams, IGNORE);
			break;
		default:
			share.listener.onShareFail(share, share.mParams,
					TextUtils.isEmpty(resp.errStr) ? "分享失败" : resp.errStr);
			break;
		}
	}
}
