package com.we.interfaces;

/**
 * Result of an ad data load.
 */
public interface DataLoadListener {

    void onSuccess(Object result);

    void onFail(Throwable e);
}
