package com.zendevan.ui.base;

import com.zendevan.library1.network.exception.BaseNetException;

/**
 * A view of the user centre's MVP pages.
 */
public interface IMvpView {

    /**
     * A request of the page's presenter failed.
     */
    void onError(BaseNetException e);
}
