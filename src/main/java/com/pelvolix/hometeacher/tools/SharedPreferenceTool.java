/*
 * Keeps string values in the private "hometeacher" preferences file; apply() saves in the
 * background, yet a readData right after already sees the new value.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;

/**
 * 本地缓存的读写，没有存过的键读出"0"
 */
public class SharedPreferenceTool {
    private static final String FILE_NAME = "hometeacher";

    public static String readData(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void writeData(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
