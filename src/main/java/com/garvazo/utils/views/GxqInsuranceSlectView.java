/*
 * Inflates a pick-from-list form row: tapping it sends an array-pick event with the stored item
 * list, and the callback stores the picked key and shows its label. setData seeds the key, shows
 * the label of the item whose key matches, and sets the hint, the title and an optional regex.
 * isRegular checks that regex against the stored key rather than the shown label. init must run
 * before setData.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder.InfoControl;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder.ItemRadio;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqArrayPickViewHelper;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GxqInsuranceSlectView implements IObject {
	private Activity mActivity;
	private View mView;
	public InfoControl mInfoControl = new InfoControl();
	private TextView mTextView;
	private TextView mTitle;
	private List<ItemRadio> lists;
	private String reg = "";
	private String error;
	private String value = "";
	private AbsGxqViewHelper mViewhelper;

	public GxqInsuranceSlectView(Activity activity, AbsGxqViewHelper viewhelper) {
		mActivity = activity;
		mViewhelper = viewhelper;
	}
	public View getView() {
		return mView;
	}
	@Override
	public void init() {
		mView = View.inflate(mActivity, R.layout.gxq_insurance_write_info_item_three, null);
		mTextView = (TextView) mView.findViewById(R.id.gxq_insurance_write_item_edit);
		mTitle = (TextView) mView.findViewById(R.id.gxq_insurance_write_item_title);
		mView.findViewById(R.id.gxq_insurance_write_info_area).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// lists is read at tap time, so before setData the picker receives null.
				mViewhelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_ARRAY_PICK,
				        new GxqArrayPickViewHelper.PickEventParam("职业选择", lists), new IEventFlower.OnEventCallback() {
							
							@Override
							public boolean onEventOver(int eventId, boolean isSucceed, int resultCode, IEventFlower.IEventParam duplexInParams) {
								// Only result code 4 updates the row; any other result leaves key
								// and label as they were, and the callback returns true in every
								// case.
								if(resultCode==4) {
									value=((GxqArrayPickViewHelper.EventParam)duplexInParams).key;
									mTextView.setText(((GxqArrayPickViewHelper.EventParam)duplexInParams).value);
								}

								return true;
							}
						});
			}
		});
	}

	@Override
	public void recycle() {
		
	}
	public String getValue() {
		return value;
	}
	public String getTextValue() {
		return mTextView.getText().toString();
	}

	/**
	 * An empty or null pattern accepts anything; otherwise the whole stored key must match, not
	 * the shown label.
	 */
	public boolean isRegular() {
		//正则
		if(!TextUtils.isEmpty(this.reg)) {
			Pattern pattern = Pattern.compile(this.reg);
			Matcher matcher = pattern.matcher(getValue());
			return matcher.matches();
		}
		return true;
	}
	public String getErrorString() {
		return this.error;
	}
	public InfoControl getInfoControl() {
		mInfoControl.setStoreData(getValue());
		return  mInfoControl;
	}
	public void setData(InfoControl infoControl,String title,String text,String hint,String id,String reg,List<ItemRadio> lists) {
		this.mInfoControl=infoControl;
		mView.setTag(id);
		mTextView.setHint(hint);
		this.error = hint;
		this.mTitle.setText(title);
		this.value = text;
		// text and lists must be non-null. Each matching key overwrites the label, so with
		// duplicate keys the last match shows. With no match, the label is left as it was while
		// text is still kept as the key.
		for(ItemRadio l : lists) {
			if(text.equals(l.key)) {
				mTextView.setText(l.value);
			}
		}
		this.lists = lists;
		this.reg = reg;
	}
}
