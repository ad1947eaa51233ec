package com.teltetec.dependencies.smartrefresh.layout.listener;

import com.teltetec.dependencies.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
