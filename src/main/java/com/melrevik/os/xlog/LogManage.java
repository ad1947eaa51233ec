package com.melrevik.os.xlog;

/**
 * Takes the logs to be sent.
 */
public interface LogManage {

    void putLogToQueue(BaseLog baseLog);
}
