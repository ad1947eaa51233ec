package com.dalrevex.callback;

/**
 * A union login run without a page; told first that it has started.
 */
public interface ILoginInBackgroundCallBack extends IUnionCallback {

    void onLoginInBackgroundStart();
}
