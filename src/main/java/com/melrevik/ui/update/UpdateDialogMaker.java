package com.melrevik.ui.update;

import android.view.View;

import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

/**
 * Upgrade dialog maker whose only change is to hide the ignore-version control.
 */
public class UpdateDialogMaker extends DefaultUpgradeDialogMaker {

    // No "ignore this version" option in the upgrade dialog
    @Override
    public View getIgnoreVersionView() {
        return null;
    }
}
