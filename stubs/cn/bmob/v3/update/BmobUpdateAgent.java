// Stands in for the Bmob SDK's update check: compares the app's versionCode with the newest AppVersion row of the store.
package cn.bmob.v3.update;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        JSONArray rows = Bmob.table("AppVersion");
        int newest = 0;
        for (int i = 0; i < rows.length(); i++) {
            newest = Math.max(newest, rows.optJSONObject(i).optInt("version_i"));
        }
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        final BmobUpdateListener l = listener;
        final int status = newest > current ? 0 : 1;
        if (l != null) {
            Bmob.post(new Runnable() {
                @Override
                public void run() {
                    l.onUpdateReturned(status, new UpdateResponse());
                }
            });
        }
    }
}
