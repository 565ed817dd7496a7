/*
 * Classifies the current connection as text or as a numeric code, both from the same active
 * NetworkInfo check.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络的类型
 */
public class NetWorkTool {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        return info != null && info.isConnected() ? info : null;
    }

    //"WIFI"，"没有网络可用"，或移动网络的名称
    public static String getNetWorkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null) {
            return "没有网络可用";
        }
        // Every non-Wi-Fi type is reported as mobile with its subtype name, e.g. "MOBILE LTE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE " + info.getSubtypeName();
    }

    //0：没有网络，1：WIFI，2：移动网络
    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
