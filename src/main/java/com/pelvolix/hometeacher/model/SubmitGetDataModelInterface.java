/*
 * Contract for models that take a query argument and return a list through an OnGetDataListener.
 */
package com.pelvolix.hometeacher.model;

import com.pelvolix.hometeacher.presenter.OnGetDataListener;

public interface SubmitGetDataModelInterface<T> {
    void submitGetData(T dataBean, OnGetDataListener l);
}
