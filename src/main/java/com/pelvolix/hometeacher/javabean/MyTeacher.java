/*
 * Pairs two _User references, user and userTeacher, in one Bmob record; the setters store any
 * value, including null or the same user twice.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class MyTeacher extends BmobObject {
    private _User user;

    public _User getUserTeacher() {
        return userTeacher;
    }

    public void setUserTeacher(_User userTeacher) {
        this.userTeacher = userTeacher;
    }

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    private _User userTeacher;
}
