// Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation). LocationClient fills
// it from an Android Location: the fix type and the coordinates. The address fields stay null,
// since no geocoding service is asked.
package com.baidu.location;

public class BDLocation {
    /** No fix could be had. */
    public static final int TypeNone = 0;
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 1;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 2;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;

    public BDLocation() {
    }

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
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

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
