package com.lorrirex.common.log;

/**
 * 文件日志的设置. DIR_PATH 为 null 时不写文件
 */
public class LogConfig {
    // 写入文件的最低级别
    public static LogLevel LOWEST_LEVEL = LogLevel.V;
    public static String DIR_PATH = null;
    // 单个文件的最大字节数
    public static int FILE_MAX_SIZE = 1024 * 1024;
    public static int FILE_MAX_NUMBER = 10;
    public static int FILE_SAVE_DAYS = 7;
}
