/*
 * Shows the SMS verification step: a send button with a 60-second resend countdown, a code input,
 * a commit button and a close button. Subclasses supply the actual actions through
 * onSendVertifySmsClicked and onVertifySmsClicked. Callers start the countdown with startTimmer
 * after init, and setVerifErrMsg swaps the send button for an error message until the user edits
 * the code. recycle detaches the watcher and stops the countdown.
 */
package com.garvazo.utils.views;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.UiController;

public class GxqMessageVertifyUiController
    extends UiController
{
    public GxqMessageVertifyUiController(AbsGxqViewHelper vh)
    {
        super(vh.getActivity(), R.layout.gxq_tt_fund_send_verifysms);
        mVh = vh;
    }
    
    private AbsGxqViewHelper mVh;
    
    private TimeCounter mTimeCounter;
    @Override
    public void init()
    {
        super.init();
        
        TextView tv = (TextView)findView(R.id.gxq_tt_fund_verify_code);
        // The countdown drives the same TextView that sends the code and disables it while seconds
        // remain.
        mTimeCounter = new TimeCounter(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onSendVertifySmsClicked();
            }
        });
        
        TextView codeInput = (TextView)findView(R.id.gxq_tt_fund_verifycode);
        codeInput.addTextChangedListener(mSMSTextWatcher);
        
        TextView commitBtn = (TextView)findView(R.id.gxq_tt_fund_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // A loading view is shown before the subclass hook runs with the entered code.
                mVh.controlLoaddingView(true, "验证中");
                TextView tv = (TextView)findView(R.id.gxq_tt_fund_verifycode);
                onVertifySmsClicked(tv.getText().toString());
            }
        });
        
        findView(R.id.gxq_tt_fund_verifycode_close).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                mVh.finish();
            }
        });
    }
    
    public void setPhoneNumber(String phoneNumber)
    {
        TextView tv = (TextView)findView(R.id.gxq_write_verification_code_tip_username);
        // Keeps the first three characters and everything from index 7 on, so "12345678901"
        // becomes "123****8901". The number needs at least 7 characters, or substring throws.
        tv.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
    }
    
    /*
     * 验证码发送错误
     */
    public void setVerifErrMsg(String errMsg)
    {
        TextView errTv = (TextView)findView(R.id.gxq_tt_fund_verify_err_msg);
        errTv.setText(errMsg);
        // The error message takes the send button's place, and afterTextChanged swaps them back
        // once the code is edited.
        findView(R.id.gxq_tt_fund_verify_code).setVisibility(View.GONE);
        errTv.setVisibility(View.VISIBLE);
    }
    
    /**
     * Empty hooks for subclasses; this class neither sends nor verifies anything itself.
     */
    protected void onSendVertifySmsClicked()
    {
    }
    
    protected void onVertifySmsClicked(String sms)
    {
    }
    
    private TextWatcher mSMSTextWatcher = new TextWatcher()
    {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after)
        {
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            View errView = findView(R.id.gxq_tt_fund_verify_err_msg);
            View restartSendSmsView = findView(R.id.gxq_tt_fund_verify_code);
            // Any edit clears a shown error and restores the send button.
            if (errView.getVisibility() == View.VISIBLE)
            {
                restartSendSmsView.setVisibility(View.VISIBLE);
                errView.setVisibility(View.GONE);
            }
            View view = findView(R.id.gxq_tt_fund_commit);
            // The commit button is enabled only when the input has exactly six characters.
            view.setEnabled(s.length() == 6 ? true : false);
        }
    };
    
    /**
     * Requires init to have run, because the counter is created there.
     */
    public void startTimmer()
    {
        mTimeCounter.startTimmer();
    }
    
    private class TimeCounter
        implements Runnable
    {
        private int iTimeLeft;
        
        private TextView itv;
        
        /**
         * The Handler binds to the Looper of the thread that constructs the counter, so every tick
         * runs on that thread.
         */
        private Handler iHandler = new Handler();
        
        public TimeCounter(TextView tv)
        {
            itv = tv;
        }
        
        public void startTimmer()
        {
            // Pending ticks are removed first, so a restart never runs two countdowns at once.
            iHandler.removeCallbacks(this);
            // Starts at 61 because run decrements before displaying, so the first tick, posted
            // immediately, shows 60.
            iTimeLeft = 60 + 1;
            iHandler.post(this);
        }
        
        void setTimeLeft(int timeLeft)
        {
            if (timeLeft > 0)
            {
                itv.setEnabled(false);
                itv.setText("重新发送(" + timeLeft + ")");
            }
            else
            {
                itv.setEnabled(true);
                itv.setText("重新发送");
            }
        }
        
        public void stop()
        {
            // Resets the button to its enabled state before cancelling any pending ticks.
            setTimeLeft(0);
            iHandler.removeCallbacks(this);
        }
        
        @Override
        public void run()
        {
            --iTimeLeft;
            // Ticks repeat every second while time remains. The tick that reaches 0 schedules
            // nothing more and re-enables the button with the plain label.
            if (iTimeLeft > 0)
            {
                iHandler.postDelayed(this, 1000);
            }
            setTimeLeft(iTimeLeft);
        }
    }
    
    @Override
    public void recycle()
    {
        TextView tv = (TextView)findView(R.id.gxq_tt_fund_verifycode);
        tv.removeTextChangedListener(mSMSTextWatcher);
        mTimeCounter.stop();
        super.recycle();
        
    }
    
}
