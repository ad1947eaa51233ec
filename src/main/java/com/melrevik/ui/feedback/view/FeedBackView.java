package com.melrevik.ui.feedback.view;

import com.melrevik.data.model.FeedbackDetail;

import java.util.List;

/**
 * 反馈类
 */

public interface FeedBackView {
    // 显示loading
    void showLoadingDialog();

    // 隐藏loading
    void hideLoadingDialog();

    // 没有数据
    void hasNoData(boolean b);

    // 底部加载完成
    void onBottomComplate();

    // 设置是否还有跟多状态
    void setHasMoreStatus(boolean b);

    // 显示反馈列表
    void showFeedbackList(List<FeedbackDetail> list);

    // 新的反馈
    void showNewFeedback(FeedbackDetail feedbackDetail);

    // 隐藏软键盘
    void hideSoftInput();
}
