/*
 * Runs the first step of changing the bound phone: the user enters name, ID number and login
 * password, and a successful check opens the phone-change helper through event 20028 with the
 * returned verifyCode. The identity block is hidden when the stored ID number or real name is
 * empty, rechecked on init and on each resume, and then only the password length gates the button.
 * Otherwise the button needs a password of at least 6 characters plus non-empty name and ID. On
 * click the password must also pass GxqUtils.passWordLimit before the request goes out. If the
 * next step ends with state 10, this activity finishes as well.
 */
package com.garvazo.viewhelpers.more.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqGetProfileVerifyUserParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 帐号管理 -- 换绑身份信息
 */
@JfzViewHelperKeyTag( eventId = 20027 )
public class GxqMoreAccountExchangeViewHelper extends AbsGxqViewHelper {

    private GxqActivityHeader mHeader;
    /** MainView */
    private View mainView;

    private View authenticateView;
    private ClearEditText usernameEdit;
    private ClearEditText idCardEdit;
    private ClearEditText passwordEdit;
    private TextView nextButton;

    /**
     * Created once and compared by reference in both result callbacks; onRecycle sets it to null,
     * so responses arriving after recycle match no branch.
     */
    private GxqGetProfileVerifyUserParam mGxqGetProfileVerifyUserParam = new GxqGetProfileVerifyUserParam();

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader( mActivity );
        mHeader.init();
        mHeader.setTitle( R.string.gxq_more_account_exchange_title );

        // 添加主体视图
        mainView = View.inflate( mActivity, R.layout.gxq_more_account_exchange, null );

        authenticateView = mainView.findViewById( R.id.gxq_more_account_exchange_authenticate );
        usernameEdit = (ClearEditText)mainView.findViewById( R.id.gxq_more_account_exchange_name_edit );
        idCardEdit = (ClearEditText)mainView.findViewById( R.id.gxq_more_account_exchange_idcard_edit );
        passwordEdit = (ClearEditText)mainView.findViewById( R.id.gxq_more_account_exchange_password_edit );
        nextButton = (TextView)mainView.findViewById( R.id.gxq_more_account_exchange_next_btn );

        // Starts disabled, so the button stays off until a watcher sees valid input.
        nextButton.setEnabled( false );
        uiInit();

    }

    private void uiInit() {
        checkAuthenticate();

        usernameEdit.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

                // The name and ID watchers always demand all three fields and do not consult the
                // block's visibility; for example name "a", ID "1" and password "abc123" enable
                // the button.
                if( passwordEdit.getText().toString().length() >= 6 && s.toString().length() > 0
                        && idCardEdit.getText().toString().length() > 0 ) {
                    nextButton.setEnabled( true );
                } else {
                    nextButton.setEnabled( false );
                }
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
            }
        } );

        idCardEdit.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                if( passwordEdit.getText().toString().length() >= 6 && usernameEdit.getText().toString().length() > 0
                        && s.toString().length() > 0 ) {
                    nextButton.setEnabled( true );
                } else {
                    nextButton.setEnabled( false );
                }
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
            }
        } );

        passwordEdit.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

                // 身份信息区域隐藏时只校验密码
                if( View.GONE == authenticateView.getVisibility() ) {
                    // A password such as "abc123" (6 characters) is enough to enable the button in
                    // this case.
                    if( s.toString().length() >= 6 ) {
                        nextButton.setEnabled( true );
                    } else {
                        nextButton.setEnabled( false );
                    }
                } else {
                    if( s.toString().length() >= 6 && usernameEdit.getText().toString().length() > 0
                            && idCardEdit.getText().toString().length() > 0 ) {

                        nextButton.setEnabled( true );
                    } else {
                        nextButton.setEnabled( false );
                    }
                }
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
            }
        } );

        nextButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View arg0 ) {
                // The watchers only check length; passWordLimit is the format check here, and
                // failing it shows a toast without sending anything.
                if( GxqUtils.passWordLimit( passwordEdit.getText().toString() ) ) {
                    doEvent( GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam( "正在提交" ) );
                    mGxqGetProfileVerifyUserParam.setParams( usernameEdit.getText().toString(), idCardEdit.getText()
                            .toString(), passwordEdit.getText().toString() );
                    requestHttpParam( mGxqGetProfileVerifyUserParam );
                } else {
                    doEvent( GxqEventNormalModel.EVENT_TOAST,
                            new GxqToastViewHelper.GxqToastDialogParam( R.drawable.gxq_toast_ico_error, "登陆密码格式不正确，请重新输入" ) );
                }
            }
        } );
        // Asks the window to show the soft keyboard when this screen opens.
        mActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
        mHeader.replaceBodyView( mainView );

    }

    public void checkAuthenticate() {
        GxqUserInfo userInfo = mApplication.getUserInfo();
        // Only an exact empty string hides the block; a null value is not equal to "", so the
        // block stays visible.
        if( "".equals( userInfo.getIdNumber() ) || "".equals( userInfo.getRealName() ) ) {
            authenticateView.setVisibility( View.GONE );
        } else {
            authenticateView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user info each time the screen resumes, so the block's visibility follows
        // the current values; the button state is not recomputed here.
        checkAuthenticate();
    }

    @Override
    protected void onRequestRefreshView( IEventFlower.IEventParam param ) {
    }

    @Override
    protected void onReceivedSucceed( AbsHttpRequestParam params ) {
        if( params == mGxqGetProfileVerifyUserParam ) {
            // Closes the loading dialog opened by the click before handing over to the next step.
            doEvent( GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam( 2 ) );
            // 20028 is the event id on GxqMoreAccountExchangePhoneViewHelper's key tag; its
            // success path ends the event with state 10, which finishes this activity too, while
            // any other state leaves it open.
            doEvent( 20028,
                    new GxqMoreAccountExchangePhoneViewHelper.GxqExchangePhoneParam(
                            ((GxqGetProfileVerifyUserParam.Bean)mGxqGetProfileVerifyUserParam.getStringBean()).verifyCode ),
                    new IEventFlower.OnEventCallback() {

                        @Override
                        public boolean onEventOver( int eventId, boolean isSucceed, int outState, IEventFlower.IEventParam outParam ) {
                            switch( outState ) {
                                case 10:
                                    mActivity.finish();
                                    break;
                            }
                            return true;
                        }
                    } );
        }
    }

    @Override
    protected boolean onReceivedFailed( AbsHttpRequestParam params, int errorCode, String errorMsg ) {
        if( params == mGxqGetProfileVerifyUserParam ) {
            doEvent( GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam( 2 ) );
            doEvent( GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam( R.drawable.gxq_toast_ico_error,
                    mGxqGetProfileVerifyUserParam.getErrorMsg() ) );
            return true;
        }
        // Any other request is left unhandled here.
        return false;
    }

    @Override
    protected void onRecycle() {
        // Drops the request reference once the helper is recycled.
        mGxqGetProfileVerifyUserParam = null;
    }
}
