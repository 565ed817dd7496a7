/*
 * Pairs two _User references, user and userStudent, in one Bmob record; the setters store any
 * value, with no check that the two differ or are non-null.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class MyStudents extends BmobObject {
    private _User user;
    private _User userStudent;

    public _User getUserStudent() {
        return userStudent;
    }

    public void setUserStudent(_User userStudent) {
        this.userStudent = userStudent;
    }

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }
}
