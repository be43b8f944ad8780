// Stand-in for Baidu location's BDLocation (com.baidu.location): one location, with its address when asked for.
package com.baidu.location;

import android.text.TextUtils;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    BDLocation(double latitude, double longitude, String province, String city, String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Province, city, district and street joined; null without an address.
     */
    public String getAddrStr() {
        if (province == null) {
            return null;
        }
        return province + (TextUtils.equals(province, city) ? "" : city) + district + street;
    }

    /** Whether the cell tower changed since the last answer; none is watched here. */
    public boolean isCellChangeFlag() {
        // This stub always gives false, whereas Baidu's BDLocation reports a real change of cell
        // tower.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BDLocation)) {
            return false;
        }
        BDLocation l = (BDLocation) o;
        return latitude == l.latitude && longitude == l.longitude && TextUtils.equals(province, l.province)
                && TextUtils.equals(city, l.city) && TextUtils.equals(district, l.district)
                && TextUtils.equals(street, l.street);
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}
