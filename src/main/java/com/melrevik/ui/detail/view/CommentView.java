package com.melrevik.ui.detail.view;

import com.melrevik.data.model.AllCount;
import com.melrevik.data.model.CommentCount;
import com.melrevik.data.model.CommentDetailInfo;

import java.util.List;

/**
 * A page that lists an app's comments and lets the user post one.
 */
public interface CommentView {

    void showComments(List<CommentDetailInfo> comments, boolean isLoadMore);

    void showCommentsRate(AllCount allCount);

    void showCommentCount(CommentCount commentCount);

    void showNoCommentView();

    void showErrorView(int errorCode);

    void showLoadMoreView();

    void showFootLoadingView();

    void hideFootLoadingView();

    void showFootReachBottonView();

    void hideLoadingView();

    void showTipScoreView();

    void hideTipScoreView();

    void hideScoreView();

    void cleanCommentView();

    void showLoginDialog();

    void showCommentDialog();
}
