/*
 * Callback for applying immersive status bar handling to a given view.
 */
package com.melrevik.ui.base.activity;

import android.view.View;

public interface StatusBarImmersiveListener {
    public void setImmersiveMode(final View v);
}
