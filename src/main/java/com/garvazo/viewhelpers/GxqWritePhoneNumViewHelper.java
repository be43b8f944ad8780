/*
 * Screen where the user types an 11-digit phone number, ticks an agreement checkbox and submits it
 * for an account check. onInit builds the header and body and hands off to uiInit, which wires the
 * listeners and pre-fills the stored user name. The text watcher keeps a hyphenated copy of the
 * number and the next button's enabled state in step with the input. The next button sends
 * mGxqGetCheckPhoneRegParam, and the success handler reads param and state_mode, which
 * onRequestRefreshView set, to pick and fire the follow-up event.
 */
package com.garvazo.viewhelpers;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.requestparam.passport.GxqServiceCheckAccountParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnWebViewHelper;
import com.melronix.eventmodel.JfzEventManager;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20001)
public class GxqWritePhoneNumViewHelper extends AbsGxqViewHelper {


    private GxqActivityHeader mHeader;
    private View mBodyView;
    private CheckBox phoneCheckBox;
    private TextView phoneNextButton;
    /**
     * One request object is reused for every submit, and both response handlers recognise it by
     * reference equality.
     */
    private GxqServiceCheckAccountParam mGxqGetCheckPhoneRegParam = new GxqServiceCheckAccountParam();
    private ClearEditText clearEditText;
    private TextView phoneTextView;
    private TextView agreementTextView;
    private View lines;
    private MyTextWathcer myTextWathcer;
    /**
     * Display form of the input built by show, e.g. "123-4567-8901".
     */
    private String inputStr;
    private String newStr;

    /**
     * Forwarded unchanged to the follow-up event unless the success handler clears it to null.
     */
    private IEventFlower.IEventParam param;
    /**
     * Only consulted when the number is already registered, to choose between events 20002 and
     * 20004.
     */
    private int state_mode = GxqWritePhoneParam.STATE_NORMAL;

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        reportEventToUmeng("V4_T1_MONEY_01_007");
        // A GxqWritePhoneParam is unpacked into its inner context param, its mode and a phone
        // number to pre-fill. Any other param is kept as is, and the mode stays at its current
        // value.
        if (param instanceof GxqWritePhoneParam) {
            final GxqWritePhoneParam p = (GxqWritePhoneParam) param;
            this.param = p.param;
            this.state_mode = p.state;
            // setText fires the text watcher, so the formatted label and the button state update
            // too. This call needs clearEditText, which onInit creates.
            clearEditText.setText(p.phone);
            clearEditText.setSelection(p.phone.length());
        } else {
            this.param = param;
        }
    }

    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle(R.string.gxq_main_more_login_or_re);
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_write_phone_num, null);
        clearEditText = (ClearEditText) mBodyView.findViewById(R.id.gxq_write_phone_num_username);
        phoneTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_phone_num_username_text);
        phoneCheckBox = (CheckBox) mBodyView.findViewById(R.id.gxq_write_phone_num_checkbox);
        agreementTextView = (TextView) mBodyView.findViewById(R.id.gxq_write_phone_num_agreement);
        phoneNextButton = (TextView) mBodyView.findViewById(R.id.gxq_write_phone_num_next_btn);
        lines = mBodyView.findViewById(R.id.gxq_write_phone_num_username_line);
        uiInit();

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
    }

    public void uiInit(){

        myTextWathcer = new MyTextWathcer();
        clearEditText.addTextChangedListener(myTextWathcer);
        phoneNextButton.setEnabled(false);
        // Uses the same rule as the text watcher, exactly 11 characters and checked, so the button
        // ends up in the same state whether the user types first or ticks first.
        phoneCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (clearEditText.getText().toString().length() == 11)
                    phoneNextButton.setEnabled(true);
            } else {
                phoneNextButton.setEnabled(false);
            }
        });
        clearEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        agreementTextView.setOnClickListener(view -> {
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_WEB, new GxqDialogOneBtnWebViewHelper.GxqDialogOneBtnWebParam(
                    mActivity.getResources().getString(R.string.gxq_registration_gxqagreement_title)));
        });
        // Opens a loading dialog and sends the typed number. Both response handlers close the
        // dialog again.
        phoneNextButton.setOnClickListener(view -> {
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
            mGxqGetCheckPhoneRegParam.setParams(clearEditText.getText().toString());
            requestHttpParam(mGxqGetCheckPhoneRegParam);
            reportEventToUmeng("V3_T5_EVENT_01");
        });
        // Pre-fills the field with the stored user name and puts the cursor at its end. The
        // watcher runs here as well.
        String name = mApplication.getUserInfo().getUserName();
        clearEditText.setText(name);
        clearEditText.setSelection(name.length());
        mHeader.replaceBodyView(mBodyView);
    }
    @Override
    protected void onRecycle() {
        // Clears two application-level values on teardown, before the header is recycled and the
        // view references are dropped.
        mApplication.clearValue("regiestReportKey");
        mApplication.clearValue("gxq_new_user_plan");
        mHeader.recycle();
        mHeader = null;
        mBodyView = null;
    }

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {

        // Closes the loading dialog opened by the next button before the response is inspected.
        doEvent(GxqEventNormalModel.EVENT_LOAD,
                new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));

        if (params == mGxqGetCheckPhoneRegParam) {
            final GxqServiceCheckAccountParam.Bean bean = mGxqGetCheckPhoneRegParam.getStringBean();
            // Nothing further happens on a null or empty bean, so the screen stays open.
            if (bean != null && !bean.isNull()) {
                // When the number differs from the stored user name, the cached user data is
                // replaced with a fresh bean whose avatar is the string "null". The new name is
                // then stored in either case.
                if (!clearEditText.getText().toString().equals(mApplication.getUserInfo().getUserName())) {
                    GxqUserDataBean beanUser = new GxqUserDataBean();
                    beanUser.avatar = "null";
                    mApplication.setUserStringBeanInfo(beanUser);
                }
                mApplication.setUserName(clearEditText.getText().toString());
                // 20003 is used when the number is not registered. A registered number gets 20002
                // in STATE_NORMAL (4) and 20004 in STATE_FIND_PASSWORD (5). Any other mode keeps
                // 20003.
                int eventID = 20003;
                if(bean.isReg()){
                    if(state_mode == GxqWritePhoneParam.STATE_NORMAL){
                        eventID = 20002;
                    } else if(state_mode == GxqWritePhoneParam.STATE_FIND_PASSWORD){
                        eventID = 20004;
                    }
                    if(this.param != null){
                        // The cast assumes the stored param is an EventContextParam. That holds
                        // when it came from a GxqWritePhoneParam. If the wrapped behaviour param
                        // has beHavior 1, the follow-up event receives null instead.
                        JfzEventManager.EventContextParam contextParam = (JfzEventManager.EventContextParam) param;
                        if(contextParam.param instanceof GxqEventNewUserPlanModel.GxqBehaviorParam){
                            GxqEventNewUserPlanModel.GxqBehaviorParam p = (GxqEventNewUserPlanModel.GxqBehaviorParam) contextParam.param;
                            if(p.beHavior == 1){
                                param = null;
                            }
                        }
                    }

                }

                doEvent(eventID, param, new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // When the follow-up event ends with state 5, this helper reports
                        // eventOver(null, 5) and closes. State 4 closes it without reporting, and
                        // other states leave it open. The callback always returns true.
                        if(state == 5){
                            eventOver(null, 5);
                            finish();
                        } else if(state == 4){
                            finish();
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String message) {
        doEvent(GxqEventNormalModel.EVENT_LOAD,
                new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if (params == mGxqGetCheckPhoneRegParam) {
            // A non-zero error code shows the server message as a toast. Otherwise showErrorToast
            // gets the message, or a fixed fallback text when the message is empty. Returning true
            // marks this request as handled, and other requests return false.
            if (mGxqGetCheckPhoneRegParam.getErrorCode() != 0) {
                doEvent(GxqEventNormalModel.EVENT_TOAST,
                        new GxqToastViewHelper.GxqToastDialogParam(mGxqGetCheckPhoneRegParam.getErrorMsg()));
            } else {
                if (TextUtils.isEmpty(mGxqGetCheckPhoneRegParam.getErrorMsg())) {
                    showErrorToast("网络错误");
                } else {
                    showErrorToast(mGxqGetCheckPhoneRegParam.getErrorMsg());
                }
            }
            return true;
        }
        return false;
    }

    private class MyTextWathcer implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The underline shows only while the field is empty. Once there is input, the
            // formatted label replaces it.
            if(s.toString().length()>0){
                lines.setVisibility(View.GONE);
                phoneTextView.setVisibility(View.VISIBLE);
            }else{
                lines.setVisibility(View.VISIBLE);
                phoneTextView.setVisibility(View.GONE);
            }
            show(s);
            phoneTextView.setText(inputStr);
            // The button is enabled only for exactly 11 characters with the agreement checked. For
            // example, 10 or 12 characters disable it.
            if (s.toString().length() == 11 && phoneCheckBox.isChecked()) {
                    phoneNextButton.setEnabled(true);
            } else {
                phoneNextButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Removes en-dash characters, then inserts a hyphen after the first 3 and the next 4
     * characters, and only when more characters follow each group. For example, "12345678901"
     * becomes "123-4567-8901", "1234" becomes "123-4", and "123" stays "123".
     */
    private void show(CharSequence s){
        inputStr = "";
        newStr = s.toString();
        newStr = newStr.replace("–","");
        int i=0;
        if(3<newStr.length()){
            inputStr = inputStr+newStr.substring(i,3)+"-";
            i = i+3;
        }
        if((i+4)<newStr.length()){
            inputStr = inputStr+newStr.substring(i,i+4)+"-";
            i = i+4;
        }
        inputStr = inputStr+newStr.substring(i,newStr.length());
    }

    /**
     * Carries the phone number to pre-fill, the context param to forward and the mode. The
     * two-argument constructor defaults the mode to STATE_NORMAL.
     */
    public static class GxqWritePhoneParam implements IEventFlower.IEventParam {
        public static final int STATE_NORMAL = 4;
        public static final int STATE_FIND_PASSWORD = 5;
        private String phone;
        private JfzEventManager.EventContextParam param;
        private int state;

        public GxqWritePhoneParam(String phone, JfzEventManager.EventContextParam param){
            this.phone = phone;
            this.param = param;
            this.state = STATE_NORMAL;
        }

        public GxqWritePhoneParam(int state, String phone, JfzEventManager.EventContextParam param){
            this.phone = phone;
            this.param = param;
            this.state = state;
        }
    }
}
