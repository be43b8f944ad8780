/*
 * Builds and drives a search bar header inflated from a layout, for the activity of a view helper.
 * init must run first. It inflates mMainView, focuses the edit field, toggles the soft keyboard
 * after 200 ms, hides the back button, and adds an input filter. The filter accepts a typed or
 * pasted chunk only if it is wholly Chinese characters, wholly letters and digits, or wholly word
 * characters with a few symbols. Every other method finds its child view in mMainView by id on
 * each call, so all of them depend on init having run.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.app.utils.views.ClearEditText;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.AndroidUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHeader implements IObject {
    private AbsGxqViewHelper mVH;
    private Context mContext;

    private ViewGroup mMainView;

    public SearchHeader(AbsGxqViewHelper vh) {
        this.mVH = vh;
        this.mContext = vh.getActivity();
    }

    @Override
    public void init() {
        // Inflated with no parent, so the caller attaches getMainView to its own container.
        mMainView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.gxq_fund_search_header, null, false);
        focusInputMethod();

        showBackBtn(false);
        InputFilter[] FilterArray = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning null keeps the inserted text; returning "" drops the whole chunk, e.g.
                // pasting "ab!" is rejected because no pattern accepts "!".
                return accept(source) ? null : "";
            }

            public boolean accept(CharSequence str) {
                // Each pattern must match the entire chunk, so a single insertion mixing a Chinese
                // character and a Latin letter fails all three, while typing them one at a time
                // passes.
                return isChinese(str) || isNumOrAlpha(str) || isSpecSymbol(str);
            }

            public boolean isSpecSymbol(CharSequence str) {
                String regEx = "^[[\\w]+[']*]*$";
                Pattern pat = Pattern.compile(regEx);
                Matcher matcher = pat.matcher(str);
                return matcher.matches();
            }

            public boolean isNumOrAlpha(CharSequence str) {
                String regEx = "[\\p{Digit}|\\p{Alpha}]+";
                Pattern pat = Pattern.compile(regEx);
                Matcher matcher = pat.matcher(str);
                return matcher.matches();
            }

            private boolean isChinese(CharSequence str) {
                // Matches only characters in the range U+4E00 to U+9FA5 of CJK ideographs.
                String regEx = "[\u4e00-\u9fa5]+";
                Pattern pat = Pattern.compile(regEx);
                Matcher matcher = pat.matcher(str);
                return matcher.matches();
            }
        }};
        ClearEditText et = (ClearEditText) mMainView.findViewById(R.id.jfz_stock_search_edit);
        et.setFilters(FilterArray);
    }

    private void focusInputMethod() {
        ClearEditText et = (ClearEditText) mMainView.findViewById(R.id.jfz_stock_search_edit);
        et.setFocusable(true);
        et.requestFocus();
        // The task runs once on the Timer's own thread after 200 ms, then cancels the Timer so its
        // thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard: it shows it if hidden and hides it if already shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 200);
    }

    public ViewGroup getMainView() {
        return mMainView;
    }

    public void showBackBtn(boolean show) {
        mMainView.findViewById(R.id.gxq_main_body_frame_title_back).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            LinearLayout layout = (LinearLayout) mMainView.findViewById(R.id.gxq_fund_search_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Falls back to width 0, height MATCH_PARENT (-1) and weight 1 when the layout has no
            // params yet.
            if (params == null) {
                params = new LinearLayout.LayoutParams(0, -1, 1);
            }
            // The left margin of 14.4 dp takes the space of the hidden back button.
            params.leftMargin = AndroidUtils.dip2px(mContext, 14.4f);
            layout.setLayoutParams(params);
            layout.invalidate();
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        ClearEditText et = (ClearEditText) mMainView.findViewById(R.id.jfz_stock_search_edit);
        et.addTextChangedListener(watcher);
    }

    public void clearEditTextShowClear(boolean clear) {
        ClearEditText et = (ClearEditText) mMainView.findViewById(R.id.jfz_stock_search_edit);
        // The flag is inverted: passing true hides the right drawable.
        et.setRightDrawable(!clear);
    }

    public String getInputString() {
        ClearEditText et = (ClearEditText) mMainView.findViewById(R.id.jfz_stock_search_edit);
        // Trimmed, so input made only of spaces returns an empty string.
        return et.getText().toString().trim();
    }


    @Override
    public void recycle() {

    }

    public void setRightText(String showText) {
        TextView textView = (TextView) mMainView.findViewById(R.id.jfz_search_head_cancel);
        textView.setText(showText);
    }

    public void setRightListener(View.OnClickListener l) {
        mMainView.findViewById(R.id.jfz_search_head_cancel).setOnClickListener(l);
    }
}
