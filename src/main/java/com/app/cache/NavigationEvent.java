package com.app.cache;

import android.content.Intent;

/**
 * Asks the launch activity to go on; intent carries the target, showEssential whether the essential-apps page comes first.
 */
public class NavigationEvent {
    public Intent intent;
    public boolean showEssential;
    /** Whether to leave the launch flow at once. */
    public boolean navigate;
}
