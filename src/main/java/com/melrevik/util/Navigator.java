package com.melrevik.util;

import android.content.Context;

import com.melrevik.data.model.App;
import com.melrevik.ui.detail.DetailLauncher;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens the app's screens for the activities it is injected into.
 */
@Singleton
public class Navigator {

    @Inject
    public Navigator() {
    }

    /**
     * Opens the app's detail page; source is reported as where it was opened from.
     */
    public void navigateToApp(Context context, App app, int source) {
        if (context != null && app != null) {
            DetailLauncher.openDetail(app, source, "", "");
        }
    }
}
