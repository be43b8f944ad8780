/*
 * A password-entry panel for fund payment. Its keys come from a custom number keyboard into a
 * password field, and it tells a registered onPayListener when the password is complete and when
 * the confirm view's success or fail animation ends. show() slides the bottom section in and then
 * opens the keyboard. hide() slides it out, closes the keyboard and resets the entry at once, and
 * only when the slide-out ends sets the whole view GONE and calls the close listener. Callers move
 * the confirm view through payProgress, paySuccess and payReset, and pass status codes to the
 * error methods, which show a two-button dialog and reset the entry. Each constructor calls
 * init(), and every other method relies on the child fields it sets.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.ixmevio.eventflower.IEventFlower;
import com.umeng.analytics.MobclickAgent;

public class GxqFundPayView extends FrameLayout {

    /**
     * Both error methods compare against these codes; showPassWordError compares their decimal
     * string forms, so a status of "5008" matches PWD_ERROR.
     */
    public static final int PWD_ERROR = 5008;
    public static final int PWD_FROST = 5009;

    /**
     * View.inflate with this as the parent attaches the layout and returns this view itself, so
     * the click listener set on it covers the whole panel outside children that consume their own
     * clicks.
     */
    private View mBodyView;
    private GxqNumberKeyboardView mGxqNumberKeyboardView;
    private GxqPasswordEditText mGxqPasswordEditText;
    private OnPayCloseListener mCloseListener;
    /**
     * May be null; every callback checks it before calling.
     */
    private onPayListener monPayListener;

    private PayAnimView mGxqConfirmView;
    private TextView tipTextView;
    private TextView titleTextView;
    private TextView forgetTextView;
    /**
     * Only this section is animated by show and hide; the outer view just switches between VISIBLE
     * and GONE.
     */
    private View mBotoom;


    public GxqFundPayView(Context context) {
        super(context);
        init();
    }

    public GxqFundPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GxqFundPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        mBodyView = View.inflate(getContext(), R.layout.gxq_pay_fund_layout, this);
        mBotoom = mBodyView.findViewById(R.id.gxq_pay_fund_layout_bottom);
        titleTextView = (TextView) mBodyView.findViewById(R.id.gxq_pay_fund_layout_title);
        forgetTextView = (TextView) mBodyView.findViewById(R.id.gxq_pay_fund_layout_forgot);
        tipTextView = (TextView) mBodyView.findViewById(R.id.gxq_pay_fund_layout_tip);
        mGxqPasswordEditText = (GxqPasswordEditText) mBodyView.findViewById(R.id.gxq_pay_fund_layout_edit);
        // Tapping this area reopens the keyboard, but only while the confirm view is in FAIL
        // status, as changeStatus decides.
        mBodyView.findViewById(R.id.gxq_pay_view_hidden_layout).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                changeStatus(true);
            }
        });
        mGxqConfirmView = (PayAnimView) mBodyView.findViewById(R.id.gxq_pay_fund_layout_gxqconfirmView);
        mGxqConfirmView.setAnimationListener(new PayAnimView.OnEndAnimatorListener() {
            @Override
            public void onSuccessEnd() {
                // The confirm view is set GONE only inside this null check, so without a listener
                // it stays visible after the success animation.
                if (monPayListener != null) {
                    monPayListener.onSuccessAnimatorEnd();
                    mGxqConfirmView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailEnd() {
                if (monPayListener != null) {
                    monPayListener.onFailAnimatorEnd();
                }
            }
        });
        // 拦截点击事件
        mBotoom.setOnClickListener((v) -> {
        });
        // 关闭
        mBodyView.findViewById(R.id.gxq_pay_fund_layout_close).setOnClickListener((v) -> hide());
        // 点击其余区域关闭
        mBodyView.setOnClickListener((v) -> hide());

        mGxqPasswordEditText.setOnClickListener((v) -> showInputMethod());

        mGxqPasswordEditText.setOnCallBack(new GxqPasswordEditText.onCompleted() {
            @Override
            public void enterEnd() {
                if (monPayListener != null) {
                    monPayListener.onPasswordFinish();
                }
                hideInputMethod();
            }

            @Override
            public void afterTextChanged(String str) {
            }
        });
        forgetTextView.setOnClickListener((v) -> {
            // Logs an analytics event, then asks the application's event dispatcher to open the
            // reset-password flow.
            MobclickAgent.onEvent(GxqApplication.getPackageApplication(), "V3_fund_EVENT_02_006");
            GxqApplication.getPackageApplication().doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD);
        });

        mGxqNumberKeyboardView = (GxqNumberKeyboardView) mBodyView.findViewById(R.id.gxq_pay_key);
        // Each key rebuilds the whole password string from getPassword() and writes it back with
        // setPassword.
        mGxqNumberKeyboardView.setOnKeyBoardListener(new GxqNumberKeyboardView.OnKeyBoardListener() {
            @Override
            public void delete() {
                String str = mGxqPasswordEditText.getPassword();
                // On an empty password the guard keeps substring from getting an end index of -1,
                // so delete does nothing.
                if (str.length() > 0) {
                    mGxqPasswordEditText.setPassword(str.substring(0, str.length() - 1));
                }
            }

            @Override
            public void clear() {
                mGxqPasswordEditText.setPassword("");
            }

            @Override
            public void addNumber(String number) {
                String str = mGxqPasswordEditText.getPassword();
                // For example "12" plus "3" gives "123"; this method sets no length limit of its
                // own.
                mGxqPasswordEditText.setPassword(str + number);
            }
        });
    }

    private void showInputMethod() {
        // Stops any running show or hide animation before the visibility check, and only animates
        // in when the keyboard is not already VISIBLE, so repeated taps do not restart the
        // slide-in.
        mGxqNumberKeyboardView.clearAnimation();
        if (mGxqNumberKeyboardView.getVisibility() != View.VISIBLE) {
            mGxqNumberKeyboardView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite);
            mGxqNumberKeyboardView.setAnimation(animation);
        }
    }

    /**
     * The keyboard stays visible while the exit animation plays and becomes GONE only in
     * onAnimationEnd.
     */
    private void hideInputMethod() {
        mGxqNumberKeyboardView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite_gone);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGxqNumberKeyboardView.setVisibility(View.GONE);
            }
        });
        mGxqNumberKeyboardView.setAnimation(animation);
    }

    public void setTipContont(CharSequence seq) {
        // paySuccess, payProgress and payReset overwrite this text.
        tipTextView.setText(seq);
    }

    public String getPassWord() {
        return mGxqPasswordEditText.getPassword();
    }

    public void setOnPayListener(onPayListener listener) {
        monPayListener = listener;
    }


    public void clearPassWord() {
        mGxqPasswordEditText.clearPassword();
    }

    public void paySuccess() {
        // Uses a fixed default tip text; the overload takes a custom one.
        paySuccess("校验成功");
    }

    public void paySuccess(String str) {
        // SUCCESS here, PROGRESSING in payProgress, NONE in payReset and FAIL in changeStatus are
        // the confirm view's status values. Only FAIL is checked in this class.
        mGxqConfirmView.setCurrentStatus(PayAnimView.Status.SUCCESS);
        tipTextView.setText(str);
    }


    public void payProgress() {
        mGxqConfirmView.setCurrentStatus(PayAnimView.Status.PROGRESSING);
        tipTextView.setText("正在进行中...");
    }

    public void payReset() {
        mGxqConfirmView.setCurrentStatus(PayAnimView.Status.NONE);
        tipTextView.setText("");
    }

    /**
     * Returns the confirm view to NONE, empties the tip and clears the password; hide and every
     * error dialog call it.
     */
    public void reSetPassWord() {
        payReset();
        clearPassWord();
    }

    public void setTitle(CharSequence seq) {
        titleTextView.setText(seq);
    }

    public void show() {
        mBotoom.clearAnimation();
        // Only acts when not VISIBLE, so calling show twice does not replay the animation.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite);
            mBotoom.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the slide-in ends, opens the keyboard unless isShown already reports it
                    // on screen.
                    if (!mGxqNumberKeyboardView.isShown()) {
                        showInputMethod();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void setCloseListener(OnPayCloseListener cl) {
        this.mCloseListener = cl;
    }

    /**
     * Unlike show, hide has no visibility guard, so every call reloads the exit animation and
     * resets the entry.
     */
    public void hide() {
        mBotoom.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite_gone);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel stays visible during the slide-out; hiding and the close notification
                // wait for the animation end.
                GxqFundPayView.this.setVisibility(GONE);
                if (mCloseListener != null) {
                    mCloseListener.payViewClose();
                }
            }
        });
        mBotoom.setAnimation(animation);
        if (mGxqNumberKeyboardView.isShown()) {
            hideInputMethod();
        }
        // The reset happens at once, while the panel is still animating out.
        reSetPassWord();
    }

    public boolean isShow() {
        // Becomes true as soon as show() starts and stays true until hide's animation ends.
        return getVisibility() == VISIBLE;
    }

    public interface onPayListener {
        /**
         * 密码输入完成
         */
        void onPasswordFinish();

        /**
         * 成功动画结束
         */
        void onSuccessAnimatorEnd();

        /**
         * 失败动画结束
         */
        void onFailAnimatorEnd();
    }


    public interface OnPayCloseListener {
        void payViewClose();
    }


    /**
     * @return 是否已显示错误弹窗
     */
    public boolean showPassWordError(String status, String remainedCountMsg, String titleCancle, String titleConfirm) {
        // status must not be null, since equals is called on it; any other status returns false
        // and shows nothing.
        boolean shouldShow = false;
        if (status.equals(String.valueOf(PWD_ERROR)) || status.equals(String.valueOf(PWD_FROST))) {
            shouldShow = true;
            showErrorDialog(remainedCountMsg, titleCancle, titleConfirm);
        }
        return shouldShow;
    }

    /**
     * @return 是否已显示错误弹窗
     */
    public boolean showDefaultPassWordError(int statusCode, String remainedCountMsg) {
        boolean shouldShow = false;
        // The keyboard is reopened even when statusCode matches neither code and no dialog
        // follows.
        if (!mGxqNumberKeyboardView.isShown()) {
            showInputMethod();
        }
        if (statusCode == PWD_ERROR) {
            shouldShow = true;
            // Both codes use the same cancel label and differ only in the confirm label.
            showErrorDialog(remainedCountMsg, "忘记密码", "重新输入");
        } else if (statusCode == PWD_FROST) {
            shouldShow = true;
            showErrorDialog(remainedCountMsg, "忘记密码", "确定");
        }
        return shouldShow;
    }

    private void showErrorDialog(String remainedCountMsg, String titleCancle, String titleConfirm) {
        // The dialog is requested through the application's event dispatcher; when the callback
        // reports state 1 it asks for the reset-password flow, and the callback always returns
        // true.
        GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
                new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(remainedCountMsg, titleCancle, titleConfirm, true), (int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) -> {
                    if (state == 1) {
                        GxqApplication.getPackageApplication().doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_RESET_PWD);
                    }
                    return true;
                });
        // Runs right after the dialog request returns, whichever button is later chosen.
        reSetPassWord();
    }


    private void changeStatus(boolean showInputMethod) {
        // Any status other than FAIL leaves the keyboard unchanged.
        if (mGxqConfirmView.getStatus() == PayAnimView.Status.FAIL) {
            if (showInputMethod) {
                showInputMethod();
            } else {
                hideInputMethod();
            }
        }
    }
}
