// Stand-in for the Baidu map SDK's map view: a FrameLayout that places the map's markers and info window around its centre and pans on drags.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loaded, dragging;
    private float downX, downY;
    private LatLng downTarget;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike the SDK's map view, which needs them to pause,
     * resume and free its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * No scale bar or zoom buttons are drawn, so this call and showZoomControls change nothing,
     * unlike in the SDK.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void setLogoPosition(LogoPosition position) {
    }

    // pixels per degree: a 256 dp world at zoom 0, doubling with each level
    private double scale() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom) / 360;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.mapLoadedCallback != null) {
                        map.mapLoadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Marker marker : map.markers) {
            place(marker.view, marker.options.position, 0);
        }
        if (map.infoWindow != null) {
            place(map.infoWindow.view, map.infoWindow.position, map.infoWindow.yOffset);
        }
    }

    // the view's bottom centre goes yOffset px below the point
    private void place(View view, LatLng position, int yOffset) {
        LatLng target = map.status.target;
        int x = (int) (getWidth() / 2 + (position.longitude - target.longitude) * scale()) - view.getMeasuredWidth() / 2;
        int y = (int) (getHeight() / 2 - (position.latitude - target.latitude) * scale()) + yOffset - view.getMeasuredHeight();
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) {
            map.mapTouchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning is handled; the SDK's map also zooms on pinch and double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTarget = map.status.target;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    map.startChange();
                }
                map.changeStatus(new MapStatus(new LatLng(downTarget.latitude + (event.getY() - downY) / scale(),
                        downTarget.longitude - (event.getX() - downX) / scale()), map.status.zoom));
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.finishChange();
                }
                break;
        }
        return true;
    }
}
