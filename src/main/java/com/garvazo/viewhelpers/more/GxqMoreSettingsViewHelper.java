/*
 * Shows the user's alarm and push-notification settings. Each resume requests the setting list,
 * and setdata splits the response into two parts: a clock entry, which fills the alarm summary and
 * picks which panel to show, and a list entry, which feeds MsgListAdapater. Tapping a row's toggle
 * sends a push-setting request. On success the matching item's currentSetting is flipped; on
 * failure the toggle is flipped back through mToggleButtonMap, and both outcomes close the loading
 * dialog opened by requestPushSettings. Tapping either alarm panel forwards the clock entry's data
 * to another view helper through doEvent.
 */
package com.garvazo.viewhelpers.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqAlarmInterestParam;
import com.garvazo.utils.requestparam.GxqGetSettingListParam;
import com.garvazo.utils.requestparam.GxqPostSetPushSetting;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqProAlarmChangeViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnTitleViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JfzViewHelperKeyTag(eventId = 20037)
public class GxqMoreSettingsViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {

    /**
     * CLOCK and LIST are matched against each response item's type in setdata; an item with any
     * other type is skipped.
     */
    public static final String CLOCK = "clock";
    public static final String LIST = "list";
    private View mBodyView;
    private View mVSetting;
    private View mNoSettings;
    /**
     * The request objects are kept as fields because the response callbacks identify which request
     * finished by comparing references against them.
     */
    private GxqGetSettingListParam mSettingListParam = new GxqGetSettingListParam();
    /**
     * Holds the last bean passed to setdata; onClick reads the alarm data from it.
     */
    private GxqGetSettingListParam.Bean mBean = new GxqGetSettingListParam.Bean();
    private ListView mList;
    private GxqPostSetPushSetting mSetPushSetting = new GxqPostSetPushSetting();
    private MsgListAdapater mMsgListAdapater = null;
    /**
     * Maps settingId to the toggle most recently bound for that id in getView. Rows are recycled,
     * so an entry is overwritten on each rebind, and onReceivedFailed reverts whichever button
     * currently shows that id.
     */
    private Map<String,ToggleButton> mToggleButtonMap = new HashMap<String,ToggleButton>();
    /**
     * Tip text of the clock entry, shown as the message of the one-button dialog.
     */
    private String mTip;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_settings, null);
        mHeader.setTitle("提醒设置");
        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVSetting = mBodyView.findViewById(R.id.gxq_alarm_control_alarm_show);
        mNoSettings = mBodyView.findViewById(R.id.gxq_alarm_control_alarm_nodata);
        mList = (ListView) mBodyView.findViewById(R.id.gxq_alarm_notice_list);
        mBodyView.findViewById(R.id.gxq_alarm_control_alarm_nodata).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_alarm_control_alarm_show).setOnClickListener(this);
        // The list itself is disabled; setting changes come only from each row's toggle listener.
        mList.setEnabled(false);
    }

    /**
     * Walks every response item, and for a clock item reads only its first sub-entry, which must
     * exist. Status 1 shows the filled alarm panel. Status -1 leaves both panels as they are and
     * opens the tip dialog at once. Any other value shows the empty panel and makes the switch
     * icon open the same dialog.
     */
    private void setdata(GxqGetSettingListParam.Bean bean) {
        mBean = bean;
        for (GxqGetSettingListParam.ItemBean item : bean.lists) {
            if(item.type.equals(CLOCK)){
                GxqAlarmInterestParam.AlarmInterestInfo userSetting = item.lists.get(0).data.userSetting;
                ((TextView)mBodyView.findViewById(R.id.gxq_alarm_pro_setting)).setText(item.lists.get(0).title);
                mTip = item.lists.get(0).tips;
                ((TextView)mBodyView.findViewById(R.id.gxq_alarm_year_rate)).setText(userSetting.userInterestRate.value);
                ((TextView)mBodyView.findViewById(R.id.gxq_alarm_data_limit)).setText(userSetting.userDuration.value);
                ((TextView)mBodyView.findViewById(R.id.gxq_alarm_notice_time)).setText(userSetting.userTimeType.value);
                if(userSetting.userStatus.intValue() == 1){
                    showUserInfoOn();
                }else if(userSetting.userStatus.intValue() == -1){
                    doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
                            new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("理财小闹钟",mTip));
                }else{
                    showUserInfoOff();
                    mBodyView.findViewById(R.id.gxq_alarm_switch_icon).setOnClickListener(new View.OnClickListener(){
                        public void onClick(View arg0) {
                            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON_TITLE,
                                    new GxqDialogOneBtnTitleViewHelper.GxqDialogOneBtnTitleParam("理财小闹钟",mTip));
                        }
                    });
                }
            }else if(item.type.equals(LIST)){
                // An empty list hides both the list and its divider line rather than showing an
                // empty list.
                if(item.lists.size() > 0){
                    mList.setVisibility(View.VISIBLE);
                    mBodyView.findViewById(R.id.gxq_alarm_notice_list_line).setVisibility(View.VISIBLE);
                    // The adapter is created once and afterwards only has its data replaced, so
                    // the ListView keeps the same adapter across refreshes.
                    if(mMsgListAdapater==null){
                        mMsgListAdapater = new MsgListAdapater(item.lists);
                        mList.setAdapter(mMsgListAdapater);
                    }else{
                        mMsgListAdapater.setDatas(item.lists);
                    }
                    mMsgListAdapater.notifyDataSetChanged();
                }else{
                    mList.setVisibility(View.GONE);
                    mBodyView.findViewById(R.id.gxq_alarm_notice_list_line).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Matching is by reference, so each request type must keep reusing its field instance.
        if (params == mSettingListParam) {
            setdata(mSettingListParam.getStringBean());
            setToBodyView();
        }else if (params == mSetPushSetting) {
            //关闭等待提示
            doEvent(GxqEventNormalModel.EVENT_LOAD,
                    new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            // The toggle already changed its own checked state when clicked, so only the data is
            // synced here. For example, the item whose settingId equals the submitted id goes from
            // currentSetting true to false, so the next click submits the opposite value.
            if (mMsgListAdapater != null && mMsgListAdapater.datas != null) {
                for (GxqGetSettingListParam.ItemBeanType type : mMsgListAdapater.datas) {
                    if (type.settingId != null && type.settingId.equals(mSetPushSetting.getCurrectSettingId())) {
                        type.currentSetting = !type.currentSetting;
                    }
                }
            }
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // A ToggleButton flips itself on click, so after a failed push-setting request it is
        // flipped back to match the unchanged data. Only a failed setting-list request reaches the
        // base handler; every other case ends with true.
        if (params == mSetPushSetting){
            //关闭等待提示
            doEvent(GxqEventNormalModel.EVENT_LOAD,
                    new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            showErrorToast("修改失败");
            ToggleButton bt = mToggleButtonMap.get(mSetPushSetting.getCurrectSettingId());
            if(bt!=null) bt.setChecked(!bt.isChecked());
        }else if(params == mSettingListParam) {
            return super.onReceivedFailed(params, errorCode, errorMsg);
        }
        return true;
    }

    /**
     * 修改消息推送设置
     *
     * @param settingId 用户消息推送设置ID
     * @param settingValue 为true时提交"0"，否则提交"1"
     */
    private void requestPushSettings(String settingId,boolean settingValue) {
        // This loading dialog is closed by the 202 event with STATE_CLOSE on both success and failure.
        doEvent(GxqEventNormalModel.EVENT_LOAD,
                new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
        mSetPushSetting.setParam(settingId, (settingValue) ? "0" : "1");
        requestHttpParam(mSetPushSetting);
    }

    private void showUserInfoOn() {
        mVSetting.setVisibility(View.VISIBLE);
        mNoSettings.setVisibility(View.GONE);
    }

    private void showUserInfoOff() {
        mVSetting.setVisibility(View.GONE);
        mNoSettings.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRecycle() {
        // Only the body view is released here; the request objects and the toggle map stay as they
        // are.
        mBodyView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setting list is requested again on every resume, so changes made on other screens
        // appear when the user returns.
        request();
    }

    private void request() {
        mSettingListParam.setParam();
        requestHttpParam(mSettingListParam);
    }

    /**
     * Binds each ItemBeanType to a row holding a title and a toggle. setDatas replaces the whole
     * list, and getCount treats a null list as empty.
     */
    private class MsgListAdapater extends BaseAdapter {

        List<GxqGetSettingListParam.ItemBeanType> datas = new ArrayList<GxqGetSettingListParam.ItemBeanType>();

        public void setDatas(List<GxqGetSettingListParam.ItemBeanType> datas) {
            this.datas = datas;
        }

        public MsgListAdapater(List<GxqGetSettingListParam.ItemBeanType> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public GxqGetSettingListParam.ItemBeanType getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored as the row's tag, so a recycled row skips the findViewById
            // lookups.
            Hold h = null;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.gxq_more_settings_item, null);
                h = new Hold();
                h.text = (TextView) convertView.findViewById(R.id.gxq_settings_switch_text);
                h.toggleButton = (ToggleButton) convertView.findViewById(R.id.gxq_settings_switch_btn);
                convertView.setTag(h);
            } else {
                h = (Hold) convertView.getTag();
            }
            GxqGetSettingListParam.ItemBeanType itemBeanType = getItem(position);
            h.text.setText(itemBeanType.title);
            // The item is stored as the toggle's tag so the click listener reads the item the row
            // shows now, even after the row is recycled for another position.
            h.toggleButton.setTag(itemBeanType);
            h.toggleButton.setChecked(itemBeanType.currentSetting);
            // Registers this toggle as the one to revert if a request for this settingId fails.
            mToggleButtonMap.put(itemBeanType.settingId, h.toggleButton);
            h.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object o = view.getTag();
                    if (o != null && o instanceof GxqGetSettingListParam.ItemBeanType) {
                        GxqGetSettingListParam.ItemBeanType type = (GxqGetSettingListParam.ItemBeanType) o;
                        // currentSetting still holds the value from before the click, because it
                        // only changes in onReceivedSucceed.
                        requestPushSettings(type.settingId, type.currentSetting);
                    }
                }
            });
            return convertView;
        }

        class Hold {
            TextView text;
            ToggleButton toggleButton;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_alarm_control_alarm_nodata:
                // Both branches read the first sub-entry of the first response item, which setdata
                // treats as the clock entry, so they need a setting list to have been loaded. This
                // branch passes only the config.
                doEvent(20032,
                        new GxqProAlarmChangeViewHelper.RecommenParam(null, null, null, null, null, null, mBean.lists.get(0).lists.get(0).data.config));
                reportEventToUmeng("V3_T4_EVENT_11_001");
                break;
            case R.id.gxq_alarm_control_alarm_show:
                // This branch also passes the user's duration, interest rate and a DayOfTen
                // derived from the time type id through getDayOfTenById.
                doEvent(20031,
                        new GxqProAlarmChangeViewHelper.RecommenParam(null,
                                mBean.lists.get(0).lists.get(0).data.userSetting.userDuration,
                                null,
                                mBean.lists.get(0).lists.get(0).data.userSetting.userInterestRate,
                                null,
                                getDayOfTenById(mBean.lists.get(0).lists.get(0).data.userSetting.userTimeType.timeType.intValue()),
                                mBean.lists.get(0).lists.get(0).data.config));
                reportEventToUmeng("V3_T4_EVENT_11_001");
                break;
        }
    }

    /**
     * Maps 1, 2 and 3 to FIRST, SECOND and THIRD. Any other id falls back to FIRST; for example, 2
     * gives SECOND and 7 gives FIRST.
     */
    private GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen getDayOfTenById(int id){
        GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen tenDay = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.FIRST;
        switch (id) {
            case 1:
                tenDay = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.FIRST;
                break;
            case 2:
                tenDay = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.SECOND;
                break;
            case 3:
                tenDay = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.THIRD;
                break;
            default:
                tenDay = GxqProAlarmChangeViewHelper.RecommenParam.DayOfTen.FIRST;
                break;
        }
        return tenDay;
    }

}
