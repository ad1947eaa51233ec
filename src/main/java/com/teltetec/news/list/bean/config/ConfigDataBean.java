/*
 * One entry of timeoutList. Its fields have no SerializedName, so the JSON keys must equal the
 * field names url, timeouts and params.
 */
package com.teltetec.news.list.bean.config;

import com.teltetec.utils.INoProGuard;

/**
 * 显示列表 json下发
 */
public class ConfigDataBean implements INoProGuard {

    public String url;

    public TimeOutBean timeouts;

    public ConfigParamBean params;
}
