package com.ixmevio.context;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixmevio.utils.PhoneInfo;
import com.melronix.utils.DeviceUtils;
import com.melronix.utils.NetUtils;
import com.melronix.utils.SystemInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * PhoneInfo plus what the requests send about the device: ids, network, address and phone number.
 * Values the system does not give are "".
 */
public class AndroidPhoneInfo extends PhoneInfo {

    public AndroidPhoneInfo(Context context) {
        super(context);
    }

    public String getAndroidID() {
        String id = SystemInfo.getAndroidUniqueId(mContext);
        return id == null ? "" : id;
    }

    /**
     * The Android id, or an id built from the device's build properties when there is none.
     */
    public String getDeviceId() {
        String id = getAndroidID();
        return TextUtils.isEmpty(id) ? DeviceUtils.getMyUUID() : id;
    }

    /**
     * Tells this install on this device to the server when it asks for a client id.
     */
    public String getAppClientTag() {
        return getPackageName() + "_" + getDeviceId();
    }

    /**
     * The ConnectivityManager type of the active network as text, "-1" when offline.
     */
    public String getNetworkType() {
        return String.valueOf(NetUtils.getNetworkTypeId(mContext));
    }

    public String getMac() {
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of this device that is not the loopback one.
     */
    public String getlocalip() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }

    public String getPhoneNum() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String num = tm == null ? null : tm.getLine1Number();
            return num == null ? "" : num;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
