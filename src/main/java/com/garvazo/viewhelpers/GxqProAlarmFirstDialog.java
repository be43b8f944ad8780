/*
 * Shows a first-use guide dialog, hosted in GxqDialogActivity and registered under
 * PRO_ALARM_FIRST_SHOW. onInit inflates the layout and wires its single button, and pressing that
 * button finishes the hosting activity; refresh and recycle do nothing.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.widget.Button;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 显示首次引导 dialog
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.PRO_ALARM_FIRST_SHOW)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)

public class GxqProAlarmFirstDialog extends AbsGxqViewHelper implements View.OnClickListener {
    private View mMainView;
    private Button mExitBtn;

    public GxqProAlarmFirstDialog() {

    }

    @Override
    public View getMainView() {
	return this.mMainView;
    }

    @Override
    protected void onInit() {
	mMainView = View.inflate(mActivity, R.layout.gxq_pro_alarm_dialog, null);
	initView(mMainView);
    }

    private void initView(View v) {
	mExitBtn = (Button) v.findViewById(R.id.gxq_alarm_dialog_btn);
	mExitBtn.setOnClickListener(this);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
    }

    /**
     * Clicking the button closes the hosting activity and sends no result back.
     */
    @Override
    public void onClick(View v) {
	mActivity.finish();
    }

}
