package com.app.cache;

import com.melrevik.data.model.CommentDetailInfo;

/**
 * Posted when the user's comment on an app has been accepted.
 */
public class CommentAddedEvent {
    public final String appTitle;
    public final CommentDetailInfo comment;

    public CommentAddedEvent(String appTitle, CommentDetailInfo comment) {
        this.appTitle = appTitle;
        this.comment = comment;
    }
}
