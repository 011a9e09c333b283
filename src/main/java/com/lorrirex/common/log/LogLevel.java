package com.lorrirex.common.log;

/**
 * 日志级别, 由低到高
 */
public enum LogLevel {
    V, D, I, W, E
}
