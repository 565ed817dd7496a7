/*
 * Presenter that links a view to GetCovenantClassDataModel. setSubmitData shows loading and starts
 * the query with this presenter as the listener. The model's callback then hides loading and
 * passes the list, which may be null, on to the view's getAboutClassData. Errors go to showError.
 */
package com.pelvolix.hometeacher.presenter;

import com.baidu.mapapi.model.LatLng;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.model.GetCovenantClassDataModel;
import com.pelvolix.hometeacher.view.viewinterface.ViewGetDataInterface;

import java.util.List;

public class GetCovenantClassListPS implements SubmitDataInterface<LatLng>,OnGetDataListener<covenantClass>  {
    private GetCovenantClassDataModel gCCDModel;
    private ViewGetDataInterface vGDInterface;

    public GetCovenantClassListPS( ViewGetDataInterface vGDInterface) {
        this.vGDInterface = vGDInterface;
        gCCDModel = new GetCovenantClassDataModel();
    }

    @Override
    public void onSuccess(List<covenantClass> data) {
        vGDInterface.hideLoading();
        vGDInterface.getAboutClassData(data);
    }

    @Override
    public void onError(Exception e) {
        vGDInterface.showError(e);
    }

    @Override
    public void setSubmitData(LatLng dataBean) {
        vGDInterface.showLoading();
        gCCDModel.submitGetData(dataBean,this);
    }
}
