package com.teltetec.dependencies.smartrefresh.layout.api;

import com.teltetec.dependencies.smartrefresh.layout.constant.RefreshState;

/**
 * The view shown above the content while pulling and refreshing.
 */
public interface RefreshHeader {

    void onStateChanged(RefreshState newState);

    /**
     * The refresh ended; message (may be empty) is shown until the header slides away.
     */
    void onFinish(boolean success, String message);
}
