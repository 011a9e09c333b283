/*
 * Uploads one local file to an HTTP file service as a background task, in blocks of 65536 bytes,
 * and can resume from a saved block count. The constructor fills in a missing upload URL and file
 * size. doInBackground then records the start, computes the block total, marks the item Running
 * and repeatedly calls uploadFile until every block is sent or the task stops. uploadFile reads
 * the block at the item's current block count, Base64-encodes it and sends it with the file's
 * metadata. On a "0000" reply a callback advances the count, stores it through
 * FileTransferDbHelper and posts a progress message to the handler. Failed sends post an error
 * message and retry after three seconds.
 */
package com.lorrirex.common.file.http;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrirex.common.core.Action;
import com.lorrirex.common.data.DataManager;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.FileDataParam;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.enums.CipherType;
import com.lorrirex.common.enums.FileSecurityLevel;
import com.lorrirex.common.file.AbsFileAsyncTask;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.file.FileTaskStatus;
import com.lorrirex.common.file.FileTransferDbHelper;
import com.lorrirex.common.file.FileTransferError;
import com.lorrirex.common.file.FileTransferItem;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.net.http.HttpClient;
import com.lorrirex.common.util.ServerTimeUtil;
import com.lorrirex.common.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The Integer result of doInBackground is the number of blocks uploaded so far, which
 * onPostExecute compares with the block total.
 */
public class FileUploadTask extends AbsFileAsyncTask<Integer, Integer> {
    private static final String TAG = "FileUploadTask";
    private FileManager mFileManager;

    private FileTransferDbHelper mFileTransferDbHelper;
    private HttpClient mHttpClient;
    private ObjectMapper mObjectMapper;

    public FileUploadTask(Context context, FileTransferItem fileTransferItem) {
        super(context, fileTransferItem);

        mFileManager = FileManager.getInstance(context);
        // A null URL falls back to the FileManager upload URL; this must happen before the
        // HttpClient below is built from it.
        if(fileTransferItem.getUrl() == null)
            fileTransferItem.setUrl(mFileManager.getUploadServiceUrl());
        // A size of zero or less means it is not known yet, so the file must exist, be a regular
        // file and be non-empty, or construction fails with IllegalArgumentException.
        if(fileTransferItem.getFileSize() <= 0){
            File file = new File(fileTransferItem.getFilePath());
            if(!file.exists())
                throw new IllegalArgumentException("file not found: " + fileTransferItem.getFilePath());
            if(!file.isFile())
                throw new IllegalArgumentException("it is not a file : " + fileTransferItem.getFilePath());
            if(file.length() == 0)
                throw new IllegalArgumentException("file length is 0: " + fileTransferItem.getFilePath());
            fileTransferItem.setFileSize(file.length());
        }
        mHttpClient = new HttpClient(fileTransferItem.getUrl());
        mObjectMapper = JsonUtil.getJsonObjectMapper();
        mFileTransferDbHelper = new FileTransferDbHelper(context);
    }

    @Override
    protected Integer doInBackground(String... params) {
        final FileTransferItem fileItem = getFileTransferItem();
        final String fileGuid = fileItem.getGuid();
        final int currentSize = fileItem.getBlockCurrentSize();
        // A null start time marks a first run: stamp server time, compute the block total and
        // insert a new row. For example, 150000 bytes / 65536 = 2.29, which rounds up to 3 blocks.
        // A resumed item only recomputes a zero total and updates its row.
        if(fileItem.getStartTime() == null){
            fileItem.setStartTime(ServerTimeUtil.getServerTime());
            fileItem.setBlockTotalSize((int) Math.ceil((1.0 * fileItem.getFileSize() / 65536.0)));
            mFileTransferDbHelper.insert(fileItem);
        } else if(fileItem.getBlockTotalSize() == 0) {
            fileItem.setBlockTotalSize((int) Math.ceil((1.0 * fileItem.getFileSize() / 65536.0)));
            mFileTransferDbHelper.update(fileGuid, false, fileItem.getFileSize(), fileItem.getBlockTotalSize());
        }

        if(fileItem.getTaskStatus() != FileTaskStatus.Running) {
            fileItem.setTaskStatus(FileTaskStatus.Running);
            mFileTransferDbHelper.update(fileGuid, false, fileItem.getTaskStatus());
        }

        // Handler messages are posted only when a handler exists and the task is still running;
        // the same check guards every later post.
        Handler mainHandler = getHandler();
        if(mainHandler != null && isRunning()){
            mainHandler.obtainMessage(10100017, fileItem).sendToTarget();
        }

        final int blockTotalSize = fileItem.getBlockTotalSize();
        String errorMsg;

        // The block count is re-read from the item on each pass because the success callback
        // advances it; a stop() ends the loop between blocks.
        while (isRunning() && getFileTransferItem().getBlockCurrentSize() < blockTotalSize){
            errorMsg = uploadFile(getContext(), getFileTransferItem(), mHttpClient
                    , new Action().new One<Integer>() {

                        @Override
                        public void invoke(Integer processIndex) {
                            // processIndex is the number of blocks now accepted, so it is both the
                            // new resume point and the progress numerator.
                            FileTransferItem item = getFileTransferItem();
                            item.setBlockCurrentSize(processIndex);
                            mFileTransferDbHelper.update(fileGuid, false, processIndex);
                            Logger.d(TAG, "Upload Progress: " + processIndex + "/" + blockTotalSize);
                            Handler mainHandler = getHandler();
                            if(mainHandler != null && isRunning())
                                mainHandler.obtainMessage(10100019, item).sendToTarget();
                        }
                    });
            // On failure, report the error and retry the same block. The loop ends early only if
            // the file has been removed, because uploadFile would otherwise fail on every pass.
            if(!Util.isNullOrEmpty(errorMsg) && isRunning()){
                mainHandler = getHandler();
                if(mainHandler != null && isRunning())
                    mainHandler.obtainMessage(10100021, new FileTransferError(fileGuid, errorMsg)).sendToTarget();
                if(!new File(getFileTransferItem().getFilePath()).exists())
                    break;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
        }

        // The count equals the total only after the last block succeeded; a stopped or aborted
        // task keeps its Paused or Running status and its saved count for a later resume.
        final int blockCurrentSize = getFileTransferItem().getBlockCurrentSize();
        if(blockCurrentSize == blockTotalSize) {
            fileItem.setTaskStatus(FileTaskStatus.Completed);
            fileItem.setEndTime(ServerTimeUtil.getServerTime());
            mFileTransferDbHelper.update(fileItem.getGuid(), false, fileItem.getTaskStatus());
            mFileTransferDbHelper.update(fileGuid, false, fileItem.getEndTime(), false);
            mainHandler = getHandler();
            if(mainHandler != null && isRunning())
                mainHandler.obtainMessage(10100020, fileItem).sendToTarget();
        }

        return blockCurrentSize;
    }

    @Override
    protected void onPostExecute(Integer blockCurrentSize) {
        super.onPostExecute(blockCurrentSize);
        if(blockCurrentSize == getFileTransferItem().getBlockTotalSize()) {
            mFileManager.finishTask(getFileGuid());
        }
        setRunning(false);
    }

    @Override
    public void stop() {
        super.stop();
        final FileTransferItem fileItem = getFileTransferItem();
        // Only a Running item becomes Paused, so stopping an already completed task does not
        // change its stored status.
        if(fileItem.getTaskStatus() == FileTaskStatus.Running) {
            fileItem.setTaskStatus(FileTaskStatus.Paused);
            mFileTransferDbHelper.update(getFileGuid(), false, fileItem.getTaskStatus());
            final Handler mainHandler = getHandler();
            if(mainHandler != null)
                mainHandler.obtainMessage(10100018, fileItem).sendToTarget();
        }
    }

    /**
     * Returns null when the block was accepted and an error message otherwise; the callback is
     * invoked only on success, with the new block count.
     */
    private String uploadFile(Context context, FileTransferItem fileItem, HttpClient httpClient,
                              Action.One<Integer> processUpdateAction) {
        String filePath = fileItem.getFilePath();
        File file = new File(filePath);
        String errorMsg = null;
        if (!file.exists()) {
            errorMsg = "File not found: " + filePath;
            Logger.e(TAG, errorMsg);
            return errorMsg;
        }

        FileInputStream fis = null;
        try {
            // The count of blocks already sent is also the zero-based index of the next block. The
            // service numbers packets from 1, hence the +1 below.
            int packetCurrent = fileItem.getBlockCurrentSize();
            FileDataParam fileDataParam = new FileDataParam();
            fileDataParam.setGuid(fileItem.getGuid());
            fileDataParam.setCompressType(String.valueOf(FileManager.COMPRESS_TYPE.value()));
            fileDataParam.setModuleCode(fileItem.getModuleCode());
            fileDataParam.setFileType(fileItem.getFileExtension());
            fileDataParam.setFileSize(String.valueOf(fileItem.getFileSize()));
            fileDataParam.setFileSecurityLevel(String.valueOf(fileItem.getSecurityLevel().value()));
            fileDataParam.setDataPacketCount(String.valueOf(fileItem.getBlockTotalSize()));
            fileDataParam.setDataPacketCurrent(String.valueOf(packetCurrent + 1));
            // Normal security is flagged as default, and Lowest is sent without a cipher; every
            // other level uses the DataManager cipher type.
            fileDataParam.setDefault(fileItem.getSecurityLevel() == FileSecurityLevel.Normal);
            fileDataParam.setCipherType(fileItem.getSecurityLevel() == FileSecurityLevel.Lowest
                    ? CipherType.None : DataManager.CIPHER_TYPE);
            byte[] block = new byte[65536];
            fis = new FileInputStream(file);
            // The cast to long keeps the offset from overflowing an int past 32768 blocks (2 GiB).
            // For example, after 2 blocks it skips 131072 bytes and sends packet 3.
            fis.skip((long) packetCurrent * 65536);
            // The last block is usually short, so only len bytes are encoded. For a 150000-byte
            // file the third read returns 150000 - 131072 = 18928 bytes.
            int len = fis.read(block, 0, 65536);
            String content = Base64.encodeToString(block, 0, len, Base64.DEFAULT);
            fileDataParam.setContent(content);

            DataResult dataResult = httpClient.send(fileDataParam);
            if("0000".equalsIgnoreCase(dataResult.getErrorCode())){
                // The reply's "iscomplete" value is only logged; progress advances on the "0000"
                // code alone.
                Map<String, String> resultMap = (Map<String, String>) mObjectMapper.readValue(dataResult.getResult(), Map.class);
                Logger.d(TAG, "Server is complete: " + "1".equals(resultMap.get("iscomplete")));
                if(processUpdateAction != null)
                    processUpdateAction.invoke(packetCurrent + 1);
            } else {
                errorMsg = "Failed to upload file: " + filePath + ", DataResult: " + dataResult;
                Logger.w(TAG, errorMsg);
            }
        } catch (Exception e) {
            errorMsg = "Failed to upload file: " + filePath;
            Logger.e(TAG, errorMsg, e);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
        }
        return errorMsg;
    }

}
