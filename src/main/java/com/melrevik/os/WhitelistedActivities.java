/*
 * Holds a fixed set of fully qualified activity and dialog class names, filled once by an instance
 * initializer of an anonymous HashSet subclass, for callers to test membership.
 */
package com.melrevik.os;

import com.melrevik.ui.dumpclean.ClearUnInstallDialog;
import com.melrevik.ui.mygame.AddGameActivity;
import com.melrevik.ui.mygame.MyGameActivity;
import com.melrevik.ui.push.HomePicActivity;
import com.melrevik.ui.recall.view.UserRecallActivity;
import com.melrevik.ui.shortcut.ShortcutActivity;
import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateActivity;

import java.util.HashSet;
import java.util.Set;

public class WhitelistedActivities {

    /**
     * The set is public and mutable, so a name added or removed by any caller changes it for every
     * other caller.
     */
    public static final Set<String> EXCLUDED_ACTIVITIES = new HashSet<String>() {
        {
            add(ShortcutActivity.class.getName());
            add(AccelerateActivity.class.getName());
            add(MyGameActivity.class.getName());
            add(AddGameActivity.class.getName());
            add(HomePicActivity.class.getName());
            add(ClearUnInstallDialog.class.getName());
            add(UserRecallActivity.class.getName());
        }
    };
}
