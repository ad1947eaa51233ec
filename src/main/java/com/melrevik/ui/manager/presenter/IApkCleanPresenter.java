package com.melrevik.ui.manager.presenter;

/**
 * Presenter of the APK clean animation: deletes the selected APKs one by one, then shows the
 * result and the info stream.
 */
public interface IApkCleanPresenter {

    void onCreate();

    void onCreateView();

    void onCleanItem();

    void readyToShowResult();

    void readyToShowInfoStream();
}
