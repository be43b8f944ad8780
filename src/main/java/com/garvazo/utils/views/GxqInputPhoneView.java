/*
 * A phone-number input panel kept as a plain object rather than a View: init() inflates a layout
 * with no parent and wires it, and getMainView() then hands the root to the caller to place. The
 * next button is enabled only when the text is exactly 11 characters long, and the cancel control
 * finishes the owning Activity. Callers attach the next-button and tag click handlers and read the
 * number with getPhoneNumber.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.ixmevio.objects.IObject;

public class GxqInputPhoneView implements IObject {
    private TextView mTvContent;
    private ClearEditText mPhoneEt;
    private View mNextBtn;
    private TextView mTvInputTag;
    private View mMainView;
    private Activity mActivity;

    public GxqInputPhoneView(Activity activiity){
        mActivity=activiity;
    }

    public View getMainView() {
        // Returns null until init() has run.
        return mMainView;
    }

    @Override
    public void init() {
        mMainView = View.inflate(mActivity, R.layout.gxq_input_phone_number_dialog, null);
        mTvContent = (TextView) mMainView.findViewById(R.id.gxq_input_context);
        mPhoneEt = (ClearEditText) mMainView.findViewById(R.id.gxq_input_phone);
        mNextBtn = mMainView.findViewById(R.id.gxq_input_button);
        mTvInputTag = (TextView) mMainView.findViewById(R.id.gxq_input_input_tag);
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, not digits, so 10 or 12 characters disable the button and any
                // 11 characters enable it; this code sets nothing before the first text change.
                mNextBtn.setEnabled(s.length() == 11);
            }
        });
        mMainView.findViewById(R.id.gxq_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public void setContentMsg(CharSequence content) {
        mTvContent.setText(content);
    }
    public TextView getContentTextView() {
        return mTvContent;
    }

    public void setPhoneTag(CharSequence tag) {
        mTvInputTag.setText(tag);
    }

    public void setPhoneTagOnClickListner(View.OnClickListener listener){
        mTvInputTag.setOnClickListener(listener);
    }
    public String getPhoneNumber() {
        // Returns the raw text with no trimming or checking.
        return mPhoneEt.getText().toString();
    }

    public void setPhoneNumber(String phone) {
        // setText fires the TextWatcher, so passing an 11-character string also enables the next
        // button.
        mPhoneEt.setText(phone);
    }

    public void setNextOnClickListener(final View.OnClickListener listener){
        mNextBtn.setOnClickListener(listener);
    }

    @Override
    public void recycle() {

    }
}
