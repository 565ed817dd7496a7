/*
 * Presenter that sends a covenantClass to SubmitAboutClassModel. It shows loading before the call
 * and registers itself as the model's listener, so the outcome comes back to the view through the
 * two callbacks below.
 */
package com.pelvolix.hometeacher.presenter;

import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.model.SubmitAboutClassModel;
import com.pelvolix.hometeacher.view.viewinterface.ViewBaseInterface;

public class SubmitAboutClassPS implements SubmitDataInterface<covenantClass>,OnSubnitListener<String> {
    private ViewBaseInterface vBInterface;
    private SubmitAboutClassModel sACModel;

    public SubmitAboutClassPS(ViewBaseInterface v) {
        vBInterface = v;
        sACModel = new SubmitAboutClassModel();
    }

    /**
     * The result string is not passed to the view; success only hides the loading indicator.
     */
    @Override
    public void onSuccess(String data) {
        vBInterface.hideLoading();
    }

    @Override
    public void onError(Exception e) {
        vBInterface.showError(e);
    }

    @Override
    public void setSubmitData(covenantClass dataBean) {
        vBInterface.showLoading();
        sACModel.submitData(dataBean,this);
    }
}
