/*
 * Inflates a two-choice form row: setData labels the left and right radio buttons from ItemRadio
 * pairs and keeps their keys. The checked-change listener set in init records the chosen key and
 * calls the matching Onclick method, and getInfoControl packs that key and the row id into the
 * control. Tapping the title opens url through the activity center event and logs an analytics
 * event. init must run before setData.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder.InfoControl;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder.ItemRadio;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.ixmevio.objects.IObject;
import com.umeng.analytics.MobclickAgent;

public class GxqInsuranceRadioView implements IObject{
	private Activity mActivity;
	private View mView;
	public InfoControl mInfoControl = new InfoControl();
	private TextView mTitle;
	private RadioGroup mRadioGroup;
	private RadioButton left;
	private RadioButton right;
	private Onclick mOnclick;
	private String id = "";
	private String key = "";//点击后的字符串key,默认是右边的
	private AbsGxqViewHelper mViewhelper;
	private String url = "";
	public GxqInsuranceRadioView(Activity activity,Onclick onclick,AbsGxqViewHelper viewhelper) {
		mActivity = activity;
		mOnclick = onclick;
		mViewhelper = viewhelper;
	}
	public View getView() {
		return mView;
	}
	@Override
	public void init() {
		mView = View.inflate(mActivity, R.layout.gxq_insurance_write_info_item_four, null);
		mTitle = (TextView) mView.findViewById(R.id.gxq_title);
		mTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// url is read at click time, so it uses whatever setData stored last, and it is
				// empty before that.
				mViewhelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(url));
				MobclickAgent.onEvent(mActivity, "V3_T2_EVENT_05_010");
			}
		});
		left = (RadioButton) mView.findViewById(R.id.gxq_left);
		right = (RadioButton) mView.findViewById(R.id.gxq_right);
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.gxq_radiogroup);
		//设置监听
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A change to any other id leaves key unchanged and calls no callback.
				if(checkedId==left.getId()) {
					mOnclick.leftOnclick();
					key=leftKey;
				}else if(checkedId==right.getId()) {
					mOnclick.rightOnclick();
					key=rightKey;
				}
			}
		});
	}
	private String leftKey = "";
	private String rightKey = "";
	public String getValue() {
		return key;
	}
	
	@Override
	public void recycle() {
	}
	/**
	 * Unlike the edit and select rows, this sets the id on the control as well as the stored key.
	 */
	public InfoControl getInfoControl() {
		mInfoControl.setStoreData(getValue());
		mInfoControl.setId(id);
		return  mInfoControl;
	}
	/**
	 * key starts as the right key even though no button is checked here, so an untouched row
	 * reports the right option; checking a button later overwrites it.
	 */
	public void setData(InfoControl infoControl,String title,ItemRadio left,ItemRadio right,String id,String url) {
		this.mInfoControl=infoControl;
		this.id = id;
		this.left.setText(left.value);
		this.leftKey=left.key;
		this.right.setText(right.value);
		this.rightKey=right.key;
		this.key = rightKey;
		GxqUtils.setColorText(this.mTitle, title);
		this.url = url;
	}
	public static interface Onclick {
		public void leftOnclick() ;
		public void rightOnclick() ;
	}
}
