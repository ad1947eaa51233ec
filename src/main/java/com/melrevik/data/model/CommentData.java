package com.melrevik.data.model;

import com.melrevik.library.http.bean.PageListBean;

/**
 * One page of comments with the counts the server sends beside it.
 */
public class CommentData<T> extends PageListBean<T> {
    public CommentCount commentCount;
    public AllCount count;
    /** 置顶评论数 */
    public int topcount;
}
