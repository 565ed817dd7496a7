/*
 * Darkens a colour by scaling red, green and blue by 1 - alpha/255 and sets it, fully opaque, as
 * the status bar colour.
 */
package com.pelvolix.hometeacher.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 设置状态栏颜色，statusBarAlpha(0~255)越大颜色越暗
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // e.g. alpha 51 gives a factor of 0.8, so red 200 becomes 160.
        float a = 1 - statusBarAlpha / 255f;
        int dark = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(dark);
    }
}
