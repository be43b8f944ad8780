/*
 * Inflates one text-entry form row and binds it to an InfoControl: setData fills the title, text,
 * hint and an optional regex, and isRegular checks the current text against that regex.
 * getInfoControl writes the text into the control before returning it. init must run before
 * setData, which touches the inflated views.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder.InfoControl;
import com.ixmevio.objects.IObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GxqInsuranceEditView implements IObject{
	private Activity mActivity;
	private View mView;
	public InfoControl mInfoControl = new InfoControl();
	private TextView mTextView;
	private TextView mTitle;
	private String reg = "";
	private String error;
	public GxqInsuranceEditView(Activity activity) {
		mActivity = activity;
	}
	public View getView() {
		return mView;
	}
	@Override
	public void init() {
		mView = View.inflate(mActivity, R.layout.gxq_insurance_write_info_item_two, null);
		mTextView = (TextView) mView.findViewById(R.id.gxq_insurance_write_item_edit);
		mTitle = (TextView) mView.findViewById(R.id.gxq_insurance_write_item_title);
	}
	public String getValue() {
		return mTextView.getText().toString();
	}
	
	/**
	 * An empty or null pattern accepts anything; otherwise matches requires the whole text to fit,
	 * so the pattern \d+ rejects "12a".
	 */
	public boolean isRegular() {
		//正则
		if(!TextUtils.isEmpty(this.reg)) {
			Pattern pattern = Pattern.compile(this.reg);
			Matcher matcher = pattern.matcher(mTextView.getText().toString());
			return matcher.matches();
		}
		return true;
	}
	@Override
	public void recycle() {
		
	}
	public String getErrorString() {
		return this.error;
	}
	public InfoControl getInfoControl() {
		mInfoControl.setStoreData(getValue());
		return  mInfoControl;
	}
	/**
	 * The hint doubles as the text returned by getErrorString, and id is stored only as the view
	 * tag, not in the control.
	 */
	public void setData(InfoControl infoControl,String title,String text,String hint,String id,String reg) {
		this.mInfoControl=infoControl;
		mView.setTag(id);
		mTextView.setHint(hint);
		this.error = hint;
		this.mTitle.setText(title);
		this.mTextView.setText(text);
		this.reg = reg;
		
	}
}
