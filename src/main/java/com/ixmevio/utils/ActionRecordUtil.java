/*
 * Process-wide singleton that appends timestamped, AES-encrypted action records to a file and can
 * read them back decrypted. init must run first: it sets the file name and password and enables
 * recording only when both are non-empty and the file exists or can be created. Both writeRecord
 * and getAllRecord do nothing while isError is set. Encryption runs on the caller's thread under
 * the lock, while the file append is handed to RxJava's io scheduler.
 */
package com.ixmevio.utils;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ActionRecordUtil {
    private static ActionRecordUtil mInstance;

    private String mFileName;
    private String mPasswrod;
    /**
     * HH is a 24-hour clock.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stays true until init succeeds and is set back to true by recycle; while true, writes are
     * dropped and reads return an empty string.
     */
    private boolean isError = true;
    /**
     * The first record after construction or recycle is prefixed with four newlines and later ones
     * with one, so each session starts apart from the previous one in the decrypted text.
     */
    private boolean isFirst = true;

    private ActionRecordUtil() {
    }

    public static synchronized ActionRecordUtil getInstance() {
        if(mInstance == null) {
            mInstance = new ActionRecordUtil();
        }
        return mInstance;
    }

    public synchronized void writeRecord(Class clz, String message) {
        if(!isError) {
            if(TextUtils.isEmpty(message)) {
                return;
            }

            // A null class gives the fixed tag; otherwise the class's simple name is used.
            final String tag = (clz == null) ? "ActionRecordUtil: " : clz.getSimpleName();

            // Plain text layout: newline prefix, tab, timestamp, tab, tag, a colon and space, then
            // the message. The whole string is encrypted with the password from init.
            final String encryptMsg = AndroidEncryptUtil.encryptAES((isFirst ? "\n\n\n\n" : "\n") + "\t" + mDateFormat.format(new Date())
                    + "\t" + tag + ": " + message, mPasswrod);
            isFirst = false;
            // The call returns at once; the append happens later on an io thread, so a write error
            // is only logged and never reaches the caller.
            Observable.just(encryptMsg).subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(String msg) {
                            FileWriter fw = null;
                            try {
                              // The second argument opens the file in append mode, so each record
                              // is added after earlier ones.
                              fw = new FileWriter(mFileName, true);
                              fw.write(msg);
                              fw.flush();
                              fw.close();
                              AndroidUtils.LOG("Completed write record " + tag);
                            } catch (IOException ioe) {
                              // Calling onError directly only logs the failure with the tag.
                              onError(ioe);
                            } finally {
                              if (fw != null) {
                                try {
                                  fw.close();
                                } catch (IOException ignored) {
                                }
                              }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AndroidUtils.LOG("Error write record " + tag);
                        }

                        @Override
                        public void onComplete() {
                            AndroidUtils.LOG("Completed write record " + tag);
                        }
                    });
        }
    }

    public synchronized String getAllRecord() {
        StringBuilder stringBuilder = new StringBuilder();
        if(!isError) {
            BufferedReader reader = null;
            try {
                // readLine strips line terminators, so the lines are joined with no separator
                // before the combined text is decrypted as a single string.
                reader = new BufferedReader(new FileReader(mFileName));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                return AndroidEncryptUtil.decryptAES(stringBuilder.toString(), mPasswrod);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return "";
    }


    /**
     * It can be called again to switch the file or password; each call recomputes isError from
     * scratch.
     */
    public void init(String fileName, String password) {
        mFileName = fileName;
        mPasswrod = password;
        if(TextUtils.isEmpty(mPasswrod)) {
            isError = true;
        } else {
            if(!TextUtils.isEmpty(mFileName)) {
                try {
                    File file =  new File(mFileName);
                    if(!file.exists()) {
                        file.createNewFile();
                        isError = false;
                    } else {
                        // A file larger than 5,000,000 bytes is emptied in place and reused rather
                        // than deleted.
                        if(file.length() > 5000000L) {
                            FileWriter fw = new FileWriter(file, false);
                            fw.write("");
                            fw.flush();
                            fw.close();
                        }
                        isError = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isError = true;
                }
            } else {
                isError = true;
            }
        }
    }

    /**
     * Clearing the static instance makes the next getInstance build a fresh object. This object
     * stays disabled, and its name and password fields are left as they were.
     */
    public void recycle() {
        mInstance = null;
        isError = true;
        isFirst = true;
    }
}
