/*
 * Displays the recorded user actions as plain text. onCreate binds the text view, then a worker
 * thread fetches all records from ActionRecordUtil and logs them, which keeps the read off the UI
 * thread.
 */
package com.renvavel.act.otherAct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.melronix.app.util.JLog;
import com.renvavel.GxqBaseActivity;
import com.ixmevio.utils.ActionRecordUtil;

public class GxqActionLogActivity extends GxqBaseActivity {

    private TextView mLogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gxq_action_log_layout);

        mLogText = (TextView) findViewById(R.id.text_view);

        new Thread() {
            @Override
            public void run() {
                final String log = ActionRecordUtil.getInstance().getAllRecord();

                JLog.e(log);

                // The result is posted to the main looper because the TextView may only be changed
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mLogText.setText(log);
                    }
                });
            }
        }.start();
    }

}
