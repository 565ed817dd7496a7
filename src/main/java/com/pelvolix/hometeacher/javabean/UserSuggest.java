/*
 * Feedback row for Bmob that pairs the submitting user with the suggestion text; this class only
 * sets them.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

/**
 * 用户的意见反馈
 */
public class UserSuggest extends BmobObject {
    private _User user;
    private String suggest;

    public void setUser(_User user) {
        this.user = user;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
