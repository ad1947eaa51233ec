package com.melrevik.ui.news.model;

/**
 * How many messages of the user are unread (since requestTime, the server time of the check).
 */
public class UnReadNewsData {
    public int count;
    public long requestTime;
}
