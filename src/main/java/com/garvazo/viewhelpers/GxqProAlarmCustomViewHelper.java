/*
 * Runs a three-step picker for the little yellow-light alarm: first a year-rate list, then a
 * date-limit list filtered by the chosen rate, then a notice-time list. All three are shown in one
 * ListView, whose adapter bindData rebuilds according to mPagerType. The RecommenParam passed to
 * onRequestRefreshView carries both the available options and the running selection. Each item
 * click stores a key on it, moves mPagerType forward and rebinds, while the back button steps
 * mPagerType back or closes the activity. Picking a notice time posts the three keys through
 * mPostParam, and a reply with res 1 records a preference flag and finishes the activity.
 */
package com.garvazo.viewhelpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam;
import com.garvazo.utils.requestparam.GxqAlarmPostParam;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

/**
 * 小黄灯 预警自定义列表
 */
@JfzViewHelperKeyTag(eventId = 20032)
public class GxqProAlarmCustomViewHelper extends AbsGxqViewHelper implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int YEAR_RATE = 1;
    private static final int DATE_LIMIT = 2;
    private static final int NOTICE_TIME = 3;
    /**
     * Holds YEAR_RATE, DATE_LIMIT or NOTICE_TIME and decides which list bindData loads, which
     * click handler runs and which marking rule each row uses; it starts on the year-rate page.
     */
    private int mPagerType = 1; //页面类型
    private View mBodyView;
    private TextView mTvTitle, mTvHeaderTitle;
    private ListView mLvSelectList;
    private CommonAdapter mCommonAdapter;
    private View mVBackBtn;
    /**
     * A single instance is reused, so onReceivedSucceed can recognise its own reply by reference.
     */
    private GxqAlarmPostParam mPostParam = new GxqAlarmPostParam();

    private GxqAlarmInterestParam.AlarmInterestInfo mInterestInfo;

    private GxqProAlarmChangeViewHelper.RecommenParam mRecommenParam;
    //上次选中位置
    private int currentPositionRate = -1;
    /**
     * These three are set by the chooseSelectItem* binders whenever they mark a row, and the click
     * handlers compare against them to tell whether the user picked a different row; -1 means no
     * row has been marked yet.
     */
    private int currentPositionDate = -1;
    private int currentPositionTime = -1;

    public GxqProAlarmCustomViewHelper() {
    }

    @Override
    public View getMainView() {
	return mBodyView;
    }

    @Override
    protected void onInit() {
	mBodyView = View.inflate(mActivity, R.layout.gxq_alarm_custom_setting_list_with_header, null);
	initView(mBodyView);

    }

    private void initView(View v) {
	mTvTitle = (TextView) v.findViewById(R.id.gxq_alarm_setting_title);
	mLvSelectList = (ListView) v.findViewById(R.id.gxq_alarm_list);
	mTvHeaderTitle = (TextView) v.findViewById(R.id.gxq_activity_body_frame_title);
	mVBackBtn = v.findViewById(R.id.gxq_main_body_frame_title_back);
	mLvSelectList.setOnItemClickListener(this);

	mVBackBtn.setOnClickListener(this);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
	// Any other param type throws ClassCastException here; with null, nothing is bound.
	mRecommenParam = (GxqProAlarmChangeViewHelper.RecommenParam) param;

	if ( null != mRecommenParam ) {
	    mInterestInfo = mRecommenParam.getInterestParamString();
	    if ( null != mInterestInfo ) {
		bindData();
	    }
	}
    }

    private void bindData() {
	mTvHeaderTitle.setText(R.string.gxq_pro_little_alarm);
	if ( null != mInterestInfo ) {
	    // If the DATE_LIMIT case finds no list, mCommonAdapter keeps the adapter built on an
	    // earlier pass, and that adapter is set again below.
	    switch ( mPagerType ) {
		case YEAR_RATE:
		    mCommonAdapter = new CommonAdapter(mInterestInfo.rate);
		    bindDataForYearRate();
		    break;
		case DATE_LIMIT:
		    if ( null != getDateLimitByRate(mRecommenParam.getRateType()) ) {
			mCommonAdapter = new CommonAdapter(getDateLimitByRate(mRecommenParam.getRateType()));
			bindDataForDateLimit();
		    }

		    break;
		case NOTICE_TIME:
		    mCommonAdapter = new CommonAdapter(mInterestInfo.timeTypes);
		    bindDataForNoticeTime();
		    break;
	    }

	    if ( null != mCommonAdapter ) {
		mLvSelectList.setAdapter(mCommonAdapter);
	    }
	}
    }

    /**
     * Scans mInterestInfo.lists for the first entry whose key equals the rate type stored on
     * mRecommenParam, not the argument; for example, rate type 3 with entry keys 1 and 3 returns
     * the second entry's mBuyDeadLine, and null comes back when nothing matches.
     */
    private List<GxqAlarmInterestParam.BuyTime> getDateLimitByRate(int rateTime) {
	if ( null != mInterestInfo ) {

	    for ( GxqAlarmInterestParam.MapRateWithTime item : mInterestInfo.lists ) {
		if ( mRecommenParam.getRateType() == item.key.intValue() ) {
		    return item.mBuyDeadLine;

		}

	    }
	}
	return null;
    }

    private void bindDataForYearRate() {
	mTvTitle.setText(R.string.gxq_alarm_rate_year);

    }

    private void bindDataForDateLimit() {
	mTvTitle.setText(R.string.gxq_alarm_date_limit);

    }

    private void bindDataForNoticeTime() {
	mTvTitle.setText(R.string.gxq_alarm_notice_time);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	switch ( mPagerType ) {
	    case YEAR_RATE:
		onClickYearRate(parent, position);
		break;

	    case DATE_LIMIT:
		onClickDateLimit(parent, position);

		break;
	    case NOTICE_TIME:
		onClickNoticeTime(parent, position);

		break;


	}

    }

    /**
     * A row other than the last marked one flags a rate change and resets the date and notice
     * selections to -1, so the later pages do not carry marks from the previous rate.
     */
    private void onClickYearRate(AdapterView<?> parent, int position) {//收益率选择点击
	if ( currentPositionRate != position ) {
	    mRecommenParam.setRateChange(true);

	    mRecommenParam.setDateLimitType(-1);//-1代表未选中
	    mRecommenParam.setNoticeTimeType(-1);
	}

	CommonAdapter cAdapter = (CommonAdapter) parent.getAdapter();
	// Only a RateTable row advances the page; the rate key is stored before bindData so
	// getDateLimitByRate finds the matching deadlines.
	if ( cAdapter.getItem(position) instanceof GxqAlarmInterestParam.RateTable ) {
	    mPagerType = DATE_LIMIT;
	    GxqAlarmInterestParam.RateTable rt = (GxqAlarmInterestParam.RateTable) cAdapter.getItem(position);
	    mRecommenParam.setRateType(rt.key);
	    bindData();
	}


    }

    private void onClickDateLimit(AdapterView<?> parent, int position) {
	// A different deadline flags a date change and clears only the notice-time choice; the rate
	// choice is kept.
	if ( currentPositionDate != position ) {
	    mRecommenParam.setDateChange(true);
	    mRecommenParam.setNoticeTimeType(-1);

	}
	CommonAdapter cAdapter = (CommonAdapter) parent.getAdapter();
	if ( cAdapter.getItem(position) instanceof GxqAlarmInterestParam.BuyTime ) {
	    mPagerType = NOTICE_TIME;
	    GxqAlarmInterestParam.BuyTime bt = (GxqAlarmInterestParam.BuyTime) cAdapter.getItem(position);
	    mRecommenParam.setDateLimitType(bt.key);
	    bindData();
	}
    }

    /**
     * Last step: it records the notice time, shows the loading dialog and posts the rate,
     * date-limit and notice keys with a fixed 1 as the fourth value.
     */
    private void onClickNoticeTime(AdapterView<?> parent, int position) {
	if ( currentPositionTime != position ) {
	    mRecommenParam.setTimeChange(true);

	}
	CommonAdapter cAdapter = (CommonAdapter) parent.getAdapter();
	if ( cAdapter.getItem(position) instanceof GxqAlarmInterestParam.TimeType ) {
	    GxqAlarmInterestParam.TimeType bt = (GxqAlarmInterestParam.TimeType) cAdapter.getItem(position);
	    mRecommenParam.setNoticeTimeType(bt.timeType);
	    startLoadingDialog();
	    mPostParam.setParam(mRecommenParam.getRateType(), mRecommenParam.getDateLimitType(),
		    mRecommenParam.getNoticeTimeType(), 1);
	    requestHttpParam(mPostParam);

	}
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
	// The reference check ignores replies to any other request sent by this helper.
	if ( mPostParam == param ) {
	    stopLoadingDialog();
	    GxqAlarmPostParam.AddAlarmResult result = mPostParam.getStringBean();
	    if ( result.res.intValue() == 1 ) {
		// Writes isFromCustom = 1 synchronously into the activity's private preferences before
		// finishing the activity and ending the event.
		mActivity.getPreferences(Context.MODE_PRIVATE).edit().putInt("isFromCustom", 1).commit();
		mActivity.finish();
		eventOver(null, 0);
	    } else {
		showErrorToast("保存失败,请稍后再试");
	    }
	}
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int failCode, String msg) {
	// Every failed request gets the same dialog close and toast; the return value is left to the
	// superclass.
	stopLoadingDialog();
	showErrorToast("保存失败,请稍后再试");
	return super.onReceivedFailed(param, failCode, msg);

    }

    /**
     * Wraps whichever list bindData chose. getView reuses rows through the VH tag and hands
     * content to bindListData, which reads mPagerType to know the element type, so the adapter
     * must be rebuilt whenever the page changes.
     */
    public class CommonAdapter extends BaseAdapter {
	private List<? extends GxqBaseJsonBean> lists;

	public CommonAdapter(List<? extends GxqBaseJsonBean> l) {
	    lists = l;
	}

	public void reSetList(List<? extends GxqBaseJsonBean> l) {
	    lists = l;
	}

	@Override
	public int getCount() {
	    return lists.size();
	}

	@Override
	public Object getItem(int position) {
	    return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    VH vh;
	    if ( null == convertView ) {
		convertView = View.inflate(mActivity, R.layout.gxq_alarm_custom_setting_item, null);
		vh = new VH();
		vh.tvTips = (TextView) convertView.findViewById(R.id.gxq_alarm_setting_item_text_select);
		vh.tvTitle = (TextView) convertView.findViewById(R.id.gxq_alarm_setting_item_text_title);
		vh.vLine = convertView.findViewById(R.id.gxq_alarm_item_line);
		convertView.setTag(vh);
	    } else {
		vh = (VH) convertView.getTag();
	    }
	    // Only the last row hides its divider; with three items, position 2 hides it.
	    if ( position == lists.size() - 1 ) {
		vh.vLine.setVisibility(View.GONE);
	    } else {
		vh.vLine.setVisibility(View.VISIBLE);

	    }
	    bindListData(vh, position, lists);
	    return convertView;
	}

    }

    public static class VH {
	public TextView tvTitle;
	public TextView tvTips;
	public View vLine;

    }


    /**
     * The generic casts are unchecked, so a mismatched element only fails inside
     * chooseSelectItem*; that ClassCastException is swallowed and the row keeps whatever the
     * recycled view showed.
     */
    private void bindListData(VH vh, int position, List<? extends GxqBaseJsonBean> lists) {
	switch ( mPagerType ) {
	    case YEAR_RATE:
		List<GxqAlarmInterestParam.RateTable> ratelists = (List<GxqAlarmInterestParam.RateTable>) lists;
		try {
		    chooseSelectItemYearRate(vh, ratelists, position);
		} catch ( ClassCastException e ) {
		}

		break;
	    case DATE_LIMIT:
		List<GxqAlarmInterestParam.BuyTime> datelists = (List<GxqAlarmInterestParam.BuyTime>) lists;
		try {
		    chooseSelectItemDateLimit(vh, datelists, position);
		} catch ( ClassCastException e ) {
		}
		break;
	    case NOTICE_TIME:
		List<GxqAlarmInterestParam.TimeType> timelists = (List<GxqAlarmInterestParam.TimeType>) lists;
		try {
		    chooseSelectItemNoticeTime(vh, timelists, position);
		} catch ( ClassCastException e ) {
		}

		break;

	}
    }

    private void chooseSelectItemYearRate(VH vh, List<GxqAlarmInterestParam.RateTable> lists, int position) {
	vh.tvTitle.setText(lists.get(position).value);

	// A row is marked when its key equals the chosen rate type, or, when the user came from a
	// custom alarm, no rate is chosen yet (-1) and the key equals the last saved rate.
	if ( (mRecommenParam.isFromCustom() && (null != mRecommenParam.getLasTimeRateTable()) && (lists.get(position).key
		.equals(mRecommenParam.getLasTimeRateTable().key)) && mRecommenParam.getRateType() == -1)
		|| (mRecommenParam.getRateType() == lists.get(position).key.intValue()) ) {
	    vh.tvTips.setVisibility(View.VISIBLE);
	    currentPositionRate = position;
	} else {
	    vh.tvTips.setVisibility(View.GONE);

	}

    }

    private void chooseSelectItemDateLimit(VH vh, List<GxqAlarmInterestParam.BuyTime> lists, int position) {
	vh.tvTitle.setText(lists.get(position).value);

	// The saved-deadline fallback applies only while the rate is unchanged in this session;
	// otherwise only an explicit date choice marks a row.
	if ( (!mRecommenParam.isRateChange() && mRecommenParam.isFromCustom() && (null != mRecommenParam
		.getLasTimeBuyTime()) && (lists.get(position).key.equals(mRecommenParam.getLasTimeBuyTime().key)) && mRecommenParam
		.getDateLimitType() == -1)
		|| (mRecommenParam.getDateLimitType() == lists.get(position).key.intValue()) ) {
	    currentPositionDate = position;
	    vh.tvTips.setVisibility(View.VISIBLE);

	} else {
	    vh.tvTips.setVisibility(View.GONE);

	}
    }

    private void chooseSelectItemNoticeTime(VH vh, List<GxqAlarmInterestParam.TimeType> lists, int position) {
	// The saved notice time is shown only if neither the rate nor the date changed; its getType is
	// compared with the row's timeType.
	if ( (!mRecommenParam.isRateChange() && !mRecommenParam.isDateChange() && mRecommenParam.isFromCustom() && (null != mRecommenParam
		.getLasTimeNoticeTime())
		&& (mRecommenParam.getLasTimeNoticeTime().getType() == lists.get(position).timeType.intValue()) && mRecommenParam
		    .getNoticeTimeType() == -1)
		|| (mRecommenParam.getNoticeTimeType() == lists.get(position).timeType.intValue()) ) {
	    vh.tvTips.setVisibility(View.VISIBLE);
	    currentPositionTime = position;

	} else {
	    vh.tvTips.setVisibility(View.GONE);

	}
	vh.tvTitle.setText(lists.get(position).value);
    }


    @Override
    public void onClick(View v) {
	// Back steps one page toward the rate list and rebinds; on the rate page it closes the
	// activity.
	switch ( mPagerType ) {
	    case YEAR_RATE:
		mActivity.finish();
		break;
	    case DATE_LIMIT:
		mPagerType = YEAR_RATE;
		bindData();
		break;
	    case NOTICE_TIME:
		mPagerType = DATE_LIMIT;
		bindData();
		break;
	    default:

		break;


	}
    }

    private void startLoadingDialog() {
	// Opens the loading dialog through the EVENT_LOAD event; stopLoadingDialog sends the same
	// event with STATE_CLOSE.
	doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("等待中..."));
    }

    private void stopLoadingDialog() {
	doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));

    }

}
