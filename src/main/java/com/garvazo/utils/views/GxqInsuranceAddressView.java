/*
 * A form row for an insurance address that can be filled in two ways. The user can pick province,
 * city and area through the helper's area-pick event, or tap the location icon, which starts a
 * location lookup whose result fills the text and then stops the lookup. setData configures the
 * row from an InfoControl, display texts and a validation regex. isRegular checks the current text
 * against that regex, and getInfoControl stores the text into the control before returning it.
 * init() must run before setData or any method that reads the text view, and recycle() releases
 * the location manager.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqPostSafeTradePreOrder;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqAreaPickViewHelper;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.location.BaiduLocationManager;
import com.ixmevio.location.ILocationManager;
import com.ixmevio.objects.IObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GxqInsuranceAddressView implements IObject{
	/**
	 * setData replaces this instance; getInfoControl writes the current text into whichever
	 * instance is held.
	 */
	public GxqPostSafeTradePreOrder.InfoControl mInfoControl = new GxqPostSafeTradePreOrder.InfoControl();
	private ILocationManager locationManager;
	/**
	 * setData fills this with the hint, so getErrorString returns the hint text, or null before
	 * setData.
	 */
	private String error;
	private View mView;
	private String provinceString = "";
	private String cityString = "";
	private String areaString = "";
	private TextView mTextView;
	private TextView mTitle;
	private View mLoading;
	private View mAddressView;
	/**
	 * While empty, isRegular accepts any text.
	 */
	private String reg = "";
	private Activity mActivity;
	private AbsGxqViewHelper mViewhelper;

	public GxqInsuranceAddressView(Activity activity,AbsGxqViewHelper viewhelper){
		mActivity=activity;
		mViewhelper=viewhelper;
	}
	public View getView() {
		return mView;
	}

	public void init() {
		mView = View.inflate(mActivity, R.layout.gxq_insurance_write_info_item_one, null);
		mLoading=mView.findViewById(R.id.gxq_insurance_write_info_area_loading);
		mAddressView=mView.findViewById(R.id.gxq_insurance_write_info_area_icon);
		mAddressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAreaSearch();
			}
		});
		mTextView=(TextView)mView.findViewById(R.id.gxq_insurance_write_item_edit);
		mTitle=(TextView)mView.findViewById(R.id.gxq_insurance_write_item_title);
		mView.findViewById(R.id.gxq_insurance_write_info_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewhelper.doEvent(GxqEventNormalModel.EVENT_NROMAL_AREA_PICK, new IEventFlower.OnEventCallback() {
					@Override
					public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
						// Only state 4 copies the picked parts; for other states the fields and
						// text stay unchanged. Parts are joined with no separator, so province
						// "A", city "B", area "C" show as "ABC", while the location path gives
						// "A,B,C".
						if(state == 4){
							provinceString=((GxqAreaPickViewHelper.EventParamCb)param).province;
							cityString=((GxqAreaPickViewHelper.EventParamCb)param).city;
							areaString=((GxqAreaPickViewHelper.EventParamCb)param).area;
							mTextView.setText(provinceString+cityString+areaString);
						}
						return true;
					}
				});
			}
		});
		baiduSearchOnint();
	}

	private void baiduSearchOnint(){
		// The listener is attached here, but start() is called only from startAreaSearch; each
		// result stops the manager, so each tap gets one update.
		locationManager = new BaiduLocationManager(mActivity);
		ILocationManager.IPtLocation location = locationManager.getCurrentLocation();
		location.setOnLocationChangedListener(new ILocationManager.OnLocationChangedListener() {
			@Override
			public void onLocationChanged(ILocationManager.IPtLocation l) {
				mLoading.setVisibility(View.GONE);
				// With an empty province the text is left as it was, yet the loading view is still
				// hidden and the manager stopped.
				if (!TextUtils.isEmpty(l.getProvince())) {
					provinceString = l.getProvince();
					if (!TextUtils.isEmpty(l.getCity())) {
						cityString = "," + l.getCity();
					} else {
						cityString = "";
					}
					if (!TextUtils.isEmpty(l.getDistrict())) {
						areaString = "," + l.getDistrict();
					} else {
						areaString = "";
					}
					mTextView.setText(provinceString + cityString + areaString);
				}
				locationManager.stop();
			}
		});
		locationManager.init();
	}

	@Override
	public void recycle() {
		locationManager.recycle();
	}
	public String getErrorString(){
		return error;
	}
	public  boolean isRegular(){
		if(!TextUtils.isEmpty(reg)){
			// The regex is compiled on each call, and matches() requires the whole text to match,
			// not just a part.
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(mTextView.getText().toString());
			return  matcher.matches();
		}
		return  true;
	}
	public String getValue(){
		return  mTextView.getText().toString();
	}
	public GxqPostSafeTradePreOrder.InfoControl getInfoControl(){
		mInfoControl.setStoreData(getValue());
		return mInfoControl;
	}

	private void startAreaSearch(){
		mViewhelper.reportEventToUmeng("V3_T2_EVENT_05_008");
		// The loading view stays visible until a location result arrives.
		mLoading.setVisibility(View.VISIBLE);
		locationManager.start();
	}
	public void setData(GxqPostSafeTradePreOrder.InfoControl infoControl,String title,String text,String hint,String id,String regs){
		this.mInfoControl=infoControl;
		mView.setTag(id);
		mTextView.setHint(hint);
		error=hint;
		mTitle.setText(title);
		mTextView.setText(text);
		reg=regs;
	}
}
