package com.melrevik.ui.xingqiu.presenter;

/**
 * A presenter follows the lifecycle of the screen it drives.
 */
public interface Presenter {

    void resume();

    void pause();

    void destroy();
}
