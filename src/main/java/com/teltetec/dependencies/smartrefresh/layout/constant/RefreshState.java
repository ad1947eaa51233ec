package com.teltetec.dependencies.smartrefresh.layout.constant;

/**
 * The pull-to-refresh states; the header ones run None, PullDownToRefresh, ReleaseToRefresh,
 * Refreshing, RefreshFinish and back to None.
 */
public enum RefreshState {
    None(false),
    PullDownToRefresh(true),
    ReleaseToRefresh(true),
    Refreshing(true),
    RefreshFinish(true);

    private final boolean header;

    RefreshState(boolean header) {
        this.header = header;
    }

    public boolean isHeader() {
        return header;
    }
}
