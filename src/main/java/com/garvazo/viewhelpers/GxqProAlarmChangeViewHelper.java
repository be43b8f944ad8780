/*
 * Shows a screen that offers to reuse the user's previous alarm choices (buy period, part of the
 * month for the notice, yearly rate) or to pick new ones. onInit builds the views and reads the
 * stored isFromCustom flag. onRequestRefreshView then receives a RecommenParam, copies that flag
 * into it and fills the last-choice row. A click either closes the screen or hands the same
 * RecommenParam to event 20032 for custom selection, and that event's result decides whether this
 * screen ends or the param's selections are reset. A successful alarm post response clears the
 * stored flag and the param's selection types before the screen closes.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam.AlarmInterestInfo;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam.BuyTime;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam.RateTable;
import com.garvazo.utils.requestparam.GxqAlarmPostParam;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.Calendar;

/**
 * The annotation binds this helper to event id 20031; custom selection runs as a separate event,
 * 20032, started in startCustomSelect.
 */
@JfzViewHelperKeyTag(eventId = 20031)
public class GxqProAlarmChangeViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener{

    /**
     * Display names for the three parts of a month used by DayOfTen; getNoticeDateRange splits the
     * month at day 11 and day 21.
     */
    public static final String FIRST_TEN="上旬";
    public static final String SECOND_TEN="中旬";
    public static final String THIRD_TEN="下旬";

    private View mBodyView;
    private View mBtnNext;
    private RelativeLayout mLastSelectLayout;
    private TextView mTvLastDateLimit;
    private TextView mTvLastNoticeTime;
    private TextView mTvLastYearRate;
    /**
     * onReceivedSucceed compares responses to this field by identity, so only a response for this
     * exact instance is handled.
     */
    private GxqAlarmPostParam mGxqAlarmPostParam=new GxqAlarmPostParam();
    /**
     * Replaced on each onRequestRefreshView; the click handlers and network callbacks change this
     * same object, so the caller that passed it in sees those changes.
     */
    private RecommenParam mRecommenParam;
    private TextView mTvVariableTitle;
    private LinearLayout mCustomLayout;
    /**
     * True when the stored isFromCustom preference is nonzero; it decides whether the next button
     * shows and whether tapping the last-choice row closes the screen or opens custom selection.
     */
    private boolean isLastTimeCustom = false;


    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView=View.inflate(mActivity,R.layout.gxq_pro_alarm_change,null);
        mHeader.setTitle(R.string.gxq_pro_little_alarm);
        // getPreferences(0) opens the activity's private preferences, and a missing key reads as
        // 0, so a first visit counts as not custom.
        isLastTimeCustom = mActivity.getPreferences(0).getInt("isFromCustom",0)==0?false:true;
        initView(mBodyView);
        setToBodyView();
    }

    private void initData()
    {
         // Needs mRecommenParam to be set, which is why it is called only from
         // onRequestRefreshView after the cast.
         mRecommenParam.setFromCustom(isLastTimeCustom);
    }

    private void initView(View view)
    {
        mTvLastYearRate = (TextView) view.findViewById(R.id.gxq_alarm_last_year_rate);
        mTvLastDateLimit = (TextView) view.findViewById(R.id.gxq_alarm_last_time_limit);
        mTvLastNoticeTime = (TextView) view.findViewById(R.id.gxq_alarm_last_notice_time);
        mLastSelectLayout = (RelativeLayout) view.findViewById(R.id.gxq_alarm_last_select);
        mLastSelectLayout.setOnClickListener(this);
        mCustomLayout = (LinearLayout) view.findViewById(R.id.gxq_alarm_single_custom);
        mCustomLayout.setOnClickListener(this);
        mTvVariableTitle = (TextView) view.findViewById(R.id.gxq_alarm_variable_title);
        mBtnNext = view.findViewById(R.id.gxq_alarm_next);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast assumes the caller passes a RecommenParam; any other type throws
        // ClassCastException.
        mRecommenParam=(RecommenParam)param;
        initData();
        bindData();
    }

    private void bindData() {


        // The row needs all three previous values, so if any one is missing the whole row is
        // hidden rather than shown partly empty. Example: a RecommenParam built with the
        // two-argument constructor has all three null, so the row is hidden.
        if(mRecommenParam.lasTimeBuyTime==null || mRecommenParam.lasTimeNoticeTime==null || mRecommenParam.lasTimeRateTable==null)
        {
            mLastSelectLayout.setVisibility(View.GONE);
        }else
        {
            mTvLastDateLimit.setText(mRecommenParam.lasTimeBuyTime.value);
            mTvLastNoticeTime.setText(mRecommenParam.lasTimeNoticeTime.getName());
            // The rate is shown as its value followed by a percent sign.
            mTvLastYearRate.setText(mRecommenParam.lasTimeRateTable.value+"%");
            mLastSelectLayout.setVisibility(View.VISIBLE);
            // If the last choice came from custom selection, the next button is hidden; tapping
            // the row then just closes the screen (see onClick).
            if(!isLastTimeCustom)
            {
                mBtnNext.setVisibility(View.VISIBLE);
            }
            else
            {
                mBtnNext.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onRecycle() {
    }

    private void startLoadingDialog()
    {
        // Opens the shared loading dialog through EVENT_LOAD; stopLoadingDialog sends the same
        // event with STATE_CLOSE to dismiss it.
        doEvent(GxqEventNormalModel.EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam("等待中..."));
    }

    private void stopLoadingDialog()
    {
        doEvent(GxqEventNormalModel.EVENT_LOAD,new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.gxq_alarm_single_custom:   //自定义

                // Reports the click under its event key before acting on it.
                reportEventToUmeng("V3_T4_EVENT_11_003");
                startCustomSelect();
                break;
            case R.id.gxq_alarm_last_select:   //选择上次

                reportEventToUmeng("V3_T4_EVENT_11_002");
                // If the last choice was not custom, it still goes through custom selection with
                // the same param. If it was custom, the screen closes without posting anything.
                if(!isLastTimeCustom)
                {
                    startCustomSelect();
                }
                else
                {
                    mActivity.finish();
                }

                break;
            default:
                break;
        }
    }


    private void startCustomSelect() {
        // Passes the shared param to event 20032. Result code 0 ends this event with code 0 and
        // closes the activity. Code 502 clears the selection types and change flags so the next
        // attempt starts from -1. Any other code leaves the param unchanged.
        doEvent(20032,this.mRecommenParam,
                new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isCancelFinish, int resultCode, IEventFlower.IEventParam param) {
                        if(resultCode==0)
                        {
                            eventOver(null, 0);
                            mActivity.finish();
                        }
                        if(resultCode==502)
                        {
                            mRecommenParam.resetParam();
                        }
                        return false;
                    }
                });
    }


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Only the response to this helper's own post request is handled here; other responses go
        // only to the base class call above.
        if(params==mGxqAlarmPostParam)
        {
            stopLoadingDialog();
            GxqAlarmPostParam.AddAlarmResult addAlarmResult = mGxqAlarmPostParam.getStringBean();
            if(addAlarmResult.res==1)
            {
                // A res of 1 means the alarm was saved. The stored flag goes back to 0, so the
                // next visit treats the last choice as not custom, and the param's three types
                // return to -1, the no-selection value.
                mActivity.getPreferences(0).edit().putInt("isFromCustom",0).commit();
                mRecommenParam.setFromCustom(false);

                mRecommenParam.setDateLimitType(-1);
                mRecommenParam.setNoticeTimeType(-1);
                mRecommenParam.setRateType(-1);
                mActivity.finish();
                eventOver(null, 0);

            }else
            {
                showErrorToast("保存失败,请稍后再试");
            }
        }

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String msg) {
        // For any failed request, not only the alarm post, this closes the dialog and shows the
        // error toast, then lets the base class decide the return value.
        stopLoadingDialog();
        showErrorToast("保存失败,请稍后再试");
        return super.onReceivedFailed(params, errorCode, msg);
    }


    /**
     * Carries the recommended and previous choices between this screen and the custom selection
     * event, plus the selection state that event edits. Type fields use -1 for no selection, and
     * the change flags start false.
     */
    public static class RecommenParam implements IEventFlower.IEventParam
    {

        public static enum DayOfTen
        {
            /**
             * type numbers the parts 1 to 3 in month order; name is the label shown in the
             * last-choice row.
             */
            FIRST(FIRST_TEN,1), SECOND(SECOND_TEN,2),THIRD(THIRD_TEN,3);
            private int type;
            private String name;
            DayOfTen(String name,int type)
            {
                this.name=name;
                this.type=type;
            }
            public int getType(){
                return type;
            }
            public String getName(){
                return name;
            }
        }
        private int mRateType=-1;
        private int mDataLimitType=-1;
        private int mNoticeTimeType=-1;
        private boolean isFromCustom = false;
        private boolean isRateChange = false;
        private boolean isDateChange = false;
        private boolean isTimeChange = false;

        private double expectYearProfitRate;
        private int financingTimeLimit;

        private AlarmInterestInfo interestParam;

        private BuyTime recommenBuyTime;//推荐购买期限
        private BuyTime lasTimeBuyTime;//上次购买期限
        private RateTable recommenRateTable;//推荐利率
        private RateTable lasTimeRateTable;//上次利率
        private DayOfTen recommenNoticeTime;//推荐提醒日期
        private DayOfTen lasTimeNoticeTime;//上次提醒日期

        /**
         * Used when only a product's yearly rate and financing period are known. The recommended
         * and previous choices stay null, so bindData hides the last-choice row.
         */
        public RecommenParam(double expectYearProfitRate, int financingTimeLimit)
        {
            this.expectYearProfitRate=expectYearProfitRate;
            this.financingTimeLimit=financingTimeLimit;
        }
        /**
         * Used when choices exist. The yearly rate and financing period keep their default 0
         * values.
         */
        public RecommenParam(BuyTime recommenBuyTime,BuyTime lasTimeBuyTime, RateTable recommenRateTable,
                             RateTable lasTimeRateTable,DayOfTen recommenNoticeTime,DayOfTen lasTimeNoticeTime,AlarmInterestInfo interestParam)
        {
             this.recommenBuyTime = recommenBuyTime;
             this.lasTimeBuyTime = lasTimeBuyTime;
             this.recommenRateTable = recommenRateTable;
             this.lasTimeRateTable = lasTimeRateTable;
             this.recommenNoticeTime = recommenNoticeTime;
             this.lasTimeNoticeTime = lasTimeNoticeTime;
             this.interestParam = interestParam;
        }
        /**
         * Sets the three type fields back to -1 and the three change flags back to false;
         * isFromCustom and the stored choices are kept.
         */
        public void resetParam() {
            setDateLimitType(-1);
            setNoticeTimeType(-1);
            setRateType(-1);
            setDateChange(false);
            setRateChange(false);
            setTimeChange(false);
        }
        public boolean isRateChange() {
            return isRateChange;
        }
        public void setRateChange(boolean isRateChange) {
            this.isRateChange = isRateChange;
        }
        public boolean isDateChange() {
            return isDateChange;
        }
        public void setDateChange(boolean isDateChange) {
            this.isDateChange = isDateChange;
        }
        public boolean isTimeChange() {
            return isTimeChange;
        }
        public void setTimeChange(boolean isTimeChange) {
            this.isTimeChange = isTimeChange;
        }

        public boolean isFromCustom() {
            return isFromCustom;
        }
        public void setFromCustom(boolean isFromCustom) {
            this.isFromCustom = isFromCustom;
        }
        public double getExpectYearProfitRate() {
            return expectYearProfitRate;
        }
        public int getFinancingTimeLimit() {
            return financingTimeLimit;
        }
        /**
         * Picks the part of the month from the current calendar day: days 1 to 10 give FIRST, 11
         * to 20 give SECOND, and 21 onward give THIRD. Example: on day 15, 15 is not below 11 but
         * is below 21, so the result is SECOND; day 31 gives THIRD.
         */
        public DayOfTen getNoticeDateRange() {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if(day<11)
            {
                return DayOfTen.FIRST;
            }else if(day<21)
            {
                return DayOfTen.SECOND;
            }else
            {
                return DayOfTen.THIRD;
            }

        }

        public int getRateType() {
            return this.mRateType;
        }

        public void setRateType(int type) {
            mRateType = type;
        }

        public int getDateLimitType()
        {
            // Backed by the field mDataLimitType; -1 means no period has been chosen.
            return this.mDataLimitType;
        }

        public void setDateLimitType(int type) {
            this.mDataLimitType = type;
        }

        public int getNoticeTimeType()
        {
            return this.mNoticeTimeType;
        }

        public void setNoticeTimeType(int type)
        {
            this.mNoticeTimeType = type;
        }

        public BuyTime getRecommenBuyTime() {
            return recommenBuyTime;
        }

        public void setRecommenBuyTime(BuyTime recommenBuyTime) {
            this.recommenBuyTime = recommenBuyTime;
        }

        public BuyTime getLasTimeBuyTime() {
            return lasTimeBuyTime;
        }

        public void setLasTimeBuyTime(BuyTime lasTimeBuyTime) {
            this.lasTimeBuyTime = lasTimeBuyTime;
        }

        public RateTable getRecommenRateTable() {
            return recommenRateTable;
        }

        public void setRecommenRateTable(RateTable recommenRateTable) {
            this.recommenRateTable = recommenRateTable;
        }

        public RateTable getLasTimeRateTable() {
            return lasTimeRateTable;
        }

        public void setLasTimeRateTable(RateTable lasTimeRateTable) {
            this.lasTimeRateTable = lasTimeRateTable;
        }

        public DayOfTen getRecommenNoticeTime() {
            return recommenNoticeTime;
        }

        public void setRecommenNoticeTime(DayOfTen recommenNoticeTime) {
            this.recommenNoticeTime = recommenNoticeTime;
        }

        public DayOfTen getLasTimeNoticeTime() {
            return lasTimeNoticeTime;
        }

        public void setLasTimeNoticeTime(DayOfTen lasTimeNoticeTime) {
            this.lasTimeNoticeTime = lasTimeNoticeTime;
        }

        /**
         * Returns the stored AlarmInterestInfo object itself, not a string, despite the method's
         * name.
         */
        public AlarmInterestInfo getInterestParamString() {
            return interestParam;
        }

        public void setInterestParam(AlarmInterestInfo interestParam) {
            this.interestParam = interestParam;
        }
    }
}
