/*
 * ScrollView that reports each scroll change to one optional listener after the base class has
 * handled it.
 */
package com.pelvolix.hometeacher.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pelvolix.hometeacher.view.viewinterface.ScrollViewListener;

/**
 * 可以监听滚动的ScrollView
 */
public class CustomScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    /**
     * Only the constructor used for XML inflation is provided.
     */
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A later call replaces the listener; null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
