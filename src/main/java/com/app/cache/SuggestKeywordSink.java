package com.app.cache;

/**
 * A use case that is given the typed word to suggest completions for.
 */
public interface SuggestKeywordSink {

    void setKeyword(String word);
}
