package com.dalrevex.callback;

import com.zendevan.library1.model.User;

/**
 * The outcome of a union login (signing in with an account of another app of the union).
 */
public interface IUnionCallback {

    /**
     * @param from where the login came from
     */
    void onSuccess(String from, User user);

    void onError();

    void onTimeOut();
}
