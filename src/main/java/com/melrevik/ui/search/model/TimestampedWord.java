/*
 * Stores a URL-encoded word with a timestamp and orders such words by timestamp, ascending.
 */
package com.melrevik.ui.search.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class TimestampedWord implements Comparable {

    public String encodedWord;
    public long timestamp;

    /**
     * Encodes with the platform default charset; if that encoding throws, the exception is printed
     * and encodedWord stays null.
     */
    public TimestampedWord(String word, long timestamp) {
        try {
            this.encodedWord = URLEncoder.encode(word, Charset.defaultCharset().name());  // 对文字进行编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.timestamp = timestamp;
    }

    /**
     * Example: timestamps 5 and 3 give 1, equal timestamps give 0; a null argument gives -1.
     */
    public int compareByTimestamp(TimestampedWord another) {
        if (another == null) {
            return -1;
        } else if (this.timestamp > another.timestamp) {
            return 1;
        } else if (this.timestamp == another.timestamp) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Casts the raw argument, so comparing with anything other than a TimestampedWord throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByTimestamp((TimestampedWord) another);
    }

}
