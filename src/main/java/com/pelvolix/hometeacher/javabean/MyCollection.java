/*
 * Links a _User to one saved message entry, which is described by its type, title, URL and picture
 * URL, and stores the pair as a Bmob record.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class MyCollection extends BmobObject {
    private _User user;
    private String messageType;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * This field is declared in the middle of the class, after its accessors, but its position
     * makes no difference in Java, and it is stored like the other fields.
     */
    private String pictureUrl;

    public _User getUser() {
        return user;
    }

    public void setUser(_User user) {
        this.user = user;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * Like pictureUrl, these fields are declared after the accessors that read and write them.
     */
    private String messageUrl;
    private String messageTitle;
}
