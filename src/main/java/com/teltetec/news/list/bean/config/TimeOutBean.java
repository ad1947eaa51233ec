/*
 * Holds three integer timeouts, for connect, read and write, which Gson reads by field name.
 */
package com.teltetec.news.list.bean.config;

import com.teltetec.utils.INoProGuard;

/**
 * 超时时间
 */
public class TimeOutBean implements INoProGuard {
    public int connTimeout;
    public int readTimeout;
    public int writeTimeout;
}
