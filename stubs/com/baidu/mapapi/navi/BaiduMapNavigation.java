// Stand-in for the Baidu map SDK's navigation: opens the route in a map app through a baidumap:// intent.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) {
        open(option, context, "walking");
    }

    public static void openBaiduMapBikeNavi(NaviParaOption option, Context context) {
        open(option, context, "riding");
    }

    /**
     * Does nothing here; the SDK's finish frees what its navigation calls opened.
     */
    public static void finish(Context context) {
    }

    private static void open(NaviParaOption option, Context context, String mode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + option.start.latitude + "," + option.start.longitude + "&destination="
                + option.end.latitude + "," + option.end.longitude + "&mode=" + mode));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
