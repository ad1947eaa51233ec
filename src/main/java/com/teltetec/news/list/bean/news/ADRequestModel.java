/*
 * Describes one HTTP request used in ad reporting through its method, url and header and body maps
 * with Object values. Java serialization succeeds only if those map values are serializable too.
 */
package com.teltetec.news.list.bean.news;

import com.teltetec.utils.INoProGuard;

import java.io.Serializable;
import java.util.Map;

/**
 * 广告联网用对应实体类
 */
public class ADRequestModel implements INoProGuard, Serializable{

    public String method;
    public String url;
    public Map<String, Object> headers;
    public Map<String, Object> body;

}
