/*
 * Stores one comment as a Bmob record: the comment text plus references to two _User objects,
 * userTeacher and userStudent.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

public class UserComment extends BmobObject {
    private _User userTeacher;
    private _User userStudent;
    /**
     * Plain text, with no length limit or emptiness check in this class.
     */
    private String commentContent;

    public _User getUserTeacher() {
        return userTeacher;
    }

    public void setUserTeacher(_User userTeacher) {
        this.userTeacher = userTeacher;
    }

    public _User getUserStudent() {
        return userStudent;
    }

    public void setUserStudent(_User userStudent) {
        this.userStudent = userStudent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
