/*
 * Static Android helpers that share no state except the log tag and are meant to be called one at
 * a time. Logging goes through join, which DEBUG and ERROR share, and ERROR also reports failures
 * caught in the asset, store and dialer helpers. Both sampled bitmap decoders make two passes,
 * first reading only the bounds and then decoding with a power-of-two sample size from
 * calculateInSampleSize. getText and append build styled text through appendStyled, which gives
 * each piece its own colour and size spans.
 */
package com.ixmevio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Android helpers: units, logging, soft keyboard, bitmaps, spans and a few system intents.
 */
public class AndroidUtils {

    /**
     * Tag for DEBUG calls without messages, for LOG, and for errors that this class's own helpers
     * report.
     */
    private static final String TAG = "AndroidUtils";

    /**
     * Each element is added through StringBuilder.append, so a null element becomes "null"; a null
     * array gives "".
     */
    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                builder.append(msg);
            }
        }
        return builder.toString();
    }

    public static void DEBUG(String tag, Object... msgs) {
        // With no messages the tag itself becomes the logged text under TAG, e.g. DEBUG("start")
        // logs "start" as "AndroidUtils"; a null tag logs "null".
        if (msgs == null || msgs.length == 0) {
            Log.d(TAG, String.valueOf(tag));
        } else {
            Log.d(tag, join(msgs));
        }
    }

    public static void ERROR(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void LOG(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void JSON(String tag, String path, String json) {
        Log.d(tag, path + " -> " + json);
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive results to nearest, e.g. 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 rather than a truncated 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getDevicesWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        // Reads the platform's own dimen by name; getIdentifier returns 0 when it is absent, and
        // then the height is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The laid-out width, else the layout params' fixed width, else the measured width.
     */
    public static int getViewWidth(View view) {
        int width = view.getWidth();
        // Before layout getWidth is 0; MATCH_PARENT (-1) and WRAP_CONTENT (-2) params are also not
        // positive, so e.g. a wrap_content view falls through to the measured width.
        if (width <= 0 && view.getLayoutParams() != null) {
            width = view.getLayoutParams().width;
        }
        return width > 0 ? width : view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        int height = view.getHeight();
        if (height <= 0 && view.getLayoutParams() != null) {
            height = view.getLayoutParams().height;
        }
        return height > 0 ? height : view.getMeasuredHeight();
    }

    /**
     * Width in pixels of the text drawn at the given size in sp.
     */
    public static float getTextWidth(String text, Context context, float sizeSp) {
        Paint paint = new Paint();
        // The paint is a fresh one with the default typeface and only the size set, so the width
        // matches text drawn with those same settings.
        paint.setTextSize(sp2px(context, sizeSp));
        return text == null ? 0 : paint.measureText(text);
    }

    public static void hideInputSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and shows the keyboard a moment later through the handler, once the window
     * can take it.
     */
    public static void showInputSoftKeyboard(final View view, Handler handler) {
        view.requestFocus();
        // The keyboard service is looked up when the delayed runnable runs, 200 ms later on the
        // handler's thread, and nothing is shown if it is missing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window paints the status bar colour only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set,
        // so the flag is added before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Power of two that brings the image down to about the requested size, never below it.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles while halving once more still meets both requested sides: a 2000x1500 image
        // asked for 400x300 goes 2 (1000x750), then 4 (500x375), and stops since 250 < 400, giving
        // 4. A zero or negative request keeps 1, the full size.
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels; the sample
        // size must be set and inJustDecodeBounds cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the sizes unset, so null is returned without trying
        // the second decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Bytes held by the bitmap, 0 for none; the unit of the bitmap memory cache.
     */
    public static int getBmpSize(Bitmap bmp) {
        return bmp == null ? 0 : bmp.getByteCount();
    }

    /**
     * Frees the bitmap an ImageView shows and detaches the view's drawables.
     */
    public static void recycleView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            Drawable d = iv.getDrawable();
            // The drawable is detached before its bitmap is recycled so the view never draws a
            // recycled bitmap; drawables that are not BitmapDrawable are only detached.
            iv.setImageDrawable(null);
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        }
        // Runs for every view, ImageView or not; the background is only detached, and any bitmap
        // behind it is not recycled.
        view.setBackground(null);
    }

    private static void appendStyled(SpannableStringBuilder builder, CharSequence text, int color, int sizePx) {
        // Null or empty text adds neither characters nor spans.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Spans cover only the newly appended range and are exclusive at both ends, so text added
        // later, by another call, does not take on this style.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Two texts one after the other, each in its own colour and pixel size.
     */
    public static CharSequence getText(CharSequence text1, int color1, int size1,
                                       CharSequence text2, int color2, int size2) {
        // Either text may be null or empty and is then skipped, so the result can be empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendStyled(builder, text1, color1, size1);
        appendStyled(builder, text2, color2, size2);
        return builder;
    }

    public static CharSequence append(CharSequence text, CharSequence more, int color, int size) {
        // A null base text is treated as empty; a Spanned base keeps its spans in the new builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        appendStyled(builder, more, color, size);
        return builder;
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Every line gets a '\n', so the result ends with one and "\r\n" endings become "\n";
            // after a read error the text read so far is returned, possibly "".
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            ERROR(TAG, "readAssetFile ", fileName, " ", e);
        } finally {
            // The reader is closed on every path, and a failure to close is ignored so it cannot
            // replace the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return builder.toString();
    }

    public static boolean isInstallApplication(String packageName, Context context) {
        try {
            // Any package the manager can resolve counts as installed; NameNotFoundException is
            // the only failure turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToAppStore(String packageName, Context context) {
        // NEW_TASK is always added so any context, not only an Activity, can start the store page;
        // with no app for the market scheme the error is logged and nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ERROR(TAG, "no app store for ", packageName);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void startPhoneCall(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // ACTION_DIAL only opens the dialer with the number, and NEW_TASK is needed only when
        // starting from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ERROR(TAG, "no dialer for ", number);
        }
    }
}
