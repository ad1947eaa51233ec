package com.app.cache;

/**
 * The number of comments of an app, posted when a comment list has loaded.
 */
public class CommentCountEvent {
    private final int count;
    private final int sid;

    public CommentCountEvent(int count, int sid) {
        this.count = count;
        this.sid = sid;
    }

    public int getCount() {
        return count;
    }

    public int getSid() {
        return sid;
    }
}
