/*
 * Request bean for one upload packet: the file guid, module code, type, size, security level,
 * compression, packet count and position, and the packet content.
 */
package com.lorrirex.common.data;

/**
 * 文件服务的一个上传数据包 (64 KiB 一块, content 为 Base64)
 */
public class FileDataParam extends DataParam {
    /**
     * Every field is a String, including size, count and position, so callers convert numbers to
     * text before setting them; all fields start null.
     */
    private String mGuid;
    private String mCompressType;
    private String mModuleCode;
    private String mFileType;
    private String mFileSize;
    private String mFileSecurityLevel;
    private String mDataPacketCount;
    private String mDataPacketCurrent;
    private String mContent;

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * Compression and security level are also held as text here, while CompressType and
     * FileSecurityLevel expose int codes through value().
     */
    public String getCompressType() {
        return mCompressType;
    }

    public void setCompressType(String compressType) {
        mCompressType = compressType;
    }

    public String getModuleCode() {
        return mModuleCode;
    }

    public void setModuleCode(String moduleCode) {
        mModuleCode = moduleCode;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public String getFileSecurityLevel() {
        return mFileSecurityLevel;
    }

    public void setFileSecurityLevel(String fileSecurityLevel) {
        mFileSecurityLevel = fileSecurityLevel;
    }

    public String getDataPacketCount() {
        return mDataPacketCount;
    }

    public void setDataPacketCount(String dataPacketCount) {
        mDataPacketCount = dataPacketCount;
    }

    public String getDataPacketCurrent() {
        return mDataPacketCurrent;
    }

    public void setDataPacketCurrent(String dataPacketCurrent) {
        mDataPacketCurrent = dataPacketCurrent;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
