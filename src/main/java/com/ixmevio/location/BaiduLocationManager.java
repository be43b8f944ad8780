/*
 * Wraps the Baidu location SDK's LocationClient and keeps the latest fix in one BaiduLocation
 * object that callers read through getCurrentLocation. init must run before start, stop or
 * recycle, since it creates the client, registers the listener, loads the last known location and
 * applies the options; recycle sets the client to null again. Each fix the SDK reports goes to
 * setBaiduLocation, which stores it and notifies the listener only when it differs from the stored
 * one.
 */
package com.ixmevio.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixmevio.utils.AndroidUtils;

public class BaiduLocationManager implements ILocationManager {

	private static final String TAG = "BaiduLocationManager";

	private LocationClient mLocationClient;

	private BaiduLocation mBaiduLocation;

	private BDLocationListener mListener;

	private Context mContext;

	{
		mBaiduLocation = new BaiduLocation();

		// Created once so that recycle can unregister the same listener instance that init
		// registered.
		mListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation l) {

				mBaiduLocation.setBaiduLocation(l);
			}
		};
	}

	public BaiduLocationManager(Context context) {
		// The application context is kept so the manager does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	@Override
	public void init() {

		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(mListener);

		// Loading the last known location lets getCurrentLocation return data before the first new
		// fix; a null result is ignored by isChanged.
		mBaiduLocation.setBaiduLocation(mLocationClient.getLastKnownLocation());

		initLocationManager();
	}

	private void initLocationManager() {

		// 获得定位参数
		LocationClientOption option = new LocationClientOption();

		// Battery-saving mode without GPS, a request every 5000 ms, gcj02 coordinates, and address
		// fields included in each fix.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

		option.setOpenGps(false);

		option.setScanSpan(5000);

		option.setCoorType("gcj02");

		option.setIsNeedAddress(true);

		mLocationClient.setLocOption(option);
	}

	@Override
	public void recycle() {
		stop();

		mLocationClient.unRegisterLocationListener(mListener);

		mLocationClient = null;
	}

	@Override
	public IPtLocation getCurrentLocation() {
		return mBaiduLocation;
	}

	@Override
	public void start() {
		mLocationClient.start();
	}

	@Override
	public void stop() {

		// The isStarted check lets stop and recycle run when the client was never started.
		if (mLocationClient.isStarted())
			mLocationClient.stop();
	}

	private class BaiduLocation implements IPtLocation {

		private BDLocation mLocation;

		private OnLocationChangedListener mListener;

		private boolean isChanged(BDLocation l) {

			boolean changed = false;

			// A null fix never counts as a change, so the earlier fix is kept; the first non-null
			// fix always counts, and later ones are compared with equals.
			if (l == null) {

			} else if (mLocation == null) {

				changed = l != null;
			} else
				changed = !(mLocation.equals(l));

			return changed;
		}

		public void setBaiduLocation(BDLocation l) {
			if (!isChanged(l))
				return;

			mLocation = l;

			AndroidUtils.DEBUG(TAG, "city: " + l.getCity() + " province:"
					+ l.getProvince() + " street:" + l.getStreet() +"changed:" + l.isCellChangeFlag());

			if (mListener != null)
				mListener.onLocationChanged(this);
		}

		@Override
		public double getLatitude() {
			// Until the first fix, getters return 0 for coordinates and an empty string for text.
			return mLocation != null ? mLocation.getLatitude() : 0;
		}

		@Override
		public double getLongitude() {
			return mLocation != null ? mLocation.getLongitude() : 0;
		}

		@Override
		public String getAddrStr() {
			return mLocation != null ? mLocation.getAddrStr() : "";
		}

		@Override
		public String getProvince() {
			return mLocation != null ? mLocation.getProvince() : "";
		}

		@Override
		public String getCity() {
			return mLocation != null ? mLocation.getCity() : "";
		}

		@Override
		public String getStreet() {
			return mLocation != null ? mLocation.getStreet() : "";
		}

		@Override
		public String getDistrict() {
			return mLocation != null ? mLocation.getDistrict() : "";
		}

		@Override
		public void setOnLocationChangedListener(OnLocationChangedListener l) {
			// Only one listener is held: setting a new one replaces the old, and null stops
			// notifications.
			this.mListener = l;
		}

	}
}
