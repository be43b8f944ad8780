// Stand-in for Baidu location's LocationClient (com.baidu.location): answers the registered listeners, on the main thread, with the location that the system property "baidu.location" gives ("latitude,longitude,province,city,district,street").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The setting that gives the location. */
    public static final String LOCATION_PROPERTY = "baidu.location";

    private static final String DEFAULT_LOCATION = "39.915119,116.403963,北京市,北京市,东城区,东长安街";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

    private LocationClientOption mOption = new LocationClientOption();

    private BDLocation mLastLocation;

    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            mLastLocation = readLocation(mOption.isNeedAddress);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
                l.onReceiveLocation(mLastLocation);
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * The last location answered, or null before the first answer.
     */
    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocate);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private static BDLocation readLocation(boolean withAddress) {
        // The location comes from a system property or a fixed default, not from GPS, network or
        // cell positioning as in Baidu's client, and the coordinate type, GPS and mode options are
        // ignored.
        String[] cells = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", -1);
        double latitude = Double.parseDouble(cells[0].trim());
        double longitude = Double.parseDouble(cells[1].trim());
        if (!withAddress) {
            return new BDLocation(latitude, longitude, null, null, null, null);
        }
        return new BDLocation(latitude, longitude, cells[2], cells[3], cells[4], cells[5]);
    }
}
