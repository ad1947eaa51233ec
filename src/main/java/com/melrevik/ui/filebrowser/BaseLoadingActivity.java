/*
 * Base activity that shows or hides a loading overlay and its progress bar together; subclasses
 * must assign loadingView and loadingBar before calling showLoading or hideLoading, otherwise both
 * calls return without doing anything.
 */
package com.melrevik.ui.filebrowser;

import android.view.View;

import com.melrevik.ui.base.activity.ImmersiveActivity;

public class BaseLoadingActivity extends ImmersiveActivity {
    protected View loadingView;//加载时的蒙布
    protected View loadingBar;//加载时的进度条

    protected void showLoading() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        try {
            checkLoadingViews();
        } catch (Exception e) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Throws when either view is unset; both callers catch it and return, so a missing view goes
     * unnoticed.
     */
    private void checkLoadingViews() throws IllegalArgumentException {
        if (loadingView == null || loadingBar == null) {
            throw new IllegalArgumentException("loading view has null");
        }
    }
}
