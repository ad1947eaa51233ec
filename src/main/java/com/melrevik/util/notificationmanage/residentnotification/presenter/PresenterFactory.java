/*
 * Builds a new presenter on each call: a resident presenter bound to the given view, or an
 * accelerate presenter with its view and result mode, so callers depend only on the presenter
 * interfaces.
 */
package com.melrevik.util.notificationmanage.residentnotification.presenter;

import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateView;
import com.melrevik.util.notificationmanage.residentnotification.view.ResidentView;

public class PresenterFactory {

    private PresenterFactory() {
    }

    public static ResidentPresenter createResidentPresenter(ResidentView view) {
        return new ResidentPresenterImpl(view);
    }

    public static AcceleratePresenter createAcceleratePresenter(AccelerateView view, int mode) {
        return new AcceleratePresenterImpl(view, mode);
    }
}
