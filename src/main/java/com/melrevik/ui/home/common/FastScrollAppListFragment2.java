package com.melrevik.ui.home.common;

import com.melrevik.library.ui.listener.FastScrollTopListener;
import com.melrevik.ui.common.applist.AppListFragment2;

/**
 * An app list that its host can scroll back to the top (e.g. when the tab is tapped again).
 */
public abstract class FastScrollAppListFragment2 extends AppListFragment2 implements FastScrollTopListener {

    @Override
    public void scrollBackTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
