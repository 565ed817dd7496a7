/*
 * Carries one advertisement entry as a Bmob record: an image URL to show, a content type and a
 * content string given as a URL, with accessors that only store and return them.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class Image_Advertisement extends BmobObject {
    private String contentType;
    private String urlContent;
    private String imageUrl;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
