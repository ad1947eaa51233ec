package com.teltetec.dependencies.smartrefresh.layout.listener;

import com.teltetec.dependencies.smartrefresh.layout.api.RefreshFooter;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshHeader;
import com.teltetec.dependencies.smartrefresh.layout.api.RefreshLayout;
import com.teltetec.dependencies.smartrefresh.layout.constant.RefreshState;

/**
 * Every event of the layout: refresh and load requests, header and footer moves, state changes.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {

    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterFinish(RefreshFooter footer, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
