/*
 * Application subclass that adds crash capture, remote log reporting and an action record. onInit
 * installs an uncaught-exception handler that appends an AES-encrypted, timestamped stack trace to
 * error.log under the app base path, queues a summary on the report writer and then ends the
 * process; getErrorLog reads that file back. onInit also removes an oversized error.log and, on a
 * background thread, sets up ActionRecordUtil with action.log. doEvent writes to that record for
 * events that return a non-zero status, and onRecycle releases the writer and the record.
 */
package com.garvazo.utils;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.garvazo.utils.requestparam.AppReportParam;
import com.melronix.app.util.JLog;
import com.selvavio.wx.WxActionManager;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.logcat.AbsLocatWritter;
import com.ixmevio.utils.ActionRecordUtil;
import com.ixmevio.utils.AndroidEncryptUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GxqApplication extends GxqBaseApplication {
    /**
     * The same key encrypts error.log entries, decrypts them in getErrorLog and is handed to
     * ActionRecordUtil for action.log.
     */
    private static final String mPassword = "YOUR_LOG_PASSWORD";
    private static String mFileName = "error.log";
    private static String mActionName = "action.log";

    /**
     * Joins the lines of error.log without separators and decrypts the result block by block (each crash's block ends in ";").
     * Returns "" if the file is missing or anything fails.
     */
    public static String getErrorLog() {
        GxqBaseApplication app = GxqBaseApplication.getInstance();
        String log;
        File file = new File(app.getAppBasePath() + "/" + mFileName);
        if (!file.exists()) {
            log = "";
        } else {
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                StringBuilder sb = new StringBuilder();
                String content;
                while ((content = br.readLine()) != null) {
                    sb.append(content);
                }
                log = AndroidEncryptUtil.decryptAES(sb.toString(), mPassword);
            } catch (Exception e) {
                e.printStackTrace();
                log = "";
            }
        }
        return log;
    }

    /**
     * reportLocats joins each node's packString into one parameter, sends it to the logger URL and
     * returns the requester's boolean result.
     */
    private AbsLocatWritter mReportWritter = new AbsLocatWritter() {
        @Override
        protected boolean reportLocats(List<LocatNode> nodes) {
            AppReportParam iParam = new AppReportParam(getGxqEnvironment().getLoggerUrl());
            StringBuilder builder = new StringBuilder();
            for (LocatNode node : nodes) {
                builder.append(node.packString());
            }
            iParam.setParams(builder.toString());
            return getHttpRequester().request(iParam);
        }
    };

    private Thread.UncaughtExceptionHandler mUncaughtExceptioHandler = new Thread.UncaughtExceptionHandler() {
        private final Thread.UncaughtExceptionHandler sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        private DateFormat mFformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Returns an empty array for a null throwable, such as an exception without a cause, so
        // the caller can size its array without null checks.
        private String[] getStackTraces(Throwable ex) {
            String[] ss;
            if (ex != null) {
                StackTraceElement[] elements = ex.getStackTrace();
                if (elements != null) {
                    ss = new String[elements.length];
                    int i = 0;
                    for (StackTraceElement element : elements) {
                        ss[i++] = element.toString();
                    }
                    return ss;
                }
            }
            ss = new String[0];
            return ss;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            JLog.e(Log.getStackTraceString(ex));
            String[] thisStack = getStackTraces(ex);
            String[] causeStack = getStackTraces(ex.getCause());
            // One slot for the exception text, then its frames, one "case by" line and the cause's
            // frames. For example, 3 frames and a 2-frame cause give 7 entries.
            String[] msg = new String[1 + thisStack.length + 1 /*rawcase*/ + causeStack.length];

            int index = 0;
            msg[index++] = ex.toString();
            System.arraycopy(thisStack, 0, msg, index, thisStack.length);
            index += thisStack.length;
            // This line carries the exception's own message, not the cause's.
            msg[index++] = "case by: " + ex.getMessage();
            System.arraycopy(causeStack, 0, msg, index, causeStack.length);

            try {
                File file = new File(getAppBasePath() + "/" + mFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Each crash is encrypted on its own and appended, so the file grows by one
                // ciphertext block per crash.
                String error = AndroidEncryptUtil.encryptAES("\n" + mFformatter.format(new Date()) + "\n" + Log.getStackTraceString(ex), mPassword);
                BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
                writer.write(error);
                writer.flush();
                writer.close();
                // This call sits inside the try, so if writing the file throws, no report is
                // queued.
                writeErrorLogcat("UncaughtException", msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the process is killed even when logging fails.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(-1);
            }
        }
    };

    private void checkErrorLogSize() {
        File file = new File(getAppBasePath() + "/" + mFileName);
        // Deletes the whole file once it passes 1,000,000 bytes rather than truncating it.
        if (file.exists() && file.length() > 1000 * 1000) {
            file.delete();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Installed before the log-size check and the background setup, so crashes in those steps
        // are captured too.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptioHandler);
        mReportWritter.init();
        checkErrorLogSize();
        // The file work runs on a separate thread, so onInit returns without waiting for it. The
        // old log directory's files are deleted before the directory itself, because File.delete
        // only removes empty directories.
        new Thread() {
            @Override
            public void run() {
                String rootPath = GxqBaseApplication.getInstance().getAppBasePath();
                ActionRecordUtil.getInstance().init(rootPath + "/" + mActionName, mPassword);
                File oldLog = new File(rootPath + "/log");
                if (oldLog.exists()) {
                    File[] files = oldLog.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                    oldLog.delete();
                }
            }
        }.start();
        WxActionManager.setAppId("YOUR_WX_APP_ID");
    }

    @Override
    public int doEvent(int event, IEventFlower.IEventParam param, IEventFlower.OnEventCallback cb) {
        int status = super.doEvent(event, param, cb);
        // Only non-zero statuses are recorded; a zero status is returned without a record.
        if (status != 0) {
            ActionRecordUtil.getInstance().writeRecord(getClass(), "事件:" + event + " 执行状态:" + status);
        }
        return status;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes from secondary dex files are needed.
        MultiDex.install(this);
    }

    @Override
    protected void onRecycle() {
        mReportWritter.recycle();
        ActionRecordUtil.getInstance().recycle();
        super.onRecycle();
    }

    @Override
    public Activity getMainActivity() {
        return mMainActivity;
    }

    public void writeTipsLogcat(String tag, String... msg) {
        mReportWritter.writeTips(tag, msg);
    }

    public void writeErrorLogcat(String tag, String... msg) {
        mReportWritter.writeError(tag, msg);
    }
}
