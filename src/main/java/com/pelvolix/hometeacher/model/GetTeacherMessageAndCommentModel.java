/*
 * Loads the UserComment records whose userTeacher points to the user with the given objectId,
 * newest first, and passes them to an OnGetDataListener, with null standing for no records.
 */
package com.pelvolix.hometeacher.model;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.presenter.OnGetDataListener;

import java.util.List;

public class GetTeacherMessageAndCommentModel implements SubmitGetDataModelInterface<String>{
    @Override
    public void submitGetData(String data, final OnGetDataListener listener) {
        BmobQuery<UserComment> query = new BmobQuery<>();
        // A BmobUser holding only the objectId is enough to act as the pointer value in the
        // equality filter; its other fields stay unset.
        BmobUser user = new BmobUser();
        user.setObjectId(data);
        query.addWhereEqualTo("userTeacher",user);
        query.include("userStudent");//包含用户
        // The leading minus sorts by createdAt in descending order, so the latest comment comes
        // first.
        query.order("-createdAt");
        query.findObjects(new FindListener<UserComment>() {
            @Override
            public void done(List<UserComment> list, BmobException e) {
                if (e == null) {
                    if (list.size()>0){
                        listener.onSuccess(list);
                    }else {
                        listener.onSuccess(null);
                    }
                }else {
                    listener.onError(e);
                }
            }
        });
    }
}
