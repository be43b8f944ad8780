/*
 * Wraps a GxqShareView with default share behaviour: init registers this object as both the click
 * and result listener, sets the panel title and decodes a fallback logo. setShareContent stores
 * the share content. Each button click restarts the icon load, then after 400 ms builds a
 * channel-specific params object from the stored title, content, url and icon and hands it to the
 * share view. A click, a failure and a success are each reported through postShareData when
 * reporting is on. Results also show a toast, go to the view's statusCallBack and hide the panel.
 * init must run before recycle, which recycles the logo init decodes.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.UploadInvitateRecordsParams;
import com.selvavio.http.IHttpRequester;
import com.selvavio.shares.IShare;
import com.selvavio.shares.android.EmailShare;
import com.selvavio.shares.android.IAndroidShare;
import com.selvavio.shares.android.SMSShare;
import com.selvavio.shares.android.TxQQShare;
import com.selvavio.shares.android.TxWeChatShare;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

import java.util.Collection;

public class GxqDefaultShareView implements IObject, GxqShareView.OnShareClicked, IShare.OnShareListener{
	/**
	 * Action codes sent with each upload record: -1 for a button press, 0 for a failed share, 1
	 * for a succeeded one.
	 */
	public static final int SHARE_ACTION_ONCLICK = -1;
	public static final int SHARE_ACTION_FAILD = 0;
	public static final int SHARE_ACTION_SUCCESS = 1;

	private GxqShareView mShareView;
	private Activity mActivity;
	private String title,content,url,iconUrl;

	private String act_id = "";
	private IHttpRequester mRequester = null;
	/**
	 * One params object is reused for every upload; setParams overwrites its fields before each
	 * request.
	 */
	private UploadInvitateRecordsParams mUploadInvitateRecordsParams = new UploadInvitateRecordsParams();
	/**
	 * When false, postShareData sends nothing; setActId sets this together with the activity id.
	 */
	private boolean isReport = true;
	private String shareTitle;

	public GxqDefaultShareView(GxqShareView shareView, Activity activity) {
		// Uses a fixed default string as the panel title.
		this(shareView, activity, "分享");
	}

	public GxqDefaultShareView(GxqShareView shareView, Activity activity, String shareTitle) {
		super();
		mShareView = shareView;
		mShareView.setActivity(activity);
		mActivity = activity;
		this.shareTitle = shareTitle;
	}

	@Override
	public void init() {
		// This object handles both callbacks by default; setOnShareClicked and setOnShareListener
		// can replace them, and passing null restores this object.
		mShareView.setOnShareClicked(this);
		mShareView.setOnShareListener(this);
		mShareView.setTitle(shareTitle);
		defaultIcon = AndroidUtils.decodeBitmap(mActivity.getResources(), R.drawable.gxq_share_logo);
		// mIcon starts as the default logo so a share made before any URL load still carries a
		// bitmap.
		mIcon = defaultIcon;
	}
	public void setOnShareClicked(GxqShareView.OnShareClicked l) {
		if (l != null) {
			mShareView.setOnShareClicked(l);
		} else {
			mShareView.setOnShareClicked(this);
		}
	}
	public void setOnCancleListener(View.OnClickListener listener) {
		mShareView.setOnCancleListener(listener);
	}
	public String getActId() {
		return act_id;
	}
	public void setActId(String id, boolean isReport) {
		act_id = id;
		this.isReport = isReport;
	}
	private void postShareData(String act_id, int source_type, int action) {
		if (isReport) {
			mUploadInvitateRecordsParams.setParams(source_type, act_id, action);
			// The requester is fetched from the application on the first report and kept for later
			// ones.
			if (mRequester == null) {
				mRequester = ((GxqApplication)GxqApplication.getPackageApplication()).getHttpRequester();
			}
			mRequester.request(mUploadInvitateRecordsParams);
			AndroidUtils.DEBUG("Share", "share upload...");
		}
	}

	public void setOnShareListener(IShare.OnShareListener l) {
		if (l != null) {
			mShareView.setOnShareListener(l);
		} else {
			mShareView.setOnShareListener(this);
		}
	}
	public void show() {
		mShareView.show();
	}
	public void hide() {
		mShareView.hide();
	}
	public boolean back() {
		return mShareView.back();
	}

	public void setShareContent(String title,
			String content, String url,
			String iconUrl) {
		this.title = title;
		this.content = content;
		this.url = url;
		// title, content and url are stored directly, but the icon goes through setShareIcon so
		// its bitmap gets loaded.
		setShareIcon(iconUrl);
	}
	public void setShareTypes(Collection<Integer> types) {
		mShareView.setShareTypes(types);
	}
	public void setTitle(int resId) {
		mShareView.setTitle(resId);
	}
	public void setTitle(String title) {
		mShareView.setTitle(title);
	}

	private Bitmap mIcon;
	private AbsAutoBmpDealer dealer;
	private Bitmap defaultIcon;
	public void setShareIcon(String iconUrl) {
		// A null URL becomes an empty string, so iconUrl is never null after this call.
		if (TextUtils.isEmpty(iconUrl)) {
			iconUrl = "";
		}
		this.iconUrl = iconUrl;
		// A new dealer is made on every call: loadedBmp swaps in the fetched bitmap and clearedBmp
		// puts the default logo back.
		dealer = new AbsAutoBmpDealer() {

			@Override
			public void loadedBmp(Bitmap bmp) {
				mIcon = bmp;

			}

			@Override
			public void clearedBmp() {
				mIcon = defaultIcon;
			}
		};
		dealer.setUrlDealerKey(iconUrl);
		GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
		// The loader drives the dealer callbacks, so a share reads whichever bitmap mIcon holds at
		// the moment its params are built.
		app.getAutoBmpLoadder().loadBmpDealer(dealer);
	}
	@Override
	public void recycle() {
		GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
		// Releases only the dealer from the latest setShareIcon call, then recycles the default
		// logo unless that already happened.
		app.getAutoBmpLoadder().recycleBmpDealer(dealer);
		if (!defaultIcon.isRecycled()) {
			defaultIcon.recycle();
		}
	}

	private void shareData(final int btnType, IAndroidShare share) {
		// The params are built inside a Runnable that runs 400 ms later, so the stored fields and
		// mIcon are read then, not at the moment of the click.
		mShareView.postDelayed(new Runnable() {
			@Override
			public void run() {
				IShare.IShareParams params = null;
				switch (btnType) {
				// The friend and circle types both go to WeChat. The circle uses content as the title too.
				case GxqShareView.INVITE_FRIEND_WXFRIENDCRICEL:
				case GxqShareView.INVITE_FRIEND_WXFRIEND: {
					TxWeChatShare.ShareParams tparams = new TxWeChatShare.ShareParams();
					tparams.reset();
					if (btnType == GxqShareView.INVITE_FRIEND_WXFRIENDCRICEL) {
						tparams.setWxCricle();
						tparams.setTitle(content);
						tparams.setDescription(content);
					} else {
						tparams.setWx();
						tparams.setTitle(title);
						tparams.setDescription(content);
					}
					tparams.setUrl(url);
					tparams.setBitmap(mIcon);
					params = tparams;
				}
					break;
				// Passes mIcon as a bitmap and appends url to content for the post text.
				case GxqShareView.INVITE_FRIEND_XLWEIBO: {
					com.selvavio.shares.android.XlWbShare.ShareParams xlParams = new com.selvavio.shares.android.XlWbShare.ShareParams();
					xlParams.reset();
					xlParams.setWebParams(title, "来自滚雪球", mIcon, url, content + url);
					params = xlParams;
				}
					break;
				// Sends content plus url as the text, and the icon by its URL rather than as a
				// bitmap.
				case GxqShareView.INVITE_FRIEND_TCENTWEIBO: {
					com.selvavio.shares.android.TxWbShare.ShareParams twParams = new com.selvavio.shares.android.TxWbShare.ShareParams();
					twParams.reset();
					twParams.addContent(content + url);
					twParams.addPictureUrl(iconUrl);
					params = twParams;
				}
					break;
				// Email uses title as the subject and content as the body; url is not added.
				case GxqShareView.INVITE_FRIEND_EMAIL: {
					EmailShare.ShareParams eParams = new EmailShare.ShareParams();
					eParams.reset();
					eParams.setEmailContent(content);
					eParams.setEmailSubject(title);
					params = eParams;
				}
					break;
				// SMS carries content only, with no title, url or icon.
				case GxqShareView.INVITE_FRIEND_SMS: {
					SMSShare.ShareParams sParams = new SMSShare.ShareParams();
					sParams.reset();
					sParams.setSMSContent(content);
					params = sParams;
				}
					break;
				// The image goes by URL here, as in the branch for INVITE_FRIEND_TCENTWEIBO.
				case GxqShareView.INVITE_QQ: {
					TxQQShare.ShareParams qParams = new com.selvavio.shares.android.TxQQShare.ShareParams();
					qParams.reset();
					qParams.setSummary(content);
					qParams.setTitle(title);
					qParams.setTargetUrl(url);
					qParams.setImageUrl(iconUrl);
					params = qParams;
				}
					break;
				// An unknown button type leaves params null, so nothing is shared or reported.
				default:
					break;
				}
				if (params != null) {
					mShareView.share(params);
					// The click report uses the type the params object declares, not btnType.
					postShareData(act_id, params.getType(), SHARE_ACTION_ONCLICK);
				}
			}
		}, 400);
	}

	@Override
	public void onClicked(int btnType, IAndroidShare share) {
		// Restarts the icon load from the stored URL, so the delayed share below can pick up a
		// freshly loaded bitmap.
		setShareIcon(iconUrl);
		shareData(btnType, share);
	}
	/**
	 * Shares a caller-built params object at once, with no delay and no click report.
	 */
	public void share(IShare.IShareParams params){
		mShareView.share(params);
	}
	@Override
	public void onShareFail(IShare share, IShare.IShareParams params, String error) {
		// An error text of IGNORE suppresses only the toast; the failure is still reported, passed
		// to statusCallBack, and the panel is hidden.
		if (!"IGNORE".equals(error)) {
			if (share instanceof TxWeChatShare) {
				// Failures of the WeChat share show the error text itself; other channels build a
				// message from the params name, the panel title and a fixed suffix.
				Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
			} else {
				String msg = params.getName() + mShareView.getTitle() + "失败";
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
		postShareData(act_id, params.getType(), SHARE_ACTION_FAILD);
		mShareView.statusCallBack(act_id, params.getType(), SHARE_ACTION_FAILD);
		mShareView.hide();
	}
	@Override
	public void onShareSucceed(IShare share, IShare.IShareParams params) {
		// The toast joins the panel title with a fixed suffix.
		Toast.makeText(mActivity, mShareView.getTitle() + "成功", Toast.LENGTH_SHORT).show();
		postShareData(act_id, params.getType(), SHARE_ACTION_SUCCESS);
		mShareView.statusCallBack(act_id, params.getType(), SHARE_ACTION_SUCCESS);
		mShareView.hide();
	}
}
