/*
 * Base class for ResponseCluster results: the three setters store the message, response code and
 * URL in public fields that subclasses and callers read directly.
 */
package com.melrevik.data.legacy;

public abstract class BaseResponseData implements ResponseCluster {

    public String msg;
    public int responseCode;
    public String url;

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
