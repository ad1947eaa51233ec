package com.melrevik.util.notificationmanage.view;

import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.data.AppUpdateData;
import com.melrevik.util.notificationmanage.presenter.AppUpdatePresenter;
import com.melrevik.util.notificationmanage.presenter.AppUpdatePresenterImpl;

/**
 * Posts the app update notification after an update check.
 */
public class UpdateNotifier implements AppUpdateView {
    private static UpdateNotifier instance;

    private final AppUpdatePresenter presenter;

    private UpdateNotifier() {
        presenter = new AppUpdatePresenterImpl(this);
    }

    public static synchronized AppUpdateView getInstance() {
        if (instance == null) {
            instance = new UpdateNotifier();
        }
        return instance;
    }

    @Override
    public void notifyAppUpdate(AppUpdateData data) {
        AppNotificationManager.getInstance().showSimpleUpdateNotification(data);
    }

    @Override
    public void notifyAppUpdateIfCan() {
        presenter.notifyUpdateIfCan();
    }

    /**
     * Shows the notification of the periodic update check.
     */
    public void showNotification() {
        presenter.notifyUpdateIfAuto();
    }
}
