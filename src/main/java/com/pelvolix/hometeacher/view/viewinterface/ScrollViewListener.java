/*
 * Callback that receives a CustomScrollView together with its new and previous scroll offsets.
 */
package com.pelvolix.hometeacher.view.viewinterface;

import com.pelvolix.hometeacher.view.custom.CustomScrollView;

/**
 * 类描述: 滚动接口
 */
public interface ScrollViewListener {

	void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx,
			int oldy);
}
