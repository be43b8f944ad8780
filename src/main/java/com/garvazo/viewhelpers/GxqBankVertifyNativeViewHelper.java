/*
 * Drives the SMS step of bank-card verification. onRequestRefreshView stores a
 * GxqP2pSmsVertifyParam, draws the header (bank icon, bank name, last four card digits, fee
 * notice) and starts a resend countdown. The resend button sends mSendSmsParam, and the confirm
 * button sends the typed code with the phone, SMS type and order id in mBankcardConfirmParam.
 * Responses are matched to these two objects by identity: a sent SMS restarts the countdown, a
 * confirmed card finishes the activity, and failures show a message. The countdown is mTextRunner
 * re-posting itself on mHandler; onRecycle removes it.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqUserBankcardConfirmParam;
import com.garvazo.utils.requestparam.GxqUserBankcardSendSmsParam;
import com.garvazo.utils.requestparam.GxqUserVertifyBankcardParam;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * 银行卡认证的短信验证界面
 */
@JfzViewHelperKeyTag(eventId = 20026)
public class GxqBankVertifyNativeViewHelper extends AbsGxqViewHelper {
    /**
     * The Body view.
     */
    private View mBodyView;

    private TextView mContentView;

    private TextView mVertifyTxt;

    private TextView mMsgGetBtn;

    private ClearEditText mMsgcode;

    private AbsAutoBmpDealer mContentDealer;

    /**
     * Seconds left in the resend countdown, counted down by mTextRunner.
     */
    private int time;

    private GxqUserBankcardConfirmParam mBankcardConfirmParam = new GxqUserBankcardConfirmParam();

    /**
     * The Msg param.
     */
    private GxqP2pSmsVertifyParam msgParam;

    private GxqUserBankcardSendSmsParam mSendSmsParam = new GxqUserBankcardSendSmsParam();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity,
                R.layout.gxq_msg_vertify_dialog, null);
        mContentView = (TextView) findViewById(R.id.gxq_msg_vertify_context);
        mMsgGetBtn = (TextView) findViewById(R.id.gxq_msg_vertify_msg_code_btn);
        mMsgcode = (ClearEditText) findViewById(R.id.gxq_msg_vertify_msg_code_value);
        mVertifyTxt = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag);
        mMsgGetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until onRequestRefreshView has stored msgParam, this button does nothing.
                if (msgParam != null) {
                    doEvent(
                            GxqEventNormalModel.EVENT_LOAD,
                            new GxqLoadingViewHelper.GxqLoadingDialogParam("发送中..."));
                    mSendSmsParam
                            .setParams(msgParam.action.phone, msgParam.action.smsType,
                                    msgParam.action.orderId);
                    requestHttpParam(mSendSmsParam);
                }
            }
        });

        // Receives the asynchronously loaded bank icon. It calls setContentView again with the
        // bitmap, and because that path takes the ico != null branch, no further load is started.
        // A null bitmap clears the header text. It reads msgParam, so it depends on
        // onRequestRefreshView having run.
        mContentDealer = new AbsAutoBmpDealer() {

            @Override
            public void loadedBmp(Bitmap bmp) {
                if (bmp != null) {
                    setContentView(bmp, msgParam.bankId, msgParam.bankcardId);
                } else {
                    clearedBmp();
                }
            }

            @Override
            public void clearedBmp() {
                mContentView.setText("");
            }
        };

        findViewById(R.id.gxq_msg_vertify_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
        // Declared final so the TextWatcher below can enable and disable it. Its enabled state
        // only changes when the text changes, so until the first edit it keeps whatever state the
        // layout gives it.
        final TextView vertifyBtn = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_button);
        vertifyBtn.setText("认证");
        vertifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = mMsgcode.getText().toString();
                if (msgParam != null) {
                    mBankcardConfirmParam.setParams(content, msgParam.action.phone, msgParam.action.smsType, msgParam.action.orderId);
                    doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                    requestHttpParam(mBankcardConfirmParam);
                }
            }
        });
        mMsgcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                vertifyBtn.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Builds the header in two passes. The first call has a null icon, so it starts a 33x33 icon
     * load for the bank's iconUrl through mContentDealer. When that bitmap arrives, the header is
     * rebuilt with the icon drawn over three spaces. With no icon and no known bank, the header
     * has no icon and uses the generic title.
     */
    public void setContentView(final Bitmap ico, String bankId, String bankCardId) {
        SpannableStringBuilder spinner = new SpannableStringBuilder();
        GxqCommonSyncAppData.SupportedBank bank = mApplication.getSupportedBank(bankId);
        if (ico != null) {
            SpannableString space = new SpannableString("   ");
            DynamicDrawableSpan span = new DynamicDrawableSpan() {
                @Override
                public Drawable getDrawable() {
                    Drawable d = new BitmapDrawable(ico);
                    // 23 × 5 / 6 ≈ 19.17 sp, converted to pixels and used for both width and
                    // height.
                    int iconSize = AndroidUtils.sp2px(mActivity, 23f * 5f / 6f);
                    d.setBounds(0, 0, iconSize, iconSize);
                    return d;
                }
            };
            space.setSpan(span, 0, space.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spinner.append(space);
        } else if (bank != null) {
            loadUrlBmp(bank.iconUrl, 33f, 33f, mContentDealer);
        }
        StringBuilder title = new StringBuilder();
        if (bank != null) {
            title.append(bank.name);
        } else {
            title.append("银行卡");
        }
        title.append("(");
        // bankCardId must be non-null and have at least four characters. For example,
        // "6222000012345678" shows as "(5678)".
        title.append(bankCardId.substring(bankCardId.length() - 4));
        title.append(")\n");
        SpannableString bankStr = new SpannableString(title);
        // Opaque grey (ARGB 0xff999999) over the bank line only.
        bankStr.setSpan(new ForegroundColorSpan(0xff999999),
                0, bankStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spinner.append(bankStr);

        SpannableString desc = new SpannableString("认证银行卡有效性需要扣除0.01元");
        // Passing true makes the 13 a dip size, so only the fee notice is drawn smaller.
        desc.setSpan(new AbsoluteSizeSpan(13, true), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spinner.append(desc);

        mContentView.setText(spinner);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRecycle() {
        // Stops pending countdown ticks so they do not update views after the helper is recycled.
        mHandler.removeCallbacks(mTextRunner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getMainView() {
        return mBodyView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        if (mSendSmsParam == param) {
            // Closes the loading dialog that the resend click opened, then restarts the countdown.
            doEvent(GxqEventNormalModel.EVENT_LOAD,
                    new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            startTimmer(msgParam.action.phone);
        } else if (mBankcardConfirmParam == param) {
            // After 2000 ms, the loading view is hidden, a success toast is shown and the activity
            // finishes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlLoaddingView(false);
                    showSucceedToast("银行卡认证成功");
                    mActivity.finish();
                }
            }, 2000);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int code,
                                       String msg) {
        // Sending the SMS failed: the message shows the last four digits of the phone, or a
        // generic text when there is no phone. Returning true marks the failure as handled here;
        // failures for other requests return false.
        if (mSendSmsParam == param) {
            controlLoaddingView(false);
            String phone = msgParam.action.phone;
            if (!TextUtils.isEmpty(phone)) {
                int length = phone.length();
                msg = "向您的手机****" + phone.substring(length - 4) + "发送验证码失败,请重试";
            } else {
                msg = "向您的手机发送验证码失败,请重试";
            }
            mVertifyTxt.setText(msg);
            return true;
        }
        if (mBankcardConfirmParam == param) {
            controlLoaddingView(false);
            showOneButtonDialog(param);
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRequestRefreshView(final IEventFlower.IEventParam param) {
        // The incoming param must be a GxqP2pSmsVertifyParam, or the cast throws. The header is
        // first drawn with no icon, which starts the icon load.
        msgParam = (GxqP2pSmsVertifyParam) param;
        setContentView(null, msgParam.bankId, msgParam.bankcardId);
        // 进入界面时默认开始短信验证码倒计时
        startTimmer(msgParam.action.phone);
    }

    private void startTimmer(String phone) {
        // The enabled check keeps a second countdown from starting while one is running; two
        // runners at once would tick twice per second.
        if (mMsgGetBtn.isEnabled()) {
            mMsgGetBtn.setEnabled(false);
            // Posted at once, the first tick lowers 60 to 59 and shows "(59)". Each later tick
            // runs 1000 ms apart, and the button is enabled again when time reaches 0, about 59
            // seconds after the start.
            time = 60;
            mHandler.post(mTextRunner);
            if (!TextUtils.isEmpty(phone)) {
                int length = phone.length();
                mVertifyTxt.setText("已向您的手机****" + phone.substring(length - 4) + "发送验证码,请注意查收");
            }
        }
    }

    private Runnable mTextRunner = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                mMsgGetBtn.setText("重发(" + time + ")");
                mHandler.postDelayed(this, 1000);
            } else {
                mMsgGetBtn.setText("重新发送");
                mMsgGetBtn.setEnabled(true);
            }
        }
    };

    /**
     * 功能：短信认证参数
     */
    public static class GxqP2pSmsVertifyParam implements IEventFlower.IEventParam {
        /**
         * Fields are read directly by the enclosing helper: action supplies phone, smsType and
         * orderId for both requests, and bankId and bankcardId feed setContentView.
         */
        private GxqUserVertifyBankcardParam.BankVertifyAction action;
        private String bankcardId;
        private String bankId;

        public GxqP2pSmsVertifyParam(GxqUserVertifyBankcardParam.BankVertifyAction action, String bankId, String bankcardId) {
            this.action = action;
            this.bankcardId = bankcardId;
            this.bankId = bankId;
        }

        /**
         * Both getters go through action, so they require a non-null action. gePaytUrl also
         * requires action.data to be non-null.
         */
        public int getAction() {
            return action.actionType;
        }

        public String gePaytUrl() {
            return action.data.vertifyUrl;
        }
    }
}
