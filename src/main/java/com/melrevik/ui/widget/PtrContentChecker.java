package com.melrevik.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.melrevik.ui.widget.pulltorefresh.PtrFrameLayout;

/**
 * A pull may refresh only while the content is at its top.
 */
public class PtrContentChecker {

    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !ViewCompat.canScrollVertically(content, -1);
    }
}
