/*
 * Runs a payment-password sheet over GxqTransparentActivity, hands the entered password to a
 * caller-supplied action, then shows the result that arrives later through EventBus. onInit
 * registers with EventBus and shows the GxqFundPayView; onRecycle unregisters.
 * onRequestRefreshView stores the PayParams key and action. The caller posts its result through
 * the static dealRelStatus, and the subscriber acts only on statuses whose key equals the stored
 * one, so results for another payment are ignored.
 */
package com.garvazo.viewhelpers.dialog;

import android.text.TextUtils;
import android.view.View;

import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.AbsGxqPayPwdEventAction;
import com.garvazo.utils.views.GxqFundPayView;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@JfzViewHelperKeyTag(eventId = 10511)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class GxqPayVH extends AbsTransparentVH implements GxqFundPayView.OnPayCloseListener, GxqFundPayView.onPayListener {

    /**
     * Status values for dealRelStatus: SUCCESS is 0 and ERROR is 1; isError treats any value other
     * than 1 as success.
     */
    public static final int ERROR = 1;
    public static final int SUCCESS = 0;


    private static final String TAG = "GxqPayVH";

    private View mMainView;

    private GxqFundPayView mPayView;

    /**
     * Correlation key from PayParams, set in onRequestRefreshView and compared against each
     * incoming status.
     */
    private String key;

    private AbsGxqPayPwdEventAction mAction;


    @Override
    protected void onInit() {
        // Registration lets the subscriber below receive posted statuses; onRecycle removes it.
        EventBus.getDefault().register(this);
        mMainView = inflate(R.layout.gxq_fund_pay_layout, null);
        mPayView = (GxqFundPayView) mMainView.findViewById(R.id.gxq_fund_pay_view);
        mPayView.setCloseListener(this);
        mPayView.setOnPayListener(this);
        mPayView.show();
    }


    @Override
    protected void onRecycle() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param or any other type throws, so key and action are both set whenever this
        // returns normally.
        if (!(param instanceof PayParams)) {
            throw new IllegalArgumentException("params must be PayParams or subClass");
        }
        key = ((PayParams) param).key;
        mAction = ((PayParams) param).mAction;
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    public void payViewClose() {
        finish();
    }

    @Override
    public void onPasswordFinish() {
        // The progress state appears 100 ms later, while the password reaches the action right
        // away.
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                mPayView.payProgress();
            }
        }, 100);
        // mAction must already be set by onRequestRefreshView when the password is complete.
        mAction.onPassWord(new FundPayPwdEvent(key, mPayView.getPassWord()));
    }

    @Override
    public void onSuccessAnimatorEnd() {
        mPayView.hide();
    }

    @Override
    public void onFailAnimatorEnd() {

    }

    /**
     * Back hides the pay view instead of finishing the activity directly, and returns true.
     */
    @Override
    public boolean backPress() {
        mPayView.hide();
        return true;
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares with equals.
     */
    private boolean isValid(String lkey) {
        return TextUtils.equals(lkey, key);
    }


    /**
     * On error, if the pay view cannot show the code and message itself, a toast shows the message
     * and the view hides; in both cases the password is reset. A non-error status shows the
     * success message.
     */
    @Subscribe
    public void dealRelStatus(FundPayStatus status) {
        if (isValid(status.key)) {
            if (status.isError()) {
                if (!mPayView.showDefaultPassWordError(status.code, status.msg)) {
                    showErrorToast(status.getMsg());
                    mPayView.hide();
                }
                mPayView.reSetPassWord();
            } else {
                mPayView.paySuccess(status.getMsg());
            }
        }
    }

    public static String buildFlag(String flag) {
        // The current millisecond time is ANDed with the flag's hash, so only bits set in both
        // survive. For example, time 13 (1101) and hash 6 (0110) give 4. The result can repeat or
        // be 0, and a null flag throws.
        return String.valueOf(System.currentTimeMillis() & flag.hashCode());
    }

    /**
     * Posts on the default EventBus, so every registered GxqPayVH receives the status and filters
     * it by key.
     */
    public static void dealRelStatus(int status, int code, String msg, String key) {
        FundPayStatus payStatus = FundPayStatus.buildStatus(code, msg, status, key);
        EventBus.getDefault().post(payStatus);
    }


    public static class PayParams extends AbsTransparentVH.TransparentParams {

        private String key;
        private AbsGxqPayPwdEventAction mAction;

        /**
         * @param skey   防止事件吞并，用以校验事件发起Event
         * @param action 真实事件组装器
         */
        public PayParams(String skey, AbsGxqPayPwdEventAction action) {
            // Rejects a null or empty key and a null action.
            if (TextUtils.isEmpty(skey) || action == null)
                throw new IllegalArgumentException("flag and action must be null or empty");
            key = skey;
            mAction = action;
        }
    }

    /**
     * Handed to the action's onPassWord; its key lets the receiver tie its result back to this
     * sheet.
     */
    public static class FundPayPwdEvent {
        private String key;
        private String currentPwd;

        FundPayPwdEvent(String key, String currentPwd) {
            this.key = key;
            this.currentPwd = currentPwd;
        }

        public String getKey() {
            return key;
        }

        public String getCurrentPwd() {
            return currentPwd;
        }

        @Override
        public String toString() {
            return "FundPayPwdEvent{" +
                    "key='" + key + '\'' +
                    ", currentPwd='" + currentPwd + '\'' +
                    '}';
        }
    }

    /**
     * Private carrier posted on EventBus. The SUCCESS default for status is always overwritten by
     * the constructor.
     */
    private static class FundPayStatus {
        private int code;
        private String msg;
        private int status = SUCCESS;
        private String key;

        private FundPayStatus(int code, String msg, int status, String key) {
            this.code = code;
            this.msg = msg;
            this.status = status;
            this.key = key;
        }

        /**
         * Fixes status to SUCCESS; buildErrorMsg below fixes it to ERROR.
         */
        public static FundPayStatus buildSuccessMsg(int code, String msg, String key) {
            return buildStatus(code, msg, SUCCESS, key);
        }

        public static FundPayStatus buildErrorMsg(int code, String msg, String key) {
            return buildStatus(code, msg, ERROR, key);
        }

        public static FundPayStatus buildStatus(int code, String msg, int status, String key) {
            return new FundPayStatus(code, msg, status, key);
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isError() {
            return status == ERROR;
        }

    }

}
