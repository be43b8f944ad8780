/*
 * Drives a screen where the user sets a savings target by entering a name, an amount and a
 * deadline date, then confirms and submits it. The screen receives a GxqSetMyTargetParam through
 * onRequestRefreshView, which supplies the prefilled target, the input hints, the allowed amount
 * range and the date bounds, and most later steps read that stored param. Text watchers on the
 * three inputs keep the submit button enabled only while all three hold text. Pressing it checks
 * the amount, shows a two-button confirm dialog and, on state 0, sends GxqSaveTargetDataParam. A
 * successful reply to that request notifies listeners and closes the screen.
 */
package com.garvazo.viewhelpers.targetsave;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.utils.views.CircleWavingView;
import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.R;
import com.garvazo.dialog.GxqDatePickDialog;
import com.garvazo.utils.requestparam.targetsave.GxqGetTargetListParam;
import com.garvazo.utils.requestparam.targetsave.GxqSaveTargetDataParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.Calendar;

/**
 * Registered under SET_MY_TARGET_VH so the view-helper manager can open it by event id; the body
 * view comes from the inner controller, which must exist before getBodyView is called.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.SET_MY_TARGET_VH)
public class GxqSetMyTargetViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Message key sent to event callbacks once the target has been saved.
     */
    public static final String SET_TARGET_FINISHED = "target_finished";
    private MyController mUIController;
    private GxqDatePickDialog mGxqDatePickDialog;
    /**
     * Built once and reused for every save, so onReceivedSucceed can recognise its reply by
     * reference.
     */
    private GxqSaveTargetDataParam mGxqSaveTargetDataParam = new GxqSaveTargetDataParam();
    /**
     * Stays null until onRequestRefreshView receives a param; checkAmount and the confirm dialog
     * read its rule Bean.
     */
    private GxqSetMyTargetParam mGxqSetMyTargetParam;


    @Override
    protected View getBodyView() {
        return mUIController.getView();
    }

    @Override
    public boolean backPress() {
        // Hides the soft keyboard before finishing so it does not stay over the previous screen.
        AndroidUtils.hideInputSoftKeyboard(getBodyView());
        finish();
        return super.backPress();
    }

    /**
     * Carries the optional preset target text and the rule Bean that holds the amount range, the
     * date bounds, the input hints and the confirm-dialog texts.
     */
    public static class GxqSetMyTargetParam implements IEventFlower.IEventParam {
        private String target;
        private GxqGetTargetListParam.Bean mBean;

        public GxqSetMyTargetParam(String target, GxqGetTargetListParam.Bean bean) {
            this.target = target;
            this.mBean = bean;
        }
    }


    @Override
    protected void onInit() {
        mHeader.setTitle("目标理财");
        // The controller must be built and initialised before setToBodyView, which reads it
        // through getBodyView.
        mUIController = new MyController();
        mUIController.init();
        initDateTime();
        setToBodyView();
    }

    /**
     * Opens the date picker on today's date and writes each chosen date into the deadline field.
     */
    private void initDateTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        mGxqDatePickDialog = new GxqDatePickDialog(this, year, month, day);
        mGxqDatePickDialog.setOnDateSetListener(new GxqDatePickDialog.OnDateSetListener() {

            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {

                // Joins the parts without zero padding, so year 2030, month 5, day 7 gives
                // "2030-5-7"; this exact string is later sent as the deadline.
                String data = year + "-" + monthOfYear + "-" + dayOfMonth;
                TextView tv = mUIController.findView(R.id.gxq_i3_right);
                // Changing this text fires the watcher added in init, so choosing a date can
                // enable the submit button.
                tv.setText(data);
            }
        });
    }

    @Override
    protected void onRecycle() {
        mUIController.recycle();
    }

    /**
     * Owns the inflated layout and all input wiring; the listeners it adds in init are removed
     * again in recycle.
     */
    private class MyController extends com.melronix.view.utils.UiController {
        MyController() {
            super(mActivity, R.layout.gxq_target_save_set_my_target);
        }


        @Override
        public void init() {
            super.init();
            ((CircleWavingView) findView(R.id.gxq_cwv)).setProgress(100);

            EditText et = findView(R.id.gxq_i1_right);
            et.addTextChangedListener(mTargetWatcher);
            EditText et1 = findView(R.id.gxq_i2_right);
            et1.addTextChangedListener(mTargetAmount);

            // Tapping the background only hides the keyboard.
            findView(R.id.gxq_target_save_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AndroidUtils.hideInputSoftKeyboard(view);
                }
            });

            TextView tv = findView(R.id.gxq_i3_right);
            // The deadline is a plain TextView filled by the picker, so it is watched as well to
            // re-check the button state.
            tv.addTextChangedListener(mTargetAmount);
            et1.addTextChangedListener(mTargetAmount);
            findView(R.id.gxq_i3_right).setOnClickListener(mTiketListener);
            findView(R.id.gxq_tv_set).setOnClickListener(mSetListener);
        }


        /**
         * Watches the target name field: it mirrors the typed text into the preview label and
         * re-checks whether the form is complete.
         */
        private TextWatcher mTargetWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkTargetStatus();
                TextView tv = (TextView) findView(R.id.gxq_tv_target);
                // Shows the placeholder "目标" whenever the field is empty.
                tv.setText(editable.length() > 0 ? editable.toString() : "目标");
            }
        };

        private TextWatcher mTargetAmount = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkTargetStatus();
            }
        };

        /**
         * Returns true only when the amount field is non-empty and its value lies within the
         * inclusive range from the rule's minVal to maxVal. An empty field returns false with no
         * toast. A value that fails to parse stays 0 and is range-checked as 0. With a range of
         * 100 to 50000, an input of "20" shows the rule's error tip as a toast and returns false,
         * while "500" returns true.
         */
        private boolean checkAmount() {
            String errMsg = mGxqSetMyTargetParam.mBean.targetSettingRule.targetAmoutRule.inputBoxRuleErrorTip;
            float minVal = FormatUtil.getString2Float(mGxqSetMyTargetParam.mBean.targetSettingRule.targetAmoutRule.minVal);
            float maxVal = FormatUtil.getString2Float(mGxqSetMyTargetParam.mBean.targetSettingRule.targetAmoutRule.maxVal);

            ClearEditText text = (ClearEditText) findView(R.id.gxq_i2_right);
            float amountValue = 0;
            ClearEditText et = findView(R.id.gxq_i2_right);
            String value = et.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                try {
                    amountValue = FormatUtil.getString2Float(value);
                } catch (Exception e) {
                }
                if (minVal <= amountValue && amountValue <= maxVal) {
                    // A valid amount resets the text colour.
                    et.setTextColor(getActivity().getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
                    return true;
                } else {
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(errMsg));
                }
            }
            return false;
        }

        /**
         * Timer click listener, so repeated taps go through OnTimerClickListener before the date
         * picker opens.
         */
        private View.OnClickListener mTiketListener = new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                mGxqDatePickDialog.show();
            }
        };


        private View.OnClickListener mSetListener = new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // The confirm dialog appears only after a valid amount; its texts come from the
                // rule's confirm-box data.
                if (checkAmount()) {
                    reportEventToUmeng("V3_T1_EVENT_07_005");
                    doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
                            new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(mGxqSetMyTargetParam.mBean.targetSettingRule.comfirmBoxData.comfirmTip,
                                    mGxqSetMyTargetParam.mBean.targetSettingRule.comfirmBoxData.leftBtnDesc,
                                    mGxqSetMyTargetParam.mBean.targetSettingRule.comfirmBoxData.rightBtnDesc),
                            new IEventFlower.OnEventCallback() {
                                @Override
                                public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                                    // State 0 saves the current three field values as the target;
                                    // state 1 only reports an event and saves nothing.
                                    if (state == 0) {
                                        mGxqSaveTargetDataParam.setParam(((EditText) findView(R.id.gxq_i1_right)).getText().toString(), ((EditText) findView(R.id.gxq_i2_right)).getText().toString(),
                                                ((TextView) findView(R.id.gxq_i3_right)).getText().toString());

                                        requestHttpParam(mGxqSaveTargetDataParam);
                                    } else if (state == 1) {
                                        reportEventToUmeng("V3_T1_EVENT_07_006");
                                    }
                                    return true;
                                }
                            }
                    );
                }
            }
        };

        /**
         * Enables the submit button only when name, amount and deadline are all non-empty, checked
         * in that order. The messages only record the first empty field; only whether msg is still
         * null matters here.
         */
        private void checkTargetStatus() {
            String msg = null;
            EditText et = (EditText) findView(R.id.gxq_i1_right);
            String target = et.getText().toString();
            if (TextUtils.isEmpty(target)) {
                msg = "请输入您的目标";
            }
            if (msg == null) {
                EditText et1 = findView(R.id.gxq_i2_right);
                String value = et1.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    msg = "请输入目标金额";
                }
            }

            if (msg == null) {
                TextView tv = findView(R.id.gxq_i3_right);
                String time = tv.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    msg = "请选择目标日期";
                }
            }
            findView(R.id.gxq_tv_set).setEnabled(msg == null);
        }

        @Override
        public void recycle() {
            EditText et = findView(R.id.gxq_i1_right);
            et.removeTextChangedListener(mTargetWatcher);
            EditText et1 = findView(R.id.gxq_i2_right);
            et1.removeTextChangedListener(mTargetAmount);

            // Frees the waving view's bitmap.
            CircleWavingView cwv = (CircleWavingView) findView(R.id.gxq_cwv);
            cwv.recycleBitmap();
            android.view.WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // If the window was set to show the keyboard, it is switched to hidden both on the
            // window and on the cached attributes.
            if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            }

            super.recycle();
        }


        /**
         * A non-empty preset target fills both the label and the input, which also triggers the
         * name watcher. The amount and deadline fields only get hints from the rules.
         */
        private void setData(GxqSetMyTargetParam data) {
            TextView tv = findView(R.id.gxq_tv_target);
            EditText edRight = findView(R.id.gxq_i1_right);
            if (!TextUtils.isEmpty(data.target)) {
                tv.setText(data.target);
                edRight.setText(data.target);
                reportEventToUmeng("V3_T1_EVENT_07_003");
            }
            EditText edRight1 = findView(R.id.gxq_i2_right);
            edRight1.setHint(data.mBean.targetSettingRule.targetAmoutRule.inputBoxRuleTip);
            TextView tv1 = findView(R.id.gxq_i3_right);
            tv1.setHint(data.mBean.targetSettingRule.targetDendlineRule.inputBoxRuleTip);

        }
    }

    /**
     * Subtracts 1000 from the lower bound, which in the caller's millisecond units is one second
     * earlier.
     */
    public void setDateLimit(long minDate, long maxData) {
        mGxqDatePickDialog.setMinYear(minDate - 1000);
        mGxqDatePickDialog.setMaxYear(maxData);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        if (param != null) {
            mGxqSetMyTargetParam = (GxqSetMyTargetParam) param;
            mUIController.setData(mGxqSetMyTargetParam);

            // The rule bounds are in seconds and are multiplied by 1000 for milliseconds; a minVal
            // of "1700000000" becomes 1700000000000, and setDateLimit then passes 1699999999000.
            long minDate = FormatUtil.getString2Long(mGxqSetMyTargetParam.mBean.targetSettingRule.targetDendlineRule.minVal) * 1000;
            long maxData = FormatUtil.getString2Long(mGxqSetMyTargetParam.mBean.targetSettingRule.targetDendlineRule.maxVal) * 1000;
            setDateLimit(minDate, maxData);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Replies to other requests are ignored; only the save request leads to navigation.
        if (mGxqSaveTargetDataParam == params) {
            // Moves on to the target-save screen, notifies callbacks with SET_TARGET_FINISHED,
            // then closes this screen.
            doEvent(GxqEventTargetSaveModel.WENT_TO_TARGET_SAVE);
            sendMessageToEventCallBacker(SET_TARGET_FINISHED, null);
            finish();
        }
    }
}
