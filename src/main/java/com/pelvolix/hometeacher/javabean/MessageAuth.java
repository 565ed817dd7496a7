/*
 * Records one user's verification request as a Bmob record: the linked _User, the uploaded proof
 * as a BmobFile, a verification type and an auth status.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class MessageAuth extends BmobObject {
    private _User user;
    /**
     * The status is held as a String, not a boolean, so it can be null and is compared as text.
     */
    private String isAuth;
    private BmobFile authFile;
    private String authType;

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public BmobFile getAuthFile() {
        return authFile;
    }

    public void setAuthFile(BmobFile authFile) {
        this.authFile = authFile;
    }

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
