/*
 * Plain bean describing one transfer: its guid, direction, security level, URL, module code,
 * status, block counts, start and end times, size and local path. FileManager reads the guid and
 * path, and FileTransferDbHelper maps each field to a column.
 */
package com.lorrirex.common.file;

import com.lorrirex.common.enums.FileSecurityLevel;

import java.util.Date;

/**
 * 一个文件传输任务, 对应 T_File_Transfer 的一行
 */
public class FileTransferItem {
    private String mGuid;
    /**
     * Together with the guid this selects the database row, so one guid can have both an upload
     * row and a download row.
     */
    private boolean mDownload;
    private FileSecurityLevel mSecurityLevel;
    private String mUrl;
    private String mModuleCode;
    private FileTaskStatus mTaskStatus;
    /**
     * The block counts are ints, while the byte size is a long.
     */
    private int mBlockTotalSize;
    private int mBlockCurrentSize;
    private Date mStartTime;
    private Date mEndTime;
    private long mFileSize;
    private String mFilePath;

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public boolean isDownload() {
        return mDownload;
    }

    public void setDownload(boolean download) {
        mDownload = download;
    }

    public FileSecurityLevel getSecurityLevel() {
        return mSecurityLevel;
    }

    public void setSecurityLevel(FileSecurityLevel securityLevel) {
        mSecurityLevel = securityLevel;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public void setModuleCode(String moduleCode) {
        mModuleCode = moduleCode;
    }

    public FileTaskStatus getTaskStatus() {
        return mTaskStatus;
    }

    public void setTaskStatus(FileTaskStatus taskStatus) {
        mTaskStatus = taskStatus;
    }

    public int getBlockTotalSize() {
        return mBlockTotalSize;
    }

    public void setBlockTotalSize(int blockTotalSize) {
        mBlockTotalSize = blockTotalSize;
    }

    public int getBlockCurrentSize() {
        return mBlockCurrentSize;
    }

    public void setBlockCurrentSize(int blockCurrentSize) {
        mBlockCurrentSize = blockCurrentSize;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Date startTime) {
        mStartTime = startTime;
    }

    public Date getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Date endTime) {
        mEndTime = endTime;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    // 文件扩展名 (不含点), 取自文件路径
    public String getFileExtension() {
        if (mFilePath == null)
            return "";
        // Only the part after the last '/' is examined, so a dot in a folder name is ignored:
        // "/a.b/file" gives "".
        String name = mFilePath.substring(mFilePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The last dot wins: "photo.tar.gz" gives "gz", "README" gives "", ".profile" gives
        // "profile" and "name." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
