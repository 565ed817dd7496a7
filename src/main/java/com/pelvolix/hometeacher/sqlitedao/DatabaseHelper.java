/*
 * ORMLite helper for the local message database, version 1; on first creation it builds one table
 * for each class in TABLES.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地消息数据库，保存系统消息和四类服务消息
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * onCreate runs only when the database file is new, so a class added here gets no table on
     * existing installs while onUpgrade stays empty.
     */
    private static final Class<?>[] TABLES = {MySystemMessage.class, MyServiceStudyMessage.class,
            MyServiceEducationMessage.class, MyServiceLifeMessage.class, MyServiceSchoolMessage.class};

    public DatabaseHelper(Context context) {
        super(context, "hometeacher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
