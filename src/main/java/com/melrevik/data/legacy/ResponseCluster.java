package com.melrevik.data.legacy;

/**
 * A legacy response: message, code and URL of the request, and the parsing of its body.
 */
public interface ResponseCluster {

    void setMsg(String msg);

    void setResponseCode(int responseCode);

    void setUrl(String url);

    /**
     * Whether another page can be loaded after this one.
     */
    boolean hasMore();

    /**
     * Fills the fields from the raw response body.
     */
    void fill(String data) throws Exception;
}
