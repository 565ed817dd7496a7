// Stands in for the Bmob SDK's entry point: the whole backend is one JSON store in the app's files dir.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

public class Bmob {
    private static Context context;
    private static JSONObject store;
    static BmobUser current;

    /**
     * The appId is ignored and nothing goes over the network, whereas the SDK uses the application
     * ID to reach the app's cloud backend.
     */
    public static void initialize(Context context, String appId) {
        Bmob.context = context;
        store = null;
        current = null;
    }

    static synchronized JSONObject store() {
        if (store == null) {
            try {
                File f = new File(context.getFilesDir(), "bmob.json");
                if (f.exists()) {
                    store = new JSONObject(read(new FileInputStream(f)));
                } else {
                    JSONObject tables = new JSONObject(read(Bmob.class.getResourceAsStream("seed.json")));
                    for (Iterator<String> it = tables.keys(); it.hasNext(); ) {
                        JSONArray rows = tables.getJSONArray(it.next());
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i).put("createdAt", now()).put("updatedAt", now());
                            String image = row.optString("imageUrl", null);
                            if (image != null) {
                                row.put("imageUrl", copy(Bmob.class.getResourceAsStream(image), image).getAbsolutePath());
                            }
                        }
                    }
                    store = new JSONObject().put("tables", tables);
                    commit();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return store;
    }

    static synchronized void commit() {
        try {
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "bmob.json"));
            out.write(store.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized JSONArray table(String name) {
        JSONObject tables = store().optJSONObject("tables");
        if (!tables.has(name)) {
            put(tables, name, new JSONArray());
        }
        return tables.optJSONArray(name);
    }

    static JSONObject find(String table, String objectId) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString("objectId").equals(objectId)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static File copy(InputStream in, String name) throws IOException {
        File dir = new File(context.getFilesDir(), "bmob");
        dir.mkdirs();
        File file = new File(dir, newId() + "_" + name);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
