/*
 * Binds the iv_background view of a NavigationFragment into mBackImageView and routes its clicks
 * to onImageClick; unbind clears the field again.
 */
package com.melrevik.ui.navigation;

import android.view.View;

import com.melrevik.R;

public class NavigationFragment$$ViewBinder<T extends com.melrevik.ui.navigation.NavigationFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackImageView' and method 'onImageClick'");
        target.mBackImageView = finder.castView(view, R.id.iv_background, "field 'mBackImageView'");
        // The debouncing listener drops taps that arrive in quick succession before forwarding to
        // onImageClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view1) {
                target.onImageClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the click listener stays on the view.
        target.mBackImageView = null;
    }
}
