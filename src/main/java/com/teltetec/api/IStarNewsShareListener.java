/*
 * Receives share start, result, error (with its cause) and cancel, each tagged with its share
 * type.
 */
package com.teltetec.api;

public interface IStarNewsShareListener {

    void onStart(StarNewsShareType shareType);

    void onResult(StarNewsShareType shareType);

    void onError(StarNewsShareType shareType, Throwable throwable);

    void onCancel(StarNewsShareType shareType);
}
