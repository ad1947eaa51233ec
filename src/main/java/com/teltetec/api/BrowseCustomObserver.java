package com.teltetec.api;

/**
 * Observer of the reader display modes, notified when night mode or no-picture mode changes.
 */
public interface BrowseCustomObserver {

    /**
     * 夜间模式
     */
    void notifyNightMode(boolean isNightMode);

    /**
     * 无图模式
     *  @param noPictureMode 无图模式
     */
    void notifyNoPictureMode(int noPictureMode);

}
