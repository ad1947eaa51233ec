package com.app.cache;

/**
 * The total comment count shown on an app detail page.
 */
public class CommentTotalEvent {
    public final int total;
    public final int sid;

    public CommentTotalEvent(int total, int sid) {
        this.total = total;
        this.sid = sid;
    }
}
