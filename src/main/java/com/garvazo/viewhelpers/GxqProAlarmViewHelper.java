/*
 * Drives the product alarm screen. It loads the user's alarm settings, picks one of four layouts
 * from the returned status, and keeps the on/off toggle in step with the server.
 * onRequestRefreshView stores any incoming RecommenParam and requests the interest data, and
 * onReceivedSucceed then feeds showUi, which branches on userStatus. Flipping the toggle posts the
 * new status through mPostStatusParam. A failed post flips the toggle back with isSync cleared, so
 * the reverting change is not posted again. Both buttons fill mParam with recommended and
 * last-used choices and fire event 20031, which reloads the data when it ends with result 0.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam;
import com.garvazo.utils.requestparam.GxqAlarmPostParam;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

public class GxqProAlarmViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener, ToggleButton.OnCheckedChangeListener {
    private ToggleButton mSwitch;
    private View mVSetting;
    private RelativeLayout mNullAlarmLayout;
    private LinearLayout mHasAlarmDataLayout;
    private Button mBtnAddAlarm;
    private LinearLayout mLLControlAlarmSettingShow;
    private LinearLayout mLLControlAlarmOpenShow;
    private TextView mTvYearRate;
    private TextView mTvTimeLimit;
    private TextView mTvNoticeTime;

    private GxqAlarmInterestParam mInterestParam = new GxqAlarmInterestParam();
    /**
     * Last parsed interest response. It is null until the first successful load, and showUi
     * changes nothing while it is null.
     */
    private GxqAlarmInterestParam.AlarmInterestInfo mAlarmInterestInfo;
    private GxqAlarmPostParam mPostStatusParam = new GxqAlarmPostParam();
    /**
     * Carries the expected yearly rate and financing time limit used to pick recommendations. It
     * starts at (0.0, 0) and is replaced only by a param that passes the RecommenParam check, so
     * it is never null.
     */
    private GxqProAlarmChangeViewHelper.RecommenParam mParam = new GxqProAlarmChangeViewHelper.RecommenParam(0.0, 0);
    private View mBody;
    /**
     * False only between a failed status post and the toggle change that undoes it.
     * onCheckedChanged consumes it by setting it back to true instead of posting.
     */
    private boolean isSync = true;

    @Override
    protected View getBodyView() {
        return mBody;
    }

    @Override
    protected void onInit() {
        // The body must be inflated and its views bound before setToBodyView runs, since
        // getBodyView returns mBody.
        mBody = View.inflate(mActivity, R.layout.gxq_pro_alarm, null);
        initView(mBody);
        initHeader();
        setToBodyView();
    }

    private void initView(View body) {
        mNullAlarmLayout = (RelativeLayout) body.findViewById(R.id.gxq_alarm_null);
        mHasAlarmDataLayout = (LinearLayout) body.findViewById(R.id.gxq_alarm_has_data);
        mBtnAddAlarm = (Button) body.findViewById(R.id.gxq_alarm_add);
        mBtnAddAlarm.setOnClickListener(this);
        mLLControlAlarmSettingShow = (LinearLayout) body.findViewById(R.id.gxq_alarm_control_alarm_show);
        mLLControlAlarmOpenShow = (LinearLayout) body.findViewById(R.id.gxq_alarm_notice_open_switch);
        mTvYearRate = (TextView) body.findViewById(R.id.gxq_alarm_year_rate);
        mTvTimeLimit = (TextView) body.findViewById(R.id.gxq_alarm_data_limit);
        mTvNoticeTime = (TextView) body.findViewById(R.id.gxq_alarm_notice_time);
        mSwitch = (ToggleButton) body.findViewById(R.id.gxq_alarm_switch_btn);
        mSwitch.setOnCheckedChangeListener(this);
        mVSetting = body.findViewById(R.id.gxq_alarm_user_setting);
        mVSetting.setOnClickListener(this);
    }

    private void initHeader() {
        mHeader.setTitle(R.string.gxq_pro_little_alarm);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        if (param instanceof GxqProAlarmChangeViewHelper.RecommenParam) {
            mParam = (GxqProAlarmChangeViewHelper.RecommenParam) param;
        }
        // Runs on every refresh, with or without a new RecommenParam, so the status and tables are
        // reloaded each time.
        mInterestParam.setParam();
        requestHttpParam(mInterestParam);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Requests are told apart by object identity, because each kind of request reuses one
        // param instance.
        if (params == mInterestParam) {
            mAlarmInterestInfo = mInterestParam.getStringBean();
            showUi();
        }
        if (params == mPostStatusParam) {
            // A response whose res is not 1 counts as a failed save. isSync is cleared before the
            // toggle is flipped back, so the flip is not posted again.
            if (!checkSuccess()) {
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam("保存失败"));
                isSync = false;
                mSwitch.setChecked(mSwitch.isChecked() ? false : true);
            }
        }
        super.onReceivedSucceed(params);
    }

    private boolean checkSuccess() {
        return mPostStatusParam != null && mPostStatusParam.getStringBean().res == 1;
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String msg) {
        // A failed status post is handled here and reported as blocked (true) without reaching the
        // superclass. Any other failure gets the superclass's result.
        boolean isBlock = true;
        if (params == mPostStatusParam) {
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam("保存失败"));
            isSync = false;
            mSwitch.setChecked(mSwitch.isChecked() ? false : true);
        } else {
            isBlock = super.onReceivedFailed(params, errorCode, msg);
        }
        return isBlock;
    }

    private void showUi() {
        if (mAlarmInterestInfo != null) {
            // Unknown status values fall through to the empty layout, the same as status 2.
            switch (mAlarmInterestInfo.userStatus) {
                case -1://初次进入
                    showUiForFirstEnter();
                    break;
                case 0://关闭状态
                    showUiForStatusOff();
                    break;
                case 1://开启状态
                    showUiForStatusOn();
                    break;
                case 2://关闭状态\用户从未设置过信息\列表页面为空态
                    showUiWithoutData();
                    break;
                default:
                    showUiWithoutData();
                    break;
            }
        }
    }

    //关闭状态 拥有提醒设置信息
    private void showUiForStatusOff() {
        showUiHasData();
        mSwitch.setChecked(false);
        mLLControlAlarmSettingShow.setVisibility(View.GONE);
        mLLControlAlarmOpenShow.setVisibility(View.VISIBLE);
    }

    private void showUiForStatusOn() {
        showUiHasData();
        // The listener is detached while setting checked, so showing the server's "on" state does
        // not post it back.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(true);
        mSwitch.setOnCheckedChangeListener(this);
        mLLControlAlarmSettingShow.setVisibility(View.VISIBLE);
        mLLControlAlarmOpenShow.setVisibility(View.GONE);
        showUserSelectedAlarmInfo();
    }

    //第一次进入 定制提醒
    private void showUiForFirstEnter() {
        showUiWithoutData();
        doEvent(GxqEventNormalModel.PRO_ALARM_FIRST_SHOW);
    }

    private void showUiWithoutData() {
        mHasAlarmDataLayout.setVisibility(View.GONE);
        mNullAlarmLayout.setVisibility(View.VISIBLE);
    }

    private void showUiHasData() {
        mHasAlarmDataLayout.setVisibility(View.VISIBLE);
        mNullAlarmLayout.setVisibility(View.GONE);
    }

    private void showUserSelectedAlarmInfo() {
        // Reads the three user choices directly, so it expects a loaded response with
        // userInterestRate, userDuration and userTimeType set.
        mTvYearRate.setText(mAlarmInterestInfo.userInterestRate.value);
        mTvTimeLimit.setText(mAlarmInterestInfo.userDuration.value);
        mTvNoticeTime.setText(mAlarmInterestInfo.userTimeType.value);
    }

    /**
     * Returns the first rate table whose inclusive [minRate, maxRate] range holds the expected
     * yearly rate. Failing that it returns the first table, and failing that a built-in
     * RateTable(1, "6-7"). For example, with tables [5, 6] and [6, 7], a rate of 6.5 picks the
     * second, while 6.0 picks the first because tables are checked in order.
     */
    private GxqAlarmInterestParam.RateTable getRecommenRate() {
        GxqAlarmInterestParam.RateTable table;
        if (mAlarmInterestInfo != null && mAlarmInterestInfo.rate != null) {
            for (GxqAlarmInterestParam.RateTable buyTable : mAlarmInterestInfo.rate) {
                if (mParam != null && buyTable != null) {
                    if (mParam.getExpectYearProfitRate() >= buyTable.getMinRate() && mParam.getExpectYearProfitRate() <= buyTable.getMaxRate()) {
                        return buyTable;
                    }
                }
            }
        }
        if (mAlarmInterestInfo != null && mAlarmInterestInfo.rate != null && mAlarmInterestInfo.rate.size() > 0) {
            table = mAlarmInterestInfo.rate.get(0);
        } else {
            table = new GxqAlarmInterestParam.RateTable(1, "6-7");
        }
        return table;
    }

    /**
     * Finds the list entry whose key equals the recommended rate table's key. It returns that
     * entry's first deadline whose inclusive [minLimit, maxLimit] holds the financing time limit,
     * so a limit of 75 against [30, 60] and [60, 90] gives the second. If none matches, the
     * entry's first deadline is used. With no usable entry, the built-in BuyTime(4, "60-90", 60,
     * 90) is returned.
     */
    private GxqAlarmInterestParam.BuyTime getRecommenTime() {
        GxqAlarmInterestParam.BuyTime buyTime = null;
        if (mAlarmInterestInfo != null && mAlarmInterestInfo.lists != null) {
            for (GxqAlarmInterestParam.MapRateWithTime timeWithRate : mAlarmInterestInfo.lists) {
                if (timeWithRate != null && timeWithRate.mBuyDeadLine != null) {
                    // getRecommenRate is recomputed for each entry, but nothing in the loop
                    // changes its inputs, so it gives the same table every time.
                    if (getRecommenRate().key.equals(timeWithRate.key)) {
                        for (GxqAlarmInterestParam.BuyTime time : timeWithRate.mBuyDeadLine) {
                            if (time != null && time.minLimit <= mParam.getFinancingTimeLimit() && time.maxLimit >= mParam.getFinancingTimeLimit()) {
                                return time;
                            }
                        }
                        // Reached only when no deadline in the matching entry fits. The break
                        // stops the scan at the first entry with the recommended key.
                        if (buyTime == null && timeWithRate.mBuyDeadLine != null && timeWithRate.mBuyDeadLine.size() > 0) {
                            buyTime = timeWithRate.mBuyDeadLine.get(0);
                            break;
                        }
                    }
                }
            }
        }
        if (buyTime == null) {
            buyTime = new GxqAlarmInterestParam.BuyTime(4, "60-90", 60, 90);
        }
        return buyTime;
    }

    @Override
    public void onClick(View v) {
        // The settings branch reads mAlarmInterestInfo fields directly, so it relies on a loaded
        // response. The add branch sets the last-used choices to null instead.
        switch (v.getId()) {
            case R.id.gxq_alarm_user_setting:
                mParam.setRecommenBuyTime(getRecommenTime());
                mParam.setLasTimeBuyTime(mAlarmInterestInfo.userDuration);
                mParam.setRecommenRateTable(getRecommenRate());
                mParam.setLasTimeRateTable(mAlarmInterestInfo.userInterestRate);
                mParam.setRecommenNoticeTime(mParam.getNoticeDateRange());
                mParam.setLasTimeNoticeTime(getDayOfTenById(mAlarmInterestInfo.userTimeType.timeType));
                mParam.setInterestParam(mInterestParam.getStringBean());
                mParam.resetParam();
                break;
            case R.id.gxq_alarm_add:
                reportEventToUmeng("V3_T2_EVENT_02_011");
                mParam.setRecommenBuyTime(getRecommenTime());
                mParam.setLasTimeBuyTime(null);
                mParam.setRecommenRateTable(getRecommenRate());
                mParam.setLasTimeRateTable(null);
                mParam.setRecommenNoticeTime(mParam.getNoticeDateRange());
                mParam.setLasTimeNoticeTime(null);
                mParam.setInterestParam(mInterestParam.getStringBean());
                mParam.resetParam();
                break;
        }
        // Fired for either button. The callback reloads the alarm data only when the event ends
        // with result 0.
        doEvent(20031, mParam, new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isHasNext, int result, IEventFlower.IEventParam next) {
                if (result == 0) {
                    mInterestParam.setParam();
                    requestHttpParam(mInterestParam);
                }
                return false;
            }
        });
    }

    /**
     * Maps timeType 1, 2 and 3 to FIRST, SECOND and THIRD. Any other id, such as 0, falls back to
     * FIRST.
     */
    private GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen getDayOfTenById(int id) {
        GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen timeType = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.FIRST;
        switch (id) {
            case 1:
                timeType = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.FIRST;
                break;
            case 2:
                timeType = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.SECOND;
                break;
            case 3:
                timeType = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.THIRD;
                break;
            default:
                break;
        }
        return timeType;
    }

    /**
     * Applies the layout for the new toggle state, then either consumes a pending isSync=false
     * left by a failed save or posts the change. Turning on sends the saved rate key, duration key
     * and time type with status 1, and sends nothing while no response is loaded. Turning off
     * sends status 0 alone.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showUiForStatusOn();
            if (!isSync) {
                isSync = true;
            } else {
                if (mAlarmInterestInfo != null) {
                    mPostStatusParam.setParam(mAlarmInterestInfo.userInterestRate.key, mAlarmInterestInfo.userDuration.key, mAlarmInterestInfo.userTimeType.timeType, 1);
                    requestHttpParam(mPostStatusParam);
                }
            }
        } else {
            showUiForStatusOff();
            if (!isSync) {
                isSync = true;
            } else {
                mPostStatusParam.setParam(0);
                requestHttpParam(mPostStatusParam);
            }
        }
    }
}
