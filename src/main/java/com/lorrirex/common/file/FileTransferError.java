/*
 * Pairs a failed transfer's guid with its error text; both are fixed when the object is
 * constructed.
 */
package com.lorrirex.common.file;

/**
 * 传输出错的消息 (Handler 消息 10100021 的 obj)
 */
public class FileTransferError {
    private final String mGuid;
    private final String mMessage;

    public FileTransferError(String guid, String message) {
        mGuid = guid;
        mMessage = message;
    }
}
