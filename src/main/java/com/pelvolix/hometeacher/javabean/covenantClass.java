/*
 * Describes one arrangement request as a Bmob record. It holds the _User who made it; the
 * requested subject, sex, profession, time, price, grade and a free-text message; the place, given
 * as an address plus longitude and latitude; and a success status. Each accessor only stores or
 * returns its field without checks, so callers must supply values that agree with each other.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class covenantClass extends BmobObject {

    private _User user;
    private String subjectCovenant;
    private String sexCovenant;
    private String professionCovenant;
    private String timeCovenant;
    /**
     * Price and time are plain strings, so this class does no number or date parsing and no range
     * check.
     */
    private String priceCovenant;
    /**
     * The outcome flag is held as a String, not a boolean; it may be null until it is set, and its
     * values are compared as text.
     */
    private String isCovenantSuccess;
    /**
     * Longitude and latitude are boxed Doubles that can be null and are set one at a time.
     * addressCovenant is separate text, so nothing here keeps it matching the coordinates.
     */
    private Double location_lon;
    private Double location_lat;
    private String addressCovenant;
    private String gradeClass;
    private String customMessage;


    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public String getProfessionCovenant() {
        return professionCovenant;
    }

    public void setProfessionCovenant(String professionCovenant) {
        this.professionCovenant = professionCovenant;
    }

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    public String getGradeClass() {
        return gradeClass;
    }

    public void setGradeClass(String gradeClass) {
        this.gradeClass = gradeClass;
    }

    public String getIsCovenantSuccess() {
        return isCovenantSuccess;
    }

    public void setIsCovenantSuccess(String isCovenantSuccess) {
        this.isCovenantSuccess = isCovenantSuccess;
    }

    public Double getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(Double location_lat) {
        this.location_lat = location_lat;
    }

    public Double getLocation_lon() {
        return location_lon;
    }

    public void setLocation_lon(Double location_lon) {
        this.location_lon = location_lon;
    }

    public String getPriceCovenant() {
        return priceCovenant;
    }

    public void setPriceCovenant(String priceCovenant) {
        this.priceCovenant = priceCovenant;
    }

    public String getSexCovenant() {
        return sexCovenant;
    }

    public void setSexCovenant(String sexCovenant) {
        this.sexCovenant = sexCovenant;
    }

    public String getSubjectCovenant() {
        return subjectCovenant;
    }

    public void setSubjectCovenant(String subjectCovenant) {
        this.subjectCovenant = subjectCovenant;
    }

    public String getTimeCovenant() {
        return timeCovenant;
    }

    public void setTimeCovenant(String timeCovenant) {
        this.timeCovenant = timeCovenant;
    }

    public String getAddressCovenant() {
        return addressCovenant;
    }

    public void setAddressCovenant(String addressCovenant) {
        this.addressCovenant = addressCovenant;
    }

}
