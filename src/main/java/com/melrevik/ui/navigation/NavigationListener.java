/*
 * Host callbacks from NavigationFragment: launch intent, ad displayed, close requested.
 */
package com.melrevik.ui.navigation;

import android.content.Intent;

public interface NavigationListener {
    void openIntentActivity(Intent intent);
    void onSplashAdDisplayed();
    void onPageCloseRequest();
}
