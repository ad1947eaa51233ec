package com.melrevik.ui.widget.pulltorefresh;

/**
 * A header that shows the state of the pull.
 */
public interface PtrUIHandler {

    /**
     * The header is closed again.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * A pull started.
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The header is pulled to offset (its full height is headerHeight).
     */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight);
}
