/*
 * Extends the loading and error contract with a callback that delivers a typed data list.
 */
package com.pelvolix.hometeacher.view.viewinterface;

import java.util.List;

/**
 * 类描述: 将获取到的数据列表交给视图
 */

public interface ViewGetDataInterface<T> extends ViewBaseInterface {
	void getAboutClassData(List<T> list);
}
