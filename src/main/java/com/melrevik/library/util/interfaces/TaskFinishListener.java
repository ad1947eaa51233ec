package com.melrevik.library.util.interfaces;

/**
 * Told when an asynchronous task is done.
 */
public interface TaskFinishListener {

    void onFinish();
}
