/*
 * Saves any Bmob object in the background and reports the result to the listener.
 */
package com.pelvolix.hometeacher.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.pelvolix.hometeacher.presenter.OnSubnitListener;

//保存一条数据到服务器，成功时返回它的objectId
public class SaveDataModel<T extends BmobObject> implements SubmitDataModel<T> {
    @Override
    public void submitData(T dataBean, final OnSubnitListener l) {
        dataBean.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                // Bmob passes a null exception on success, so exactly one listener method runs,
                // with the new objectId or with the error.
                if (e == null) {
                    l.onSuccess(objectId);
                } else {
                    l.onError(e);
                }
            }
        });
    }
}
