/*
 * Holds one page of comment results: the reported total count, the page bean and the list of
 * comments.
 */
package com.melrevik.ui.detail.model;

import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.library.http.bean.PageBean;

import java.util.ArrayList;

public class CommentListModel {

    public int totalCount = 0;
    public PageBean page;
    public ArrayList<CommentDetailInfo> comments = new ArrayList<>();

}
