/*
 * Contract for models that submit one bean and report the outcome through an OnSubnitListener.
 */
package com.pelvolix.hometeacher.model;

import com.pelvolix.hometeacher.presenter.OnSubnitListener;

public interface SubmitDataModel<T> {
    void submitData(T dataBean, OnSubnitListener l);
}
