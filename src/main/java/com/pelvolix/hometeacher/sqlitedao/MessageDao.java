/*
 * Reads one local message table a page at a time, newest id first; each call opens and closes its
 * own DatabaseHelper.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

/**
 * 分页读取一类本地消息，最新的在前
 */
public class MessageDao<T> {
    private Context context;
    private Class<T> table;

    public MessageDao(Context context, Class<T> table) {
        this.context = context;
        this.table = table;
    }

    /**
     * 读取第start到end-1条；第一页没有数据时是空列表，之后的页没有数据时返回null
     */
    public List<T> getMessageList(int start, int end) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            // Example: start 20, end 30 gives offset 20, limit 10, the 21st to 30th newest rows.
            List<T> list = helper.getDao(table).queryBuilder().orderBy("id", false)
                    .offset((long) start).limit((long) (end - start)).query();
            return list.isEmpty() && start > 0 ? null : list;
        } catch (SQLException e) {
            e.printStackTrace();
            // A query error also yields null, like an empty later page.
            return null;
        } finally {
            helper.close();
        }
    }
}
