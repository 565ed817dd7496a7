/*
 * Presenter that sends a HelpTeachTable to SubmitHelpTeachModel and reports back to the view, with
 * itself registered as the model's listener.
 */
package com.pelvolix.hometeacher.presenter;

import com.pelvolix.hometeacher.javabean.HelpTeachTable;
import com.pelvolix.hometeacher.model.SubmitHelpTeachModel;
import com.pelvolix.hometeacher.view.viewinterface.ViewBaseInterface;

public class SubmitHelpTeachPS implements SubmitDataInterface<HelpTeachTable>,
        OnSubnitListener<String> {
    private SubmitHelpTeachModel sHTModel;
    private ViewBaseInterface vBInterface;

    public SubmitHelpTeachPS(ViewBaseInterface v) {
        vBInterface = v;
        sHTModel = new SubmitHelpTeachModel();
    }

    /**
     * Loading is shown before the model call, so the indicator is on while the submission runs.
     */
    @Override
    public void setSubmitData(HelpTeachTable dataBean) {
        vBInterface.showLoading();
        sHTModel.submitData(dataBean,this);
    }

    /**
     * Only hides loading; the returned string is not used.
     */
    @Override
    public void onSuccess(String data) {
        vBInterface.hideLoading();
    }

    @Override
    public void onError(Exception e) {
        vBInterface.showError(e);
    }
}
