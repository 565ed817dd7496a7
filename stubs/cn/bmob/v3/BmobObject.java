// Stands in for the Bmob SDK's row object: it saves, updates and deletes itself in the store that Bmob keeps.
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(final SaveListener<String> listener) {
        // The row is written and committed on the calling thread before save returns, and the
        // listener never gets an error, whereas the SDK sends the save over the network and can
        // report a failure.
        insert();
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(objectId, null);
            }
        });
    }

    void insert() {
        objectId = Bmob.newId();
        createdAt = updatedAt = Bmob.now();
        Bmob.table(tableOf(getClass())).put(toRow(this));
        Bmob.commit();
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    public void update(String objectId, final UpdateListener listener) {
        JSONObject row = Bmob.find(tableOf(getClass()), objectId);
        final BmobException e = row == null ? new BmobException("对象不存在: " + objectId) : null;
        if (row != null) {
            JSONObject values = toRow(this);
            values.remove("objectId");
            values.remove("createdAt");
            for (String key : keys(values)) {
                Bmob.put(row, key, values.opt(key));
            }
            Bmob.put(row, "updatedAt", Bmob.now());
            Bmob.commit();
        }
        answer(listener, e);
    }

    public void delete(String objectId, final UpdateListener listener) {
        JSONArray rows = Bmob.table(tableOf(getClass()));
        BmobException error = new BmobException("对象不存在: " + objectId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString("objectId").equals(objectId)) {
                rows.remove(i);
                Bmob.commit();
                error = null;
                break;
            }
        }
        answer(listener, error);
    }

    /** Hands an update's or delete's answer to its listener from the main looper, as the SDK's callbacks come. */
    static void answer(final UpdateListener listener, final BmobException e) {
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e);
            }
        });
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    static Class<?> typeOf(Object listener) {
        return (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static JSONObject toRow(Object o) {
        JSONObject row = new JSONObject();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                if (v instanceof BmobObject) {
                    v = ((BmobObject) v).objectId;
                } else if (v instanceof BmobFile) {
                    v = ((BmobFile) v).getFileUrl();
                }
                if (v != null) {
                    row.put(f.getName(), v);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromRow(Class<T> type, JSONObject row, List<String> include) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T o = constructor.newInstance();
            for (Field f : fields(type)) {
                Object v = row.opt(f.getName());
                Class<?> t = f.getType();
                if (v == null || f.getName().equals("password")) {
                    continue;
                } else if (BmobObject.class.isAssignableFrom(t)) {
                    JSONObject pointed = include.contains(f.getName()) ? Bmob.find(tableOf(t), (String) v) : null;
                    if (pointed == null) {
                        pointed = new JSONObject().put("objectId", v);
                    }
                    v = fromRow(t, pointed, Collections.<String>emptyList());
                } else if (t == BmobFile.class) {
                    v = new BmobFile(new File((String) v));
                } else if (t == Double.class || t == double.class) {
                    v = ((Number) v).doubleValue();
                } else if (t == Integer.class || t == int.class) {
                    v = ((Number) v).intValue();
                }
                f.set(o, v);
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
