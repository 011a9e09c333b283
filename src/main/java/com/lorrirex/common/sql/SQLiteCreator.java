/*
 * Contract a subclass fills in for one database: its name, its schema version, and the code that
 * creates its tables on the given SQLiteDatabase.
 */
package com.lorrirex.common.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用数据库的建表者: 库名、版本和建表语句
 */
public abstract class SQLiteCreator {
    protected final Context mContext;

    public SQLiteCreator(Context context) {
        mContext = context;
    }

    public abstract String getName();

    public abstract int getVersion();

    public abstract void onCreate(SQLiteDatabase db);
}
