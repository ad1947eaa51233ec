package com.we.model;

import android.app.Application;

import com.we.interfaces.NewsTurntableClickListener;

/**
 * The news reading tasks of the ad SDK: the account state and the turntable entry.
 */
public class NewsTaskModel {
    private static volatile int accountState;
    private static volatile NewsTurntableClickListener turntableClickListener;

    public static void setAccountState(Application application, int state) {
        accountState = state;
    }

    public static void setNewsTurnableClickListener(Application application, NewsTurntableClickListener listener) {
        turntableClickListener = listener;
    }
}
