/*
 * Callback for list-returning models; the models shown pass null to onSuccess when no rows match.
 */
package com.pelvolix.hometeacher.presenter;

import java.util.List;

public interface OnGetDataListener<T> {
    void onSuccess(List<T> data);
    void onError(Exception e);
}
