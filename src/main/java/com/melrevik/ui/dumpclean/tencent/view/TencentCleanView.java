package com.melrevik.ui.dumpclean.tencent.view;

/**
 * The WeChat/QQ clean screen as its presenter sees it. The presenter calls these from background
 * threads too.
 */
public interface TencentCleanView {

    /**
     * "clean_wechat" or "clean_qq".
     */
    String getAction();

    void updateData(boolean update);

    void changeDivider();

    void stopAnim();

    void showLoading();

    void hideLoading();
}
