// Stand-in for com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker: the upgrade
// SDK's dialog parts that the app overrides. The stand-in builds no dialog of its own, so it has
// no "ignore this version" control either.
package com.upgrade2345.upgradeui.widget.dialog;

import android.view.View;

public class DefaultUpgradeDialogMaker {

    public View getIgnoreVersionView() {
        return null;
    }
}
