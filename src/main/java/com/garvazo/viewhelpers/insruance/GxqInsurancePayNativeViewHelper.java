/*
 * Runs a dialog that confirms an insurance payment with an SMS code. onRequestRefreshView takes
 * the order parameters, draws the payment summary and starts a 60-second resend countdown. The
 * resend button sends mSendSmsParam and the confirm button sends mApplayParam with the typed code.
 * Both replies come back through onReceivedSucceed and onReceivedFailed, which tell them apart by
 * object identity. msgParam is shared by every click handler and callback, so a refresh must come
 * before any of them run. On success the payment result page opens, and 300 ms later a dialog
 * lists the returned tasks.
 */
package com.garvazo.viewhelpers.insruance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.infos.GxqSmsVertificationCodeReader;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqPostSafeTradeOrderParam;
import com.garvazo.utils.requestparam.GxqTradeInsuranceApplayParam;
import com.garvazo.utils.requestparam.GxqTradeInsuranceSendSmsParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqP2pWebViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.melronix.view.utils.ViewBgAutoBmpDealer;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.APPLAY_INSURAN_PAY)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqInsurancePayNativeViewHelper extends AbsGxqViewHelper {

    private TextView mTitle;
    private TextView mContentView;
    private TextView mMsgGetBtn;
    private TextView mMsgcode;
    private TextView mVertifyTxt;
    private TextView mVertifyTxt2;
    private TextView mBtn;
    private View mView;
    private ViewBgAutoBmpDealer mContentDealer;
    private GxqSmsVertificationCodeReader mSmsCodeReader;
    /**
     * Set only in onRequestRefreshView. The resend handler, the confirm handler, the icon callback
     * and both response callbacks read it, so they rely on a refresh having already happened.
     */
    private GxqMsgCodeVertifysParam msgParam;
    /**
     * Both request objects are created once and reused for every send, so the response callbacks
     * can route replies by reference equality.
     */
    private GxqTradeInsuranceApplayParam mApplayParam = new GxqTradeInsuranceApplayParam();
    private GxqTradeInsuranceSendSmsParam mSendSmsParam = new GxqTradeInsuranceSendSmsParam();
    private View mBodyView;

    @Override
    protected void onInit() {
        reportEventToUmeng("V3_OTHER_EVENT_02_00");
        // Inflated before the lookups below; getMainView hands this same view to the host as the
        // dialog content.
        mBodyView = View.inflate(mActivity, R.layout.gxq_msg_vertify_dialog, null);
        mContentView = (TextView) findViewById(R.id.gxq_msg_vertify_context);
        mMsgGetBtn = (TextView) findViewById(R.id.gxq_msg_vertify_msg_code_btn);
        mMsgcode = (TextView) findViewById(R.id.gxq_msg_vertify_msg_code_value);
        mVertifyTxt = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag);
        mVertifyTxt2 = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_pop_tag2);
        mTitle = (TextView) findViewById(R.id.gxq_msg_vertify_title);
        mBtn = (TextView) findViewById(R.id.gxq_market_p2p_buy_verify_button);
        mView = findViewById(R.id.gxq_msg_view);
        // Setting any listener, even null, makes the view clickable. When canotClick shows this
        // overlay, it swallows taps on the controls beneath it while payment is pending.
        mView.setOnClickListener(null);

        mMsgGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is hidden again in both the success and the failure branch for
                // mSendSmsParam.
                controlLoaddingView(true);
                reportEventToUmeng("V3_OTHER_EVENT_02_01");
                mSendSmsParam.setParams(msgParam.order.phone, msgParam.order.smsType, msgParam.order.data.param);
                requestHttpParam(mSendSmsParam);
            }
        });

        // Receives the bank icon that setContentView starts loading. It rebuilds the summary with
        // the icon inline once the bitmap arrives, and empties the text when the bitmap is
        // cleared.
        mContentDealer = new ViewBgAutoBmpDealer(mContentView) {
            @Override
            public void loadedBmp(Bitmap bmp) {
                super.loadedBmp(bmp);
                if (null != bmp) {
                    // Passing the non-null bitmap makes setContentView take the inline-icon
                    // branch, so it does not start another load and loop.
                    setContentView(msgParam.prdName, bmp, msgParam.bankId, msgParam.amount, msgParam.bankcardId);
                }
            }

            @Override
            public void clearedBmp() {
                super.clearedBmp();
                mContentView.setText("");
            }
        };

        findViewById(R.id.gxq_msg_vertify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // This is the same view as mBtn; its label is switched by canClick and canotClick.
        View btn = findViewById(R.id.gxq_market_p2p_buy_verify_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = mMsgcode.getText().toString();
                // Taps with an empty code, or before any refresh has supplied msgParam, do
                // nothing.
                if (!TextUtils.isEmpty(msg) && null != msgParam) {
                    // The overlay goes up before sending; canClick takes it down in both the
                    // success and the failure callback.
                    canotClick();
                    mApplayParam.setParams(msgParam.order.smsType, msg, msgParam.order.data.param);
                    requestHttpParam(mApplayParam);
                }
            }
        });

        mMsgcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown error and brings back the normal hint.
                hideError();
            }
        });
    }

    /**
     * Builds the fixed prefix, then an optional inline icon, then the bank name or a generic card
     * label, then the last four card digits, the amount in orange and the product name on a second
     * line. When ico is null and the bank is known, it starts an async icon load and shows the
     * text without an icon for now.
     */
    public void setContentView(String prdName, final Bitmap ico, String bankId, String amount, String bankCardId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("通过");

        GxqCommonSyncAppData.SupportedBank bank = mApplication.getSupportedBank(bankId);
        if (null != ico) {
            // The three placeholder spaces are all covered by one drawable span, so they render as
            // a single icon. The drawable is rebuilt on each getDrawable call as a square of
            // 19.166666 sp converted to pixels.
            SpannableString spinner = new SpannableString("   ");
            DynamicDrawableSpan span = new DynamicDrawableSpan() {
                @Override
                public Drawable getDrawable() {
                    BitmapDrawable drawable = new BitmapDrawable(ico);
                    int x = (int) AndroidUtils.sp2px(mActivity, 19.166666f);
                    drawable.setBounds(0, 0, x, x);
                    return drawable;
                }
            };
            spinner.setSpan(span, 0, spinner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spinner);
        } else if (bank != null) {
            // the icon is loaded asynchronously and the text rebuilt once it arrives
            loadUrlBmp(bank.iconUrl, 33.3f, 33.3f, mContentDealer);
        }

        if (null != bank) {
            builder.append(bank.name);
        } else {
            builder.append("银行卡");
        }
        builder.append("(");
        // bankCardId must have at least four characters, or substring throws. For example,
        // "6222001234" shows as "1234".
        builder.append(bankCardId.substring(bankCardId.length() - 4));
        builder.append(")购买");
        SpannableString tem = new SpannableString(amount);
        // amount must be non-null; its whole length is coloured with opaque orange 0xffff8400.
        tem.setSpan(new ForegroundColorSpan(0xffff8400), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(tem);
        builder.append("元\n");
        builder.append(prdName);
        mContentView.setText(builder);
    }

    @Override
    protected void onRecycle() {
        // Stops the countdown so it no longer posts text updates after this helper is recycled.
        mHandler.removeCallbacks(mTextRunner);
    }

    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (mApplayParam == params) {//确定支付成功
            canClick();
            final GxqTradeInsuranceApplayParam.Bean applay = mApplayParam.getStringBean();
            // The success page from the response opens as a web event before any task dialog.
            doEvent(GxqEventTradeP2pModel.P2P_WEB_ACTION, new GxqP2pWebViewHelper.GxqP2pWebParam(applay.successUrl, true));
            // Task entries are joined with commas, so ["a","b","c"] becomes "a,b,c". An empty list
            // shows no dialog.
            int size = applay.tasks.size();
            if (size > 0) {
                final StringBuilder builder = new StringBuilder();
                builder.append(applay.tasks.get(0));
                for (int i = 1; i < size; i++) {
                    builder.append(",");
                    builder.append(applay.tasks.get(i));
                }
                // The task dialog is posted 300 ms later, after the web event has been fired.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(builder.toString
                                ()
                                , "去查看任务", "知道了"), new IEventFlower.OnEventCallback() {
                            @Override
                            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower
                                    .IEventParam param) {
                                // Only state 1 from the two-button dialog fires the coin task
                                // event; any other state just closes the dialog.
                                if (1 == state) {
                                    doEvent(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
                                }
                                return true;
                            }
                        });
                    }
                }, 300);
            }
        } else if (mSendSmsParam == params) {
            controlLoaddingView(false);
            // startTimmer only restarts the countdown when the resend button is enabled again,
            // meaning the previous countdown has finished.
            startTimmer(msgParam.order.phone);
        }
    }

    /**
     * Shows a help dialog with the server-supplied phone number. State 0 dials it after removing
     * every non-digit, so "400-123-4567" becomes "tel:4001234567". ACTION_CALL needs the
     * CALL_PHONE permission.
     */
    private void callService() {
        final String phone = mApplication.getGxqServerInfo().getPhone();
        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE, new GxqDialogTwoBtnTitleViewHelper.GxqDialogTwoBtnTitleParam("温馨提示", "若购买过程需要帮助,可致电\n" + phone, "取消", "呼叫"), new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                if (state == 0) {
                    String phoneString = phone.replaceAll("\\D", "");
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
                    mActivity.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * The two tags swap with INVISIBLE rather than GONE, so each keeps its layout space and
     * switching does not shift the dialog.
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

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        if (mApplayParam == params) {//确定支付
            canClick();
            // Error code 10038 puts the server message inline under the code field. Other errors
            // go to showOneButtonDialog, and if that reports false, the help-line dialog appears.
            if (10038 == mApplayParam.getErrorCode()) {
                mVertifyTxt2.setText(mApplayParam.getErrorMsg());
                showError();
            } else if (!showOneButtonDialog(params)) {
                callService();
            }
        } else if (mSendSmsParam == params) {
            controlLoaddingView(false);
            // When smsType is 1, the hint holds the link text set in onRequestRefreshView and is
            // left as it is.
            if (msgParam.order.smsType != 1)
                mVertifyTxt.setText("发送验证码失败,请重试");
        } else {
            // Requests this helper did not send are reported as unhandled; handled ones return
            // true below.
            return false;
        }
        return true;
    }

    /**
     * Carries the order bean and the summary strings into the dialog. Its fields are private, but
     * the enclosing helper reads them directly, which Java allows for nested classes.
     */
    public static class GxqMsgCodeVertifysParam implements IEventFlower.IEventParam {
        public GxqMsgCodeVertifysParam(GxqPostSafeTradeOrderParam.Bean order, String prdName,
                                       String bankId, String amount, String
                                               bankcardId) {
            this.order = order;
            this.bankcardId = bankcardId;
            this.amount = amount;
            this.bankId = bankId;
            this.prdName = prdName;
        }

        /**
         * The three accessors read through order, so they need a non-null order and, for the URL
         * and data, a non-null order.data.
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

        private GxqPostSafeTradeOrderParam.Bean order;
        private String amount;
        private String bankId;
        private String bankcardId;
        private String prdName;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null parameter closes the dialog at once instead of leaving it with no order.
        msgParam = (GxqMsgCodeVertifysParam) param;
        if (null != msgParam) {
            // A null bitmap here draws the text first and starts the icon load; the icon callback
            // redraws the text later.
            setContentView(msgParam.prdName, null, msgParam.bankId, msgParam.amount, msgParam.bankcardId);
            // For smsType 1, the hint becomes a prompt with a teal 0xff42cfc8 link segment.
            if (msgParam.order.smsType == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("收不到验证码？语音验证码获取");
                SpannableString here = new SpannableString("点击这里");
                here.setSpan(new ForegroundColorSpan(0xff42cfc8), 0, here.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(here);
                mVertifyTxt.setText(builder);
                mVertifyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            // The countdown starts when the dialog opens, without this helper sending an SMS
            // request first.
            startTimmer(msgParam.order.phone);
        } else {
            mActivity.finish();
        }

    }

    /**
     * For smsType other than 1, it shows only the last four digits, so "13800001234" appears as
     * "****1234". An empty phone gets a generic message, and a non-empty phone under four
     * characters would make substring throw.
     */
    private void setPhoneString(String phone) {
        hideError();
        if (msgParam.order.smsType != 1) {
            if (TextUtils.isEmpty(phone)) {
                mVertifyTxt.setText("已向您的预留手机发送验证码,请注意查收");
            } else {
                mVertifyTxt.setText("已向您的手机****" + phone.substring(phone.length() - 4) + "发送验证码,请注意查收");
            }
        }
    }

    public void sendVoiceVerification() {
    }

    /**
     * Seconds left in the resend countdown; startTimmer sets it and mTextRunner counts it down.
     */
    private int time;
    /**
     * The counter is decremented before it is shown. Starting from 60, the first immediate run
     * shows 59, then one second per step down to 1. When it reaches 0, the button is re-enabled
     * with the resend label.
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

    private void startTimmer(String phone) {
        // An enabled button means no countdown is running. This guard stops a second runner from
        // being posted, which would double the tick rate.
        if (mMsgGetBtn.isEnabled()) {
            mMsgGetBtn.setEnabled(false);
            time = 60;
            mHandler.post(mTextRunner);
            setPhoneString(phone);
        }
    }
}
