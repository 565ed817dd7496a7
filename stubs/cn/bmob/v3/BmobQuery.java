// Stands in for the Bmob SDK's query: filters, orders and reads rows of the store that Bmob keeps; the listener's type argument names the table.
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private final List<Object[]> where = new ArrayList<>();
    private final List<String> include = new ArrayList<>();
    private String order;

    public void addWhereEqualTo(String key, Object value) {
        where.add(new Object[]{key, value instanceof BmobObject ? ((BmobObject) value).getObjectId() : value, false});
    }

    public void addWhereContains(String key, String value) {
        where.add(new Object[]{key, value, true});
    }

    public void and(List<BmobQuery<T>> queries) {
        for (BmobQuery<T> query : queries) {
            where.addAll(query.where);
        }
    }

    public void include(String key) {
        include.add(key);
    }

    public void order(String order) {
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) BmobObject.typeOf(listener);
        JSONArray rows = Bmob.table(BmobObject.tableOf(type));
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            if (matches(rows.optJSONObject(i))) {
                found.add(rows.optJSONObject(i));
            }
        }
        // Rows are sorted by a single key, comparing the optString text of the values, so numbers
        // sort as text: 10 comes before 9. The SDK's server sorts number columns by value.
        if (order != null) {
            final boolean descending = order.startsWith("-");
            final String key = descending ? order.substring(1) : order;
            if (descending) {
                Collections.reverse(found);
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int c = a.optString(key).compareTo(b.optString(key));
                    return descending ? -c : c;
                }
            });
        }
        final List<T> list = new ArrayList<>();
        for (JSONObject row : found) {
            list.add(BmobObject.fromRow(type, row, include));
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(list, null);
            }
        });
    }

    private boolean matches(JSONObject row) {
        for (Object[] w : where) {
            Object have = row.opt((String) w[0]);
            Object want = w[1];
            boolean ok;
            if ((Boolean) w[2]) {
                ok = have != null && want != null && have.toString().contains((String) want);
            } else if (have instanceof Number && want instanceof Number) {
                ok = ((Number) have).doubleValue() == ((Number) want).doubleValue();
            } else {
                ok = have == null ? want == null : have.equals(want);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, final QueryListener<T> listener) {
        Class<T> type = (Class<T>) BmobObject.typeOf(listener);
        JSONObject row = Bmob.find(BmobObject.tableOf(type), objectId);
        final T o = row == null ? null : BmobObject.fromRow(type, row, include);
        final BmobException e = row == null ? new BmobException("对象不存在: " + objectId) : null;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(o, e);
            }
        });
    }
}
