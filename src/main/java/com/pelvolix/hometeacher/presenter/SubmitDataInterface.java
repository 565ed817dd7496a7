/*
 * Entry point that presenters expose to views: the view hands over the bean, and the presenter
 * starts the model call.
 */
package com.pelvolix.hometeacher.presenter;

public interface SubmitDataInterface<T> {
    //点击模型层开启提交消息
    void setSubmitData(T dataBean);
}
