/*
 * Contract for a location source with start and stop control, giving out one location object whose
 * getters follow the latest fix and which can notify a single listener of changes.
 */
package com.ixmevio.location;

import com.ixmevio.objects.IObject;

public interface ILocationManager extends IObject {

	IPtLocation getCurrentLocation();

	void start();

	void stop();

	interface IPtLocation {

		double getLatitude();

		double getLongitude();

		String getAddrStr();

		String getProvince();

		String getCity();

		String getStreet();

		String getDistrict();

		void setOnLocationChangedListener(OnLocationChangedListener l);
	}

	interface OnLocationChangedListener {

		/**
		 * BaiduLocationManager passes its own live location object here rather than a copy.
		 */
		void onLocationChanged(IPtLocation location);
	}

}
