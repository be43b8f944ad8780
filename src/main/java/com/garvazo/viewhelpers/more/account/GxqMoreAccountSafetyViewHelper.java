/*
 * Drives the password-management screen: it builds a header-wrapped body, shows or hides the
 * trade-password, gesture and fingerprint rows from the current user info, and routes row clicks
 * to other screens by event id. Gesture and fingerprint switches run a verify-then-apply flow.
 * Turning the gesture password off goes through a close-confirmation event and then an upload
 * request, whose success callback clears the stored gesture data. The instance registers on the
 * default EventBus in onInit and unregisters in onRecycle, and closes itself when a ModifyPWDEvent
 * is posted.
 */
package com.garvazo.viewhelpers.more.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqAppUserUploadGestPasswordParam;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqGestureCloseEditViewHelper;
import com.garvazo.viewhelpers.GxqGestureLoginViewHelper;
import com.garvazo.viewhelpers.GxqGestureSettingViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@JfzViewHelperKeyTag(eventId = 20041)
public class GxqMoreAccountSafetyViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

    /**
     * Row containers whose visibility changes with account state; the ToggleButtons below hold the
     * gesture and fingerprint switch states.
     */
    private RelativeLayout mDealPwd,mFingerprintLayout;
    private ToggleButton mToggleButton, mFingerprintButton;
    private RelativeLayout mGesturePwd;
    private View mBodyView;

    private GxqActivityHeader mHeader;
    /**
     * Filled by showstate only while the user is logged in, so checkpost passes null if it runs
     * before a logged-in resume.
     */
    private String mPhoneNum;
    private GxqUserInfo mUserInfo;
    private View mDealPwdView, mGestureView;
    /**
     * A single reused request instance, so onReceivedSucceed can recognise the gesture-close
     * response by reference equality.
     */
    private GxqAppUserUploadGestPasswordParam mGxqAppUserUploadGestPasswordParam = new GxqAppUserUploadGestPasswordParam();


    @Override
    public View getMainView() {
        // The header owns the body view after replaceBodyView in onInit, so the header is what
        // gets shown; mHeader is null after onRecycle.
        return mHeader.getMainView();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Status 0 hides both the trade-password row and its divider view, while onResume toggles
        // only the row.
        if (mUserInfo.getOpenAccountStatus() == 0) {
            mDealPwd.setVisibility(View.GONE);
            mDealPwdView.setVisibility(View.GONE);
        } else {
            mDealPwd.setVisibility(View.VISIBLE);
            mDealPwdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle("密码管理");
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_account_safety, null);
        // Cached once here; onResume and showstate read this same object, so later changes must
        // happen on it to show up.
        mUserInfo = mApplication.getUserInfo();

        mDealPwd = (RelativeLayout) mBodyView.findViewById(R.id.gxq_main_more_deal_pwd);
        mFingerprintLayout = (RelativeLayout) mBodyView.findViewById(R.id.gxq_main_more_fingerprint_unlock);
        mFingerprintButton = (ToggleButton) mBodyView.findViewById(R.id.gxq_main_more_fingerprint_swicth);
        mToggleButton = (ToggleButton) mBodyView.findViewById(R.id.gxq_main_more_password_swicth);
        mGesturePwd = (RelativeLayout) mBodyView.findViewById(R.id.gxq_main_more_gesture_pwd);
        mDealPwdView = mBodyView.findViewById(R.id.gxq_main_more_deal_pwd_view);
        mGestureView = mBodyView.findViewById(R.id.gxq_main_more_gesture_view);

        mBodyView.findViewById(R.id.gxq_main_more_login_pwd).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_main_more_gesture_pwd).setOnClickListener(this);
        mToggleButton.setOnClickListener(this);
        mFingerprintButton.setOnClickListener(this);
        mDealPwd.setOnClickListener(this);
        // Must be paired with the unregister in onRecycle, or the bus keeps a reference to this
        // helper after it is recycled.
        EventBus.getDefault().register(this);


        // Initial switch state comes from whether fingerprint unlock is stored for the current
        // uid.
        mFingerprintButton.setChecked(FingerprintVerificationDialog.hasFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid()));
        if (FingerprintVerificationDialog.isDetectedFingerprint(mActivity) == FingerprintVerificationDialog.FINGERPRINT_DETECTED.FINGERPRINT_HARDWARE_DETECTED) {
            mFingerprintLayout.setVisibility(View.GONE);
            mBodyView.findViewById(R.id.gxq_main_more_fingerprint_view).setVisibility(View.GONE);

        }

        mHeader.replaceBodyView(mBodyView);
    }


    /**
     * 是否开启手势密码的状态
     */
    public void showstate() {

        if (mApplication.getUserInfo().isLogin()) {
            mPhoneNum = mUserInfo.getUserName();
        }
        // Both the gesture row and its divider follow the gesture-login flag, so this call decides
        // their final visibility even after onResume set the row from another flag.
        if (mUserInfo.getGesturesInfo().isGestureLogin()) {
            mToggleButton.setChecked(true);
            mGesturePwd.setVisibility(View.VISIBLE);
            mGestureView.setVisibility(View.VISIBLE);

        } else {
            mToggleButton.setChecked(false);
            mGesturePwd.setVisibility(View.GONE);
            mGestureView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRecycle() {
        EventBus.getDefault().unregister(this);
        mHeader.recycle();
        mHeader = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_main_more_login_pwd:  //登录密码的设置
                reportEventToUmeng("V3_T4_EVENT_12_001");//登录密码
                doEvent(20042);
                break;

            case R.id.gxq_main_more_deal_pwd: //交易密码
                doEvent(20044);
                break;

            case R.id.gxq_main_more_gesture_pwd: //手势密码
                // The int argument is read by the gesture login helper; its meaning is defined
                // there.
                doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam(1));//参数指明手势密码是从哪个界面跳出去的,具体含义看相关的vh
                break;

            case R.id.gxq_main_more_password_swicth:
                //是否打开手势密码
                if (mToggleButton.isChecked()) { //如果是选中的，即原先是关闭的，需要跳转到手势密码页面去设置手势密码
                    reportEventToUmeng("V3_T4_EVENT_01_05");//手势密码点击
                    mApplication.getUserInfo().getGesturesInfo().setGesturestate("0");
                    doEvent(20302, new GxqGestureSettingViewHelper.GxqGestureSettingParam());
                } else { //选择否的，说明原先是打开手势密码状态的，关闭输入手势密码界面
                    reportEventToUmeng("V3_T4_EVENT_01_06");//手势密码开关
                    // Closing does not take effect yet; checkpost asks for confirmation, and only
                    // a successful upload later resets the local state.
                    mApplication.getUserInfo().getGesturesInfo().setGesturestate("1");
                    checkpost();
                }
                break;
            case R.id.gxq_main_more_fingerprint_swicth:
                // Passes the stored state rather than the button state, so a currently enabled
                // fingerprint leads to the close flow.
                actionFingerprint(FingerprintVerificationDialog.hasFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid()));
                break;
        }
    }

    /**
     * Delivered on the main thread, so finish() can touch views; any ModifyPWDEvent posted on the
     * default bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPWDSuccess(ModifyPWDEvent setPWDEvent) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserInfo.getOpenAccountStatus() == 0) {
            mDealPwd.setVisibility(View.GONE);
        } else {
            mDealPwd.setVisibility(View.VISIBLE);
        }

        // This visibility is overridden by showstate below, which sets the gesture row again from
        // the gesture-login flag.
        if (!mUserInfo.getShumiInfo().isShumiLogin()) {
            mGesturePwd.setVisibility(View.GONE);
        } else {
            mGesturePwd.setVisibility(View.VISIBLE);
        }
        showstate();
        // Re-read on every resume so the switch matches the stored state even if it changed on
        // another screen.
        mFingerprintButton.setChecked(FingerprintVerificationDialog.hasFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid()));

    }

    /**
     * 修改密码成功后关闭当前界面的事件
     */
    public static class ModifyPWDEvent {
    }

    /**
     * 指纹打开与关闭
     *
     * @param isClose 当前已开启指纹解锁，验证后将其关闭
     */
    private void actionFingerprint(final boolean isClose) {
        FingerprintVerificationDialog mFingerprintDailog = new FingerprintVerificationDialog(mActivity);
        mFingerprintDailog.setContentMessage(isClose ? "验证已有手机指纹关闭指纹解锁" : "验证已有手机指纹开启指纹解锁")
                .setOnVerifivationListener(new FingerprintVerificationDialog.VerificationResult() {
                    @Override
                    public void verificationSuccess() { //指纹信息匹配
                        // On a match the requested change is applied and the switch is set to the
                        // new state: closing gives unchecked, opening gives checked.
                        if (isClose) {
                            FingerprintVerificationDialog.cloaseFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid());
                        } else {
                            FingerprintVerificationDialog.openFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid());
                        }
                        mFingerprintButton.setChecked(!isClose);
                    }

                    @Override
                    public void verificationFaile(String message) {
                        // On failure the stored state is rewritten to its value before the tap and
                        // the switch is set back, undoing the flip the click already made.
                        if (isClose) {
                            FingerprintVerificationDialog.openFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid());
                        } else {
                            FingerprintVerificationDialog.cloaseFingerprint(mActivity, GxqBaseApplication.getInstance().getUserInfo().getUid());
                        }
                        mFingerprintButton.setChecked(isClose);
                    }
                }).show();
    }

    /**
     * 关闭手势密码事件跳转
     */
    private void checkpost() {
        doEvent(GxqEventNormalModel.EVENT_GESTURE_CLOSE,
                new GxqGestureCloseEditViewHelper.GxqGestureCloseEditParam(mPhoneNum, "取消", "关闭"),
                new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // State 2 sends the upload with "0" and an empty password to turn the
                        // gesture password off on the server. State 3 shows the login-password
                        // error. Any other state does nothing, and true is returned in every case.
                        if (state == 2) {
                            mGxqAppUserUploadGestPasswordParam.setParams("0", "");
                            requestHttpParam(mGxqAppUserUploadGestPasswordParam);
                        } else if (state == 3) { //验证失败
                            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("登录密码错误，请重试"));
                        }
                        return true;
                    }
                });
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only the gesture-close upload is handled here; other successful requests are ignored.
        if (params == mGxqAppUserUploadGestPasswordParam) { //关闭手势密码
            GxqUserDataBean mUserInfo = new GxqUserDataBean();
            mUserInfo.isUsedGestPwd = "0";
            mUserInfo.gesturesPassward = "";
            // The bean carries just the two gesture fields, flag "0" and an empty password, which
            // the application stores for the user.
            mApplication.setUserStringBeanInfo(mUserInfo);
            mApplication.getUserInfo().getGesturesInfo().setGesturestate("0");
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "已关闭手势密码"));
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int code,
                                       String errMessage) {
        // Any failed request closes the loading dialog, and returning true marks the failure as
        // handled.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        return true;
    }


}
