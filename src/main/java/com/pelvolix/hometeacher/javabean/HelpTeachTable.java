/*
 * Describes one tutoring request posted by a user, stored as a Bmob record: the linked _User plus
 * subject, sex, profession, price, phone number, grade and address, all kept as text. Every setter
 * only stores its argument, so values are neither checked nor trimmed, and null is accepted.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class HelpTeachTable extends BmobObject {
    private _User user;
    private String teachSubject;
    private String teachSex;
    private String teachProfession;
    /**
     * The price is text, not a number; nothing in this class parses it, so any string is kept
     * exactly as given.
     */
    private String teachPrice;
    private String teachPhoneNumber;

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    public String getTeachSubject() {
        return teachSubject;
    }

    public void setTeachSubject(String teachSubject) {
        this.teachSubject = teachSubject;
    }
    public String getTeachSex() {
        return teachSex;
    }

    public void setTeachSex(String teachSex) {
        this.teachSex = teachSex;
    }

    public String getTeachProfession() {
        return teachProfession;
    }

    public void setTeachProfession(String teachProfession) {
        this.teachProfession = teachProfession;
    }

    public String getTeachPrice() {
        return teachPrice;
    }

    public void setTeachPrice(String teachPrice) {
        this.teachPrice = teachPrice;
    }

    public String getTeachPhoneNumber() {
        return teachPhoneNumber;
    }

    public void setTeachPhoneNumber(String teachPhoneNumber) {
        this.teachPhoneNumber = teachPhoneNumber;
    }

    public String getTeachGrade() {
        return teachGrade;
    }

    public void setTeachGrade(String teachGrade) {
        this.teachGrade = teachGrade;
    }

    public String getTeachAddress() {
        return teachAddress;
    }

    public void setTeachAddress(String teachAddress) {
        this.teachAddress = teachAddress;
    }

    /**
     * These are declared after the accessors that use them, but field order has no effect on
     * access in Java, so they behave like the fields above.
     */
    private String teachGrade;
    private String teachAddress;
}
