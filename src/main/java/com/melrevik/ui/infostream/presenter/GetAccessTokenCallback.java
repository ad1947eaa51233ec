package com.melrevik.ui.infostream.presenter;

import com.melrevik.ui.infostream.model.AccessTokenModel;

/**
 * Result of renewing the news feed access token.
 */
public interface GetAccessTokenCallback {

    void onSuccess(AccessTokenModel accessTokenModel);

    void onError();
}
