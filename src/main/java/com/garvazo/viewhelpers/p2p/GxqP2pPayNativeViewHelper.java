/*
 * Drives an SMS-code confirmation dialog for paying a P2P order or a creditor-rights transfer.
 * onRequestRefreshView receives a GxqMsgCodeVertifyParam, renders the bank, the card's last four
 * digits, the amount and the product name, and starts a 60-second resend countdown. The send-code
 * and confirm buttons then issue either the plain trade requests or the transfer requests, chosen
 * by isCreditor. Responses come back through onReceivedSucceed and onReceivedFailed, which
 * identify the request by object identity. A successful apply opens the success page, may schedule
 * a task prompt and finishes the activity, while cancel broadcasts the coupon ids before
 * finishing.
 */
package com.garvazo.viewhelpers.p2p;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.garvazo.utils.infos.GxqSmsVertificationCodeReader;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqGetCommonSendVoiceSmsParam;
import com.garvazo.utils.requestparam.GxqTradeP2pApplayParam;
import com.garvazo.utils.requestparam.GxqTradeP2pSendSmsParam;
import com.garvazo.utils.requestparam.GxqTradeTransferApplayParam;
import com.garvazo.utils.requestparam.GxqTradeTransferSendSmsParam;
import com.garvazo.utils.requestparam.bean.GxqActionOrderBean;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**
 * These annotations bind the helper to the APPLAY_P2P_PAY event and host it inside
 * GxqDialogActivity.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeP2pModel.APPLAY_P2P_PAY)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqP2pPayNativeViewHelper extends AbsGxqViewHelper {

    /**
     * This is the root inflated in onInit, and getMainView returns it as the dialog's content.
     */
    private View mBodyView;

    private TextView mContentView;
    private TextView mMsgGetBtn;
    private TextView mMsgcode;
    private TextView mVertifyTxt;
    private TextView mVertifyTxt2;
    /**
     * This is assigned only in onRequestRefreshView. The send-code listener dereferences it
     * without a null check, so it must be set before that button is usable.
     */
    private GxqMsgCodeVertifyParam msgParam;
    private TextView mTitle;
    private TextView mBtn;
    /**
     * This overlay is shown by canotClick while a payment request is in flight and hidden again by
     * canClick.
     */
    private View mView;

    private GxqSmsVertificationCodeReader mSmsCodeReader;
    /**
     * Each request object is a single long-lived instance, so the response callbacks can tell
     * requests apart with == comparisons.
     */
    private GxqTradeP2pApplayParam mApplayParam = new GxqTradeP2pApplayParam();
    private GxqGetCommonSendVoiceSmsParam mGxqGetCommonSendVoiceSmsParam = new GxqGetCommonSendVoiceSmsParam();
    private GxqTradeP2pSendSmsParam mSendSmsParam = new GxqTradeP2pSendSmsParam();
    private GxqTradeTransferSendSmsParam mTransferSendSmsParam = new GxqTradeTransferSendSmsParam();
    private GxqTradeTransferApplayParam mTransferApplayParam = new GxqTradeTransferApplayParam();

    @Override
    protected void onInit() {

        // Reports an analytics event when the dialog opens; the send-code and voice-code clicks
        // report their own events.
        this.reportEventToUmeng("V3_OTHER_EVENT_02_00");

        mBodyView = View.inflate(mActivity, R.layout.gxq_msg_vertify_dialog, null);
        mContentView = (TextView) findViewById(R.id.gxq_msg_vertify_context);
        mMsgGetBtn = (TextView) findViewById(R.id.gxq_msg_vertify_msg_code_btn);
        mMsgcode = (TextView) findViewById(R.id.gxq_msg_vertify_msg_code_value);

        mVertifyTxt = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag);
        mVertifyTxt2 = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2);
        mTitle = (TextView) findViewById(R.id.gxq_msg_vertify_title);
        mBtn = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_button);
        mView = findViewById(R.id.gxq_msg_view);
        // A null listener still makes the view clickable on Android, so the overlay swallows
        // touches without acting on them.
        mView.setOnClickListener(null);

        // Shows the loading view and picks the trade or transfer send-code request by isCreditor.
        // Both requests carry the same order fields, and a success restarts the countdown through
        // startTimmer.
        mMsgGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlLoaddingView(true);
                reportEventToUmeng("V3_OTHER_EVENT_02_01");
                // 交易获取验证码
                if (!msgParam.isCreditor) {
                    mSendSmsParam.setParams(msgParam.order.actionType, msgParam.order.phone, msgParam.order.smsType,
                            msgParam.order.data.param);
                    requestHttpParam(mSendSmsParam);
                } else {
                    // 债权的验证码
                    mTransferSendSmsParam.setParams(msgParam.order.actionType, msgParam.order.phone,
                            msgParam.order.smsType, msgParam.order.data.param);
                    requestHttpParam(mTransferSendSmsParam);
                }

            }
        });

        // Receives the bank icon that setContentView requests through loadUrlBmp. A bitmap
        // rebuilds the text with the icon inline, and a null bitmap falls back to clearing the
        // text.
        mContentDealer = new AbsAutoBmpDealer() {

            @Override
            public void loadedBmp(Bitmap bmp) {
                if (null != bmp) {
                    setContentView(msgParam.prdName, bmp, msgParam.bankId, msgParam.amount, msgParam.bankcardId);
                } else {
                    clearedBmp();
                }
            }

            @Override
            public void clearedBmp() {
                mContentView.setText("");
            }
        };

        // Cancel sends the coupon ids as a local broadcast under GxqP2pOrderViewHelper's action
        // before closing, so the order screen can react to the abandoned payment.
        findViewById(R.id.gxq_msg_vertify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GxqP2pOrderViewHelper.BROADCAST_ACTION_TOAST);
                intent.putExtra("couponId", msgParam.couponId);
                intent.putExtra("couponUniqueId", msgParam.couponUniqueId);
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                mActivity.finish();
            }
        });

        View btn = findViewById(R.id.gxq_market_p2p_buy_verify_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCode = mMsgcode.getText().toString();

                // An empty code or a missing param is ignored silently. Otherwise canotClick
                // blocks input until a response arrives; both response paths call canClick for
                // these two requests.
                if (!TextUtils.isEmpty(smsCode) && null != msgParam) {
                    canotClick();
                    if (msgParam.isCreditor) {
                        mTransferApplayParam.setParams(msgParam.order.actionType, msgParam.order.phone,
                                msgParam.order.smsType, smsCode, msgParam.order.data.param);
                        requestHttpParam(mTransferApplayParam);
                    } else {
                        mApplayParam.setParams(msgParam.order.actionType, msgParam.order.phone, msgParam.order.smsType, smsCode,
                                msgParam.order.data.param);
                        requestHttpParam(mApplayParam);
                    }
                }
            }
        });

        // Any edit to the code field restores the normal hint line and hides the error line.
        mMsgcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hideError();
            }
        });

    }

    /**
     * Builds the line "通过 [icon] bank (last4) 购买 amount 元" with prdName on a second line. An
     * unknown bankId falls back to the generic "银行卡" label. bankCardId needs at least four
     * characters and amount must be non-null. For example, "6222000012345678" with amount "1000"
     * gives "(5678)" followed by "1000" in orange.
     */
    public void setContentView(String prdName, Bitmap ico, String bankId, String amount, String bankCardId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("通过");
        GxqCommonSyncAppData.SupportedBank bank = mApplication.getSupportedBank(bankId);

        if (null != ico) {
            // Three spaces act as placeholder text that the image span replaces. The drawable is
            // sized at 19.166666 sp converted to pixels.
            SpannableString spinner = new SpannableString("   ");
            DynamicDrawableSpan span = new DynamicDrawableSpan() {

                @Override
                public Drawable getDrawable() {
                    Drawable d = new BitmapDrawable(ico);
                    int size = AndroidUtils.sp2px(mActivity, 19.166666f);
                    d.setBounds(0, 0, size, size);
                    return d;
                }
            };

            spinner.setSpan(span, 0, spinner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spinner);
        } else if (null != bank) {
            // Both requested dimensions are 100/3, about 33.33.
            loadUrlBmp(bank.iconUrl, 100.f / 3.f, 100.f / 3.f, mContentDealer);
        }

        if (null != bank) {
            builder.append(bank.name);
        } else {
            builder.append("银行卡");
        }
        builder.append("(");
        builder.append(bankCardId.substring(bankCardId.length() - 4));
        builder.append(")");
        builder.append("购买");
        SpannableString spinner = new SpannableString(amount);
        spinner.setSpan(new ForegroundColorSpan(0xFFFF8400), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(spinner);
        builder.append("元");
        builder.append("\n");
        builder.append(prdName);

        mContentView.setText(builder);
    }

    @Override
    protected void onRecycle() {
        // Stops the countdown so mTextRunner no longer reposts itself or touches views after the
        // helper is recycled.
        mHandler.removeCallbacks(mTextRunner);
    }

    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        // The apply paths restore the button before finishing the activity.
        if (mApplayParam == param) {
            canClick();
            GxqTradeP2pApplayParam.GxqTradeP2pApplay applay = mApplayParam.getStringBean();
            applyResult(applay);
            mActivity.finish();
        } else if (mTransferApplayParam == param) {
            canClick();
            GxqTradeP2pApplayParam.GxqTradeP2pApplay applay = mTransferApplayParam.getStringBean();
            applyResult(applay);
            mActivity.finish();
        } else if (mSendSmsParam == param || param == mTransferSendSmsParam) {
            controlLoaddingView(false);
            // startTimmer restarts only if the button is enabled, that is, once the previous
            // countdown has ended.
            startTimmer(msgParam.order.phone);
        } else if (mGxqGetCommonSendVoiceSmsParam == param) {
            controlLoaddingView(false);
            GxqGetCommonSendVoiceSmsParam.VoiceNotice notice = mGxqGetCommonSendVoiceSmsParam.getStringBean();
            String msg = "语音验证码发送成功";
            // A non-empty server notice replaces the default success text.
            if (!TextUtils.isEmpty(notice.notice)) {
                msg = notice.notice;
            }
            showSucceedToast(msg);
        }
    }

    /**
     * Opens successUrl through P2P_WEB_ACTION. If tasks is non-empty, it joins them with commas,
     * for example ["A","B"] becomes "A,B". After 300 ms it shows a two-button dialog; state 1
     * opens the snow-coin task page. tasks must be non-null.
     */
    private void applyResult(GxqTradeP2pApplayParam.GxqTradeP2pApplay applay) {
        doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(applay.successUrl, true));

        int size = applay.tasks.size();
        if (size > 0) {
            final StringBuilder builder = new StringBuilder();
            builder.append(applay.tasks.get(0));
            for (int i = 1; i < size; i++) {
                builder.append(",");
                builder.append(applay.tasks.get(i));
            }
            // The final builder is captured by the runnable. mHandler runs it after the delay,
            // independent of the finish call that follows applyResult.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
                            new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(builder.toString(), "去查看任务", "知道了"), new IEventFlower.OnEventCallback() {
                                @Override
                                public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                    if (1 == state) {
                                        doEvent(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
                                    }
                                    return true;
                                }
                            });
                }

            }, 300);

        }

    }


    /**
     * Offers a support call using the server-provided phone number.
     */
    private void callService() {
        final String phone = mApplication.getGxqServerInfo().getPhone();
        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE,
                new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", "若购买过程需要帮助,可致电\n" + phone, "取消", "呼叫"),
                new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // 点击了呼叫电话
                        if (state == 0) {
                            // Strips every non-digit before building the tel: URI, for example
                            // "12-34" becomes "1234". ACTION_CALL dials directly, so the app needs
                            // the call-phone permission.
                            final String phoneString = phone.replaceAll("\\D", "");
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
                            mActivity.startActivity(intent);
                        }
                        return true;
                    }
                });
    }

    /**
     * showError and hideError swap two views. INVISIBLE keeps each view's layout space, so the
     * dialog does not resize.
     */
    private void showError() {
        mVertifyTxt.setVisibility(View.INVISIBLE);
        mVertifyTxt2.setVisibility(View.VISIBLE);
    }

    private void canClick() {
        mView.setVisibility(View.GONE);
        mBtn.setText("确定");
    }

    private void canotClick() {
        mView.setVisibility(View.VISIBLE);
        mBtn.setText("正在支付...");
    }

    private void hideError() {
        mVertifyTxt.setVisibility(View.VISIBLE);
        mVertifyTxt2.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when this helper handled the failure and false otherwise. Any other request,
     * mTransferSendSmsParam included, reaches the else branch.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String errorInfo) {
        boolean ret = true;
        if (mApplayParam == param) {
            canClick();
            // Error 10038 shows the server's message inline under the code field. Other errors
            // first try a one-button dialog and fall back to the support-call prompt when none is
            // shown.
            if (10038 == mApplayParam.getErrorCode()) {
                mVertifyTxt2.setText(mApplayParam.getErrorMsg());
                showError();
            } else if (!showOneButtonDialog(param)) {
                callService();
            }

        } else if (mTransferApplayParam == param) {
            canClick();
            if (10038 == mTransferApplayParam.getErrorCode()) {
                mVertifyTxt2.setText(mTransferApplayParam.getErrorMsg());
                showError();
            } else if (!showOneButtonDialog(param)) {
                callService();
            }
        } else if (mSendSmsParam == param) {
            controlLoaddingView(false);
            // For smsType 1 the hint line holds the voice-code link, so it is not overwritten.
            if (msgParam.order.smsType != 1) {
                mVertifyTxt.setText("发送验证码失败,请重试");
            }
        } else if (mGxqGetCommonSendVoiceSmsParam == param) {
            controlLoaddingView(false);
            // The param's own error toast wins; the fixed text is used only when that returns
            // false.
            if (!showErrorToast(param)) {
                showErrorToast("语音发送失败");
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param closes the dialog immediately, because every other path relies on msgParam.
        msgParam = (GxqMsgCodeVertifyParam) param;
        if (null != msgParam) {
            setContentView(msgParam.prdName, null, msgParam.bankId, msgParam.amount, msgParam.bankcardId);
            // smsType 1 turns the hint line into a clickable link that requests a voice code with
            // type "3". Other types keep the plain hint set by setPhoneString.
            if (msgParam.order.smsType == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("收不到验证码？语音验证码获取");
                SpannableString here = new SpannableString("点击这里");
                here.setSpan(new ForegroundColorSpan(0xFF42CFC8), 0, here.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(here);
                mVertifyTxt.setText(builder);
                mVertifyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlLoaddingView(true);
                        reportEventToUmeng("V3_OTHER_EVENT_02_02");
                        mGxqGetCommonSendVoiceSmsParam.setParam(((GxqBaseApplication) mApplication).getUserInfo().getUserName(),
                                "3");
                        requestHttpParam(mGxqGetCommonSendVoiceSmsParam);
                    }
                });
            }
            // The countdown starts right away, because the code is treated as already sent when
            // the dialog opens.
            startTimmer(msgParam.order.phone);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Masks the phone to its last four digits, for example "13800001234" becomes "****1234". An
     * empty phone uses a generic reserved-phone message. The text is left alone for smsType 1.
     */
    private void setPhoneString(String phone) {
        hideError();
        if (msgParam.order.smsType != 1) {
            if (TextUtils.isEmpty(phone)) {
                mVertifyTxt.setText("已向您的预留手机发送验证码,请注意查收");
            } else {
                mVertifyTxt.setText("已向您的手机" + "****" + phone.substring(phone.length() - 4) + "发送验证码,请注意查收");
            }
        }
    }

    /**
     * This voice request uses type "2" and does not toggle the loading view, unlike the voice link
     * wired in onRequestRefreshView.
     */
    public void sendVoiceVerification() {
        mGxqGetCommonSendVoiceSmsParam.setParam(mApplication.getUserInfo().getUserName(), "2");
        requestHttpParam(mGxqGetCommonSendVoiceSmsParam);
    }

    /**
     * Holds the seconds remaining in the resend countdown and is written only by startTimmer and
     * mTextRunner.
     */
    private int time;
    private AbsAutoBmpDealer mContentDealer;

    /**
     * Decrements before displaying, so starting from 60 the first label reads 59. When time
     * reaches 0 it stops reposting and re-enables the button.
     */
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
     * The enabled state of the button doubles as a lock, so repeated calls during a running
     * countdown neither reset time nor post a second runner.
     */
    private void startTimmer(String phone) {
        if (mMsgGetBtn.isEnabled()) {
            mMsgGetBtn.setEnabled(false);
            time = 60;
            mHandler.post(mTextRunner);
            setPhoneString(phone);
        }
    }

    /**
     * Carries the order and the display data into the dialog. isCreditor is true only when a
     * transferId constructor is used; those constructors delegate first and then mark the param.
     */
    public static class GxqMsgCodeVertifyParam implements IEventFlower.IEventParam {
        private GxqActionOrderBean order;
        private String bankcardId;
        private String amount;
        private String bankId;
        private String prdName;
        private String couponId;
        private String couponUniqueId;
        private String transferId;
        private boolean isCreditor;

        /**
         * This is the transfer constructor with coupon ids. It delegates the shared fields, then
         * records transferId.
         */
        public GxqMsgCodeVertifyParam(String transferId, GxqActionOrderBean order, String prdName, String bankId, String amount, String bankcardId,
                                      String couponId, String couponUniqueId) {
            this(order, prdName, bankId, amount, bankcardId, couponId, couponUniqueId);
            this.transferId = transferId;
            isCreditor = true;
        }

        /**
         * This transfer constructor takes no coupons, so couponId and couponUniqueId stay null.
         */
        public GxqMsgCodeVertifyParam(String transferId, GxqActionOrderBean order, String prdName, String bankId, String amount, String bankcardId) {
            this(order, prdName, bankId, amount, bankcardId);
            this.transferId = transferId;
            isCreditor = true;
        }

        public GxqMsgCodeVertifyParam(GxqActionOrderBean order, String prdName, String bankId, String amount, String bankcardId, String couponId,
                                      String couponUniqueId) {
            this.order = order;
            this.bankcardId = bankcardId;
            this.amount = amount;
            this.bankId = bankId;
            this.prdName = prdName;
            this.couponId = couponId;
            this.couponUniqueId = couponUniqueId;
        }

        /**
         * Here the coupon fields are assigned from themselves, so they keep their default null.
         */
        public GxqMsgCodeVertifyParam(GxqActionOrderBean order, String prdName, String bankId, String amount, String bankcardId) {
            this.order = order;
            this.bankcardId = bankcardId;
            this.amount = amount;
            this.bankId = bankId;
            this.prdName = prdName;
            this.couponId = couponId;
            this.couponUniqueId = couponUniqueId;
        }

        /**
         * These accessors dereference order, and the last two also dereference order.data, so both
         * must be non-null.
         */
        public int getAction() {
            return order.actionType;
        }

        public String gePaytUrl() {
            return order.data.payUrl;
        }

        public String getReqData() {
            return order.data.reqData;
        }
    }
}
