/*
 * Presenter that fetches a teacher's comments through GetTeacherMessageAndCommentModel, taking the
 * teacher's objectId as input. It shows loading and passes itself as the listener. On success it
 * hides loading and forwards the list, which is null when empty, to the view's getAboutClassData.
 * Errors reach showError.
 */
package com.pelvolix.hometeacher.presenter;

import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.model.GetTeacherMessageAndCommentModel;
import com.pelvolix.hometeacher.view.viewinterface.ViewGetDataInterface;

import java.util.List;

public class TeacherDataMessageAndCommentPS implements SubmitDataInterface<String>,OnGetDataListener<UserComment>{
    private ViewGetDataInterface vGDInterface;
    private GetTeacherMessageAndCommentModel gTMACModel;

    public TeacherDataMessageAndCommentPS(ViewGetDataInterface v) {
        vGDInterface=v;
        gTMACModel = new GetTeacherMessageAndCommentModel();
    }
    @Override
    public void setSubmitData(String dataBean) {
        vGDInterface.showLoading();
        gTMACModel.submitGetData(dataBean,this);
    }


    @Override
    public void onSuccess(List<UserComment> data) {
        vGDInterface.hideLoading();
        vGDInterface.getAboutClassData(data);
    }

    @Override
    public void onError(Exception e) {
        vGDInterface.showError(e);
    }
}
