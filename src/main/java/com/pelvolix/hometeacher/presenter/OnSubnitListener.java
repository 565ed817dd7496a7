/*
 * Callback for submit models, carrying one result value or the exception.
 */
package com.pelvolix.hometeacher.presenter;

public interface OnSubnitListener<T> {
    void onSuccess(T data);
    void onError(Exception e);
}
