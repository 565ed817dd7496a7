/*
 * Holds one saved address for a user as a Bmob record: the linked _User, a latitude and longitude
 * pair and the address text, each set and read through plain accessors.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class CommonAddress extends BmobObject {

    private _User user;
    /**
     * Boxed Doubles, so a coordinate that was never set stays null rather than 0.0, and the
     * getters return it unchanged.
     */
    private Double commonLat;
    private Double commonLon;
    private String address;

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    public Double getCommonLat() {
        return commonLat;
    }

    public void setCommonLat(Double commonLat) {
        this.commonLat = commonLat;
    }

    public Double getCommonLon() {
        return commonLon;
    }

    public void setCommonLon(Double commonLon) {
        this.commonLon = commonLon;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
