/*
 * Writes T_File_Transfer rows through the database opened by BaseApplication. insert writes a full
 * row from a FileTransferItem; each public update overload fills a subset of columns and goes
 * through one private update that matches rows on Guid and Is_Download.
 */
package com.lorrirex.common.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.util.DateUtil;

import java.util.Date;

/**
 * 读写应用数据库中的 T_File_Transfer 表 (表由应用的 SQLiteCreator 建立)
 */
public class FileTransferDbHelper {
    private static final String TABLE = "T_File_Transfer";
    private static final String WHERE = "Guid=? AND Is_Download=?";
    private final SQLiteDatabase mDb;

    public FileTransferDbHelper(Context context) {
        // The application context must be a BaseApplication subclass, or this cast throws
        // ClassCastException.
        mDb = ((BaseApplication) context.getApplicationContext()).getDatabase();
    }

    public void insert(FileTransferItem item) {
        ContentValues values = new ContentValues();
        values.put("Guid", item.getGuid());
        values.put("Is_Download", item.isDownload() ? 1 : 0);
        // The security level is stored as its value() code and the task status as its ordinal;
        // null enums stay null, and reordering FileTaskStatus would change what the stored numbers
        // mean.
        values.put("Security_Level", item.getSecurityLevel() == null ? null : item.getSecurityLevel().value());
        values.put("URL", item.getUrl());
        values.put("Module_Code", item.getModuleCode());
        values.put("Task_Status", item.getTaskStatus() == null ? null : item.getTaskStatus().ordinal());
        values.put("Block_Total_Size", item.getBlockTotalSize());
        values.put("Block_Current_Size", item.getBlockCurrentSize());
        // Dates go through format, which keeps null as null and otherwise uses
        // DateUtil.formatDate.
        values.put("Start_Time", format(item.getStartTime()));
        values.put("End_Time", format(item.getEndTime()));
        values.put("File_Size", item.getFileSize());
        values.put("File_Path", item.getFilePath());
        mDb.insert(TABLE, null, values);
    }

    public void update(String guid, boolean isDownload, FileTaskStatus status) {
        ContentValues values = new ContentValues();
        // For example, update(guid, true, Completed) writes Task_Status 2, the ordinal of
        // Completed after Running and Paused.
        values.put("Task_Status", status.ordinal());
        update(guid, isDownload, values);
    }

    public void update(String guid, boolean isDownload, int blockCurrentSize) {
        ContentValues values = new ContentValues();
        values.put("Block_Current_Size", blockCurrentSize);
        update(guid, isDownload, values);
    }

    // isStartTime 为 false 时写结束时间
    public void update(String guid, boolean isDownload, Date time, boolean isStartTime) {
        ContentValues values = new ContentValues();
        values.put(isStartTime ? "Start_Time" : "End_Time", format(time));
        update(guid, isDownload, values);
    }

    public void update(String guid, boolean isDownload, long fileSize, int blockTotalSize) {
        ContentValues values = new ContentValues();
        values.put("File_Size", fileSize);
        values.put("Block_Total_Size", blockTotalSize);
        update(guid, isDownload, values);
    }

    private void update(String guid, boolean isDownload, ContentValues values) {
        // Is_Download is matched as "1" or "0", the same values insert writes; when no row
        // matches, nothing changes.
        mDb.update(TABLE, values, WHERE, new String[]{guid, isDownload ? "1" : "0"});
    }

    private static String format(Date date) {
        return date == null ? null : DateUtil.formatDate(date);
    }
}
