/*
 * Lets a view show or hide a loading state and report an exception.
 */
package com.pelvolix.hometeacher.view.viewinterface;

/**
 * 类描述: 视图的加载状态与错误提示
 */

public interface ViewBaseInterface {
    void showLoading();

    void hideLoading();

    void showError(final Exception te);
}
