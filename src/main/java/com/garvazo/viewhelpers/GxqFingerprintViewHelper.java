/*
 * Shows a fingerprint lock screen with the user's nickname and masked phone number, and one second
 * after setup opens a fingerprint dialog whose success finishes the hosting activity. A static
 * reference to the last hosting activity lets each new instance finish the previous one, and
 * onRecycle clears that reference only if it still points at this instance's activity. The icon
 * reopens the dialog. "Change way" either logs out and goes to password login or switches to
 * gesture login. "Change user" asks for confirmation before logging out. Back must be pressed
 * twice within one second to exit the app.
 */
package com.garvazo.viewhelpers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.viewhelpers.dialog.FingerprintVerificationDialog;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 指纹验证界面
 *
 */
@JfzViewHelperKeyTag(eventId = 20303)
public class GxqFingerprintViewHelper extends AbsGxqViewHelper implements View.OnClickListener
{

    private View mBodyView;// 界面布局

    private TextView mFringerView; // 指纹图标

    private TextView mPhoneView; // 手机号

    private TextView mNickName; // 用户名称

    private TextView mChangeWay; // 切换登录方式

    private TextView mChangeUser; // 切换用户

    /**
     * Static, so it is shared by every instance and holds the activity of the most recently
     * initialised one.
     */
    private static Activity mLastActivity;

    /**
     * Set by the first back press and cleared by a task posted 1000 ms later, so only a second
     * press inside that window exits.
     */
    private Boolean isExit = false;

    @Override
    public View getMainView()
    {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam params)
    {

    }

    @Override
    protected void onInit()
    {

        // Finishing the earlier host before recording this one stops two fingerprint screens from
        // stacking up.
        if ( mLastActivity != null )
        {
            mLastActivity.finish();
        }
        mLastActivity = mActivity;
        mBodyView=View.inflate(mActivity, R.layout.gxq_fingerprint_layout, null);
        mNickName = (TextView) mBodyView.findViewById(R.id.nick_name);
        mPhoneView = (TextView) mBodyView.findViewById(R.id.phone);
        mFringerView = (TextView) mBodyView.findViewById(R.id.fingerpring_img);
        mChangeWay = (TextView) mBodyView.findViewById(R.id.gxq_change_way);
        mChangeUser = (TextView) mBodyView.findViewById(R.id.gxq_change_user);
        mFringerView.setOnClickListener(this);
        mChangeWay.setOnClickListener(this);
        mChangeUser.setOnClickListener(this);
        GxqUserInfo userInfo = GxqBaseApplication.getInstance().getUserInfo();

        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fixed
        // welcome text.
        if ( !TextUtils.isEmpty(userInfo.getNickName()) )
        {
            mNickName.setText(userInfo.getNickName());
        }
        else
        {
            mNickName.setText("欢迎用户");
        }
        String phone = userInfo.getUserName();
        if ( !TextUtils.isEmpty(phone) )
        {
            // Keeps the first three and last four characters, e.g. "13812345678" becomes
            // "138****5678".
            mPhoneView.setText(phone.substring(0, 3) + "****"
                    + phone.substring(phone.length() - 4, phone.length()));
        }
        else
        {
            mPhoneView.setText("***********");
        }
        mHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {

                // The activity may have been finished during the one-second wait, for example by a
                // newer instance's onInit, so the dialog is skipped then.
                if ( mActivity.isFinishing() )
                {
                    return;
                }
                showVerificationDialog();
            }
        }, 1000);

    }

    /**
     * 显示指纹验证对话框
     *
     */
    private void showVerificationDialog()
    {

        FingerprintVerificationDialog dialog = new FingerprintVerificationDialog(mActivity);
        // Only success has an effect here, closing the activity. Failures are ignored, so the
        // screen stays up.
        dialog.setContentMessage("验证已有手机指纹解锁").setOnVerifivationListener(new FingerprintVerificationDialog.VerificationResult()
        {

            @Override
            public void verificationSuccess()
            {

                mActivity.finish();
            }

            @Override
            public void verificationFaile(String msg)
            {

            }
        }).show();
    }

    @Override
    public void onClick(View v)
    {

        switch ( v.getId() )
        {
            case R.id.fingerpring_img:
                showVerificationDialog();
                break;
            case R.id.gxq_change_way:
                // Without gesture login, the user is logged out, the main event is fired, and then
                // event 20002 is raised with GxqLoginParam(1, null). Otherwise event 20301 opens
                // the gesture login helper in its default locking state.
                if ( !GxqBaseApplication.getInstance().getUserInfo().getGesturesInfo()
                        .isGestureLogin() )
                {
                    mApplication.userLogout();
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                    doEvent(20002, new GxqUserLoginViewHelper.GxqLoginParam(1, null));
                }
                else
                {
                    doEvent(20301, new GxqGestureLoginViewHelper.GestureLoginParam());
                }
                // Both branches close this screen after dispatching.
                mActivity.finish();
                break;
            case R.id.gxq_change_user:
                doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否切换用户",
                        "取消", "确定"), new IEventFlower.OnEventCallback()
                {

                    @SuppressWarnings("unused")
                    @Override
                    public boolean onEventOver(int eventId, boolean isHandled, int state,
                            IEventFlower.IEventParam params)
                    {

                        // State 0 is taken as confirmation. Any other state leaves the user logged
                        // in and this screen open.
                        if ( 0 == state )
                        {
                            mApplication.userLogout(); // 注销用户

                            doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                            doEvent(20001);
                            mActivity.finish();
                        }
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRecycle()
    {

        // A newer instance may already have replaced the static reference, and clearing it would
        // stop that newer activity from being finished later.
        if ( mLastActivity == mActivity )
        {
            mLastActivity = null;
        }
        mBodyView = null;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params)
    {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg)
    {

        return false;
    }

    @Override
    public boolean backPress()
    {

        if ( isExit )
        {
            mApplication.exitApp();
        }
        else
        {
            isExit = true;
            Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {

                    isExit = false;
                }
            }, 1000);
        }
        return true;
    }

}
