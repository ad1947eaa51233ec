package com.app.cache;

/**
 * A use case that is given the searched keyword before it runs.
 */
public interface SearchKeywordSink {

    void setKeyword(String keyword);
}
