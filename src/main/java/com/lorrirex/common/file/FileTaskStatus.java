package com.lorrirex.common.file;

/**
 * 传输任务的状态 (T_File_Transfer.Task_Status 存 ordinal)
 */
public enum FileTaskStatus {
    Running, Paused, Completed
}
