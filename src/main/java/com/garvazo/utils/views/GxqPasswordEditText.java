/*
 * A six-character password entry widget: it inflates a layout holding one EditText and six marker
 * views, and shows how many characters are filled by enabling that many markers. Every text change
 * passes through mTextWatcher. It cuts input longer than six characters back to six, enables the
 * markers, and sends each new text to the onCompleted callback. It calls enterEnd once each time
 * the text reaches six characters. The isEnableInput and isDoCallback flags carry that state
 * between the watcher's onTextChanged and afterTextChanged calls.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvazo.activity.R;

public class GxqPasswordEditText extends LinearLayout {

    private View contentView;
    private EditText mEditText;
    private View oneTextView;
    private View twoTextView;
    private View threeTextView;
    private View fourTextView;
    private View fiveTextView;
    private View sixTextView;
    private View[] imageViews;

    /**
     * Becomes false once the text holds exactly six characters, and true again when it drops below
     * six.
     */
    private boolean isEnableInput = true;
    /**
     * Set once enterEnd has fired for the current full password, so later changes that leave six
     * characters in place do not fire it again.
     */
    private boolean isDoCallback = false;

    public GxqPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    public onCompleted mOnCompleted;

    public void setOnCallBack(onCompleted onCompleted) {
        this.mOnCompleted = onCompleted;
    }

    public void onInit() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.gxq_pwd_widget, null);
        mEditText = (EditText) contentView.findViewById(R.id.gxq_pwd_edit);
        oneTextView = contentView.findViewById(R.id.gxq_pwd_input1);
        // The enabled state marks a filled position, so all six start as empty.
        oneTextView.setEnabled(false);
        twoTextView = contentView.findViewById(R.id.gxq_pwd_input2);
        twoTextView.setEnabled(false);
        threeTextView = contentView.findViewById(R.id.gxq_pwd_input3);
        threeTextView.setEnabled(false);
        fourTextView = contentView.findViewById(R.id.gxq_pwd_input4);
        fourTextView.setEnabled(false);
        fiveTextView = contentView.findViewById(R.id.gxq_pwd_input5);
        fiveTextView.setEnabled(false);
        sixTextView = contentView.findViewById(R.id.gxq_pwd_input6);
        sixTextView.setEnabled(false);
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The watcher is attached before any text is set, so setPassword and clearPassword also
        // update the markers and reach the callback.
        mEditText.addTextChangedListener(mTextWatcher);

        // The array order matches character positions, because afterTextChanged enables markers by
        // index 0 to 5.
        imageViews = new View[]{oneTextView, twoTextView, threeTextView, fourTextView, fiveTextView, sixTextView};
        addView(contentView, lParams);
    }

    public void noKeyBoard() {
        mEditText.setInputType(InputType.TYPE_NULL);
    }

    public void getFocus() {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
    }

    public void showSoftKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            //显示软键盘
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            getFocus();
        } else {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void clearPassword() {
        mEditText.setText("");
    }

    public String getPassword() {
        return mEditText.getText().toString();
    }

    public void setPassword(String pwd) {
        mEditText.setText(pwd);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Writing back the first six characters runs this watcher again with six characters,
            // which then takes the branch below. For example, pasting "1234567" leaves "123456".
            if (s.length() > 6) {
                mEditText.setText(s.subSequence(0, 6));
                return;
            } else if (s.length() == 6) {
                isEnableInput = false;
            } else {
                // Dropping below six characters resets isDoCallback, so enterEnd can fire again
                // when the password is completed once more.
                isDoCallback = false;
                isEnableInput = true;
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // With three characters, markers 0 to 2 are enabled and markers 3 to 5 are disabled.
            for (int i = 0; i < 6; i++) {
                if (i < s.toString().length()) {
                    imageViews[i].setEnabled(true);
                } else {
                    imageViews[i].setEnabled(false);
                }
            }
            if (mOnCompleted != null) {
                mOnCompleted.afterTextChanged(s.toString());
                // Type six characters and enterEnd fires once. Delete one and type it again and it
                // fires a second time.
                if (!isEnableInput && !isDoCallback) {
                    isDoCallback = true;
                    mOnCompleted.enterEnd();
                }
            }
        }

    };

    public interface onCompleted {
        void afterTextChanged(String text);

        void enterEnd();
    }
}
