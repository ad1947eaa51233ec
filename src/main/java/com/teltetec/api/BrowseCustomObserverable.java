package com.teltetec.api;

/**
 * Subject side of BrowseCustomObserver; it only notifies night mode, so no-picture changes go
 * straight through the observer method.
 */
public interface BrowseCustomObserverable {

    /**
     * 通知观察者
     *
     * @param isNightMode true表示夜间模式；false表示关闭夜间模式
     */
    void notifyBrowseCustomObserver(boolean isNightMode);

    /**
     * 注册观察者
     *
     * @param mBrowseCustomObserver 观察者
     */
    void registerBrowseCustomObserver(BrowseCustomObserver mBrowseCustomObserver);

    /**
     * 移除注册的观察者
     *
     * @param mBrowseCustomObserver 观察者
     */
    void removeBrowseCustomObserver(BrowseCustomObserver mBrowseCustomObserver);
}
