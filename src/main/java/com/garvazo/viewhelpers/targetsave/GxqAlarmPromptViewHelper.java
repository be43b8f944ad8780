/*
 * Lets the user switch a monthly saving-target alarm on or off and pick its day of month from a
 * 31-cell grid, then saves any change when the user leaves with back. The target data arrives in a
 * DefaultEventParam and MyUiController shows it. mSelectedPosition, a 0-based index, together with
 * mDayAdapter holds the chosen day. On back, onBack compares the toggle and the chosen day with
 * the values received. It sends a GxqUserSetAlarmParam request only if either one changed, and on
 * success it messages "GxqMyTagetViewHelperRefresh" to the registered callbackers.
 */
package com.garvazo.viewhelpers.targetsave;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam;
import com.garvazo.utils.requestparam.targetsave.GxqUserSetAlarmParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.ALARM_PROMPT)
public class GxqAlarmPromptViewHelper extends AbsGxqActivityViewHelper {

    private MyUiController mUiController;
    /**
     * One request object is reused for every save, and setParam refills it before each send.
     */
    private GxqUserSetAlarmParam mUserSetAlarmParam = new GxqUserSetAlarmParam();

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("闹钟提醒");
        mUiController = new MyUiController();
        mUiController.init();
    }

    @Override
    protected void onRecycle() {
        mUiController.recycle();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        IEventFlower.DefaultEventParam defaultParam = (IEventFlower.DefaultEventParam) param;
        // obj must be a TargetData. The controller must already exist, so onInit has to run before
        // this.
        mUiController.setData((GxqUserLatestTargetDataParam.TargetData) defaultParam.obj);
        setToBodyView();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int failCode, String failMsg) {
        return true;
    }

    @Override
    public boolean backPress() {
        // onBack runs before the base class handles back, so a changed setting is submitted at
        // this point. The base result is returned unchanged.
        mUiController.onBack();
        return super.backPress();
    }

    /**
     * This is a grid index, 0 to 30. The value -1 matches no cell, so nothing is highlighted.
     */
    private int mSelectedPosition = -1;

    private void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinding every cell moves the highlight: the old cell loses it and the new one gains
        // it.
        mDayAdapter.notifyDataSetChanged();
    }

    private int getSelectedMonthDay() {
        // This converts the index to a day of month, for example position 14 gives day 15. A value
        // of -1 gives 0.
        return mSelectedPosition + 1;
    }


    private BaseAdapter mDayAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // There are always 31 cells, for days 1 to 31, whatever the month.
            return 31;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new TextView is built only when no recycled view is given. The lines below reset
            // the text, color and background on every call, so a recycled cell never keeps an old
            // highlight.
            if (convertView == null) {
                TextView textView = new TextView(mActivity);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AndroidUtils.dip2px(mActivity, 20), AndroidUtils.dip2px(mActivity, 20));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12);
                convertView = textView;
            }

            TextView textView = (TextView) convertView;
            textView.setText(Integer.toString(position + 1));
            if (mSelectedPosition == position) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.gxq_newer_plan_identify_circle_normal);
            } else {
                textView.setTextColor(0xFF999999);
                textView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_00000000);
            }

            return convertView;
        }

    };

    private class MyUiController extends UiController implements AdapterView.OnItemClickListener {

        private GxqUserLatestTargetDataParam.TargetData mTargetData;

        public MyUiController() {
            super(GxqAlarmPromptViewHelper.this.mActivity, R.layout.gxq_target_save_alarm_setting);
        }

        @Override
        public void init() {
            super.init();
            // The grid shares the outer adapter, and taps on it go to onItemClick below.
            GridView view = (GridView) findView(R.id.gxq_gv);
            view.setAdapter(mDayAdapter);
            view.setOnItemClickListener(this);

            ToggleButton toggleButton = (ToggleButton) findView(R.id.gxq_tb_alarm);

            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    if (checked) {
                        // Only switching the alarm on is reported. Switching it off sends nothing.
                        GxqAlarmPromptViewHelper.this.reportEventToUmeng("V3_T1_EVENT_07_008");
                    }
                }
            });
        }

        private void setData(GxqUserLatestTargetDataParam.TargetData targetData) {
            mTargetData = targetData;
            // The stored day of month becomes a grid index, for example day 10 gives position 9. A
            // stored value outside 1 to 31 leaves no cell highlighted.
            setSelectedPosition(mTargetData.targetWarnData.targetWarnDayEachMonth - 1);
            ToggleButton toggleButton = (ToggleButton) findView(R.id.gxq_tb_alarm);
            toggleButton.setChecked(mTargetData.targetWarnData.isTargetWarnOpen);

            TextView textView;
            textView = (TextView) findView(R.id.gxq_tv_title);
            textView.setText(mTargetData.targetWarnData.targetWarnTabDescInfo.settingBtnBoxTitle);
            textView = (TextView) findView(R.id.gxq_tv_alarm_prompt);
            textView.setText(mTargetData.targetWarnData.targetWarnTabDescInfo.settingBtnBoxTip);
            textView = (TextView) findView(R.id.gxq_tv_alarm_date);
            textView.setText(mTargetData.targetWarnData.targetWarnTabDescInfo.warnCalendarTitle);
            textView = (TextView) findView(R.id.gxq_notification);
            textView.setText(mTargetData.targetWarnData.targetWarnTabDescInfo.settingWarningDateTip);
        }

        @Override
        public void recycle() {
            super.recycle();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap only changes the local selection. Nothing is sent to the server until onBack.
            setSelectedPosition(position);
            reportEventToUmeng("V3_T1_EVENT_07_009");
        }

        void onBack() {
            ToggleButton toggleButton = (ToggleButton) findView(R.id.gxq_tb_alarm);
            // A request is sent only if the toggle or the day differs from the received data. For
            // example, if the alarm arrived open on day 5 and the user leaves it open on day 5,
            // nothing is sent.
            if (mTargetData.targetWarnData.isTargetWarnOpen != toggleButton.isChecked() || mTargetData.targetWarnData.targetWarnDayEachMonth != getSelectedMonthDay()) {
                // The request carries the target id, the selected day and the current toggle
                // state.
                mUserSetAlarmParam.setParam(mTargetData.targetId, getSelectedMonthDay(), toggleButton.isChecked());
                mUserSetAlarmParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
                    @Override
                    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
                        // On success, callbackers registered under this action name are asked to
                        // refresh.
                        sendMessageToEventCallBacker("GxqMyTagetViewHelperRefresh", null);
                    }

                    @Override
                    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int failCode, String failMsg) {
                        // A failure is answered with true after telling the user the change was not saved.
                        Toast.makeText(mActivity.getApplicationContext(), "闹钟提醒设置失败", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                // The outcome is handled by the listener set just above.
                mHttpRequester.request(mUserSetAlarmParam);
            }
        }
    }
}
