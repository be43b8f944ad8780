/*
 * Displays the application's error log as plain text. onCreate binds the text view and sets a
 * click listener on the exception view. It then reads GxqApplication.getErrorLog on a worker
 * thread, logs the string and hands it to the UI.
 */
package com.renvavel.act.otherAct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.melronix.app.util.JLog;
import com.renvavel.GxqBaseActivity;

public class GxqErrorLogActivity extends GxqBaseActivity {

    private TextView mLogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gxq_error_log_layout);

        mLogText = (TextView) findViewById(R.id.text_view);

        findViewById(R.id.text_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        new Thread() {
            @Override
            public void run() {
                final String log = GxqApplication.getErrorLog();

                JLog.e(log);

                // The text is set through a main-looper Handler because views may only be changed
                // on the UI thread; log is final so the inner Runnable can capture it.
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
