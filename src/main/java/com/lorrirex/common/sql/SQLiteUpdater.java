/*
 * Contract for one upgrade step: a subclass states its version and changes the schema from
 * oldVersion to newVersion, returning an int.
 */
package com.lorrirex.common.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用数据库的升级者
 */
public abstract class SQLiteUpdater {
    protected final Context mContext;

    public SQLiteUpdater(Context context) {
        mContext = context;
    }

    public abstract int getVersion();

    public abstract int onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
