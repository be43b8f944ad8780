/*
 * Drives a screen where a signed-in user changes the login password, with an old-password field, a
 * new-password field and a confirmation field. onInit builds the header and looks up the body
 * views, then uiInit wires the listeners. A shared text watcher decides whether the finish button
 * is enabled. Per-field text watchers and focus listeners show or hide each field's tip, set its
 * right drawable and switch its frame between error and normal backgrounds. A tap on the button
 * validates the input, sends mGxqPostModifyPasswdParam and opens a loading dialog. On success the
 * HTTP callbacks log the user out and close the activity; on failure they show the server's
 * message.
 */
package com.garvazo.viewhelpers.more;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.passport.GxqPasswordModifyParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.utils.views.GxqPassWordLevelView;
import com.garvazo.utils.views.GxqViewUtils;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import garvazo.glibrary.R;

/**
 * 修改登录密码页面
 */
@JfzViewHelperKeyTag(eventId = 20015)
public class GxqMoreMotifyLoginpasswordViewHelper extends AbsGxqViewHelper {

    private GxqActivityHeader mHeader;
    private View mBodyView;
    /**
     * One request object is reused for every submit. setParam overwrites its old and new passwords
     * each time, and the HTTP callbacks recognise this screen's request by comparing references
     * against it.
     */
    private GxqPasswordModifyParam mGxqPostModifyPasswdParam = new GxqPasswordModifyParam();
    private ClearEditText oldpasswordClearEditText;
    private TextView oldpasswordTextView;
    private ClearEditText newpasswordClearEditText;
    private TextView newpasswordTextView;
    private ClearEditText newpasswordagainClearEditText;
    private TextView newpasswordagainTextView;
    private Button finishButton;
    /**
     * These wrap the old, new and confirmation fields, in that order. Their background switches
     * between the error drawable and a normal background as the listeners validate.
     */
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;
    /**
     * False until the finish button is first tapped, and never reset. Once it is true, typing in
     * either new-password field clears the other field's tip, so errors revealed by the tap go
     * away as the user edits.
     */
    private boolean isclick = false;
    /**
     * Strength meter for the new password. It stays hidden until the new password reaches six
     * characters.
     */
    private GxqPassWordLevelView mPassWordCheckView;
    private RelativeLayout mPassWordCheckLayout;

    @Override
    public View getMainView() {
        // Returns the header's view, which holds the body once uiInit has called replaceBodyView.
        // It is valid only between onInit and onRecycle, because onRecycle sets mHeader to null.
        return mHeader.getMainView();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParams) {

    }

    /**
     * Builds the strength meter and adds it to mPassWordCheckLayout, so onInit must have looked up
     * that layout first. The meter starts hidden.
     */
    private void initPasswordCheckView() {
        mPassWordCheckView = new GxqPassWordLevelView(GxqMoreMotifyLoginpasswordViewHelper.this);
        mPassWordCheckView.init();
        View view = mPassWordCheckView.getMainView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        mPassWordCheckLayout.addView(view);
        mPassWordCheckView.setVisibility(View.GONE);
    }

    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle(com.garvazo.activity.R.string.gxq_more_motify_loginpassword_title);
        mBodyView = View.inflate(mActivity, com.garvazo.activity.R.layout.gxq_more_motify_loginpassword, null);
        mPassWordCheckLayout = (RelativeLayout) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_password_check_layout);
        frameLayout1 = (FrameLayout) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_oldpassword_layout);
        oldpasswordClearEditText = (ClearEditText) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_oldpassword);

        oldpasswordTextView = (TextView) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_oldpassword_tip);
        frameLayout2 = (FrameLayout) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpassword_layout);
        newpasswordClearEditText = (ClearEditText) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpassword);

        newpasswordTextView = (TextView) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpassword_tip);
        frameLayout3 = (FrameLayout) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpassword_again_layout);
        newpasswordagainClearEditText = (ClearEditText) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpassword_again);

        newpasswordagainTextView = (TextView) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_loginpassword_newpasswordagain_tip);
        finishButton = (Button) mBodyView.findViewById(com.garvazo.activity.R.id.gxq_more_motify_password_btn);

        // uiInit runs last because every listener it installs uses the views looked up above.
        uiInit();
    }

    public void uiInit() {
        //完成按钮初始不可点击,两次新密码一致且长度不少于6位时才可点击

        finishButton.setEnabled(false);
        // This must run before the watchers are attached, because the new-password watcher calls
        // mPassWordCheckView on every edit.
        initPasswordCheckView();
        newpasswordTextView.setVisibility(View.GONE);
        newpasswordagainTextView.setVisibility(View.GONE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires each field's focus listener with hasFocus false, so the length and
                // mismatch tips are redrawn before the checks below run.
                oldpasswordClearEditText.clearFocus();
                newpasswordClearEditText.clearFocus();
                newpasswordagainClearEditText.clearFocus();
                isclick = true;
                // This compares untrimmed text, while the shared watcher compares trimmed text.
                // With new "abc123" and confirmation "abc123 ", the button is enabled, yet a tap
                // ends here in the mismatch toast.
                if (newpasswordClearEditText.getText().toString().equals(newpasswordagainClearEditText.getText().toString())) {
                    //验证格式是否正确
                    if (GxqUtils.passWordLimit(newpasswordagainClearEditText.getText().toString())) {
                        // Both new fields are equal at this point, so the check above on the
                        // confirmation equals a check on the new password. The old password is
                        // sent untrimmed.
                        mGxqPostModifyPasswdParam.setParam(oldpasswordClearEditText.getText().toString(), newpasswordClearEditText.getText().toString());
                        requestHttpParam(mGxqPostModifyPasswdParam);
                        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                    } else {
                        doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico_error, "新密码格式不正确，请重新输入"));
                    }
                } else {
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico_error, "两次密码输入不一致"));
                }
            }
        });

        // The old field shares mPwTextWatcher, but that watcher reads only the two new fields. The
        // old password therefore never affects the button; its only check is the blur test below.
        oldpasswordClearEditText.addTextChangedListener(mPwTextWatcher);
        oldpasswordClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur with fewer than six characters, including an empty field, the tip and
                // the error background are shown. Gaining focus always takes the else branch and
                // clears that state. Example: "12345" blurred shows the tip, while "123456" hides
                // it.
                if (hasFocus == false && oldpasswordClearEditText.getText().toString().length() < 6) {
                    oldpasswordClearEditText.setRightDrawable(false);
                    if (oldpasswordTextView.getVisibility() != View.VISIBLE) {
                        oldpasswordTextView.setVisibility(View.VISIBLE);
                    }
                    frameLayout1.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_motify_login_password_error);

                } else {
                    if (!"".equals(oldpasswordClearEditText.getText().toString())) {
                        oldpasswordClearEditText.setRightDrawable(true);
                    }
                    if (oldpasswordTextView.getVisibility() != View.GONE) {
                        oldpasswordTextView.setVisibility(View.GONE);
                    }
                    frameLayout1.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_motify_login_password_n);
                }
            }
        });

        newpasswordClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The shared watcher runs first, so the button state and the mismatch tip are
                // recomputed before the lines below adjust them.
                mPwTextWatcher.onTextChanged(s, start, before, count);
                if (newpasswordagainTextView.getVisibility() != View.GONE && isclick) {
                    newpasswordagainTextView.setVisibility(View.GONE);
                    if (!"".equals(newpasswordagainClearEditText.getText().toString())) {
                        newpasswordagainClearEditText.setRightDrawable(true);
                    }
                    frameLayout3.setBackgroundResource(R.color.gxq_color_ffffffff);
                }
                // The length test uses the untrimmed text, while the level is computed from the
                // trimmed text.
                if (s.toString().length() >= 6) {
                    mPassWordCheckView.setVisibility(View.VISIBLE);
                    mPassWordCheckView.setLevel(GxqViewUtils.getPassWordLevel(s.toString().trim()));
                } else {
                    mPassWordCheckView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newpasswordClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, a new password that differs from a non-empty confirmation flags the
                // confirmation field. Editing the new password after confirming still shows the
                // mismatch, while an empty confirmation is left alone.
                if (hasFocus == false && !newpasswordClearEditText.getText().toString().equals(newpasswordagainClearEditText.getText().toString())
                        && !TextUtils.isEmpty(newpasswordagainClearEditText.getText().toString())) {
                    newpasswordagainClearEditText.setRightDrawable(true);
                    if (newpasswordagainTextView.getVisibility() != View.VISIBLE) {
                        newpasswordagainTextView.setVisibility(View.VISIBLE);
                    }
                    frameLayout3.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_motify_login_password_error);
                }

                // Same six-character blur check as the old field, but the normal background here
                // is the white colour rather than the _n drawable.
                if (hasFocus == false && newpasswordClearEditText.getText().toString().length() < 6) {
                    newpasswordClearEditText.setRightDrawable(false);
                    if (newpasswordTextView.getVisibility() != View.VISIBLE) {
                        newpasswordTextView.setVisibility(View.VISIBLE);
                    }
                    frameLayout2.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_motify_login_password_error);

                } else {
                    if (!"".equals(newpasswordClearEditText.getText().toString())) {
                        newpasswordClearEditText.setRightDrawable(true);
                    }
                    if (newpasswordTextView.getVisibility() != View.GONE) {
                        newpasswordTextView.setVisibility(View.GONE);
                    }
                    frameLayout2.setBackgroundResource(R.color.gxq_color_ffffffff);
                }
            }
        });
        newpasswordagainClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPwTextWatcher.onTextChanged(s, start, before, count);
                // Prefix test: the tip stays hidden while the typed confirmation could still grow
                // into the new password. With new "abc123", "abc" hides it and "abd" shows it; an
                // empty confirmation always hides it, since every string starts with "".
                if (newpasswordClearEditText.getText().toString().trim().startsWith(s.toString().trim())) {
                    newpasswordagainTextView.setVisibility(View.GONE);
                    newpasswordagainClearEditText.setRightDrawable(true);
                } else {
                    newpasswordagainTextView.setVisibility(View.VISIBLE);
                    newpasswordagainClearEditText.setRightDrawable(false);
                }
                // After the first tap, typing the confirmation also clears the new field's length
                // tip and resets its frame.
                if (newpasswordTextView.getVisibility() != View.GONE && isclick) {
                    newpasswordTextView.setVisibility(View.GONE);
                    frameLayout2.setBackgroundResource(R.color.gxq_color_ffffffff);
                }
                // This runs last, so the right drawable ends up set by emptiness alone, overriding
                // the calls in the prefix branch above. Clearing the field also resets its
                // background.
                if (!"".equals(newpasswordagainClearEditText.getText().toString().trim())) {
                    newpasswordagainClearEditText.setRightDrawable(true);
                } else {
                    newpasswordagainClearEditText.setRightDrawable(false);
                    frameLayout3.setBackgroundResource(R.color.gxq_color_ffffffff);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newpasswordagainClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Emptiness here is tested on trimmed text, so a confirmation of only spaces is
                // not flagged, although the equality test is untrimmed.
                if (hasFocus == false && !newpasswordClearEditText.getText().toString().equals(newpasswordagainClearEditText.getText().toString())
                        && !TextUtils.isEmpty(newpasswordagainClearEditText.getText().toString().trim())) {
                    newpasswordagainClearEditText.setRightDrawable(true);
                    newpasswordagainTextView.setVisibility(View.VISIBLE);
                    frameLayout3.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_motify_login_password_error);
                } else {

                    if (!"".equals(newpasswordagainClearEditText.getText().toString())) {
                        newpasswordagainClearEditText.setRightDrawable(true);
                    } else {
                        newpasswordagainClearEditText.setRightDrawable(false);
                    }
                    if (newpasswordagainTextView.getVisibility() != View.GONE) {
                        newpasswordagainTextView.setVisibility(View.GONE);
                    }
                    frameLayout3.setBackgroundResource(R.color.gxq_color_ffffffff);
                }
            }
        });

        // The body goes under the header only after all listeners are wired.
        mHeader.replaceBodyView(mBodyView);
    }

    @Override
    protected void onRecycle() {
        // Releases the header's resources before dropping the references to it and to the body.
        mHeader.recycle();
        mHeader = null;
        mBodyView = null;

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam httpParam) {
        // Event 202 with STATE_CLOSE is sent first on both the success and failure paths, following
        // the loading event sent at submit.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        // Reference comparison, so only this screen's password request triggers the logout below.
        if (httpParam == mGxqPostModifyPasswdParam) {
            mApplication.postAppDataPassPort("4", "0");
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico, "修改密码成功"));
            // After the change the user is logged out, then event 20001 is raised before the
            // screen closes.
            mApplication.userLogout();
            doEvent(20001);
            // The no-argument Handler posts to the looper of the calling thread, so the activity
            // finishes 500 ms later rather than inside this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            },500);
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam httpParam,int statusCode, String errorMsg) {
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        // 修改登录密码失败时弹出服务端返回的错误信息
        if (httpParam == mGxqPostModifyPasswdParam&&mGxqPostModifyPasswdParam.getErrorCode() != 0) {
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(com.garvazo.activity.R.drawable.gxq_toast_ico_error, mGxqPostModifyPasswdParam.getErrorMsg()));
            // Returns true only when this request failed with a non-zero error code and the toast
            // was shown. Any other request, or an error code of 0, returns false with only the
            // loading dialog closed.
            return true;
        }
        return false;
    }


    //对TextWatcher的封装
    private TextWatcher mPwTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths are measured on untrimmed text, while the equality check below uses trimmed
            // text.
            int pw1L = newpasswordClearEditText.getText().toString().length();
            int pw2L = newpasswordagainClearEditText.getText().toString().length();
            //按钮是否可点击的验证
            if (pw2L < pw1L || pw2L == 0 || pw1L == 0) {
                // The button is disabled while the confirmation is shorter than the new password
                // or either field is empty, without showing the tip. With new "abc123" and
                // confirmation "abc12", 5 < 6 takes this branch.
                finishButton.setEnabled(false);
            } else if (TextUtils.equals(newpasswordClearEditText.getText().toString().trim(), newpasswordagainClearEditText.getText().toString().trim())) {
                newpasswordagainTextView.setVisibility(View.GONE);
                newpasswordagainClearEditText.setRightDrawable(true);
                frameLayout3.setBackgroundResource(R.color.gxq_color_ffffffff);
                // The button is enabled only when both fields reach six characters. If the trimmed
                // texts match but are shorter, the enabled state is left as it was. Example:
                // "abc123" in both fields enables it.
                if (pw1L >= 6 && pw2L >= 6) {
                    finishButton.setEnabled(true);
                }
            } else {
                // A confirmation of equal or greater length that doesn't match shows the tip and
                // disables the button, for example "abc124" against "abc123".
                newpasswordagainTextView.setVisibility(View.VISIBLE);
                newpasswordagainClearEditText.setRightDrawable(true);
                finishButton.setEnabled(false);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
