package com.melrevik.data.legacy;

/**
 * Setters for the message, code and URL of a legacy response.
 */
public interface ResponseCluster {

    void setMsg(String msg);

    void setResponseCode(int responseCode);

    void setUrl(String url);
}
