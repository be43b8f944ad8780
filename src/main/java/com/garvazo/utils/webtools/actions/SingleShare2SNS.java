/*
 * Shares web content to the single channel chosen by channelID. On the first request, onDoAction
 * builds the DefaultAndroidSharer; on each request it starts loading the icon into mIcon and posts
 * a delayed task. That task fills the channel's share parameters and hands them to the sharer. The
 * request bean travels in objMessage, so the share listener can report the outcome to the backend
 * when report is set and reply to the page's callback. The hosting screen forwards
 * onActivityResult so the sharer can finish flows that return through another activity.
 */
package com.garvazo.utils.webtools.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.requestparam.UploadInvitateRecordsParams;
import com.garvazo.utils.webtools.AbsWebAction;
import com.garvazo.utils.webtools.GxqJockeyEvtApi;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.selvavio.http.IHttpRequester;
import com.selvavio.shares.IShare;
import com.selvavio.shares.android.DefaultAndroidSharer;
import com.selvavio.shares.android.EmailShare;
import com.selvavio.shares.android.SMSShare;
import com.selvavio.shares.android.TxQQShare;
import com.selvavio.shares.android.TxWbShare;
import com.selvavio.shares.android.TxWeChatShare;
import com.selvavio.shares.android.XlWbShare;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

public class SingleShare2SNS extends AbsWebAction<SingleShare2SNS.ActionBean> {
	public static final int SHARE_ACTION_ONCLICK = 1;
	public static final int SHARE_ACTION_SUCCESS = 2;
	public static final int SHARE_ACTION_FAILD = 3;
	private final static String ACTION = "share2SingleChanel";
	private AbsGxqViewHelper mVh;
	private DefaultAndroidSharer mAndroidSharer;
	private IHttpRequester mRequester;
	/**
	 * One request object is reused for every upload, and postShareData overwrites its parameters
	 * before each request.
	 */
	private UploadInvitateRecordsParams mUploadInvitateRecordsParams = new UploadInvitateRecordsParams();
	/**
	 * Holds the icon for the current share. setbitmap resets it on each request, and it is filled
	 * either straight from inline data or later by mIconDealer.
	 */
	private Bitmap mIcon;
	private GxqJockeyEvtApi mApi;
	public SingleShare2SNS(AbsGxqViewHelper vh, GxqJockeyEvtApi api) {
		super(ACTION);
		mVh = vh;
		mApi = api;
	}
	/**
	 * 在Acitivity 或 Fragement 处理
	 * share 的 ActivityResult ，这样对于三方登陆，可以回调回来，
	 * 完成 share 步骤
	 * @return
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// No sharer exists until the first share request, so results that arrive earlier are
		// reported as not handled.
		if (mAndroidSharer == null) {
			return false;
		}
		return mAndroidSharer.onActivityResult_2(requestCode, resultCode, data);
	}
	
	/**
	 * 发送分享记录给后台
	 * 
	 * @param act_id
	 *            活动id
	 * @param source_type
	 *            分享渠道类型
	 * @param action
	 *            1为 点击, 2为分享成功, 3为分享失败
	 */
	private void postShareData(String act_id, int source_type, int action) {
		mUploadInvitateRecordsParams.setParams(source_type, act_id, action);
		// The requester is fetched from the application on the first upload and kept after that.
		if (mRequester == null) {
			mRequester = ((GxqApplication)GxqApplication.getPackageApplication()).getHttpRequester();
		}
		mRequester.request(mUploadInvitateRecordsParams);
		AndroidUtils.DEBUG("Share", "share upload...");
	}
	
	
	/**
	 * Registers one handler per channel class and initialises the sharer. It then installs the
	 * listener that turns each outcome into a toast, a backend report and a page callback.
	 */
	private void setAndroidSharer() {
		Activity activity = mVh.getActivity();
		mAndroidSharer = new DefaultAndroidSharer(activity);

		mAndroidSharer.addShare(new EmailShare(activity)); //邮箱
		mAndroidSharer.addShare(new TxQQShare(activity)); // QQ
		mAndroidSharer.addShare(new SMSShare(activity)); // 短信
		mAndroidSharer.addShare(new TxWbShare(activity)); // 微博
		mAndroidSharer.addShare(new TxWeChatShare(activity)); //微信

		mAndroidSharer.addShare(new XlWbShare(activity, GxqConstantUtils.getXlwbAppKey(), "http://www.share-site.example/"));
		mAndroidSharer.init();
		mAndroidSharer.setOnShareListener(new IShare.OnShareListener() {
			@Override
			public void onShareSucceed(IShare share, IShare.IShareParams params) {
				IShare.AbsShareParams p = (IShare.AbsShareParams) params;
				// shareData attached the bean before calling share, which is how the listener
				// knows which request finished.
				ActionBean bean = (ActionBean)p.objMessage;
				// 分享成功
				String state = params.getName()+"分享成功!";
				Toast.makeText(mVh.getActivity(), state, Toast.LENGTH_SHORT).show();
				if (bean.report) {
					postShareData(bean.key, params.getType(), SHARE_ACTION_SUCCESS);
				}
				// Success replies with stateCode 1 and a fixed message. Failure replies with
				// stateCode 0 and the same text shown in the toast.
				doCallback(bean, "分享成功", 1);
			}
			@Override
			public void onShareFail(IShare share, IShare.IShareParams params, String error) {
				// 分享失败
				String msg = params.getName()+"分享失败!";
				Toast.makeText(mVh.getActivity(), msg, Toast.LENGTH_SHORT).show();
				
				// 分享的回调上传
				IShare.AbsShareParams p = (IShare.AbsShareParams) params;
				ActionBean bean = (ActionBean)p.objMessage;
				if (bean.report) {
					postShareData(bean.key, params.getType(), SHARE_ACTION_FAILD);
				}
				doCallback(bean, msg, 0);
			}
			// The reply reuses the request bean, writing stateMsg and stateCode into it. It is
			// sent only when the page named a callback.
			private void doCallback(ActionBean bean, String stateMsg, int stateCode) {
				if (!TextUtils.isEmpty(bean.callback)) {
					bean.state = stateMsg;
					bean.stateCode = stateCode;
					mApi.app2WebCommand(bean.callback, bean);
				}
			}
		});
	}
	
	private void shareData(final ActionBean data) {
		// The task is posted with a delay of 400, so an icon requested from a URL in setbitmap may
		// have reached mIcon by then. If it has not, channels 1 and 6 fall back to the bundled
		// logo, and channel 2 passes mIcon as it stands.
		mVh.postDelayRunnable(new Runnable() {
			@Override
			public void run() {
				IShare.AbsShareParams params = null;
				// Channel IDs 1 to 7 each build their own parameter type. Any other ID leaves
				// params null, so nothing is shared or reported.
				switch (data.channelID) {
				case 1: { // 微信朋友圈
					TxWeChatShare.ShareParams cparams = new TxWeChatShare.ShareParams();
					cparams.reset();
					cparams.setWxCricle();
					cparams.setTitle(data.data.content);
					cparams.setDescription(data.data.content);
					cparams.setUrl(data.data.url);
					// The bundled logo is used when no icon has loaded or the request gave no
					// icon. In both branches the thumbnail is a 150 by 150 scaled copy.
					if(mIcon == null || "".equals(data.data.img)) {
						cparams.setBitmap(AndroidUtils.decodeBitmap(mVh.getActivity().getResources(), R.drawable.gxq_share_logo));
						cparams.setThumbBmp(Bitmap.createScaledBitmap(AndroidUtils.decodeBitmap(mVh.getActivity().getResources(), R.drawable.gxq_share_logo), 150, 150, true));
					}else {
						cparams.setBitmap(mIcon);
						cparams.setThumbBmp(Bitmap.createScaledBitmap(mIcon, 150, 150, true));
					}
					params = cparams;
					break;
				}
				case 2: { // 新浪微博
					XlWbShare.ShareParams xlParams = new XlWbShare.ShareParams();
					xlParams.reset();
					// The last argument joins the content and the URL with no separator between
					// them.
					xlParams.setWebParams(data.data.title, "来自滚雪球", mIcon, data.data.url, data.data.content + data.data.url);
					params = xlParams;
					break;
				}
				case 3: { // 腾讯微博
					TxWbShare.ShareParams twParams = new TxWbShare.ShareParams();
					twParams.reset();
					twParams.addContent(data.data.content + data.data.url);
					twParams.addPictureUrl(data.data.img);
					params = twParams;
					break;
				}
				case 4: { // 邮箱
					EmailShare.ShareParams eParams = new EmailShare.ShareParams();
					eParams.reset();
					eParams.setEmailContent(data.data.content);
					eParams.setEmailSubject(data.data.title);
					params = eParams;
					break;
				}
				case 5: { // 短信
					SMSShare.ShareParams sParams = new SMSShare.ShareParams();
					sParams.reset();
					sParams.setSMSContent(data.data.content);    
					params = sParams;
					break;
				}
				case 6: { // 微信
					TxWeChatShare.ShareParams tparams = new TxWeChatShare.ShareParams();
					tparams.reset();
					// Same as channel 1, except that setWx is used and the title, not the content,
					// becomes the title.
					tparams.setWx();
					tparams.setTitle(data.data.title);
					tparams.setDescription(data.data.content);
					tparams.setUrl(data.data.url);
					if(mIcon == null || "".equals(data.data.img)) {
						tparams.setBitmap(AndroidUtils.decodeBitmap(mVh.getActivity().getResources(), R.drawable.gxq_share_logo));
						tparams.setThumbBmp(Bitmap.createScaledBitmap(AndroidUtils.decodeBitmap(mVh.getActivity().getResources(), R.drawable.gxq_share_logo), 150, 150, true));
					}else {
						tparams.setBitmap(mIcon);
						tparams.setThumbBmp(Bitmap.createScaledBitmap(mIcon, 150, 150, true));
					}
					params = tparams;
					break;
				}
				case 7: { // QQ 空间
					TxQQShare.ShareParams qParams = new TxQQShare.ShareParams();
					qParams.reset();
					qParams.setSummary(data.data.content);
					qParams.setTitle(data.data.title);
					qParams.setTargetUrl(data.data.url);
					qParams.setImageUrl(data.data.img);
					params = qParams;
					break;
				}
				default:
					break;
				}
				if (params != null) {
					params.objMessage = data;
					mAndroidSharer.share(params);
					ActionBean bean = (ActionBean)params.objMessage;
					// A click record (action 1) is uploaded as soon as share is started, separate
					// from the success or failure record sent later.
					if (bean.report) {
						postShareData(bean.key, params.getType(), SHARE_ACTION_ONCLICK);
					}
				}
			}
		}, 400);
	}

	@Override
	protected void onDoAction(ActionBean data) {
		// The sharer needs the helper's activity, so it is created on the first request and reused
		// after that.
		if (mAndroidSharer == null) {
			setAndroidSharer();
		}
		
		// setbitmap runs before shareData so the icon load has started before the delayed task
		// reads mIcon.
		setbitmap(data.data.img);
		shareData(data);
	}
	
	private AbsAutoBmpDealer mIconDealer = new AbsAutoBmpDealer() {
		@Override
		public void loadedBmp(Bitmap bmp) {
			mIcon = bmp;
		}
		@Override
		public void clearedBmp() {
			// When the loaded bitmap is cleared, the dealer asks the helper for the bundled logo,
			// which comes back through loadedBmp.
			mIcon = null;
			setToDefaultIcon();
		}
		private void setToDefaultIcon() {
			mVh.loadResBmp(R.drawable.gxq_share_logo, mIconDealer);
		}
	};
	
	private void setbitmap(String url) {
		mIcon = null;
		// An inline PNG data URL is decoded at once. The prefix is 22 characters long, so
		// substring(22) leaves the Base64 payload when the string begins with it. Any other
		// non-empty value is loaded through the helper, which reports back via mIconDealer, and an
		// empty value leaves mIcon null.
		if (url.contains("data:image/png;base64,")) {
			byte[] bitmapArray = Base64.decode(url.substring(22), Base64.DEFAULT);
			mIcon = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} else if (!"".equals(url)) {
			mVh.loadUrlBmp(url, mIconDealer);
		}
	}
	public static class ActionShareData extends JSONBean {
		@JSONBeanField(name = "title")
		private String title = "";
		@JSONBeanField(name = "content")
		private String content = "";
		@JSONBeanField(name = "icon")
		private String img = "";
		@JSONBeanField(name = "url")
		private String url = "";
	}
	
	/**
	 * Parsed from the page's request. stateCode and stateMsg are filled in only for the reply sent
	 * by the share listener.
	 */
	public static class ActionBean extends JSONBean {
		@JSONBeanField(name = "channelID")
		private int channelID;
		@JSONBeanField(name = "report")
		private boolean report;
		@JSONBeanField(name = "key")
		private String key = "";
		@JSONBeanField(name = "data")
		private ActionShareData data = new ActionShareData();
		@JSONBeanField(name = "stateCode")
		private int stateCode;
		@JSONBeanField(name = "callBack")
		private String callback = "";
		@JSONBeanField(name = "stateMsg")
		private String state = "";
	}
}
