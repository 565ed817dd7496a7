// Stand-in for the Baidu location SDK's fix: a platform location with its geocoded city and address.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, addrStr, networkLocationType;

    /**
     * Here the constructor is package-private and the object is immutable; the SDK's BDLocation
     * has a public constructor and setters.
     */
    BDLocation(double latitude, double longitude, String city, String addrStr, String networkLocationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.networkLocationType = networkLocationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }
}
