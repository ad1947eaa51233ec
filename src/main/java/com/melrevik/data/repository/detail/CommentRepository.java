package com.melrevik.data.repository.detail;

import com.melrevik.data.model.CommentData;
import com.melrevik.data.model.CommentDetailInfo;

import rx.Observable;

/**
 * Loads the comment pages of an app and posts new comments.
 */
public interface CommentRepository {

    Observable<CommentData<CommentDetailInfo>> getCommentList(int type, int mode, int softId,
                                                              String packageName, String cvoiceId);

    /**
     * Emits the server's response code for the posted comment.
     */
    Observable<Integer> commitComment(CommentDetailInfo content, boolean isHide, int softId,
                                      String packageName, int sourceId, String cvoiceId, int grade,
                                      int star, int contentId, int isNew, String userName);
}
