// Stands in for the Bmob SDK's update check: compares the app's versionCode with the newest AppVersion row of the store,
// and for a newer row shows a plain dialog of its version and update_log that opens its path.
package cn.bmob.v3.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        JSONArray rows = Bmob.table("AppVersion");
        JSONObject newest = new JSONObject();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("version_i") > newest.optInt("version_i")) {
                newest = rows.optJSONObject(i);
            }
        }
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        final BmobUpdateListener l = listener;
        final JSONObject row = newest;
        final int status = newest.optInt("version_i") > current ? 0 : 1;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    // The listener gets an empty UpdateResponse in this stub, unlike the Bmob SDK,
                    // whose response carries the newer version's details.
                    l.onUpdateReturned(status, new UpdateResponse());
                }
                if (status == 0) {
                    new AlertDialog.Builder(context).setTitle("发现新版本 " + row.optString("version"))
                            .setMessage(row.optString("update_log"))
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(row.optString("path"))));
                                }
                            })
                            .setNegativeButton("以后再说", null).show();
                }
            }
        });
    }
}
