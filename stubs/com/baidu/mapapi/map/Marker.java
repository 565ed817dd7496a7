// Stand-in for the Baidu map SDK's marker: an icon view at a point, with its extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

public class Marker {
    final MarkerOptions options;
    final ImageView view;

    Marker(MarkerOptions options, ImageView view) {
        this.options = options;
        this.view = view;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }
}
