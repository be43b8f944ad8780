/*
 * Shows a dialog-style prompt in GxqDialogActivity with an optional tip, a message, an input field
 * and two buttons, and reports the outcome to the caller through eventOver state codes. onInit
 * inflates the views, and onRequestRefreshView fills them from a GxqGestureCloseEditParam and
 * wires the buttons, so it needs onInit to have run first. The left button reports STATE_LEFT and
 * closes. The right button sends the user name and the typed text as a password-check request. The
 * HTTP callbacks then report STATE_TRUE on success, or STATE_FALSE on failure with a nonzero error
 * code, and close the dialog.
 */
package com.garvazo.viewhelpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPostCheckPasswordParam;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_GESTURE_CLOSE)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqGestureCloseEditViewHelper extends AbsGxqViewHelper
{

    private View mMainView;

    private TextView messageTip, message, btnLeft, btnRight, editTView;

    /**
     * One request object is reused for every right-button press, and the HTTP callbacks recognise
     * their own request by comparing references against this field.
     */
    private GxqPostCheckPasswordParam mGxqPostCheckPasswordParam = new GxqPostCheckPasswordParam();

    @Override
    public View getMainView()
    {
        return mMainView;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params)
    {
        if ( params == mGxqPostCheckPasswordParam )
        {
            eventOver(null, GxqGestureCloseEditParam.STATE_TRUE);
            mActivity.finish();
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg)
    {
        if ( params == mGxqPostCheckPasswordParam )
        {
            // When the error code is 0, the failure is still claimed, but nothing is reported and
            // the dialog stays open.
            if ( mGxqPostCheckPasswordParam.getErrorCode() != 0 )
            {
                eventOver(null, GxqGestureCloseEditParam.STATE_FALSE);
                mActivity.finish();
            }
            return true;
        }
        // Returns false for any request other than the password check.
        return false;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam params)
    {

        GxqGestureCloseEditParam param = (GxqGestureCloseEditParam) params;

        // Only an exact empty string hides the tip. The three-argument constructor and the field
        // default both produce "", so that form never shows a tip.
        if ( "".equals(param.messageTip) )
        {
            messageTip.setVisibility(View.GONE);
        }
        else
        {
            messageTip.setText(param.messageTip);
            messageTip.setVisibility(View.VISIBLE);
        }

        message.setText(param.message);
        btnLeft.setText(param.btnLeft);
        btnRight.setText(param.btnRight);

        // The listeners are reassigned on every refresh, so a later param replaces the earlier
        // handlers.
        btnLeft.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                eventOver(null, GxqGestureCloseEditParam.STATE_LEFT);
                mActivity.finish();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The user name and input are read at click time, so each press sends whatever is
                // typed at that moment.
                mGxqPostCheckPasswordParam.setParam(
                        mApplication.getUserInfo().getUserName(),
                        editTView.getText().toString());
                requestHttpParam(mGxqPostCheckPasswordParam);
            }
        });
        // A null or empty hint leaves the layout's own hint in place.
        if ( !TextUtils.isEmpty(param.mHintString) )
        {
            editTView.setHint(param.mHintString);
        }
        AndroidUtils.showInputSoftKeyboard(editTView, mHandler);
    }

    @Override
    protected void onInit()
    {

        mMainView = View.inflate(mActivity, R.layout.gxq_dialog_two_btn_edit, null);
        messageTip = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg_tip);
        message = (TextView) mMainView.findViewById(R.id.gxq_dialog_msg);
        btnLeft = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_left);
        btnRight = (TextView) mMainView.findViewById(R.id.gxq_dialog_btn_right);
        editTView = (TextView) mMainView.findViewById(R.id.gxq_dialog_edit);

    }

    @Override
    protected void onRecycle()
    {
        // After recycling, this field is null, so the reference checks in the HTTP callbacks no
        // longer match the request.
        mGxqPostCheckPasswordParam = null;
    }

    /**
     * Carries the texts for one prompt. Its STATE_ constants are the state values passed to
     * eventOver and seen by the caller's callback.
     */
    public static class GxqGestureCloseEditParam implements IEventFlower.IEventParam
    {

        /** 取消 */
        public static final int STATE_LEFT = 1;

        /** 确定 */
        public static final int STATE_RIGHT = 0;

        /** 密码校验通过 */
        public static final int STATE_TRUE = 2;

        /** 密码校验失败 */
        public static final int STATE_FALSE = 3;

        private String messageTip = "";

        private String message = "";

        private String btnLeft = "";

        private String btnRight = "";

        /**
         * Stays null unless setHintString is called.
         */
        private String mHintString;

        public GxqGestureCloseEditParam(String message, String btnLeft, String btnRight)
        {

            messageTip = "";
            this.message = message;
            this.btnLeft = btnLeft;
            this.btnRight = btnRight;
        }

        public GxqGestureCloseEditParam(String message, String messageTip, String btnLeft,
                String btnRight)
        {

            this.messageTip = messageTip;
            this.message = message;
            this.btnLeft = btnLeft;
            this.btnRight = btnRight;

        }

        /**
         * Returns this so it can be chained after a constructor.
         */
        public GxqGestureCloseEditParam setHintString(String hintString)
        {
            mHintString = hintString;
            return this;
        }

        /**
         * Overwrites all four texts but leaves the hint as it was.
         */
        public void setLockParam(String message, String messageTip, String btnLeft, String btnRight)
        {

            this.messageTip = messageTip;
            this.message = message;
            this.btnLeft = btnLeft;
            this.btnRight = btnRight;
        }

    }
}
