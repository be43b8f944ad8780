/*
 * Runs the account screen: it shows the masked phone number, nickname, masked real name, risk
 * level, avatar and fund-purchase authorisation state, and starts the edit flows for each. onInit
 * inflates the layout and wires clicks to onClick. onRequestRefreshView loads the nickname into
 * mUserProfile, and onResume then fills in the login-dependent fields. An avatar change goes
 * camera or gallery, then crop, then upload, then a profile update, with the steps chained through
 * onActivityResult and onReceivedSucceed. The steps share one temporary JPEG path, and each step
 * overwrites that file.
 */
package com.garvazo.viewhelpers.more.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.infos.GxqUserInfoManager;
import com.garvazo.utils.requestparam.GxqAppUserUploadGestPasswordParam;
import com.garvazo.utils.requestparam.GxqPostUpdateUserProfile;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.GxqUtilsUploadFileParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.io.File;

/**
 * Registered under event id 20014, so other helpers open this screen with doEvent(20014).
 */
@JfzViewHelperKeyTag(eventId = 20014)
public class GxqMoreAccountInfoViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

	/**
	 * The three request objects are built once and kept, because onReceivedSucceed tells responses
	 * apart by comparing references to these exact instances.
	 */
	public GxqMoreAccountInfoViewHelper() {
		mGxqUtilsUploadFileParam = new GxqUtilsUploadFileParam();
		mGxqPostUpdateUserProfile = new GxqPostUpdateUserProfile();
		mGxqAppUserUploadGestPasswordParam = new GxqAppUserUploadGestPasswordParam();
	}

	private View mBodyView;
	private View mPhotographLayoutView, mPhotographView, mAuthenticationView, mIsauthenticationView;
	private TextView mPhone, mUserName, mRealnameTextView, mRiskLevel;
	private JfzImageView mPortraitView;

	private RelativeLayout mUserNameLayout;

	/* 照相机 */
	private static final int CAMERA_WITH_DATA = 101;
	/**
	 * Request codes for startActivityForResult: 101 is a camera capture, 102 is a finished crop
	 * and 100 (SELECT_PICTURE) is a gallery pick. onActivityResult dispatches on these values.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 102;
	private final int SELECT_PICTURE = 100;

	/**
	 * Shared by the camera output, the crop output and the upload path, so a new capture or crop
	 * replaces the previous image.
	 */
	private static final String IMAGE_FILE_UNLOAD_TEMP = "head_portrait.jpg";

	private static final String INFORMATION_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Preference key for the nickname tip. It is read with a default of true, so the tip keeps
	 * appearing until the user taps it and the flag is saved as false.
	 */
	private static final String USER_NAME_FIRST_DIRECTIONAL_TIPS = "user_name_first_directional_tips";

	private GxqUtilsUploadFileParam mGxqUtilsUploadFileParam;
	private GxqPostUpdateUserProfile mGxqPostUpdateUserProfile;
	private GxqAppUserUploadGestPasswordParam mGxqAppUserUploadGestPasswordParam;
	private LinearLayout mNameTips;
	/**
	 * Current nickname. It is set here on refresh and by the nickname-edit callback, shown by
	 * showstate, and handed to the editor as its starting value.
	 */
	private String mUserProfile;

	@Override
	public View getMainView() {
		return mBodyView;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		/* 首次登陆user_profile昵称提示 */
		GxqUserInfo userInfo = mApplication.getUserInfo();
		// The tip appears only when both hold: the nickname is empty and the tip has not been
		// dismissed.
		if (TextUtils.isEmpty(userInfo.getNickName())
				&& PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean(USER_NAME_FIRST_DIRECTIONAL_TIPS, true)) {
			mNameTips.setVisibility(View.VISIBLE);
		} else {
			mNameTips.setVisibility(View.GONE);
		}
		if (userInfo != null) {
			mUserProfile = userInfo.getNickName();
			if (!TextUtils.isEmpty(mUserProfile)) {
				mUserName.setText(mUserProfile);
			} else {
				mUserName.setText("未设置");
			}
		}
	}

	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_account_managet, null);
		mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBodyView.findViewById(R.id.gxq_more_rask_layout).setOnClickListener(this);
		mRiskLevel = (TextView) mBodyView.findViewById(R.id.gxq_more_rask_text);
		mNameTips = (LinearLayout) mBodyView.findViewById(R.id.gxq_more_account_name_bg);
		mPhotographLayoutView = mBodyView.findViewById(R.id.gxq_more_account_managet_photograph_layout);
		mPhotographView = mBodyView.findViewById(R.id.gxq_user_info_modify_user_avatar_container);
		mAuthenticationView = mBodyView.findViewById(R.id.gxq_more_management_authentication);
		mIsauthenticationView = mBodyView.findViewById(R.id.gxq_more_management_account_authenticate);
		mRealnameTextView = (TextView) mBodyView.findViewById(R.id.gxq_more_management_account_text);
		mPortraitView = (JfzImageView) mBodyView.findViewById(R.id.gxq_more_account_managet_heard_picture);
		mUserNameLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_more_management_username);
		mUserName = (TextView) mBodyView.findViewById(R.id.gxq_more_account_username);
		mPhone = (TextView) mBodyView.findViewById(R.id.gxq_more_account_managet_username);
		mUserNameLayout.setOnClickListener(this);
		mNameTips.setOnClickListener(this);
		// Wires the remaining click targets, which all dispatch through onClick.
		uiInit();
	}

	/*
	 * 判断用户登录信息
	 */
	public void checkAuthenticate() {
		GxqUserInfo userInfo = mApplication.getUserInfo();
		if (userInfo.isLogin()) {
			// Avatar and risk level load only for a logged-in user. The risk text is set only when
			// it is not the empty string.
			mPortraitView.showImage(new ImageLoaderOptions.Builder().setLoadObj(userInfo.getAvatar()).setImageType(1)
					.setPlaceHolder(R.drawable.gxq_asset_login_portrait).build());
			if (!"".equals(userInfo.getRiskAssessmentLevel())) {
				GxqUtils.setColorText(mRiskLevel, userInfo.getRiskAssessmentLevel());
			}
		}
		if (!"".equals(userInfo.getRealName())) {
			String realNameString = userInfo.getRealName();
			// Keeps the last character and prefixes one '*' per earlier character. For example,
			// "ABC" becomes "C" and the loop runs 2 times, giving "**C". A one-character name
			// leaves the label unchanged.
			if (realNameString != null && realNameString.length() > 1) {
				realNameString = realNameString.substring(realNameString.length() - 1, realNameString.length());
				for (int j = 0; j < userInfo.getRealName().length() - 1; j++) {
					realNameString = "*" + realNameString;
				}
				mRealnameTextView.setText(realNameString);
			}
		}

		/* 账户授权 状态 */
		if (userInfo.isFundPurchaseAuthed()) {
			mAuthenticationView.setVisibility(View.GONE);
			mIsauthenticationView.setVisibility(View.VISIBLE);
		} else {
			mAuthenticationView.setVisibility(View.VISIBLE);
			mIsauthenticationView.setVisibility(View.GONE);
		}
	}

	/*
	 * 显示登陆状态
	 */
	public void showstate() {
		GxqUserInfo userInfo = mApplication.getUserInfo();
		if (userInfo.isLogin()) {
			String phoneNumString = userInfo.getUserName();
			// Keeps the first 3 and the last characters from index 7 on. For example,
			// "12345678901" becomes "123****8901". A 7-character name becomes "123****" because
			// substring(7, 7) is empty.
			if (phoneNumString != null && phoneNumString.length() > 6) {
				mPhone.setText(phoneNumString.substring(0, 3) + "****" + phoneNumString.substring(7, phoneNumString.length()));
			}
			if (!TextUtils.isEmpty(mUserProfile)) {
				mUserName.setText(mUserProfile);
			} else {
				mUserName.setText("未设置");
			}
		}
	}

	public void uiInit() {
		mBodyView.findViewById(R.id.gxq_more_account_managet_heard).setOnClickListener(this);// 照相机
		mBodyView.findViewById(R.id.gxq_more_management_idcard_text_layout).setOnClickListener(this);// 身份认证
		mBodyView.findViewById(R.id.gxq_more_management_authentication).setOnClickListener(this);// 身份认证
		mBodyView.findViewById(R.id.gxq_main_more_btn_exit).setOnClickListener(this);// 退出按钮
		mBodyView.findViewById(R.id.gxq_more_account_managet_photograph_layout).setOnClickListener(this); // 照相
		mBodyView.findViewById(R.id.gxq_more_account_managet_photograph).setOnClickListener(this); // 照相
		mBodyView.findViewById(R.id.gxq_more_account_managet_photograph_choose).setOnClickListener(this);// 选择照片
		mBodyView.findViewById(R.id.gxq_more_account_managet_photograph_cancel).setOnClickListener(this);// 取消照片
		mBodyView.findViewById(R.id.gxq_more_account_managet_title_back).setOnClickListener(this);// 返回
		mBodyView.findViewById(R.id.gxq_more_management_phonenum).setOnClickListener(this); // 修改手机号码入口
	}

	@Override
	protected void onRecycle() {
		mBodyView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// checkAuthenticate runs before showstate. showstate reads mUserProfile, which
		// onRequestRefreshView or the nickname callback has already set.
		checkAuthenticate();
		showstate();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// Stage one of the avatar update: the upload result's fileKey becomes headImgUrl in a
		// profile-update request. Stage two, below, closes the loading dialog opened in
		// onActivityResult.
		if (params == mGxqUtilsUploadFileParam) {
			JsonObject json = new JsonObject();
			json.addProperty("headImgUrl", ((GxqUtilsUploadFileParam.Bean) mGxqUtilsUploadFileParam.getStringBean()).fileKey);
			mGxqPostUpdateUserProfile.setParam(json);
			requestHttpParam(mGxqPostUpdateUserProfile);
		} else if (params == mGxqPostUpdateUserProfile) {
			doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			mApplication.setUserStringBeanInfo(mGxqPostUpdateUserProfile.getStringBean());
			doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "头像上传成功"));
		} else if (params == mGxqAppUserUploadGestPasswordParam) {
			// A successful gesture-password request clears gesture use both in the stored bean
			// ("0" and an empty password) and in the in-memory gesture state.
			GxqUserDataBean userData = new GxqUserDataBean();
			userData.isUsedGestPwd = "0";
			userData.gesturesPassward = "";
			mApplication.setUserStringBeanInfo(userData);
			mApplication.getUserInfo().getGesturesInfo().setGesturestate("0");
		}
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		// Every failed request closes the loading dialog and shows the avatar-failure toast, then
		// returns true.
		doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
		doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "上传头像失败"));

		return true;
	}

	private void show() {
		Animation anim;

		mPhotographView.clearAnimation();
		// The slide-in plays only when the panel is hidden, so repeated taps do not restart it.
		if (mPhotographLayoutView.getVisibility() != View.VISIBLE) {
			mPhotographLayoutView.setVisibility(View.VISIBLE);
			anim = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite);
			mPhotographView.setAnimation(anim);
		}
	}

	private void hide() {
		Animation anim;

		mPhotographView.clearAnimation();
		anim = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite_gone);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set at animation end rather than immediately, so the slide-out stays
				// visible while it plays.
				mPhotographLayoutView.setVisibility(View.GONE);
			}
		});
		mPhotographView.setAnimation(anim);
	}

	@Override
	public void onUserLogout(boolean isSucceed) {
		super.onUserLogout(isSucceed);
		// After a successful logout the avatar resets to its placeholder, the activity closes, and
		// the main screen event fires.
		if (isSucceed) {
			mPortraitView.showImage(new ImageLoaderOptions.Builder().setImageType(1).setPlaceHolder(R.drawable.gxq_asset_login_portrait)
					.build());
			mActivity.finish();
			doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gxq_more_account_managet_photograph: // 照相
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			Uri uri = Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			mActivity.startActivityForResult(Intent.createChooser(intent, "请选择手机自带相机"), CAMERA_WITH_DATA);
			break;
		case R.id.gxq_more_account_managet_photograph_choose: // 本地图片
			Intent mIntent = new Intent(Intent.ACTION_PICK, null);
			mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(Intent.createChooser(mIntent, "选择图片"), SELECT_PICTURE);
			break;
		case R.id.gxq_more_account_managet_photograph_cancel: // 取消
			hide();
			break;
		case R.id.gxq_more_account_managet_title_back: // 返回按钮left
			mActivity.finish();
			break;
		case R.id.gxq_more_account_managet_heard: // 显示照相界面
			show();
			break;
		case R.id.gxq_more_management_username:// 修改昵称
			// Opens the nickname editor (event 20043) with the current value. The callback stores
			// any returned value, but the label changes only when state is 2.
			doEvent(20043, new IEventFlower.DefaultEventParam(0, mUserProfile), new IEventFlower.OnEventCallback() {
				@Override
				public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
					IEventFlower.DefaultEventParam params = (IEventFlower.DefaultEventParam) param;
					if (params != null) {
						mUserProfile = (String) params.obj;
						if (state == 2) {
							mUserName.setText(mUserProfile);
						}
					}
					return false;
				}
			});
			break;
		case R.id.gxq_more_management_phonenum:// 修改手机号码
			reportEventToUmeng("V3_T4_EVENT_01_10");
			doEvent(20027);
			break;
		// Deliberately has no break: it reports the analytics event, then falls through to open
		// the same account-authorisation flow.
		case R.id.gxq_more_management_idcard_text_layout:// 身份认证
			reportEventToUmeng("V3_T4_EVENT_01_16");
		case R.id.gxq_more_management_authentication:// 身份认证
			doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT);
			break;
		case R.id.gxq_main_more_btn_exit:// 退出按钮
			doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否退出登录", "取消", "退出"), new IEventFlower.OnEventCallback() {
				@Override
				public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
					// State 0 is taken as the confirm button, which logs out. onUserLogout then
					// handles the result.
					if (state == 0) {
						((GxqBaseApplication) mApplication).userLogout();
					}
					return true;
				}
			});
			break;
		case R.id.gxq_more_account_managet_photograph_layout:// 图片选择框去除
			hide();
			break;
		case R.id.gxq_more_account_name_bg:// 关闭昵称提示
			mNameTips.setVisibility(View.GONE);
			// Saving false keeps onRequestRefreshView from showing the tip again.
			PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean(USER_NAME_FIRST_DIRECTIONAL_TIPS, false).apply();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so cancelled or failed results do nothing.
		if (-1 == resultCode) {
			File tempFile = new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP);
			if (requestCode == SELECT_PICTURE) {
				// A gallery pick goes to the crop step with the picked content URI. The crop then
				// writes its output into the temp file.
				startPhotoZoom(data.getData());
			} else if (tempFile.exists() && requestCode == PHOTO_PICKED_WITH_DATA) {
				hide();
				mGxqUtilsUploadFileParam.setParams("user", INFORMATION_FILE_DIR + "/" + IMAGE_FILE_UNLOAD_TEMP);
				requestHttpParam(mGxqUtilsUploadFileParam);

				doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在上传"));
			} else if (tempFile.exists() && requestCode == CAMERA_WITH_DATA) {
				startPhotoZoom(Uri.fromFile(tempFile));
			}
		}
	}

	private void syncUserInfo() {
		// Re-checks login state and, when the user is logged in, refreshes the risk-level text.
		mApplication.getUserManager().checkUserLoginForListener(new GxqUserInfoManager.OnSyncUserInfoListener() {
			@Override
			public void onSyncUserInfoSussedLogout() {
			}

			@Override
			public void onSyncUserInfoSussedLogin() {
				GxqUtils.setColorText(mRiskLevel, ((GxqBaseApplication) mApplication).getUserInfo().getRiskAssessmentLevel());
			}

		});
	}

	/**
	 * Requests a square 1:1 crop at 196x196 JPEG, written to the temp file. Its result returns
	 * with PHOTO_PICKED_WITH_DATA.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 196);
		intent.putExtra("outputY", 196);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)));
		intent.putExtra("outputFormat", "JPEG");
		// If no activity handles the crop action, the picker panel closes and a one-button dialog
		// asks for a system image tool.
		if (GxqUtils.isIntentAvailable(mActivity, intent)) {
			mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} else {
			hide();
			doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("确保你的手机开放系统的处理图片工具"));
		}
	}
}
