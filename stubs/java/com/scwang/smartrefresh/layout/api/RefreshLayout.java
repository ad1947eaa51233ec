// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout): a layout
// that the user pulls down to refresh its content.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Ends the refresh the listener was told of; the header shows its success text and slides back. */
    RefreshLayout finishRefresh();
}
