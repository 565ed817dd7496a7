/*
 * Extends BmobUser, Bmob's account class, with profile fields such as role, sex, location, city,
 * school and ability. The other records in this package, such as addresses, comments, requests and
 * pairings, refer to users through this type.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobUser;

public class _User extends BmobUser {
    /**
     * The role marker is held as text; no set of allowed values is enforced here, so any string or
     * null can be stored.
     */
    private String teacher_or_student;
    private String sex;
    /**
     * The current position is held as boxed Doubles, so either one can be null when no location
     * has been set. Longitude and latitude are set separately, so nothing keeps the pair, or
     * current_address, in step.
     */
    private Double current_longitude;
    private Double current_latitude;
    private String current_address;
    private String city;
    /**
     * The head image is kept as a URL string, not as a file object.
     */
    private String userHeadUrl;
    private String ability;
    private String teachLevel;
    private String userSchool;

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getTeachLevel() {
        return teachLevel;
    }

    public void setTeachLevel(String teachLevel) {
        this.teachLevel = teachLevel;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getTeacher_or_student() {
        return teacher_or_student;
    }

    public void setTeacher_or_student(String teacher_or_student) {
        this.teacher_or_student = teacher_or_student;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Double getCurrent_longitude() {
        return current_longitude;
    }

    public void setCurrent_longitude(Double current_longitude) {
        this.current_longitude = current_longitude;
    }

    public Double getCurrent_latitude() {
        return current_latitude;
    }

    public void setCurrent_latitude(Double current_latitude) {
        this.current_latitude = current_latitude;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public void setCurrent_address(String current_address) {
        this.current_address = current_address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
