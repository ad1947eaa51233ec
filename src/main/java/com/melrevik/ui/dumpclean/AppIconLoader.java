/*
 * Resolves an installed package's icon through a shared PackageManager, and falls back to a
 * bundled folder drawable when the lookup fails or returns no icon.
 */
package com.melrevik.ui.dumpclean;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;

public class AppIconLoader {

    /**
     * Set once when the class loads, so ActivityLifecycleManager must already hold a context when
     * this class is first used.
     */
    static PackageManager packageManager = ActivityLifecycleManager.getContext().getPackageManager();

    public static Drawable loadAppIcon(String packageName) {

        try {
            Drawable result = packageManager.getPackageInfo(packageName, 256).applicationInfo.loadIcon(packageManager);
            if (result != null) {
                return result;
            }
        } catch (Throwable ignore) {

        }

        // Reached when the lookup throws, for example for an unknown package name, or when the
        // icon is null, so the caller gets the folder drawable instead.
        return ActivityLifecycleManager.getContext().getResources().getDrawable(R.drawable.big_file_folder);
    }

}
