package com.zendevan;

/**
 * Receives the logged-in user's avatar url (the default one when the server has none).
 */
public interface GetAvatorCallback {

    void onAvatarUrl(String url);
}
